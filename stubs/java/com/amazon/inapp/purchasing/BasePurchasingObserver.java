// Stand-in for Amazon's in-app purchasing SDK class com.amazon.inapp.purchasing.BasePurchasingObserver:
// the observer base that PurchasingManager answers.
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Only the purchase callback exists here; the SDK's observer also has others, such as
 * onSdkAvailable.
 */
public abstract class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onPurchaseResponse(PurchaseResponse response) {
    }
}
