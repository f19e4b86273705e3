package com.wordinterpret.dictionary;

import android.app.Activity;
import android.app.Application;

/**
 * The application. It holds the one BillingDataSource of the process once the engine has asked
 * for it, and the subscription flags that the launcher reads and the billing observers set.
 */
public class XccApplication extends Application {
	public BillingDataSource billingDataSource;
	/** Read by the engine's create call; nothing here sets it, so the app starts unpaid. */
	public boolean hasPurchased;
	/** Set once the store's sku details have arrived. */
	public boolean updateReceived;

	/** Starts the store's purchase flow for the sku; without a data source nothing happens. */
	public void purchase(Activity activity, String sku) {
		if (billingDataSource != null) {
			billingDataSource.launchBillingFlow(activity, sku);
		}
	}
}
