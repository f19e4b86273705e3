/*
 * An input connection that mirrors IME text to the view's native component before the default
 * handling runs. Committed text is sent with mode 1 and composing text with mode 0, both as
 * XM_IME_COMPOSITION_STRING events.
 */
package com.rensalix.component;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.rensalix.lib.XMSG_DEF;

public final class XvmInputConnection extends BaseInputConnection {
	public final View view;

	public XvmInputConnection(View targetView) {
		super(targetView, false);
		view=targetView;
	}

	public final void sendComposingText(int mode, String text) {
		ComponentInterface owner = NdkTool.GetXVMobj(view);
		// Text goes to native only when the view maps to a component that requested focus. The
		// base connection receives it either way.
		if (owner!=null && owner.focusRequested) {
			final byte[] str = NdkTool.ByteArray_Null(text);
			NdkTool.Ndk_SendEvent(0, owner.component, 0, XMSG_DEF.XM_IME_COMPOSITION_STRING, mode, 0, 0, str);
		}
	}

	@Override public final boolean commitText(CharSequence text, int newCursorPosition) {
		sendComposingText(1, text.toString());
		return super.commitText(text, newCursorPosition);
	}

	@Override public final boolean setComposingText(CharSequence text, int newCursorPosition) {
		sendComposingText(0, text.toString());
		return super.setComposingText(text, newCursorPosition);
	}
}
