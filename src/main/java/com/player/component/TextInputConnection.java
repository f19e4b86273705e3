/*
 * Passes text from the input method to the view's native renderer as event 51, typed 1 for
 * committed and 0 for composing text, before BaseInputConnection handles it as usual. Nothing is
 * forwarded unless the renderer exists and has requested focus. The connection is not a full
 * editor.
 */
package com.player.component;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public final class TextInputConnection extends BaseInputConnection {
    public final View view;

    public TextInputConnection (View targetView) {
        super(targetView, false);
        view = targetView;
    }

    public final void sendInputText(int type, String text) {
        NativeRenderer renderer = NdkTool.GetXVMobj(view);

        if (renderer != null &&
            renderer.focusRequested) {
            NdkTool.Ndk_SendEvent(0L,
                    renderer.nativeHandle,
                    0L, 51, type, 0L, 0L, NdkTool.ByteArray_Null(text));
        }
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        sendInputText(1, text.toString());
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public final boolean setComposingText(CharSequence text, int newCursorPos) {
        sendInputText(0, text.toString());
        return super.setComposingText(text, newCursorPos);
    }
}
