/*
 * Hosts a native renderer in a TextureView by wrapping the view's SurfaceTexture in a Surface that
 * is passed to native code. It keeps the first texture it receives for the life of the view. Later
 * offers are swapped back to it, and onSurfaceTextureDestroyed returns false so the framework does
 * not release it. The Surface is created once around that texture, and both are released only in
 * recycler, after the native handle is closed. Input and layout reach the renderer much as in the
 * SurfaceView variants; the class is abstract, so only subclasses are instantiated.
 */
package com.player.component;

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

public abstract class TextureComponentView extends TextureView implements xvmCompFunc, TextureView.SurfaceTextureListener {
    public NativeRenderer renderer;

    /**
     * Created once from surfaceTexture and reused when the texture comes back; only recycler
     * releases it.
     */
    public Surface surface;
    /**
     * The first texture offered to this view; later offers are replaced by it.
     */
    public SurfaceTexture surfaceTexture;

    public HostActivity host;

    public long nativeHandle;
    public boolean disableRecycler;

    @Override
    public long getComponent() {
        return componentPtr;
    }

    @Override
    public final long releaseComponent() {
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
        // The native handle is closed before the Surface and texture below are released.
        if (renderer != null) {
            NdkTool.Ndk_grClose(nativeHandle);
            NativeRenderer.release(renderer);
            renderer = null;
            nativeHandle = 0;
        }
        releaseComponent();
        // The kept texture and its Surface go with the view, since TextureView was told to keep them.
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
        surface = null;
        surfaceTexture = null;
    }


    public TextureComponentView(Context context) {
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
        if (renderer != null && nativeHandle != 0) NdkTool.Ndk_SendEvent(0L,
                nativeHandle, 0L, XMSG_DEF.XM_MOVE, l, t, 0L, null);
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        // Keep the first texture and reattach it when a new one is offered.
        if (this.surfaceTexture == null) this.surfaceTexture = surface;
        else if (!surface.equals(this.surfaceTexture)) {
            // Swaps the kept texture back in, so the view again shows the texture the existing
            // Surface was built on.
            setSurfaceTexture(this.surfaceTexture);
        }
        if (renderer != null) {
            // Built only once; a new offer reuses the Surface already made on the kept texture, so
            // AndroidSurfaceCreated gets the same object each time.
            if (this.surface == null)
                this.surface = new Surface(this.surfaceTexture);
            NdkTool.AndroidSurfaceCreated(nativeHandle, this.surface);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        if (renderer != null) {
            // Zero size with a last argument of 1, then the native side is told the Surface is
            // gone, though this.surface itself is kept.
            renderer.resize(this, 0, 0, 1);
            NdkTool.AndroidSurfaceDestroyed(nativeHandle, this.surface);
        }
        // Returning false makes the framework leave the texture alive, which is what lets
        // onSurfaceTextureAvailable reattach it.
        return false;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (renderer != null) {
            // The native side hears of the change before resize gets the new width and height.
            NdkTool.AndroidSurfaceChanged(nativeHandle, this.surface);
            renderer.resize(this, width, height, 0);
        }
    }

    /**
     * Per-frame updates need no work here.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When disabled, the default result is returned; when enabled, the renderer gets the event
        // and true keeps the rest of the gesture coming.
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
        // Skipped when NdkTool.chkDisableRecycler returns true, so the texture and Surface then
        // outlive the detach.
        if (!NdkTool.chkDisableRecycler(this)) recycler();
    }
}
