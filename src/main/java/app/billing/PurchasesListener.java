/*
 * Routes the result of a purchases query to the billing data source, choosing the sku set by the
 * type given at construction: 0 means in-app products and any other value means subscriptions. On
 * a non-zero response code it only logs the debug message and leaves state untouched. Otherwise it
 * passes the whole purchase list, unchanged, with the matching sku set to processPurchaseList.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.wordinterpret.dictionary.BillingDataSource;

import java.util.List;

/** Handles a purchases query result for in-app products (type 0) or subscriptions. */
public final class PurchasesListener implements PurchasesResponseListener {
  public final int type;
  public final BillingDataSource dataSource;

  public PurchasesListener(BillingDataSource dataSource, int type) {
    this.type = type;
    this.dataSource = dataSource;
  }

  @Override
  public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
    // Any type other than 0 takes the subscription branch, so type 1 and type 2 both use
    // subscriptionSkus.
    switch (type) {
      case 0:
        {
          int responseCode = billingResult.getResponseCode();
          BillingDataSource dataSource = this.dataSource;
          if (responseCode != 0) {
            String debugMessage = billingResult.getDebugMessage();
            Log.e("TrivialDrive:BillingDataSource", "Problem getting purchases: " + debugMessage);
            break;
          }
          dataSource.processPurchaseList(purchases, dataSource.inAppSkus);

          break;
        }
      default:
        {
          int responseCode = billingResult.getResponseCode();
          BillingDataSource dataSource = this.dataSource;
          if (responseCode != 0) {
            String debugMessage = billingResult.getDebugMessage();
            Log.e(
                "TrivialDrive:BillingDataSource", "Problem getting subscriptions: " + debugMessage);
            break;
          }

          dataSource.processPurchaseList(purchases, dataSource.subscriptionSkus);
          break;
        }
    }
  }
}
