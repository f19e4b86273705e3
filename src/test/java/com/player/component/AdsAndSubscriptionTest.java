/*
 * Robolectric tests of XccAndroid's banner, rewarded and Vungle ads and of its subscription, all
 * driven through NdkTool calls. Most checks read the Ndk_SendEvent calls that Engine.calls records
 * after a mark taken before the action, filtered by handle and event id. For billing, the data
 * source's client is swapped for the nested Store, which answers synchronously. The purchases are
 * signed with a key pair made once per class load, whose public half reaches BillingConfig.key
 * through sub. freshProcess resets the statics before each test.
 */
package com.player.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import androidx.lifecycle.LifecycleRegistry;

import app.billing.PurchasesListener;
import app.billing.SkuState;
import app.billing.SubscriptionUpgradeListener;

import billing.BillingConfig;

import com.android.billingclient.api.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.vungle.ads.BannerView;
import com.wordinterpret.dictionary.BillingDataSource;
import com.wordinterpret.dictionary.FormTestBase;
import com.wordinterpret.dictionary.XccAndroid;
import com.wordinterpret.dictionary.XccApplication;

import enginestub.Engine;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Issue 9: banner, rewarded and Vungle ads on the stand-ins; the subscription on Play Billing. */
public class AdsAndSubscriptionTest extends FormTestBase {
    /**
     * The one OK result shared by the tests and by Store's answers.
     */
    private static final BillingResult OK = result(BillingClient.BillingResponseCode.OK);
    /** The store's keys: the engine hands the public half over (sub-id 1), the test's store signs with the other. */
    private static final KeyPair STORE_KEYS = storeKeys();
    /**
     * Basic java.util.Base64 output has no line breaks, and android's Base64.DEFAULT decodes it
     * back into the X.509 bytes that isSignatureValid expects.
     */
    private static final String KEY = Base64.getEncoder().encodeToString(STORE_KEYS.getPublic().getEncoded());
    private Store store;

    /**
     * Statics outlive a single test in the same JVM, so without this reset one test's data source
     * and flags would carry into the next.
     */
    @Before
    public void freshProcess() {
        // What lives as long as the process starts as on a phone's first start.
        BillingDataSource.instance = null;
        HostActivity.loadState = 0;
        HostActivity.savedFlags = -1;
        HostActivity.pendingTitle = "";
    }

    private static KeyPair storeKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 1024-bit RSA key is enough to sign and verify SHA1withRSA here, and it is made
            // only once per class load.
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** The engine call Ndk_SendEvent(handle, 0, 0, rest, null). */
    private static String ev(long handle, String rest) {
        // For example, ev(9200, "73, 1, 0, 0") gives "Ndk_SendEvent(9200, 0, 0, 73, 1, 0, 0,
        // null)".
        return "Ndk_SendEvent(" + handle + ", 0, 0, " + rest + ", null)";
    }

    private static List<String> events(int mark, long handle, int id) {
        // A prefix match on handle and id. The trailing comma keeps id 73 from also matching 730,
        // and calls recorded before mark are skipped.
        return callsSince(mark, "Ndk_SendEvent(" + handle + ", 0, 0, " + id + ",");
    }

    private static long sub(Activity form, long id, long param0, String param0s) {
        // Every call passes KEY as its last argument, which is how creating the data source with
        // sub-id 1 sets BillingConfig.key (checked in the subscription test).
        return NdkTool.xdk_TestRoutine(form, id, param0, param0s, KEY);
    }

    private static Purchase purchase(String sku, String token, boolean acknowledged, int state) throws Exception {
        // The signature covers exactly these bytes, so getOriginalJson must return them unchanged.
        // The library reads purchaseState 0 as PURCHASED and 4 as PENDING.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":"
                + state + ",\"acknowledged\":" + acknowledged + "}";
        return new Purchase(json, sign(json));
    }

