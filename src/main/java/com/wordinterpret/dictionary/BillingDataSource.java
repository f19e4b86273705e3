/*
 * Keeps the Play Billing state of the "premium" in-app sku and of the given subscription skus in
 * per-sku LiveData maps. The constructor fills both maps and starts the connection.
 * onBillingSetupFinished then asks for the details of both product types and reads the held
 * purchases. The answers arrive in onSkuDetailsResponse and in PurchasesListener. A flow begun by
 * launchBillingFlow sets billingFlowInProcess, and onPurchasesUpdated clears it whatever the store
 * answers. Every state change goes through processPurchaseList and setSkuState, which post to the
 * LiveData, so observers see a change only after the main looper runs.
 */
package com.wordinterpret.dictionary;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.billing.PurchaseResponseHandler;
import app.billing.PurchasesListener;
import app.billing.SkuState;
import app.billing.SubscriptionUpgradeListener;

import billing.BillingConfig;

/**
 * The subscription skus and the in-app "premium" on the Play Billing library: each sku's state and
 * details are kept in LiveData. Only the store's answers set a state; without a Play Store (as under
 * Robolectric) the connection never gets ready, so no state is set and the app stays unpaid. As a
 * lifecycle observer it refreshes the purchases on resume unless a billing flow is on screen.
 */
