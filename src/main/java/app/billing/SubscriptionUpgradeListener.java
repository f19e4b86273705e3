package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.wordinterpret.dictionary.BillingDataSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import k1.j_2;

/** Launches the subscription upgrade flow once the current purchases are known. */
public final class SubscriptionUpgradeListener implements n2.f_2 {
  public final BillingDataSource dataSource;
  public final String[] skus;
  public final SkuDetails skuDetails;
  public final Activity activity;

  @Override
  public final void a(n2.d_2 billingResult, List purchases) {
    int responseCode = billingResult.a;
    String debugMessage = billingResult.b;

    BillingDataSource dataSource = this.dataSource;

    // Collects the purchases that list any of the given skus. Each purchase is added once, even
    // when several skus match.
    List billingFlowParamsList = new LinkedList<>();
    // After an error or null purchases the list stays empty, yet the flow below is still launched.
    if (responseCode != 0) {
      Log.e("TrivialDrive:BillingDataSource", "Problem getting purchases: " + debugMessage);
    } else if (purchases != null) {
      String[] subscribedSubs = skus;
      for (Purchase purchase : (List<Purchase>) purchases) {
        for (String sub : subscribedSubs) {
          ArrayList locations = purchase.b();
          int length = locations.size();
          int i = 0;
          for (; i < length; ++i) {
            Object location = locations.get(i);
            if (((String) location).equals(sub) && !billingFlowParamsList.contains(purchase)) {
              billingFlowParamsList.add(purchase);
            }
          }
        }
      }
    }
    a2.b_2 upgrade = new a2.b_2(27, false);
    j_2 billingFlowParamsBuilder = new j_2();
    billingFlowParamsBuilder.b = true;
    upgrade.j = billingFlowParamsBuilder;
    ArrayList items = new ArrayList<>();
    SkuDetails sku = skuDetails;
    items.add(sku);
    upgrade.i = items;
    int size = billingFlowParamsList.size();
    // With no match, the builder from 411 is used. With one match, the flow is rebuilt from its
    // token. With more than one, only a log is written.
    switch (size) {
      case 0:
        break;
      case 1:
        {
          Purchase purchase = (Purchase) billingFlowParamsList.get(0);

          String purchaseToken = purchase.a();

          // The second operand is always false and noExternalId is always true, so only an empty
          // or null token throws here.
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
            d6.f_2 oldSkuPurchaseInfo = new d6.f_2(3);
            oldSkuPurchaseInfo.i = purchaseToken;
            j_2 params = new j_2();
            // Only the token is carried into this new j_2; field b, set at 411, is not set on it.
            params.a = oldSkuPurchaseInfo.i;

            upgrade.j = params;
            break;
          }
        }
      // Case 1 either breaks or throws, so this branch runs only for two or more matches, and the
      // launch still follows.
      default:
        Log.e(
            "TrivialDrive:BillingDataSource",
            billingFlowParamsList.size() + " subscriptions subscribed to. Upgrade not possible.");
    }
    n2.a_2 billingClient = dataSource.billingClient;

    n2.c_2 flowParams = upgrade.e();
    n2.d_2 it = billingClient.b(activity, flowParams);
    // Only code 0 marks billingFlowInProcess true; any other result just logs its debug message.
    if (it.a == 0) {
      dataSource.billingFlowInProcess.h(Boolean.TRUE);
    } else {
      Log.e("TrivialDrive:BillingDataSource", "Billing failed: + " + it.b);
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