    /** The store's signature of a purchase's JSON. */
    private static String sign(String json) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(STORE_KEYS.getPrivate());
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static SkuDetails details(String sku) throws JSONException {
        // Every detail is typed "subs", even for "premium". onSkuDetailsResponse keys on the sku
        // alone, so both still land.
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"title\":\"One year\"}");
    }

    /** Creates the data source as the engine does (sub-id 1) and puts the test's store behind it. */
    private BillingDataSource storeFor(XccAndroid form) throws JSONException {
        // The data source is built with the real client, whose connection never gets ready here.
        // Replacing it afterwards leaves onBillingSetupFinished to be called by the test.
        sub(form, 1, 0, null);
        store = new Store();
        store.details.add(details("subscribe1year"));
        store.details.add(details("premium"));
        form.billingSource.billingClient = store;
        return form.billingSource;
    }

    @Test
    public void bannersLoadInTheFormTellTheEngineAndGoWithIt() {
        ActivityController<XccAndroid> controller = open(XccAndroid.class, null);
        XccAndroid form = controller.get();
        NativeRelativeLayout root = (NativeRelativeLayout) NdkTool.CreateLayout(form, null, 4, -1, -1, 0, 0, null, 100);
        // Taken before CreateAdView, so the events of the creation itself are counted.
        int mark = Engine.calls.size();
        AdView admob = (AdView) NdkTool.CreateAdView(form, root, "ca-app-pub-1/2", -1, 50, 0, 0, null, 9200);
        assertSame(root, admob.getParent());
        assertSame(admob, form.adContainer);
        assertEquals(9200, NdkTool.xdk_GetCompPtr(admob));
        // Runs the posted callbacks, which is when the load events are recorded.
        idle();
        assertEquals(List.of(ev(9200, "73, 1, 0, 0")), events(mark, 9200, 73));

        // A second banner, from Vungle, takes the first one's place.
        BannerView vungle = (BannerView) NdkTool.CreateAdView(form, root, "Vungle:BANNER-1", -1, 50, 0, 0, null, 9201);
        // Creating the second banner detached the first from the root.
        assertNull(admob.getParent());
        assertSame(root, vungle.getParent());
        NdkTool.LoadAdView(form);
        idle();
        // The replaced banner sends one id-2 event, while the new one has sent two id-73 events by
        // now.
        assertEquals(List.of(ev(9200, "2, 0, 0, 0")), events(mark, 9200, 2));
        assertEquals(List.of(ev(9201, "73, 1, 0, 0"), ev(9201, "73, 1, 0, 0")), events(mark, 9201, 73));

        // Destroying the form detaches the current banner and sends its id-2 event.
        controller.pause().stop().destroy();
        assertNull(vungle.getParent());
        assertEquals(List.of(ev(9201, "2, 0, 0, 0")), events(mark, 9201, 2));
    }

    @Test
    public void bannersWithAnEmptyIdFailAndCloseOnTheEnginesWord() {
        XccAndroid form = start();
        NativeRelativeLayout root = (NativeRelativeLayout) NdkTool.CreateLayout(form, null, 4, -1, -1, 0, 0, null, 100);
        int mark = Engine.calls.size();
        // An empty AdMob id still yields a view, but its load reports failure.
        AdView admob = (AdView) NdkTool.CreateAdView(form, root, "", -1, 50, 0, 0, null, 9300);
        idle();
        assertEquals(List.of(ev(9300, "73, 4, 1, 0")), events(mark, 9300, 73));
        NdkTool.ReleaseComponent(admob);
        // After ReleaseComponent the form holds no ad handle. CloseImmediately then detaches the
        // view without finishing the form.
        assertEquals(0, form.adHandle);
        NdkTool.CloseImmediately(form, admob);
        assertNull(admob.getParent());
        assertNull(form.adContainer);

        BannerView vungle = (BannerView) NdkTool.CreateAdView(form, root, "Vungle:", -1, 50, 0, 0, null, 9301);
        idle();
        assertEquals(List.of(ev(9301, "73, 4, 0, 0")), events(mark, 9301, 73));
        NdkTool.CloseImmediately(form, vungle);
        assertNull(vungle.getParent());
        assertFalse(form.isFinishing());

        // A context that is not a form gets no banner; a load without a form does nothing.
        assertNull(NdkTool.CreateAdView(form.getApplication(), root, "ca-app-pub-1/2", -1, 50, 0, 0, null, 9302));
        // A load with no form must neither throw nor add a child to the root.
        NdkTool.LoadAdView(null);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void aRewardedAdLoadsThenShowsWithItsEvents() {
        XccAndroid form = start();
        long h = form.componentHandle;
        int mark = Engine.calls.size();
        // Sub-id 7 loads the rewarded ad and sub-id 8 shows it. The expected list is the whole
        // load, show and reload sequence in order.
        sub(form, 7, 1, "ca-app-pub-1/3");
        idle();
        assertNotNull(form.rewardedAd);
        sub(form, 8, 1, "");
        idle();
        assertEquals(List.of(ev(h, "73, 5, 0, 0"), ev(h, "73, 5, 1, 0"), ev(h, "73, 7, 0, 0"), ev(h, "73, 9, 0, 0"),
                ev(h, "73, 8, 0, 0"), ev(h, "73, 5, 0, 0")), events(mark, h, 73));
        assertNull(form.rewardedAd);

        // Asked for before it has loaded, it shows once loaded.
        mark = Engine.calls.size();
        // With nothing loaded yet, this one call both loads and then shows, so its list starts
        // from the load.
        sub(form, 8, 0, "ca-app-pub-1/3");
        idle();
        assertEquals(List.of(ev(h, "73, 5, 1, 0"), ev(h, "73, 7, 0, 0"), ev(h, "73, 9, 0, 0"),
                ev(h, "73, 8, 0, 0"), ev(h, "73, 5, 0, 0")), events(mark, h, 73));
    }

    @Test
    public void aRewardedAdWithAnEmptyIdFailsAndShowsNothing() {
        XccAndroid form = start();
        long h = form.componentHandle;
        int mark = Engine.calls.size();
        // Both an empty-id load and an empty-id show fail, and neither leaves an ad or a loading
        // flag behind.
        sub(form, 7, 0, "");
        idle();
        sub(form, 8, 0, "");
        idle();
        assertEquals(List.of(ev(h, "73, 5, 0, 0"), ev(h, "73, 5, 0, 1")), events(mark, h, 73));
        assertNull(form.rewardedAd);
        assertFalse(form.rewardedLoading);
    }

    @Test
    public void aLoadedRewardedAdIsKeptForThirtyMinutesThenRefreshed() {
        XccAndroid form = start();
        long h = form.componentHandle;
        sub(form, 7, 0, "ca-app-pub-1/3");
        idle();
        RewardedAd first = form.rewardedAd;
        int mark = Engine.calls.size();
        sub(form, 7, 0, "ca-app-pub-1/3");
        idle();
        assertSame(first, form.rewardedAd);
        assertEquals(List.of(), events(mark, h, 73));

        // 1801 is one past 30 × 60 = 1800, so the kept ad now counts as expired and the next load
        // replaces it.
        form.lastRewardCheckTime -= 1801;
        sub(form, 7, 0, "ca-app-pub-1/3");
        idle();
        assertEquals(List.of(ev(h, "73, 5, 0, 0"), ev(h, "73, 5, 1, 0")), events(mark, h, 73));
        assertNotSame(first, form.rewardedAd);
    }

    @Test
    public void aVungleAdLoadsPlaysAndFailsWithAnEmptyId() {
        XccAndroid form = start();
        long h = form.componentHandle;
        int mark = Engine.calls.size();
        sub(form, 7, 0, "Vungle:PLACE-1");
        idle();
        assertTrue(form.vungleAd.canPlayAd());
        sub(form, 8, 0, "Vungle:");
        idle();
        assertNull(form.vungleAd);
        // Asked for before it has loaded, it plays once loaded.
        sub(form, 8, 0, "Vungle:PLACE-1");
        idle();
        List<String> played = List.of(ev(h, "73, 5, 1, 0"), ev(h, "73, 9, 0, 0"), ev(h, "73, 8, 0, 0"), ev(h, "73, 5, 0, 0"));
        // One load event, then the play sequence twice: once for the ad already loaded and once
        // for the one loaded on demand.
        List<String> expected = new ArrayList<>(List.of(ev(h, "73, 5, 0, 0")));
        expected.addAll(played);
        expected.addAll(played);
        assertEquals(expected, events(mark, h, 73));

        mark = Engine.calls.size();
        // An empty Vungle id gives a single failure event and no play.
        sub(form, 7, 0, "Vungle:");
        idle();
        assertEquals(List.of(ev(h, "73, 6, 0, 0")), events(mark, h, 73));
    }

    @Test
    public void theSubscriptionStaysUnpaidOnAFreshStartAndIsLetGoWithTheForm() {
        ActivityController<XccAndroid> controller = open(XccAndroid.class, null);
        XccAndroid form = controller.get();
        XccApplication app = (XccApplication) form.getApplication();
        int mark = Engine.calls.size();
        assertEquals(0, sub(form, 1, 0, null));
        // A second create call returns 0 again and keeps the same data source, as the next check
        // shows.
        assertEquals(0, sub(form, 1, 0, null));
        BillingDataSource billing = form.billingSource;
        assertSame(BillingDataSource.instance, billing);
        assertSame(billing, app.billingDataSource);
        assertEquals(KEY, BillingConfig.key);
        // Both flow requests do nothing here: the real client is never ready, so no details ever
        // arrive.
        sub(form, 3, 2, null);
        sub(form, 3, 1, null);
        idle();
        assertFalse(billing.billingClient.isReady());
        assertFalse(billing.billingFlowInProcess.getValue());
        // Sub-id 2 reads 0 while nothing is purchased.
        assertEquals(0, sub(form, 2, 0, null));
        assertFalse(app.updateReceived);
        assertEquals(List.of(), events(mark, form.componentHandle, 74));

        // After destroy the form drops its data source, and removing it again leaves the observer
        // count unchanged, so the data source was no longer registered.
        controller.pause().stop().destroy();
        assertNull(form.billingSource);
        LifecycleRegistry lifecycle = (LifecycleRegistry) form.getLifecycle();
        int left = lifecycle.getObserverCount();
        lifecycle.removeObserver(billing);
        assertEquals(left, lifecycle.getObserverCount());
    }

    @Test
    public void aPurchaseThatTheStoreReportsLicensesTheAppUntilItEnds() throws Exception {
        ActivityController<XccAndroid> controller = open(XccAndroid.class, null);
        XccAndroid form = controller.get();
        long h = form.componentHandle;
        BillingDataSource billing = storeFor(form);
        int mark = Engine.calls.size();
        // Store answers the details at once, and the whole setup sends one 74/3 event and sets
        // updateReceived.
        billing.onBillingSetupFinished(OK);
        idle();
        assertEquals(List.of(ev(h, "74, 3, 0, 0")), events(mark, h, 74));
        assertTrue(((XccApplication) form.getApplication()).updateReceived);
        assertEquals(0, sub(form, 2, 0, null));

        // With sub-id 3 and param 1 the flow reaches Store.launched without idle(). With param 2
        // it does only after idle(), and it also sets billingFlowInProcess.
        sub(form, 3, 1, null);
        assertNotNull(store.launched);
        store.launched = null;
        sub(form, 3, 2, null);
        idle();
        assertNotNull(store.launched);
        assertTrue(billing.billingFlowInProcess.getValue());
        // The same purchase with a signature that is not its own counts for nothing.
        Purchase bought = purchase("subscribe1year", "token-1", false, 0);
        // A valid signature for other bytes fails verification, so nothing is acknowledged and the
        // app stays unpaid.
        billing.onPurchasesUpdated(OK, List.of(new Purchase(bought.getOriginalJson(), sign("{}"))));
        idle();
        assertEquals(List.of(), store.acknowledged);
        assertEquals(0, sub(form, 2, 0, null));
        // The verified, unacknowledged purchase is acknowledged with its token, and after idle()
        // it reads as purchased and acknowledged.
        billing.onPurchasesUpdated(OK, List.of(bought));
        idle();
        assertEquals(List.of("token-1"), store.acknowledged);
        assertEquals(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED, billing.skuStateLiveData.get("subscribe1year").getValue());
        assertEquals(List.of(ev(h, "74, 3, 0, 0"), ev(h, "74, 0, 0, 0")), events(mark, h, 74));
        assertEquals(1, sub(form, 2, 0, null));
        assertFalse(billing.billingFlowInProcess.getValue());

        // Back in the form, the purchases are read again: the store no longer holds the subscription.
        controller.pause().resume();
        idle();
        assertEquals(0, sub(form, 2, 0, null));
        assertEquals(List.of(ev(h, "74, 3, 0, 0"), ev(h, "74, 0, 0, 0"), ev(h, "74, 0, 0, 0")), events(mark, h, 74));
    }

    @Test
    public void onlyAnAcknowledgedPurchaseLicenses() throws Exception {
        XccAndroid form = start();
        long h = form.componentHandle;
        BillingDataSource billing = storeFor(form);
        int mark = Engine.calls.size();
        // Purchase state 4 leaves the sku PENDING, with no acknowledgement.
        new PurchasesListener(billing, 1).onQueryPurchasesResponse(OK, List.of(purchase("subscribe1year", "t1", false, 4)));
        idle();
        assertEquals(SkuState.SKU_STATE_PENDING, billing.skuStateLiveData.get("subscribe1year").getValue());
        // A non-OK query answer (code 6) changes nothing, even though its list holds an
        // acknowledged purchase.
        new PurchasesListener(billing, 1).onQueryPurchasesResponse(result(6), List.of(purchase("subscribe1year", "t2", true, 0)));
        // From here Store refuses acknowledgements, so t3 is tried but its sku stays
        // SKU_STATE_PURCHASED and sub-id 2 still reads 0.
        store.acknowledge = result(6);
        new PurchasesListener(billing, 1).onQueryPurchasesResponse(OK, List.of(purchase("subscribe1year", "t3", false, 0)));
        idle();
        assertEquals(SkuState.SKU_STATE_PURCHASED, billing.skuStateLiveData.get("subscribe1year").getValue());
        assertEquals(0, sub(form, 2, 0, null));
        assertEquals(List.of("t3"), store.acknowledged);
        assertEquals(List.of(), events(mark, h, 74));

        // An already acknowledged purchase licenses the app without another acknowledgement, so
        // only t3 was ever sent.
        new PurchasesListener(billing, 1).onQueryPurchasesResponse(OK, List.of(purchase("subscribe1year", "t4", true, 0)));
        idle();
        assertEquals(1, sub(form, 2, 0, null));
        assertEquals(List.of("t3"), store.acknowledged);
        assertEquals(List.of(ev(h, "74, 0, 0, 0")), events(mark, h, 74));
    }

    @Test
    public void anUpgradeCarriesTheOldPurchaseToken() throws Exception {
        XccAndroid form = start();
        BillingDataSource billing = storeFor(form);
        String[] others = {"subscribe1month"};
        List<Purchase> held = List.of(purchase("subscribe1month", "old-token", true, 0));
        new SubscriptionUpgradeListener(billing, others, details("subscribe1year"), form).onQueryPurchasesResponse(OK, held);
        // zze() is Play Billing 7.1.1's (shrunk) reading of the old purchase token.
        assertEquals("old-token", store.launched.zze());
        // Without the held purchases the flow starts all the same, as a new subscription.
        new SubscriptionUpgradeListener(billing, others, details("subscribe1year"), form).onQueryPurchasesResponse(result(6), held);
        assertNull(store.launched.zze());
    }

    @Test
    public void playServicesAreNotAvailableHere() {
        XccAndroid form = start();
        assertEquals(0, sub(form, 5, 0, null));
        // With the store's package there, GoogleApiAvailability itself is asked.
        HostActivity.savedFlags = -1;
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(form.getPackageManager()).installPackage(vending);
        assertEquals(0, sub(form, 5, 0, null));
    }

    /**
     * The Play Store's part, played by the test through the billing client that the data source uses:
     * it holds no purchase, answers with the details given, and records acknowledgements and flows.
     */
    private static final class Store extends BillingClient {
        /**
         * Returned as they are by every details query, whatever skus are asked for.
         */
        final List<SkuDetails> details = new ArrayList<>();
        final List<String> acknowledged = new ArrayList<>();
        BillingResult acknowledge = OK;
        BillingFlowParams launched;

        /**
         * Always ready, so the resume refresh in onStateChanged runs.
         */
        @Override public boolean isReady() { return true; }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { l.onSkuDetailsResponse(OK, details); }
        /**
         * Always answers OK with no purchases, so every refresh reports nothing held.
         */
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(OK, List.of()); }
        /**
         * The token is recorded before the answer, so a refused acknowledgement still appears in
         * acknowledged.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
            acknowledged.add(p.getPurchaseToken());
            l.onAcknowledgePurchaseResponse(acknowledge);
        }
        /**
         * Keeps the last flow's params for the checks, and always answers OK.
         */
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { launched = p; return OK; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public BillingResult isFeatureSupported(String f) { return OK; }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return OK; }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return OK; }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { }
        @Override public void endConnection() { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { }
        /**
         * Does nothing, so onBillingSetupFinished runs only when a test calls it.
         */
        @Override public void startConnection(BillingClientStateListener l) { }
    }
}