public class BillingDataSource implements LifecycleEventObserver, PurchasesUpdatedListener,
		BillingClientStateListener, SkuDetailsResponseListener {
	private static final String TAG = "TrivialDrive:BillingDataSource";
	/**
	 * Assigned outside this class; the test expects it to be the same object that the form and the
	 * application hold.
	 */
	public static volatile BillingDataSource instance;

	/**
	 * Keyed by every in-app and subscription sku. setSkuState rejects any other sku, and
	 * onSkuDetailsResponse drops it.
	 */
	public final Map<String, MutableLiveData<SkuState>> skuStateLiveData = new HashMap<>();
	public final Map<String, MutableLiveData<SkuDetails>> skuDetailsLiveData = new HashMap<>();
	public final List<String> inAppSkus;
	public final List<String> subscriptionSkus;
	public final HashSet<Purchase> consumingPurchases = new HashSet<>();
	public final MutableLiveData<List<String>> newPurchases = new MutableLiveData<>();
	public final MutableLiveData<List<String>> consumedPurchases = new MutableLiveData<>();
	/**
	 * Starts as FALSE, so getValue is never null. It becomes TRUE only after a launch answered OK,
	 * and FALSE again on every onPurchasesUpdated.
	 */
	public final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>(Boolean.FALSE);
	/**
	 * Not final, so it can be replaced after construction, as the test does before it calls
	 * onBillingSetupFinished itself.
	 */
	public BillingClient billingClient;

	public BillingDataSource(XccApplication application, String[] skus) {
		// If skus also contains "premium", the subscription loop below replaces its LiveData
		// entries, because put overwrites.
		inAppSkus = Collections.singletonList("premium");
		// Arrays.asList gives a fixed-size view of the caller's array, so it cannot be shrunk;
		// launchBillingFlow copies it before removing from it.
		subscriptionSkus = Arrays.asList(skus);
		for (String sku : inAppSkus) {
			skuStateLiveData.put(sku, new MutableLiveData<>());
			skuDetailsLiveData.put(sku, new MutableLiveData<>());
		}
		for (String sku : subscriptionSkus) {
			skuStateLiveData.put(sku, new MutableLiveData<>());
			skuDetailsLiveData.put(sku, new MutableLiveData<>());
		}
		// Pending purchases are enabled so the store can report a purchase in PENDING state, which
		// processPurchaseList turns into SKU_STATE_PENDING.
		billingClient = BillingClient.newBuilder(application).setListener(this)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
		// The connection answers asynchronously in onBillingSetupFinished, with this object as the
		// listener.
		billingClient.startConnection(this);
	}

	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		// On failure nothing is queried and nothing here retries, so no sku state is ever set.
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			Log.e(TAG, "Billing setup failed: " + billingResult.getDebugMessage());
			return;
		}
		// One query per product type, and both answer into onSkuDetailsResponse, which fills the
		// one shared details map.
		billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
				.setSkusList(inAppSkus).build(), this);
		billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
				.setSkusList(subscriptionSkus).build(), this);
		refreshPurchases();
	}

	@Override
	public void onBillingServiceDisconnected() {
		// Only logged: no reconnection is attempted here.
		Log.d(TAG, "Billing service disconnected");
	}

	@Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
		// A null list counts as a failure, so an OK answer without details changes nothing.
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
			Log.e(TAG, "Problem getting sku details: " + billingResult.getDebugMessage());
			return;
		}
		for (SkuDetails skuDetails : skuDetailsList) {
			MutableLiveData<SkuDetails> details = skuDetailsLiveData.get(skuDetails.getSku());
			if (details != null) {
				// postValue allows an answer on any thread. If two posts land before the main
				// thread runs, only the later value is kept.
				details.postValue(skuDetails);
			}
		}
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		// Boolean.TRUE.equals also copes with a null value. isReady keeps a resume before setup
		// from querying a client that is not connected.
		if (event == Lifecycle.Event.ON_RESUME && !Boolean.TRUE.equals(billingFlowInProcess.getValue())
				&& billingClient.isReady()) {
			refreshPurchases();
		}
	}

	/**
	 * The two product types are queried separately, each answer going to a PurchasesListener
	 * tagged 0 for in-app or 1 for subscriptions.
	 */
	private void refreshPurchases() {
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesListener(this, 0));
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesListener(this, 1));
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// An OK answer with a null list is logged like a failure. A cancelled or failed flow
		// changes no state.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			processPurchaseList(purchases, null);
		} else {
			Log.d(TAG, "Purchases not updated: " + billingResult.getDebugMessage());
		}
		// Cleared on every answer, including a cancel, so the next resume reads the purchases
		// again.
		billingFlowInProcess.postValue(Boolean.FALSE);
	}

	public void setSkuState(String sku, SkuState state) {
		MutableLiveData<SkuState> skuState = skuStateLiveData.get(sku);
		if (skuState == null) {
			Log.e(TAG, "Unknown SKU " + sku + ".");
			return;
		}
		// The new state is readable through getValue only after the main looper has run, which is
		// why the test calls idle() before it checks.
		skuState.postValue(state);
	}

	/**
	 * Sets each purchased sku's state from its purchase and acknowledges a purchase that is not yet
	 * acknowledged; a sku of skusToUpdate that no purchase lists becomes unpurchased. A purchase whose
	 * signature does not verify for BillingConfig.key is passed over as if the store had not listed it.
	 */
	public void processPurchaseList(List<Purchase> purchases, List<String> skusToUpdate) {
		// The skus that some verified purchase names. The skusToUpdate pass uses it to leave them
		// alone.
		HashSet<String> updatedSkus = new HashSet<>();
		if (purchases != null) {
			for (Purchase purchase : purchases) {
				// A purchase that fails verification adds none of its skus, so a listed sku of
				// skusToUpdate falls back to unpurchased.
				if (!isSignatureValid(purchase)) {
					Log.e(TAG, "Invalid signature on purchase. Check to make sure your public key is correct.");
					continue;
				}
				int purchaseState = purchase.getPurchaseState();
				// Every sku of one purchase gets the same state. For example, a PURCHASED purchase
				// that is not yet acknowledged sets SKU_STATE_PURCHASED on each of its skus.
				for (String sku : purchase.getSkus()) {
					updatedSkus.add(sku);
					if (purchaseState == Purchase.PurchaseState.PENDING) {
						setSkuState(sku, SkuState.SKU_STATE_PENDING);
					} else if (purchaseState == Purchase.PurchaseState.PURCHASED) {
						setSkuState(sku, purchase.isAcknowledged() ? SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
								: SkuState.SKU_STATE_PURCHASED);
					} else {
						// Any other purchase state, such as UNSPECIFIED_STATE, counts as
						// unpurchased.
						setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
					}
				}
				// Only a PURCHASED purchase that is not yet acknowledged is acknowledged, so a
				// PENDING purchase waits until the store reports it as purchased.
				if (purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
					PurchaseResponseHandler handler = new PurchaseResponseHandler(this, purchase);
					billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken()).build(), handler::onAcknowledge);
				}
			}
		}
		// A null skusToUpdate, as onPurchasesUpdated passes, leaves the skus that no purchase
		// names as they were.
		if (skusToUpdate != null) {
			for (String sku : skusToUpdate) {
				if (!updatedSkus.contains(sku)) {
					setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
				}
			}
		}
	}

	/** True when the purchase's JSON is signed (SHA1withRSA) for the store's public key in BillingConfig.key. */
	private static boolean isSignatureValid(Purchase purchase) {
		// Without a key every purchase fails, so nothing can become purchased.
		if (BillingConfig.key == null || BillingConfig.key.isEmpty()) {
			return false;
		}
		try {
			// The key is Base64 X.509 SubjectPublicKeyInfo, and the signed bytes are exactly the
			// purchase's original JSON in UTF-8.
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(BillingConfig.key, Base64.DEFAULT))));
			signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Starts the store's purchase flow for a sku whose details have arrived. For a subscription the
	 * held purchases are read first, so that one of the other subscriptions is replaced by it.
	 */
	public void launchBillingFlow(Activity activity, String sku) {
		// Details are missing both before the details query has answered and for a sku outside the
		// maps.
		MutableLiveData<SkuDetails> details = skuDetailsLiveData.get(sku);
		SkuDetails skuDetails = details == null ? null : details.getValue();
		if (skuDetails == null) {
			Log.e(TAG, "SkuDetails not found for: " + sku);
			return;
		}
		if (subscriptionSkus.contains(sku)) {
			// Copied because the list from Arrays.asList cannot shrink, and subscriptionSkus
			// itself must stay whole.
			List<String> otherSkus = new ArrayList<>(subscriptionSkus);
			otherSkus.remove(sku);
			// The flow is started later by SubscriptionUpgradeListener, once the held
			// subscriptions have arrived. The test shows that it starts even when that query
			// fails.
			billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
					.setProductType(BillingClient.ProductType.SUBS).build(),
					new SubscriptionUpgradeListener(this, otherSkus.toArray(new String[0]), skuDetails, activity));
			return;
		}
		// Only the in-app path launches directly, and only an OK answer marks the flow as in
		// process.
		BillingResult result = billingClient.launchBillingFlow(activity,
				BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			billingFlowInProcess.postValue(Boolean.TRUE);
		} else {
			Log.e(TAG, "Billing failed: + " + result.getDebugMessage());
		}
	}
}
