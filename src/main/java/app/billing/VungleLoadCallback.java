/*
 * Implements j0_2 with empty success and error handlers, so load outcomes are discarded.
 */
package app.billing;

import com.vungle.ads.j0_2;
import com.vungle.ads.w1_2;

/** Ignores both outcomes. */
public final class VungleLoadCallback implements j0_2 {

  @Override
  public final void onSuccess() {}

  @Override
  public final void onError(w1_2 exception) {}
}
