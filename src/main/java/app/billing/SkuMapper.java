package app.billing;

import com.android.billingclient.api.SkuDetails;

import androidx.arch.core.util.Function;

/** Maps sku details to their title, or a sku state to whether it is purchased and acknowledged. */
public final class SkuMapper implements Function {
  public final int type;

  public SkuMapper(int type) {
    this.type = type;
  }

  @Override
  public final Object apply(Object o) {
    // Type 0 expects SkuDetails and returns its title. Any other type expects a SkuState and
    // returns a Boolean, and a wrong input throws ClassCastException.
    switch (type) {
      case 0:
        SkuDetails skuDetails = (SkuDetails) o;
        return skuDetails.getTitle();
      default:
        SkuState it = (SkuState) o;
        return (SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED == it);
    }
  }
}
