/*
 * Lets shared code read, release, destroy and pin a view's native component.
 */
package com.rensalix.lib;

public interface xvmCompFunc {

	long getComponent();

	boolean getDisableRecycler();

	void recycler();

	long releaseComponent();

	void setDisableRecycler(boolean disable);
}
