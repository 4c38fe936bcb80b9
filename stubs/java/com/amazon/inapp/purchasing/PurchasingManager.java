// Stand-in for Amazon's in-app purchasing SDK class com.amazon.inapp.purchasing.PurchasingManager.
// Billing answers unpaid: each purchase request gets an id and the registered observer is answered,
// on the main looper, with a FAILED response.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PurchasingManager {
    private static BasePurchasingObserver observer;

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
    }

    public static String initiatePurchaseRequest(String sku) {
        final String requestId = UUID.randomUUID().toString();
        final BasePurchasingObserver target = observer;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // The answer is always FAILED with a null receipt, where the SDK reports the
                    // store's actual result.
                    target.onPurchaseResponse(new PurchaseResponse(requestId,
                            PurchaseResponse.PurchaseRequestStatus.FAILED, null));
                }
            });
        }
        return requestId;
    }
}
