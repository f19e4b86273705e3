/*
 * Hosts a native renderer in a SurfaceView and forwards layout, touch and key input to it through
 * calls keyed by nativeHandle. When useEgl is set, the surface callbacks build an EGL display,
 * context and window surface on this view's holder as the surface appears, and tear them down as
 * it goes. recycler closes the native handle, releases the renderer and clears componentPtr, and
 * it runs on detach unless NdkTool.chkDisableRecycler returns true for this view. All EGL state
 * lives in the public fields, set by initEgl and cleared by releaseEgl.
 */
package com.player.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.rensalix.lib.xvmCompFunc;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class NativeSurfaceView extends SurfaceView implements xvmCompFunc, SurfaceHolder.Callback {
    public NativeRenderer renderer;

    /**
     * When true, surfaceCreated and surfaceDestroyed build and release the EGL objects below on
     * this view's own surface.
     */
    public boolean useEgl;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public EGLContext eglContext;

    /**
     * Unbinds the context before destroying the surface and the context, then terminates the
     * display. Each handle is checked against null and its EGL "no" value, so this can run after a
     * partial initEgl or twice in a row, and it always ends with egl null.
     */
    public final void releaseEgl() {
        if (egl == null) return;
        if (eglDisplay != null && EGL10.EGL_NO_DISPLAY != eglDisplay) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null && EGL10.EGL_NO_SURFACE != eglSurface) {
                egl.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = null;
            }
            if (eglContext != null && EGL10.EGL_NO_CONTEXT != eglContext) {
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = null;
            }
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
        egl = null;
    }

    /**
     * Does nothing while egl is set. Each failing step calls releaseEgl and returns, so afterwards
     * egl is non-null only if the display, config, context and window surface were all created and
     * made current.
     */
    public final void initEgl() {
        if (egl == null) {
            egl = (EGL10) EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (EGL10.EGL_NO_DISPLAY == eglDisplay) {
                releaseEgl();
                return;
            }

            int[] version = new int[2];
            if (!egl.eglInitialize(eglDisplay, version)) {
                releaseEgl();
                return;
            }

            // Asks for a window-renderable config with 8 bits per colour channel and a 16-bit
            // depth buffer; only the first match is used.
            int[] configAttribs = {
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 16,
                    EGL10.EGL_NONE
            };

            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            if (!egl.eglChooseConfig(eglDisplay, configAttribs, configs, 1, numConfig)
                    || numConfig[0] <= 0) {
                releaseEgl();
                return;
            }

            EGLConfig eglConfig = configs[0];
            // On failure eglContext holds EGL_NO_CONTEXT, which releaseEgl skips, so it does not
            // try to destroy a context that was never created.
            if (EGL10.EGL_NO_CONTEXT == (eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null))) {
                releaseEgl();
                return;
            }

            // The window surface is built on this view's own SurfaceHolder, which has a live
            // surface when surfaceCreated calls this.
            if (EGL10.EGL_NO_SURFACE == (eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, getHolder(), null))) {
                releaseEgl();
                return;
            }

            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                releaseEgl();
            }
        }
    }

    /**
     * Used here only as an argument to NativeRenderer.measureView.
     */
    public HostActivity host;

    /**
     * Value 1 makes surfaceCreated and surfaceDestroyed do nothing; surfaceChanged ignores it.
     */
    public int surfaceMode;
    /**
     * Passed to Ndk_grClose, Ndk_SendEvent and sendKeyEvent; recycler resets it to 0.
     */
    public long nativeHandle;
    public boolean disableRecycler;

    @Override
    public long getComponent() {
        return componentPtr;
    }

    /**
     * Hands componentPtr to the caller once and zeroes it, so a second call returns 0 and so does
     * getComponent afterwards.
     */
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

    /**
     * Guarded by renderer, so the native close and renderer release happen once per assigned
     * renderer; a second call only finds componentPtr already 0.
     */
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

    
    public NativeSurfaceView(Context context) {
        super(context);
    }


    public long componentPtr;


    public int flags;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the default size first; a non-null result from measureView, read as width
        // then height, replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] dimension = NativeRenderer.measureView(renderer, this,
                componentPtr, host, widthMeasureSpec, heightMeasureSpec);
        if (dimension != null) setMeasuredDimension(dimension[0], dimension[1]);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sends the new left and top to the native side only while a renderer is set.
        if (renderer != null) NdkTool.Ndk_SendEvent(0L,
                nativeHandle, 0L, 23, l, t, 0L, null);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The renderer is marked attached before any EGL setup, so the flag is true even if that
        // setup fails.
        if (surfaceMode != 1 && renderer != null) {
            renderer.attached = true;
            if (useEgl) {
                initEgl();
                // Event 50 carries 1 once EGL is set up here, and 0 after it is released in
                // surfaceDestroyed. A failed setup leaves egl null and sends nothing.
                if (egl != null) NdkTool.Ndk_SendEvent(0L, nativeHandle, 0L,
                        50, 1L, 0L, 0L, null);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Runs whatever surfaceMode is, passing the new width and height with a last argument of
        // 0.
        if (renderer != null) renderer.resize(this, width, height, 0);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceMode != 1 && renderer != null) {
            renderer.attached = false;
            // Reports a 0 by 0 size with a last argument of 1, before the EGL objects are
            // released.
            renderer.resize(this, 0, 0, 1);
            if (useEgl) {
                releaseEgl();
                NdkTool.Ndk_SendEvent(0L, nativeHandle, 0L,
                        50, 0L, 0L, 0L, null);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When disabled, the default result is returned and the renderer sees nothing. When
        // enabled, the renderer gets the event, super still runs, and true is returned so the view
        // keeps receiving the rest of the gesture.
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
            // The key is forwarded first; normal dispatch still runs and decides the return value.
            NativeRenderer.sendKeyEvent(nativeHandle, event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each call returns a new TextInputConnection on this view and leaves outAttrs as given.
        return new TextInputConnection(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view for which chkDisableRecycler returns true keeps its renderer, handle and
        // component pointer after detaching.
        if (!NdkTool.chkDisableRecycler(this)) recycler();
    }
}
