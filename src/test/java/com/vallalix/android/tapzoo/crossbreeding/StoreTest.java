/*
 * Tests the in-app store and the offer wall, end to end from the HUD and menus. For market
 * billing, Market is bound in place of the real billing service; it records every request and
 * answers purchases with a chosen response code, so tests can count request kinds and read the
 * last one. Purchase results come in either as the broadcasts the billing manager listens for or
 * as direct calls on the store handler and its observer. The tests then check that bells are
 * granted once per order and that exactly one row reaches the purchases table. restoreBilling puts
 * the static billing flag back after each test, because one test switches it off.
 */
package com.vallalix.android.tapzoo.crossbreeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.android.vending.billing.IMarketBillingService;
import com.tapjoy.TapjoyConnectCore;
import com.vallalix.android.tapzoo.AppConfig;
import com.vallalix.android.tapzoo.GameTest;
import com.vallalix.android.tapzoo.database.AsyncDatabase;
import com.vallalix.android.tapzoo.database.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.iap.BillingManager;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseState;
import com.vallalix.android.tapzoo.model.PlayerProfile;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.xmas2011.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The in-app store (J30) and the offer wall (J31). */
public class StoreTest extends GameTest {

    /** The test's market billing service: it answers every request, a purchase request with purchaseCode. */
    static class Market extends IMarketBillingService.Stub {
        /**
         * Every request in arrival order; the request id handed back is this list's size after
         * adding, so ids run 1, 2, 3 and so on.
         */
        final List<Bundle> requests = new ArrayList<Bundle>();
        /**
         * Response code for purchase requests: 0 opens a checkout, any other value makes the
         * purchase fail at once.
         */
        int purchaseCode;

