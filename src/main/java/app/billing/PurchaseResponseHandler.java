package app.billing;

import android.util.Log;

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
  public void onAcknowledge(n2.d_2 it) {
    int responseCode = it.a;
    // A nonzero code changes no state and logs nothing.
    if (responseCode == 0) {
      Purchase purchase = this.purchase;
      // Each entry becomes purchased and acknowledged before newPurchases receives the same list.
      ArrayList skus = purchase.b();
      int size = skus.size();

      for (int i = 0; i < size; i++) {
        String skuId = (String) skus.get(i);
        SkuState newState = SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
        dataSource.setSkuState(skuId, newState);
      }
      dataSource.newPurchases.h(purchase.b());
    }
  }

  /** Ends the consumption of the purchase and delivers it when the result is successful. */
  public void onConsume(n2.d_2 billingResult) {
    // The purchase leaves consumingPurchases before the result is checked, so a failed consume
    // also ends its pending state.
    HashSet pendingPurchases = dataSource.consumingPurchases;

    Purchase purchase = this.purchase;
    pendingPurchases.remove(purchase);

    int responseCode = billingResult.a;
    String debugMessage = billingResult.b;
    if (responseCode == 0) {
      Log.d("TrivialDrive:BillingDataSource", "Consumption successful. Delivering entitlement.");

      // Observers see consumedPurchases first, then the state reset to unpurchased, then
      // newPurchases.
      dataSource.consumedPurchases.h(purchase.b());
      ArrayList skus = purchase.b();
      int size = skus.size();

      for (int i = 0; i < size; i++) {
        String sku = (String) skus.get(i);
        dataSource.setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
      }

      dataSource.newPurchases.h(purchase.b());
    } else {
      Log.e("TrivialDrive:BillingDataSource", "Error while consuming: " + debugMessage);
    }
    // This is logged on both success and failure.
    Log.d("TrivialDrive:BillingDataSource", "End consumption flow.");
  }
}
