/*
 * Carries one purchase and its billing data source into two result callbacks, one for
 * acknowledgement and one for consumption. Both change sku state only on response code 0, then
 * post sku lists to the source's live data so observers see the change. Consumption also removes
 * the purchase from the source's set of in-flight consumptions before looking at the result.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.wordinterpret.dictionary.BillingDataSource;

import java.util.ArrayList;
import java.util.HashSet;

/** Handles the acknowledge and consume results for a purchase. */
public final class PurchaseResponseHandler {

  public final BillingDataSource dataSource;
  public final Purchase purchase;

  public PurchaseResponseHandler(BillingDataSource dataSource, Purchase purchase) {
    this.dataSource = dataSource;
    this.purchase = purchase;
  }

  /** Marks the purchase's skus as purchased and acknowledged when the result is successful. */
  public void onAcknowledge(BillingResult it) {
    int responseCode = it.getResponseCode();
    // Code 0 is the billing library's OK code; on any other code nothing is changed or posted, so
    // the skus keep their prior state.
    if (responseCode == 0) {
      Purchase purchase = this.purchase;
      ArrayList skus = purchase.getSkus();
      int size = skus.size();

      for (int i = 0; i < size; i++) {
        String skuId = (String) skus.get(i);
        SkuState newState = SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
        dataSource.setSkuState(skuId, newState);
      }
      // Posts a fresh list from getSkus so observers of new purchases learn which skus were just
      // acknowledged.
      dataSource.newPurchases.postValue(purchase.getSkus());
    }
  }

  /** Ends the consumption of the purchase and delivers it when the result is successful. */
  public void onConsume(BillingResult billingResult) {
    HashSet pendingPurchases = dataSource.consumingPurchases;

    Purchase purchase = this.purchase;
    // Removed before the result check, so a failed consumption does not leave the purchase marked
    // as still being consumed.
    pendingPurchases.remove(purchase);

    int responseCode = billingResult.getResponseCode();
    String debugMessage = billingResult.getDebugMessage();
    if (responseCode == 0) {
      Log.d("TrivialDrive:BillingDataSource", "Consumption successful. Delivering entitlement.");

      dataSource.consumedPurchases.postValue(purchase.getSkus());
      ArrayList skus = purchase.getSkus();
      int size = skus.size();

      for (int i = 0; i < size; i++) {
        String sku = (String) skus.get(i);
        // A consumed sku goes back to unpurchased so the same product can be bought again.
        dataSource.setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
      }

      dataSource.newPurchases.postValue(purchase.getSkus());
    } else {
      // On failure the sku states are left as they were and nothing is posted; only the debug
      // message is logged.
      Log.e("TrivialDrive:BillingDataSource", "Error while consuming: " + debugMessage);
    }
    Log.d("TrivialDrive:BillingDataSource", "End consumption flow.");
  }
}
