/*
 * Text field that reports size changes, button-up touches and text edits to native code under its
 * component handle. Edits reach native code through notifyTextChanged as NUL-terminated UTF-8.
 * That call is guarded against re-entry, and the cursor is put back if the call moved it. An
 * optional clear icon shows only while there is text and empties the field when tapped. Detaching
 * releases the handle and sends XM_DESTROY unless NdkTool.chkDisableRecycler keeps it.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.nio.charset.StandardCharsets;

public final class NdkEditText extends EditText implements xvmCompFunc {

    public long component;
    /**
     * Set to 1 while notifyTextChanged is calling native code, so text changes made by that call
     * are not sent back.
     */
    public int editing;
    public boolean flag;
    /**
     * Cursor position from before the native call, restored if the call moved it.
     */
    public int savedSelection;
    /**
     * Starts at 0 before the first checkClearIcon call; after that it is 1 for empty text with no
     * icon and 2 for non-empty text with the icon shown.
     */
    public int iconState;
    public Drawable clearIcon;
    /**
     * Last text sent; it must be non-null before notifyTextChanged runs, since that method calls
     * text.equals.
     */
    public String text;
    public boolean disableRecycler;

    public NdkEditText(Context context) {
        super(context);
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }

    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    @Override
    public long getComponent() {
        return component;
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the base input connection in NdkInputConnection and links it back to this field.
        NdkInputConnection input = new NdkInputConnection(super.onCreateInputConnection(outAttrs), false);
        input.editText = this;
        return input;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    public final void checkClearIcon() {
        int state = length() < 1 ? 1 : 2;
        // The drawables change only when the state changes; the first call always applies because
        // iconState starts at 0.
        if (iconState != state) {
            iconState = state;
            if (state == 1) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clearIcon != null) {
                // The tap area is a square at the right edge, as wide as the field is tall: with
                // width 400 and height 60, an up event at x above 340 clears the text.
                int w = getWidth() - getHeight();
                if (event.getX() > w) {
                    // The text is cleared before the base class handles the up event, and the
                    // button-up is still sent afterwards.
                    setText("");
                }
            }
        }

        boolean ret = super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long) event.getX(), (long) event.getY(), 0, null);
        }
        return ret;
    }

    @Override
    public final void recycler() {
        long h = releaseComponent();
        AdManager.libInterface.Ndk_SendEvent(h, 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    @Override
    public final long releaseComponent() {
        long h = component;
        component = 0;
        return h;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }

    public final void notifyTextChanged() {
        // A released field with handle 0 sends nothing, and a change from empty to empty is
        // skipped.
        if (component != 0) {
            String str = getText().toString();
            if (!text.equals("") || !str.equals("")) {
                text = str;
                // During a nested call the text is still recorded, but nothing is sent.
                if (editing == 0) {
                    editing = 1;
                    savedSelection = getSelectionStart();
                    // the native side expects a NUL-terminated UTF-8 string
                    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                    // The extra byte stays 0 from allocation and serves as the terminator.
                    byte[] data = new byte[bytes.length + 1];
                    System.arraycopy(bytes, 0, data, 0, bytes.length);
                    AdManager.libInterface.Ndk_OnEditTextChanged(component, data);
                    if (getSelectionStart() != savedSelection)
                        setSelection(savedSelection);
                    editing = 0;
                }
            }
        }
    }
}
