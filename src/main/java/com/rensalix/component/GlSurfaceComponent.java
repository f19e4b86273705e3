/*
 * Hosts a native engine's drawing surface: layout, touch, key and surface-size events are
 * forwarded through NativeViewBridge and NdkTool to the native side, which is addressed by
 * graphicsHandle. When a surface appears, renderMode is not 1, an engine is set and useEgl is
 * true, the view builds its own EGL display, context and window surface with initEgl and sends
 * XM_OPENGL_STATE 1. surfaceDestroyed undoes this with releaseEgl and sends 0. Detaching from the
 * window calls recycler unless NdkTool.chkDisableRecycler returns true.
 */
package com.rensalix.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class GlSurfaceComponent extends SurfaceView
	implements SurfaceHolder.Callback, xvmCompFunc
{
	public NativeViewBridge xvmEngine;
	// NativeNdk Instance
	public long       component;
	/**
	 * Target of native events and key forwarding; recycler closes it and resets it to 0.
	 */
	public long       graphicsHandle;
	public NdkActivity      activity;
	public boolean disableRecycler;
	/**
	 * A value of 1 makes surfaceCreated and surfaceDestroyed do nothing.
	 */
	public int        renderMode;
	/**
	 * Whether this view creates and tears down its own EGL state with the surface.
	 */
	public  boolean useEgl;

	public EGL10         egl;
	public EGLDisplay    eglDisplay;
	public EGLSurface    eglSurface;
	public EGLContext    eglContext;
	public int        state;

	/**
	 * Checks each field for null and for the EGL "no" value, so it can clean up after initEgl
	 * fails partway.
	 */
	public final void releaseEgl()
	{
		if (egl == null)
		{
			return;
		}
		if (eglDisplay != null && EGL10.EGL_NO_DISPLAY != eglDisplay)
		{
			// Unbinds the context from the thread first, so the surface and context are not
			// current when they are destroyed.
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			if (eglSurface != null && EGL10.EGL_NO_SURFACE != eglSurface)
			{
				egl.eglDestroySurface(eglDisplay, eglSurface);
				eglSurface = null;
			}
			if (eglContext != null && EGL10.EGL_NO_CONTEXT != eglContext)
			{
				egl.eglDestroyContext(eglDisplay, eglContext);
				eglContext = null;
			}
			egl.eglTerminate(eglDisplay);
			eglDisplay = null;
		}
	
		// Clearing egl last makes a repeat call return at once and lets initEgl build again.
		egl = null;
	}
	
	/**
	 * Does nothing while egl is set. Each failing step calls releaseEgl and returns without
	 * reporting, leaving egl null so a later call retries from scratch.
	 */
	public final void initEgl()
	{
		if (egl == null)
		{
			egl = (EGL10) EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (EGL10.EGL_NO_DISPLAY == eglDisplay)
			{
				releaseEgl();
				return;
			}
			int[] versions = new int[2];
			if (!egl.eglInitialize(eglDisplay, versions))
			{
				releaseEgl();
				return;
			}
	        // Window-capable 8-bit red, green and blue with a 16-bit depth buffer; the list must
	        // end with EGL_NONE.
	        int[] configAttrs = new int[]
		        {
			        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
			        EGL10.EGL_RED_SIZE,     8,
			        EGL10.EGL_GREEN_SIZE,   8,
			        EGL10.EGL_BLUE_SIZE,    8,
			        EGL10.EGL_DEPTH_SIZE,   16,
			        EGL10.EGL_NONE
		        };

			EGLConfig [] configs = new EGLConfig[1];
			int      [] numConfigs = new  int [1];
	        // Asks for at most one matching config; numConfigs[0] holds the match count, and 0
	        // means none matched.
	        if (!egl.eglChooseConfig(eglDisplay, configAttrs, configs, 1, numConfigs))
	        {
	            releaseEgl();
	            return;
	        }

			if (numConfigs[0] <= 0)
			{
				releaseEgl();
				return;
			}
			EGLConfig config = configs[0];
			
	        eglContext = egl.eglCreateContext(eglDisplay, config, EGL10.EGL_NO_CONTEXT, null);
	        if (EGL10.EGL_NO_CONTEXT == eglContext)
	        {
	            releaseEgl();
	            return;
	        }
	        // Using this view's own holder as the native window ties the EGL surface to this view.
	        Object holder = getHolder();
	        eglSurface = egl.eglCreateWindowSurface(eglDisplay, config, holder, null);
	        if (EGL10.EGL_NO_SURFACE == eglSurface)
	        {
	            releaseEgl();
	            return;
	        }
	        
	        // EGL binds the context to the calling thread only.
	        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext))
	        {
	            releaseEgl();
	            return;
	        }
		}
	}
	
	public GlSurfaceComponent(Context context)
	{
		super(context);
	}
	
	@Override
	public final void recycler()
	{
		// Clearing xvmEngine makes a repeat call skip straight to releaseComponent.
		if (xvmEngine != null)
		{
			NdkTool.Ndk_grClose(graphicsHandle);
			NativeViewBridge.release(xvmEngine);
			xvmEngine = null;
			graphicsHandle    = 0;
		}
		releaseComponent();
	}
	
	@Override
	public long getComponent()
	{
		return component;
	}
	
	@Override
	public final long releaseComponent()
	{
		long handle = component;
		component = 0;
		return handle;
	}
	
	@Override
	public boolean getDisableRecycler()
	{
		return disableRecycler;
	}
	@Override
	public void setDisableRecycler(boolean disable)
	{
		disableRecycler = disable;
	}
	
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// Returns a new connection bound to this view on every call; outAttrs is left unchanged.
		return new XvmInputConnection(this);
	}

	@Override
    public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (!NdkTool.chkDisableRecycler(this)) {
			recycler();
		}
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// A null result keeps the superclass measurement; a result of {320, 240} sets 320 by 240.
		int[] size = NativeViewBridge.measureView(xvmEngine, this, component, activity, widthMeasureSpec, heightMeasureSpec);
		if (size != null)
		{
			setMeasuredDimension(size[0], size[1]);
		}
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (xvmEngine != null)
		{
			// Sends only the new left and top, not the size.
			NdkTool.Ndk_SendEvent(0,
					graphicsHandle, 0,
					 XMSG_DEF.XM_MOVE,
					 left, top, 0, null);
		}
	}
	
    @Override
    public final boolean onTouchEvent (MotionEvent event)
    {
        // A disabled view gets default handling and nothing reaches the engine.
        if(!isEnabled())
        {
            return super.onTouchEvent(event);
        }

        if (xvmEngine != null)
        {
        	xvmEngine.handleTouch (event);
        }
        super.onTouchEvent(event);
        // When enabled, the event is always consumed, even with no engine set.
        return true;
    }
    
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
    	if (xvmEngine != null)
        	NativeViewBridge.sendKeyEvent(graphicsHandle, event);
    	return super.dispatchKeyEvent(event);
    }
    
    @Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
        if (xvmEngine != null)
        {
        	// Passes the new size with flag 0; surfaceDestroyed passes 0 by 0 with flag 1.
        	xvmEngine.setupSurface(this, width, height, 0);
        }
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		if (renderMode!=1)
		{
			if (xvmEngine != null)
			{
				xvmEngine.visible = true;
				if (useEgl) {
					initEgl();
					// lifecycle event: shown
					NdkTool.Ndk_SendEvent(0,
							graphicsHandle, 0,
							XMSG_DEF.XM_OPENGL_STATE,
							 1, 0, 0, null);
				}
			}
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		if (renderMode!=1)
		{
			if (xvmEngine != null)
			{
	        	xvmEngine.visible = false;
	        	// Visibility is cleared and the size zeroed before the EGL state is released.
	        	xvmEngine.setupSurface(this, 0, 0, 1);
	            if (useEgl)
	            {
	               	releaseEgl();
					// lifecycle event: hidden
					NdkTool.Ndk_SendEvent(0,
							graphicsHandle, 0,
							XMSG_DEF.XM_OPENGL_STATE,
							0, 0, 0, null);
	            }
			}
		}
	}
}
