package billing;

/** The licence key that the engine hands over when it creates the billing data source. */
public final class BillingConfig {
	public static String key;

	private BillingConfig() {
	}
}
