/*
 * Text field backed by a native component handle. It forwards text edits, size changes and touch
 * releases to the native side through AdHelper.library, and destroys the native component on
 * detach unless recycling is disabled. A watcher calls notifyTextChanged on edits and
 * updateClearIcon after them, and the input connection wraps the stock one. releaseComponent
 * zeroes the handle, so later events carry 0 and the destroy event goes out with the real handle
 * only once.
 */
package com.player.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.rensalix.lib.xvmCompFunc;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmLibInterface;

import java.nio.charset.StandardCharsets;

public final class EditTextComponent  extends EditText
        implements xvmCompFunc {

    public long component;
    public boolean updating;
    public int sending;
    public String lastText;
    public int savedSelection;

    /**
     * Cached icon state: 0 before the first update, 1 when empty with no icon, 2 when non-empty
     * with clearIcon on the right. The cache keeps the drawables from being set again on every
     * keystroke.
     */
    public int iconState;
    public Drawable clearIcon;
    public final void updateClearIcon(){
        int state = length() < 1 ? 1 : 2;
        if(iconState != state) {
            iconState = state;
            if(state == 1)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            else setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }
    }

    @Override
    public long getComponent() {
        return component;
    }

    public boolean disableRecycler;
    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }
    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }
    /**
     * Sends the current text to native as zero-terminated UTF-8. Two empty texts in a row send
     * nothing. lastText must already be non-null when this runs with a nonzero component.
     */
    public final void notifyTextChanged() {
        if(component != 0){
            String text = getText().toString();
            if(lastText.equals("") && text.equals(""))
                return;
            // lastText is updated before the guard below, so a nested call made while native
            // handles the text still records the newest text but sends nothing.
            lastText = text;
            // sending guards against reentry: if native sets the text during Ndk_OnEditTextChanged
            // and that fires this method again, the inner call skips the native send.
            if(sending == 0) {
                ++sending;
                savedSelection = getSelectionStart();
                xvmLibInterface library = AdHelper.library;
                // the native side expects a zero-terminated string
                byte[] bytes = lastText.getBytes(StandardCharsets.UTF_8);
                int length = bytes.length;
                // Example: "héllo" is 6 UTF-8 bytes, so a 7-byte array is sent with the zero at
                // index 6.
                byte[] terminated = new byte[length + 1];
                System.arraycopy(bytes, 0, terminated, 0, length);
                terminated[length] = 0;
                library.Ndk_OnEditTextChanged(component, terminated);
                // Puts the cursor back where it was if the native callback moved it.
                if(getSelectionStart() != savedSelection) {
                    setSelection(savedSelection);
                }
                --sending;
            }
        }
    }

    public EditTextComponent(Context context) {
        super(context);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        ComposingInputConnection connection =
                new ComposingInputConnection(super.onCreateInputConnection(outAttrs), false);
        connection.target = this;
        return connection;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(!NdkTool.chkDisableRecycler(this)) recycler();
    }

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AdHelper.library.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Action 1 is ACTION_UP. The clear zone is a strip at the right edge as wide as the view
        // is tall: with width 300 and height 48, a release at x > 252 clears the text, whether or
        // not the icon is currently shown.
        if (event.getAction() == 1 && clearIcon != null) {
            int x = getWidth();
            if(event.getX() > (x - getHeight())){
                this.setText("");
            }
        }
        boolean ret = super.onTouchEvent(event);
        // The release is reported after the stock handling, with coordinates truncated to whole
        // pixels.
        if (event.getAction() == 1) {
            AdHelper.library.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long)event.getX(), (long)event.getY(), 0, null);
        }
        return ret;
    }

    @Override
    public final long releaseComponent(){
        // Returns the handle and zeroes the field, so a second call returns 0.
        long ret = component;
        component = 0;
        return ret;
    }
    @Override
    public final void recycler(){
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }
}
