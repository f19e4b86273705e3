/*
 * Declares the calls XvmComponent makes into native code: drawable loading, event and main-thread
 * message sending, check and text-change reports, view insertion, a touch listener and string-name
 * lookup; xvmLib implements each by delegation.
 */
package com.rensalix.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface xvmLibInterface {
	Drawable LoadBitmapDrawable(String name, boolean clearInsidePadding);

	Drawable LoadEditDrawable();

	void Ndk_OnCheckedChanged(long caller_ptr, int index);

	void Ndk_OnEditTextChanged(long callback,byte[] text);

	long Ndk_SendEvent(long component, long wParam, long lParam, int msg, long x, long y, long extra, Object param);

	long Ndk_SendMessageToMainThread(long handle, int message, long wParam, long lParam, long extra, Object param1, Object param2);

	void Ndk_addView(Context context, View superview, View view, long caller_ptr, int parent_X, int parent_Y, int client_W, int client_H, int[] LP_Layout);

	View.OnTouchListener getOnTouchListener();

	void getStringNames(String filename, String[] stringNames);
}
