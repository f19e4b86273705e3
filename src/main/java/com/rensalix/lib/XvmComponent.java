/*
 * Creates a native-backed check box and routes its events through a shared xvmLibInterface.
 * CreateCheckBox loads the library into the static aXvmLib, builds a myCheckBox for the component
 * pointer and asks the library to add it under superview. The box then reports size changes, check
 * changes and, when detached, destruction to that pointer through aXvmLib, so aXvmLib must be
 * loaded before any of them fire.
 */
package com.rensalix.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.player.component.NdkTool;

import java.nio.charset.StandardCharsets;

import androidx.appcompat.widget.AppCompatCheckBox;

public class XvmComponent {
	static xvmLibInterface aXvmLib = null;

	// UTF-8 bytes of s followed by a terminating zero byte
	public static byte[] ByteArray_Null(String s) {
		// A null s throws NullPointerException here.
		byte[] bs = s.getBytes(StandardCharsets.UTF_8);
		int len = bs.length;
		byte rbs[] = new byte[len + 1];
		System.arraycopy(bs, 0, rbs, 0, len);
		rbs[len] = 0;
		return rbs;
	}

	public static Object CreateCheckBox(Context context, View superview, String name, int x, int y, int lwidth, int lheight, int[] aValue, long CompPtr) {
		if (!loadXvmLib())
			return null;
		// A null context yields null, though loadXvmLib has already run.
		if (context != null) {
			TextView myCheckBox = new myCheckBox(context, CompPtr);
			myCheckBox.setText(name);
			aXvmLib.Ndk_addView(context, superview, myCheckBox, CompPtr, x, y, lwidth, lheight, aValue);
			return myCheckBox;
		}
		return null;
	}

	public static boolean loadXvmLib() {
		try {
			// Reflection builds a fresh xvmLib on every call and replaces aXvmLib; if that throws,
			// success depends on an earlier instance surviving.
			aXvmLib = (xvmLibInterface) xvmLib.class.getConstructor().newInstance();
			return true;
		} catch (Exception e) {
			return aXvmLib != null;
		}
	}

	public static class myCheckBox extends AppCompatCheckBox implements xvmCompFunc {
		private boolean disableRecycler;
		long CompPtr;

		public myCheckBox(Context context, long CompPtr) {
			super(context, null);
			this.CompPtr = CompPtr;
			setTypeface(null, Typeface.NORMAL);
			setOnCheckedChangeListener(new myOnCheckedChangeListener(context, CompPtr));
		}

		@Override
		public long getComponent() {
			return CompPtr;
		}

		@Override
		public boolean getDisableRecycler() {
			return disableRecycler;
		}

		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Unless NdkTool.chkDisableRecycler returns true, detaching destroys the native
			// component.
			if (!NdkTool.chkDisableRecycler(this)) {
				recycler();
			}
		}

		@Override
		public void onSizeChanged(int W, int H, int oldW, int oldH) {
			super.onSizeChanged(W, H, oldW, oldH);
			XvmComponent.aXvmLib.Ndk_SendEvent(CompPtr, 0L, 0L, XMSG_DEF.XM_SIZE, W, H, 0L, null);
		}

		@Override
		public void recycler() {
			XvmComponent.aXvmLib.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
		}

		@Override
		public long releaseComponent() {
			long ptr = CompPtr;
			CompPtr = 0L;
			return ptr;
		}

		@Override
		public void setDisableRecycler(boolean disableRecycler) {
			this.disableRecycler = disableRecycler;
		}
	}

	public static class myOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		public myOnCheckedChangeListener(Object context, long CompPtr) {
		}

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// The pointer is read at each change, so after releaseComponent a change reports 0;
			// the cast throws if this listener is set on any other button type.
			XvmComponent.aXvmLib.Ndk_OnCheckedChanged(((myCheckBox) button).getComponent(), isChecked ? 1 : 0);
		}
	}
}
