/*
 * SurfaceView that hands its surface, layout, measurement, key, touch and text input to a native
 * renderer addressed by glHandle. The surface callbacks run only while a renderer is set: creation
 * passes the Surface to NdkTool, a change records the buffer width and resizes, and destruction
 * resets the size and releases the surface. On detach, recycler closes the native graphics handle,
 * releases the renderer and clears both handles unless NdkTool.chkDisableRecycler prevents it.
 */
package com.rensalix.component;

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

public final class NativeGlSurfaceView extends SurfaceView implements xvmCompFunc, SurfaceHolder.Callback {
    public Surface surface;
    public ComponentRenderer renderer;
    public boolean recyclerDisabled;
    public long handle;
    /**
     * The native graphics handle, separate from handle; 0 means the renderer is closed.
     */
    public long glHandle;
    public ComponentContext activity;

    public NativeGlSurfaceView(Context context) {
        super(context);
    }

    /**
     * The renderer gets the key event first, and the event then continues to normal view dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (renderer != null) {
            ComponentRenderer.sendKeyEvent(glHandle, event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public long getComponent() {
        return handle;
    }

    @Override
    public boolean getDisableRecycler() {
        return recyclerDisabled;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Text input from the soft keyboard goes through InputConnectionAdapter bound to this
        // view.
        return new InputConnectionAdapter(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // XM_MOVE reports the view's new left and top to native code once a renderer and a
        // graphics handle exist.
        if (renderer != null && glHandle != 0) {
            NdkTool.Ndk_SendEvent(0, glHandle, 0, XMSG_DEF.XM_MOVE, left, top, 0, null);
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // When measureView returns an array, its two entries replace the width and height measured
        // by the framework.
        int[] dimens = ComponentRenderer.measureView(renderer, this, handle, activity, widthSpec, heightSpec);
        if (dimens != null) {
            setMeasuredDimension(dimens[0], dimens[1]);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled view falls back to default handling; an enabled one always consumes the event
        // after the renderer has seen it.
        if (!isEnabled()) return super.onTouchEvent(event);
        if (renderer != null) {
            renderer.handleTouch(event);
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Closes the native handle before releasing the renderer, then zeroes both handles, so a
     * second call only clears handle.
     */
    @Override
    public final void recycler() {
        if (renderer != null) {
            NdkTool.Ndk_grClose(glHandle);
            ComponentRenderer.release(renderer);
            renderer = null;
            glHandle = 0;
        }
        releaseComponent();
    }

    @Override
    public final long releaseComponent() {
        long h = handle;
        handle = 0;
        return h;
    }

    @Override
    public void setDisableRecycler(boolean disabled) {
        recyclerDisabled = disabled;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (renderer == null) return;
        // The value returned by AndroidSurfaceChanged is stored as the renderer's bufferWidth
        // before the surface is set up with the new size.
        renderer.bufferWidth = NdkTool.AndroidSurfaceChanged(glHandle, surface);
        renderer.setupSurface(this, width, height, 0);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (renderer == null) return;
        renderer.visible = true;
        surface = surfaceHolder.getSurface();
        NdkTool.AndroidSurfaceCreated(glHandle, surface);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (renderer == null) return;
        renderer.visible = false;
        // The surface is set up with size 0x0 and mode 1 before native code is told, while the
        // Surface reference is still valid.
        renderer.setupSurface(this, 0, 0, 1);
        NdkTool.AndroidSurfaceDestroyed(glHandle, surface);
        surface = null;
    }
}
