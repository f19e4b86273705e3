package app.billing;

/** Purchase state of a sku. */
public enum SkuState {
  /**
   * Declaration order fixes the ordinals, so reordering these changes ordinal() results.
   */
  SKU_STATE_UNPURCHASED,
  SKU_STATE_PENDING,
  SKU_STATE_PURCHASED,
  SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
}
