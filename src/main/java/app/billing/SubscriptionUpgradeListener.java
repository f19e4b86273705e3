/*
 * Receives the current purchases and then starts a billing flow for a new subscription sku. It
 * collects each purchase whose skus include any of the given subscription ids, keeping each
 * purchase once. If exactly one matches, its purchase token is passed as the old purchase to
 * replace. With zero matches the flow is launched as a plain purchase, and with two or more it
 * logs that an upgrade is not possible but still launches without update params. A successful
 * launch posts true to the source's billingFlowInProcess.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.wordinterpret.dictionary.BillingDataSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Launches the subscription upgrade flow once the current purchases are known. */
public final class SubscriptionUpgradeListener implements PurchasesResponseListener {
  public final BillingDataSource dataSource;
  public final String[] skus;
  public final SkuDetails skuDetails;
  public final Activity activity;

  @Override
  public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
    int responseCode = billingResult.getResponseCode();
    String debugMessage = billingResult.getDebugMessage();

    BillingDataSource dataSource = this.dataSource;

    // Holds matching Purchase objects; the contains check keeps one entry per purchase even when
    // several of its skus match.
    List billingFlowParamsList = new LinkedList<>();
    if (responseCode != 0) {
      Log.e("TrivialDrive:BillingDataSource", "Problem getting purchases: " + debugMessage);
    } else if (purchases != null) {
      String[] subscribedSubs = skus;
      for (Purchase purchase : (List<Purchase>) purchases) {
        for (String sub : subscribedSubs) {
          ArrayList locations = purchase.getSkus();
          int length = locations.size();
          int i = 0;
          for (; i < length; ++i) {
            Object location = locations.get(i);
            // Example: a purchase holding skus a and b, with skus = {a, b}, matches twice but is
            // added only once.
            if (((String) location).equals(sub) && !billingFlowParamsList.contains(purchase)) {
              billingFlowParamsList.add(purchase);
            }
          }
        }
      }
    }
    BillingFlowParams.Builder upgrade = BillingFlowParams.newBuilder();
    SkuDetails sku = skuDetails;
    upgrade.setSkuDetails(sku);
    int size = billingFlowParamsList.size();
    switch (size) {
      case 0:
        break;
      case 1:
        {
          Purchase purchase = (Purchase) billingFlowParamsList.get(0);

          String purchaseToken = purchase.getPurchaseToken();

          // The null terms are always empty, so hasOldPurchase reduces to whether the token is
          // non-empty, and noExternalId is always true. The first throw therefore cannot happen,
          // and an empty token reaches the second throw.
          boolean hasOldPurchase = !TextUtils.isEmpty(purchaseToken) || !TextUtils.isEmpty(null);
          boolean noExternalId = TextUtils.isEmpty(null);
          if (hasOldPurchase && !noExternalId) {
            throw new IllegalArgumentException(
                "Please provide Old SKU purchase information(token/id) or original external"
                    + " transaction id, not both.");
          } else if (!hasOldPurchase && noExternalId) {
            throw new IllegalArgumentException(
                "Old SKU purchase information(token/id) or original external transaction id must"
                    + " be provided.");
          } else {
            BillingFlowParams.SubscriptionUpdateParams.Builder oldSkuPurchaseInfo = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
            oldSkuPurchaseInfo.setOldPurchaseToken(purchaseToken);
            // Only the old purchase token is carried into the update params.
            upgrade.setSubscriptionUpdateParams(oldSkuPurchaseInfo.build());
            break;
          }
        }
      // Reached only for two or more matches, since case 1 either breaks or throws; the flow still
      // launches below, without update params.
      default:
        Log.e(
            "TrivialDrive:BillingDataSource",
            billingFlowParamsList.size() + " subscriptions subscribed to. Upgrade not possible.");
    }
    BillingClient billingClient = dataSource.billingClient;

    // The flow is built and launched for every match count, including zero matches and a failed
    // purchases query.
    BillingFlowParams flowParams = upgrade.build();
    BillingResult it = billingClient.launchBillingFlow(activity, flowParams);
    // Code 0 here only means the billing flow was launched, not that the purchase has completed.
    if (it.getResponseCode() == 0) {
      dataSource.billingFlowInProcess.postValue(Boolean.TRUE);
    } else {
      Log.e("TrivialDrive:BillingDataSource", "Billing failed: + " + it.getDebugMessage());
    }
  }

  public SubscriptionUpgradeListener(
      BillingDataSource dataSource,
      String[] skus,
      SkuDetails skuDetails,
      Activity activity) {
    this.dataSource = dataSource;
    this.skus = skus;
    this.skuDetails = skuDetails;
    this.activity = activity;
  }
}
