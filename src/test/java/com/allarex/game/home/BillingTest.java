package com.allarex.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allarex.game.home.partner.GameOrder;
import com.allarex.game.home.partner.Partner;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class BillingTest extends AppCase {
    private static Purchase purchase(String token, String sku, int state) {
        return new Purchase("GPA." + token, sku, token, state, false);
    }

    /** The scripts load the catalogue; the store sells gem at 4.99 and coin at 0.99. */
    private AppActivity startWithCatalogue() throws Exception {
        BillingClient.addSku("gem", 4990000);
        BillingClient.addSku("coin", 990000);
        AppActivity activity = start();
        Partner.Js2Java_InitGoogleBilling("[\"gem\",\"coin\"]");
        AppStart.idle(0);
        js();
        return activity;
    }

    private String launch(String order, String sku) {
        Partner.Js2Java_LaunchGoogleBillingFlow(order, sku, 100);
        return js();
    }

    @Test
    public void catalogueIsQueriedAndKeptOnceConnected() throws Exception {
        BillingClient.addSku("gem", 4990000);
        start();
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(3, '')\n"), launch("order-1", "gem"));
        Partner.Js2Java_InitGoogleBilling("[\"gem\"]");
        AppStart.idle(0);
        // Found now: the flow opens, and the store answers unpaid.
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(2, '')\n"), launch("order-1", "gem"));
    }

    @Test
    public void purchaseIsBoundToItsGameOrderAndSentToTheScripts() throws Exception {
        startWithCatalogue();
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK, purchase("t1", "gem", Purchase.PurchaseState.PURCHASED));
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(0, '{~'token~':~'t1~',~'game_order~':~'order-1~',~'sku~':~'gem~'}')\n"),
                launch("order-1", "gem"));
        List<GameOrder> orders = Partner.getGameOrderList();
        assertEquals(1, orders.size());
        assertEquals("t1", orders.get(0).token);
        assertEquals(100, orders.get(0).timestamp);
    }

    @Test
    public void settleConsumesDeletesTheOrderAndReportsTheRevenue() throws Exception {
        startWithCatalogue();
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK, purchase("t1", "gem", Purchase.PurchaseState.PURCHASED));
        launch("order-1", "gem");
        Partner.Js2Java_SettlePurchase("t1", "order-1");
        AppStart.idle(0);
        assertTrue(Partner.getGameOrderList().isEmpty());
        assertTrue(log("AppsFlyer"), log("AppsFlyer").contains("logEvent af_purchase {af_content_id=gem, af_currency=USD, "
                + "af_order_id=GPA.t1|order-1, af_quantity=1, af_receipt_id=t1, af_revenue=4.99}"));

        // A token the store no longer holds is not consumed, so its order stays.
        Partner.addGameOrder("order-2", "gem", 5);
        Partner.Js2Java_SettlePurchase("t1", "order-2");
        AppStart.idle(0);
        assertEquals("order-2", Partner.getGameOrderList().get(0).orderId);
    }

    @Test
    public void acknowledgeQueriesThePurchases() throws Exception {
        start();
        Partner.Js2Java_AcknowledgePurchase();
        AppStart.idle(0);
        assertTrue(log("BillingClientStub").contains("query purchases (inapp) -> 0"));
    }

    @Test
    public void bindGameOrderRules() throws Exception {
        start();
        Partner.addGameOrder("old", "gem", 5);
        Partner.addGameOrder("new", "gem", 9);
        Partner.addGameOrder("coin-order", "coin", 20);
        assertEquals("new", Partner.bindGameOrder("gem", "t1"));
        assertEquals("new", Partner.bindGameOrder("gem", "t1"));
        assertEquals("old", Partner.bindGameOrder("gem", "t2"));
        assertEquals("", Partner.bindGameOrder("gem", "t3"));
        assertEquals("", Partner.bindGameOrder("none", "t4"));
    }

    @Test
    public void delGameOrderRemovesEveryEntryOfTheId() throws Exception {
        start();
        Partner.addGameOrder("a", "gem", 1);
        Partner.addGameOrder("b", "gem", 2);
        Partner.addGameOrder("a", "coin", 3);
        Partner.delGameOrder("a");
        List<GameOrder> orders = Partner.getGameOrderList();
        assertEquals(1, orders.size());
        assertEquals("b", orders.get(0).orderId);
    }

    @Test
    public void launchChecksOrderThenSkuThenCatalogueThenConnection() throws Exception {
        AppActivity activity = startWithCatalogue();
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(1, '')\n"), launch("", ""));
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(2, '')\n"), launch("order-1", ""));
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(3, '')\n"), launch("order-1", "none"));
        Field connected = AppActivity.class.getDeclaredField("mIsBillingConnected");
        connected.setAccessible(true);
        connected.set(activity, false);
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(4, '')\n"), launch("order-1", "gem"));
        assertTrue(Partner.getGameOrderList().isEmpty());
    }

    @Test
    public void flowOutcomes() throws Exception {
        startWithCatalogue();
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK, purchase("t1", "gem", Purchase.PurchaseState.PENDING));
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(1, '')\n"), launch("order-1", "gem"));
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.OK,
                new Purchase("GPA.t2", "gem", "t2", Purchase.PurchaseState.PURCHASED, true));
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(1, '')\n"), launch("order-2", "gem"));
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.ERROR, null);
        assertEquals(expr("Partner.Java2Js_SettleGooglePurchase(3, '')\n"), launch("order-3", "gem"));
        // Neither the pending nor the acknowledged purchase was consumed.
        Partner.Js2Java_AcknowledgePurchase();
        AppStart.idle(0);
        assertTrue(log("BillingClientStub").contains("query purchases (inapp) -> 2"));
    }

    @Test
    public void ownedPurchasesAreReplayedAndOneWithoutAnOrderIsConsumedAtOnce() throws Exception {
        startWithCatalogue();
        // coin was bought in an earlier session and never settled; gem is bought again now.
        BillingClient.setFlowResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, purchase("t9", "coin", Purchase.PurchaseState.PURCHASED));
        assertEquals("", launch("order-1", "gem"));
        assertTrue(log("BillingClientStub").contains("consume t9 (payload ) -> 0"));
        assertTrue(log("AppsFlyer").contains("af_order_id=GPA.t9|, af_quantity=1, af_receipt_id=t9, af_revenue=0.99}"));
        assertNull(Partner.getGameOrderList().get(0).token);
    }
}
