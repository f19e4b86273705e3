/*
 * A TextureView that hosts one natively drawn component. It keeps a SurfaceTexture and its Surface
 * across texture callbacks and hands them to native code, and it forwards keys, touches, layout
 * moves and measuring to its ComponentRenderer. When detached it tears all of this down in
 * recycler. Most forwarding runs only while bridge is non-null, and nativeHandle is the handle
 * shared by the renderer and the native calls. Recycler clears both, so afterwards the view
 * forwards nothing until they are set again.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public abstract class BaseComponentView extends TextureView implements xvmCompFunc, TextureView.SurfaceTextureListener {
    public ComponentRenderer bridge;
    public long componentHandle;
    public ComponentContext host;
    public long nativeHandle;
    public boolean disableRecycler;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public BaseComponentView(Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (this.bridge != null) {
            // sendKeyEvent forwards only key-down events, and the event still goes through normal
            // dispatch afterwards.
            ComponentRenderer.sendKeyEvent(this.nativeHandle, event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public long getComponent() {
        return this.componentHandle;
    }

    @Override
    public boolean getDisableRecycler() {
        return this.disableRecycler;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        return new InputConnectionAdapter(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When chkDisableRecycler returns true, the view keeps its renderer, native handle and
        // texture after detaching.
        if (NdkTool.chkDisableRecycler(this)) {
            return;
        }
        recycler();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.bridge != null) {
            long handle = this.nativeHandle;
            if (handle != 0) {
                // Only the left and top edges go to native code, as the two arguments of XM_MOVE;
                // size changes reach the renderer through the surface-size callback instead.
                NdkTool.Ndk_SendEvent(0L, handle, 0L, XMSG_DEF.XM_MOVE, left, top, 0L, null);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first so a measured size always exists. A null result keeps that
        // size; measureView returns null when there is no renderer, or in the parent-kind-1 case
        // without layout params.
        int[] measured = ComponentRenderer.measureView(this.bridge, this, this.componentHandle, this.host, widthMeasureSpec, heightMeasureSpec);
        if (measured != null) {
            setMeasuredDimension(measured[0], measured[1]);
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        SurfaceTexture current = this.surfaceTexture;
        if (current == null) {
            this.surfaceTexture = surfaceTexture;
        } else if (!surfaceTexture.equals(current)) {
            // A new texture that differs from the kept one is swapped back to the kept one, so the
            // Surface built from it below stays the one native code holds.
            setSurfaceTexture(this.surfaceTexture);
        }
        if (this.bridge != null) {
            if (this.surface == null) {
                // The Surface is built once for the kept texture and reused on later availability
                // callbacks.
                this.surface = new Surface(this.surfaceTexture);
            }
            NdkTool.AndroidSurfaceCreated(this.nativeHandle, this.surface);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (this.bridge == null) {
            return false;
        }
        // The renderer is shrunk to 1x1 with state 1 before native code is told the surface is
        // gone.
        this.bridge.setupSurface(this, 0, 0, 1);
        NdkTool.AndroidSurfaceDestroyed(this.nativeHandle, this.surface);
        // Returning false tells TextureView not to release the texture itself, so it can be
        // reattached in onSurfaceTextureAvailable; recycler releases it.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.bridge != null) {
            // Native code learns of the change before setupSurface resizes the buffer to the new
            // width and height.
            NdkTool.AndroidSurfaceChanged(this.nativeHandle, this.surface);
            this.bridge.setupSurface(this, width, height, 0);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return super.onTouchEvent(motionEvent);
        }
        if (this.bridge != null) {
            this.bridge.handleTouch(motionEvent);
        }
        super.onTouchEvent(motionEvent);
        // Returning true for every enabled touch keeps the rest of the gesture coming to this
        // view, even when super did not consume the down event.
        return true;
    }

    @Override
    public final void recycler() {
        if (this.bridge != null) {
            // Native graphics are closed before the renderer is released, while nativeHandle still
            // holds the live handle.
            NdkTool.Ndk_grClose(this.nativeHandle);
            ComponentRenderer.release(this.bridge);
            this.bridge = null;
            this.nativeHandle = 0L;
        }
        releaseComponent();
        // The kept texture and its Surface go with the view, since TextureView was told to keep them.
        if (this.surface != null) this.surface.release();
        if (this.surfaceTexture != null) this.surfaceTexture.release();
        this.surface = null;
        this.surfaceTexture = null;
    }

    @Override
    public final long releaseComponent() {
        // Hands back the previous handle and leaves 0, so a second call returns 0.
        long handle = this.componentHandle;
        this.componentHandle = 0L;
        return handle;
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        this.disableRecycler = disable;
    }
}
