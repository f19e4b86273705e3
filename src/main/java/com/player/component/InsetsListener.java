/*
 * Hands each window-insets pass for a view to NdkTool.applyFullScreen, passing the window, host
 * and both bar-visibility flags, and returns whatever insets that call produces.
 */
package com.player.component;

import android.view.View;
import android.view.Window;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
	public final Window      window;
	public final HostActivity host;
	/**
	 * Fixed at construction, so different bar visibility needs a new listener.
	 */
	public final boolean statusBarVisible, navBarVisible;
	public InsetsListener(HostActivity owner, Window window, boolean statusBarVisible, boolean navBarVisible){
		this.window = window;
		this.host = owner;
		this.statusBarVisible = statusBarVisible;
		this.navBarVisible = navBarVisible;
	}
	
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		return NdkTool.applyFullScreen(window, host, statusBarVisible, navBarVisible, v, insets);
	}
}
