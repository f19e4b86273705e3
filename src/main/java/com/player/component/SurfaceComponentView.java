/*
 * Hosts a native renderer in a SurfaceView by handing the holder's Surface to native code, with no
 * EGL context built in Java. surfaceCreated stores the Surface and passes it to
 * AndroidSurfaceCreated, the changed and destroyed callbacks pass that same stored object, and
 * surfaceDestroyed clears it. Layout, touch and key input go to the renderer while one is set.
 * recycler runs on detach unless NdkTool.chkDisableRecycler returns true; it closes the native
 * handle and clears the component pointer.
 */
package com.player.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class SurfaceComponentView extends SurfaceView implements xvmCompFunc, SurfaceHolder.Callback {
    public NativeRenderer renderer;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; the changed and destroyed calls use
     * this stored object and do not ask the holder again.
     */
    public Surface surface;

    public HostActivity host;

    public long nativeHandle;
    public boolean disableRecycler;

    @Override
    public long getComponent() {
        return componentPtr;
    }

    @Override
    public final long releaseComponent() {
        // Returns the pointer and zeroes it, so it is handed out once; later calls return 0.
        long ret = componentPtr;
        componentPtr = 0;
        return ret;
    }

    @Override
    public void setDisableRecycler(boolean value) {
        disableRecycler = value;
    }

    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    @Override
    public final void recycler() {
        if (renderer != null) {
            NdkTool.Ndk_grClose(nativeHandle);
            NativeRenderer.release(renderer);
            renderer = null;
            nativeHandle = 0;
        }
        releaseComponent();
    }


    public SurfaceComponentView(Context context) {
        super(context);
    }


    public long componentPtr;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int[] dimension = NativeRenderer.measureView(renderer, this,
                componentPtr, host, widthMeasureSpec, heightMeasureSpec);
        if (dimension != null) setMeasuredDimension(dimension[0], dimension[1]);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The extra nativeHandle check keeps the move event from going out with a 0 handle after
        // recycler.
        if (renderer != null && nativeHandle != 0) NdkTool.Ndk_SendEvent(0L,
                nativeHandle, 0L, XMSG_DEF.XM_MOVE, l, t, 0L, null);
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        if (renderer != null) {
            renderer.attached = true;
            surface = holder.getSurface();
            NdkTool.AndroidSurfaceCreated(nativeHandle, surface);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderer != null) {
            // The native change call runs before resize, and its return value is kept in
            // pendingLayerWidth.
            renderer.pendingLayerWidth =
                    NdkTool.AndroidSurfaceChanged(nativeHandle, surface);
            renderer.resize(this, width, height, 0);
        }
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        if (renderer != null) {
            renderer.attached = false;
            // Zero size with a last argument of 1, sent before the native side is told the Surface
            // is gone.
            renderer.resize(this, 0, 0, 1);
            NdkTool.AndroidSurfaceDestroyed(nativeHandle, surface);
            surface = null;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While enabled, true is returned even without a renderer, so the view still takes the
        // whole gesture.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        } else if (renderer != null) {
            renderer.onTouchEvent(event);
        }

        super.onTouchEvent(event);
        return true;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (renderer != null) {
            NativeRenderer.sendKeyEvent(nativeHandle, event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new TextInputConnection(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped when NdkTool.chkDisableRecycler returns true, which leaves the renderer and
        // handle in place.
        if (!NdkTool.chkDisableRecycler(this)) recycler();
    }
}