        @Override
        public Bundle sendBillingRequest(Bundle request) {
            requests.add(request);
            boolean purchase = "REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"));
            Bundle response = new Bundle();
            // The id equals the request count, so a test can address the latest request as
            // requests.size().
            response.putLong("REQUEST_ID", requests.size());
            // Only purchase requests get purchaseCode; every other kind, such as confirmations,
            // succeeds with 0.
            response.putInt("RESPONSE_CODE", purchase ? purchaseCode : 0);
            // A checkout intent is attached only when the purchase is accepted, since the billing
            // flow launches it.
            if (purchase && purchaseCode == 0) {
                response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(),
                        0, new Intent("checkout"), PendingIntent.FLAG_IMMUTABLE));
            }
            return response;
        }

        /**
         * Counts recorded requests by their BILLING_REQUEST kind, such as REQUEST_PURCHASE or
         * CONFIRM_NOTIFICATIONS.
         */
        int count(String kind) {
            int n = 0;
            for (Bundle request : requests) {
                n += kind.equals(request.getString("BILLING_REQUEST")) ? 1 : 0;
            }
            return n;
        }
    }

    @After
    public void restoreBilling() {
        // GOOGLE_BILLING is static, so the Amazon test's change would otherwise leak into later
        // tests.
        AppConfig.GOOGLE_BILLING = true;
    }

    private Market bindMarket() {
        Market market = new Market();
        // Registers the stub as the service that binding the market billing intent returns.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "MarketBillingService"), market);
        return market;
    }

    private Dialog openFromHud() {
        settle();
        // The star sprite in the HUD opens the store directly.
        tap((CCNode) field(activity.getHud(), "starSprite"));
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openFromMainMenu() {
        settle();
        tap((CCNode) field(activity.getHud(), "iconHolderSprite"));
        // The second route in: the main menu's coins and stars button.
        tap((CCNode) field(activity.getZooView().getMainMenu(), "coinStarsButton"));
        return ShadowDialog.getLatestDialog();
    }

    private static ListView list(Dialog dialog) {
        return (ListView) dialog.findViewById(R.id.purchasable_list_view);
    }

    private static List<IapProduct> rows(Dialog dialog) {
        List<IapProduct> rows = new ArrayList<IapProduct>();
        ListAdapter adapter = list(dialog).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((IapProduct) adapter.getItem(i));
        }
        return rows;
    }

    /** What a row shows: name | amount currency price | bonus or warning line. */
    private static String row(Dialog dialog, IapProduct product) {
        // Renders a row as name | amount, currency and price | bonus or warning; hidden views
        // contribute nothing.
        View view = list(dialog).getAdapter().getView(rows(dialog).indexOf(product), null, list(dialog));
        return text(view, R.id.purchasable_item_name) + " | " + text(view, R.id.amount) + " "
                + text(view, R.id.currency) + text(view, R.id.iap_cost) + " | "
                + text(view, R.id.third_line_pitch) + text(view, R.id.third_line_warning);
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Hidden views yield an empty string, so a row with no bonus line ends in "| ".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private void tapRow(Dialog dialog, IapProduct product) {
        int position = rows(dialog).indexOf(product);
        // Position doubles as id; the click view is null because handlers go by position.
        list(dialog).performItemClick(null, position, position);
        idle(500);
    }

    private static long purchases() {
        // Flushes the asynchronous writer, then counts rows in the purchases table.
        AsyncDatabase.getInstance().flush();
        return android.database.DatabaseUtils.queryNumEntries(
                TapZooDatabaseHelper.getDefaultInstance().getReadableDatabase(), "purchases");
    }

    @Test
    public void storeShowsThePacksAndAGooglePurchaseEndsUnpaid() {
        // Bound before the game starts; without a bound market the store shows only the disabled
        // and referral rows, as the next test checks.
        Market market = bindMarket();
        startGame();
        PlayerProfile player = activity.getPlayer();
        Dialog store = openFromHud();
        assertTrue(store instanceof StoreDialog);
        List<IapProduct> rows = rows(store);
        // Thirteen rows with the referral row first; the vial pack is not offered.
        assertEquals(13, rows.size());
        assertEquals(IapProduct.REFERRAL_PRODUCT, rows.get(0));
        assertFalse(rows.contains(IapProduct.VIAL_OF_BELLS));
        // The pouch has no bonus line, so the row ends in an empty third part.
        assertEquals("Pouch of Bells | 22 bells - $1.99 | ", row(store, IapProduct.POUCH_OF_BELLS));
        assertEquals("Can of Bells | 60 bells - $4.99 | 9% more free", row(store, IapProduct.CAN_OF_BELLS));
        assertEquals("Trunk of Coins | 165,000 coins - $99.99 | 36% more free", row(store, IapProduct.TRUNK_OF_COINS));
        assertEquals("Refer a friend on Android | 10 bells | You'll both receive 10 free Bells\nwhen they install!",
                row(store, IapProduct.REFERRAL_PRODUCT));

        market.purchaseCode = 1; // the user cancels at once
        tapRow(store, IapProduct.POUCH_OF_BELLS);
        assertFalse(store.isShowing());
        // The latest request is the purchase just sent for the pouch's item id.
        Bundle request = market.requests.get(market.requests.size() - 1);
        assertEquals("REQUEST_PURCHASE", request.getString("BILLING_REQUEST"));
        assertEquals("iap_22_gold", request.getString("ITEM_ID"));
        assertEquals("Unable to start purchase. (Reason: Purchase cancelled by user)",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        market.purchaseCode = 0; // the checkout opens, then the market says it was cancelled
        tapRow(openFromMainMenu(), IapProduct.CAN_OF_COINS);
        assertEquals(2, market.count("REQUEST_PURCHASE"));
        // The response code broadcast names the last request's id and reports code 1, a
        // cancellation.
        activity.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
                .putExtra("request_id", (long) market.requests.size()).putExtra("response_code", 1));
        // A purchase notice with no valid signature is dropped.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", "{\"orders\":[{\"notificationId\":\"n1\",\"productId\":\"iap_60_gold\","
                        + "\"orderId\":\"o1\",\"purchaseState\":0}]}")
                .putExtra("inapp_signature", "Zm9yZ2Vk"));
        idle(500);
        // Neither the cancellation nor the unsigned notice grants anything, confirms a
        // notification or records a purchase.
        assertEquals(300, player.getCoins());
        assertEquals(1, player.getBells());
        assertEquals(0, market.count("CONFIRM_NOTIFICATIONS"));
        assertEquals(0, purchases());
        assertTrue(server.iapCompletions.isEmpty());

        // A purchased order is granted once, however often it is reported.
        BillingManager billing = (BillingManager) activity.getStoreHandler();
        // The same order is reported twice in a row.
        billing.onPurchaseStateChanged("o2", "n2", "iap_22_gold", PurchaseState.PURCHASED);
        billing.onPurchaseStateChanged("o2", "n2", "iap_22_gold", PurchaseState.PURCHASED);
        idle(500);
        // The bells are granted once: 1 + 22 = 23, with one stored purchase.
        assertEquals(1 + 22, player.getBells());
        assertEquals(1, purchases());
        // Each report is still confirmed to the market, so two confirmations go out for one grant.
        assertEquals(2, market.count("CONFIRM_NOTIFICATIONS"));
    }

    @Test
    public void withoutBillingTheStoreShowsTheDisabledRowAndTheReferralRow() {
        startGame();
        Dialog store = openFromHud();
        // With no market bound, the store holds only the disabled row and the referral row.
        assertEquals(2, rows(store).size());
        assertEquals("In-app purchases are disabled at this time. |   | Please tap to log into Market.",
                row(store, IapProduct.DISABLED_PRODUCT));
        tapRow(store, IapProduct.REFERRAL_PRODUCT);
        // The referral row shares a link through a chooser whose text carries the referral tag,
        // and the store closes.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("_AndroidReferFriend"));
        assertFalse(store.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no market app
        store = openFromHud();
        tapRow(store, IapProduct.DISABLED_PRODUCT);
        assertFalse(store.isShowing());
        // Tapping the disabled row with no market app closes the store and grants nothing.
        assertEquals(1, activity.getPlayer().getBells());
    }

    @Test
    public void amazonPurchaseEndsUnpaidAndAReceiptIsGrantedOnce() {
        // Switches to the Amazon purchasing path; restoreBilling turns it back after the test.
        AppConfig.GOOGLE_BILLING = false;
        startGame();
        PlayerProfile player = activity.getPlayer();
        // Ten coins is below the reindeer's 50, so the tap below raises the buy-more prompt.
        player.setCoins(10);
        settle();
        tap((CCNode) field(activity.getHud(), "iconHolderSprite"));
        tap((CCNode) field(activity.getZooView().getMainMenu(), "animalButton"));
        Dialog shop = ShadowDialog.getLatestDialog();
        list(shop).performItemClick(null, 0, 0); // Reindeer, 50 coins
        idle(200);
        // Accepting the prompt opens the store with all thirteen packs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store instanceof StoreDialog);
        assertEquals(13, rows(store).size());
        tapRow(store, IapProduct.POUCH_OF_BELLS);
        // Starting a purchase grants nothing by itself; only a purchase response does.
        assertEquals(1, player.getBells());
        assertEquals(0, purchases());

        // The purchasing observer is reached through the store handler's field, so responses can
        // be delivered directly.
        BasePurchasingObserver observer = (BasePurchasingObserver) field(activity.getStoreHandler(), "observer");
        for (int i = 0; i < 2; i++) {
            // Two successful responses carry the same receipt token, as if one purchase were
            // reported twice.
            observer.onPurchaseResponse(new PurchaseResponse("r" + i, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                    new Receipt("iap_22_gold", "token-1")));
        }
        idle(500);
        assertEquals(1 + 22, player.getBells());
        assertEquals(1, purchases());
        // The server sees the completion with the product id prefixed by the app's package name.
        assertEquals("com.vallalix.android.tapzoo.iap_22_gold", server.iapCompletions.get(0).get("product_identifier"));
    }

    @Test
    public void offerWallShowsTheServersOffersForThisDevice() {
        // The server's startup alert gets a button whose action opens the offer wall.
        server.setAlertTwoButtonURL("Free stars", "Earn free stars and coins", "showOfferwall");
        startGame();
        // The offer URL carries the server host, both device ids and the player's experience,
        // which is 0 at start.
        String url = "http://" + server.getHost() + "/offers?hw_udid=" + TapjoyConnectCore.getDeviceID()
                + "&udid=" + DeviceId.getUdid() + "&experience=0";
        // The positive button of the startup alert opens the wall.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(200);
        Dialog wall = ShadowDialog.getLatestDialog();
        assertTrue(wall instanceof OfferWallDialog && wall.isShowing());
        assertEquals(url, shadowOf((WebView) field(wall, "webView")).getLastLoadedUrl());
        wall.dismiss();

        // The experience parameter follows the player's current value, so 12 appears in the next
        // wall's URL.
        activity.getPlayer().setExperience(12);
        Dialog store = openFromHud();
        // The store's earn button is the second route to the wall.
        store.findViewById(R.id.earn_stars_and_coins).performClick();
        idle(200);
        wall = ShadowDialog.getLatestDialog();
        assertTrue(wall instanceof OfferWallDialog);
        assertEquals(url.replace("experience=0", "experience=12"),
                shadowOf((WebView) field(wall, "webView")).getLastLoadedUrl());
    }
}
