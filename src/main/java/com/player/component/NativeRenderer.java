/*
 * Connects an Android view to a native drawing and input handle. The renderer measures and sizes
 * the view from native answers, sets up an optional backing bitmap for surface views, and on each
 * draw passes the canvas and a clip rectangle to native code. invalidateRegion chooses between
 * view invalidation and a posted surface redraw, depending on how the view is backed. Touches go
 * to a gesture detector and a multi-touch handler, key-downs are translated and forwarded, and a
 * magnifier popup draws a region into a snapshot and scales it into a round lens. release tears
 * the renderer down and clears the handle that the other methods check.
 */
package com.player.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.rensalix.lib.XMSG_DEF;

public final class NativeRenderer{
    /**
     * 0 means not chosen yet; initColorType sets it to 1 or 4 on first use and never changes it
     * afterwards, and every renderer shares it.
     */
    public static int            colorType           = 0;
    public static int            waveSampleRate        = 0;
    public static int            waveChannelMask        = 0;
    public static int            waveEncoding        = 0;

    public View              		view;
    public SurfaceHolder 			surfaceHolder;
    public HostActivity             host;
    public InputMethodManager		inputMethodManager;
    public boolean 				focusRequested 	= false;

    public boolean          attached           	= false;
    /**
     * True only while onDraw runs; invalidateRegion drops requests made during that window.
     */
    public boolean          drawing				= false;
    /**
     * Opacity from 0 to 255; setAlpha clamps into this range, and onDraw draws through a layer
     * only below 255.
     */
    public int              alpha              	= 255;
    
    public static Bitmap.Config colorConfig;
    public Bitmap 				layerBitmap;
    public int 				viewWidth,viewHeight;
    /**
     * layerWidth is a row length in bytes, so the bitmap's pixel width is layerWidth /
     * bytesPerPixel.
     */
    public int layerWidth,  bytesPerPixel;
    /**
     * Row-byte width to use for a surface view on the next resize, which copies it into
     * layerWidth.
     */
    public int pendingLayerWidth;

    /**
     * -1 until measureView asks the parent once; 1 means layout params size the view, and any
     * other value means the native side reports the size.
     */
    public int parentType = -1;

    public long nativeHandle;

    public GestureDetector gestureDetector;
    public ShadowOverlayView popup;

    public AudioOutput nativeTask = null;

    static {
        colorConfig = Bitmap.Config.ARGB_8888;
    }

    public final MultiTouchHandler touchHandler;
    /***********************************************************************
     *                        utility functions
     ***********************************************************************/
    public static void initColorType(){
    	// Only the first call chooses and later calls return at once; native target types 0 and 1
    	// get ARGB_8888, and any other type gets RGB_565 with colorType 4.
    	if(colorType== 0){
	    	if(NdkTool.getTargetColorType()==1||NdkTool.getTargetColorType()==0){//ARGB
	    		colorType = 1;
		        colorConfig  = Bitmap.Config.ARGB_8888;
		    	return;
	    	} 
	    	colorType = 4;
	    	colorConfig  = Bitmap.Config.RGB_565;
    	}
    }

    public static void sendKeyEvent(long nHandle, KeyEvent event) {
    	if(event.getAction() == KeyEvent.ACTION_DOWN)
    	{
			int keycode = event.getKeyCode();
			// Home and menu key-downs are dropped, and key-up and other actions are never
			// forwarded.
			if(keycode == KeyEvent.KEYCODE_HOME || keycode == KeyEvent.KEYCODE_MENU)return;
			int key = NdkTool.chg_key(keycode); 
			NdkTool.Ndk_SendEvent(0,nHandle,0, XMSG_DEF.XM_KEYDOWN,key,0,0,null);
		}
    }
    
	// view의 사이즈를 결정하는 함수
    public static int[] measureView(NativeRenderer renderer, View v, long nHandle, HostActivity host, int widthSpec, int heightSpec) {
        if (renderer == null)
            return null;
        // A released renderer (handle 0) or the activity's current content view simply takes its
        // sizes from the specs.
        if (renderer.nativeHandle == 0 || v.equals(host.currentContentView))
            return new int[]{View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec)};
        if (renderer.parentType == -1) {
            final long parent = NdkTool.getParentComponent(v);
            // The parent's answer is cached in parentType, so this native query runs once per
            // renderer.
            renderer.parentType = (int) NdkTool.Ndk_SendEvent(parent, 0, 0, XMSG_DEF.XM_GET_MEASURE_SIZE, nHandle, 0, 0, null);
        }
        if (renderer.parentType == 1) {
            final ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                int w = lp.width;
                // Non-positive layout sizes, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), fall
                // back to the spec size.
                if (w<=0) {
                    w = View.MeasureSpec.getSize(widthSpec);
                }
                int h = lp.height;
                if (h<=0) {
                    h = View.MeasureSpec.getSize(heightSpec);
                }
                return new int[]{w, h};
            }
        } else {
            final int packed  = (int) NdkTool.Ndk_SendEvent(0, renderer.nativeHandle, 0, XMSG_DEF.XM_GET_MEASURE_SIZE, 0, 0, 0, null);
            // The reply packs the width in the low 16 bits and the height in the next 16, e.g.
            // 0x012C00C8 gives w = 200 and h = 300; a zero becomes 1, then resolveSize applies the
            // parent's spec limits.
            int w = packed&0xFFFF;
            int h = (packed>>16)&0xFFFF;
            if (h <= 0)h = 1;
            if (w <= 0) {
                w = 1;
            }
            w = View.resolveSize(w , widthSpec);
            h = View.resolveSize(h, heightSpec);
            return new int[]{w, h};
        }
        // Reached only when parentType is 1 and there are no layout params, which gives the same
        // null result as a null renderer.
        return null;
    }

    public final void resize(View v, int w, int h, int mode) {
        // A non-positive value on either side makes the whole view 1 by 1, e.g. 0 x 480 becomes 1
        // x 1.
        if (w <= 0 || h <= 0) {
            w = 1;
            h = 1;
        }
        // An unchanged size skips everything, including the native call.
        if (w != viewWidth || h != viewHeight) {
            if (v != null) {
                viewWidth = w;
                viewHeight = h;
                // Texture views get no bitmap and always count as 4 bytes per pixel.
                if (v instanceof TextureComponentView) {
                	layerBitmap = null;
                    layerWidth = 0;
                    bytesPerPixel = 4;
                } else {
                	bytesPerPixel = (colorConfig == Bitmap.Config.ARGB_8888) ? 4 : 2;
                	layerWidth = ((v instanceof SurfaceComponentView) ? pendingLayerWidth : 0);
                	// Only a surface view with a non-zero pending row width gets a bitmap, e.g.
                	// 4000 bytes at ARGB_8888 gives 1000 pixels wide by h tall.
                	layerBitmap =((v instanceof SurfaceComponentView) && layerWidth != 0) ? Bitmap.createBitmap(layerWidth / bytesPerPixel, h, colorConfig) : null;
                }
            }
            // When v is null the stored size and bitmap are not updated, so the native side gets
            // the previous ones with kind 0.
            NdkTool.NdkInfoCreate(layerBitmap, (v instanceof SurfaceComponentView)?2:0, viewWidth, viewHeight, layerWidth, 2, nativeHandle, mode);
        }
    }

    public final void removePopup() {
        if (popup != null) {
            // Uses the same application-context WindowManager that added the popup in showLoupe.
            WindowManager wm = (WindowManager) host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(popup);
            popup = null;
        }
    }
    
    public final void invalidateRegion(final int left, final int top, final int right, final int bottom) {
        if (!(view instanceof TextureComponentView)) {
        	// Requests made during onDraw, before attachment, or after release (view null) are
        	// dropped.
        	if(this.drawing==false && this.attached==true && this.view!=null){
	            // Views without a holder get a partial postInvalidate, which works from any
	            // thread; a surface view ignores the rectangle and redraws in full through
	            // drawSurface on the view's thread.
	            if ( this.surfaceHolder==null) {
                    this.view.postInvalidate(left,top,right,bottom);
	            } else {
	            	if(view instanceof SurfaceComponentView){
            			view.post(this::drawSurface);
	            	}
	            }
        	}
        }
    }

    // Repaints a surface-backed view: the native side draws into the holder's canvas through onDraw.
    public final void drawSurface() {
        // lockCanvas can return null while the surface is not ready, and in that case nothing is
        // drawn.
        if (surfaceHolder == null || !attached) return;
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) return;
        onDraw(canvas, null);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    public final void showLoupe(int point_x, int point_y, int width, int height, int midY) {
        if (view != null) {
            // The popup is created once and reused until removePopup clears it, and its snapshot
            // bitmap matches the view's size at creation.
            if (popup == null) {
                ShadowOverlayView loupe = new ShadowOverlayView(host);
                loupe.snapshot = null;
                loupe.lens = null;
                loupe.ring = null;
                loupe.setBackgroundColor(0);
                loupe.activity = host;
                loupe.renderer = this;
                if (view != null) {
                    loupe.snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                }
                popup = loupe;
                WindowManager wm = (WindowManager) host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // The window starts at the touch point with zero size; width and height below give
                // it a real size.
                popup.layoutParams = NdkTool.getWinMgrParams(point_x, point_y, 0, 0, true);
                wm.addView(popup,popup.layoutParams);
            }
            if (popup != null) {
                // A point outside the view, or on its left or top edge (0), closes the magnifier.
                if (point_x <= 0 || point_y <= 0 || point_x > view.getWidth() || point_y > view.getHeight()) {
                    removePopup();
                } else {
                    final ShadowOverlayView loupe = popup;
                    final NativeRenderer owner = loupe.renderer;
                    final Bitmap capture = loupe.snapshot;
                    if (capture != null && owner != null) {
                        final WindowManager.LayoutParams lp = loupe.layoutParams;
                        if (lp != null && point_x > 0 && point_y > 0) {
                            // -1 keeps the previous window size, and any other value replaces it.
                            if (width == -1) {
                                width = lp.width;
                            } else {
                                lp.width = width;
                            }
                            if (height == -1) {
                                height = lp.height;
                            } else {
                                lp.height = height;
                            }
                            // A window that has no size yet shows nothing until one is given.
                            if (width <= 0 || height <= 0) return;
                            int[] location = new int[2];
                            owner.view.getLocationOnScreen(location);
                            // The lens sits above the touch point, with its top height + gap +
                            // midY above the point, where gap is the smaller of midY and half the
                            // height; e.g. height 200 and midY 40 give gap 40 and a top 280 px
                            // above the point.
                            int halfHeight = height / 2;
                            int gap = (halfHeight > midY) ? midY : halfHeight;
                            int halfWidth = width / 2;
                            lp.x = point_x + location[0] - halfWidth;
                            lp.y = location[1] + point_y - height - gap - midY;
                            lp.width = width;
                            lp.height = height;
                            // The radius is half the smaller side, so the circle fits inside the
                            // window.
                            int radius = (halfWidth > halfHeight) ? halfHeight : halfWidth;
                            // A region 1/1.5 of the window is copied and scaled back up by 1.5,
                            // giving 1.5x zoom; e.g. a 300 x 300 window copies 200 x 200.
                            int zoomWidth = (int) (width / 1.5F);
                            int zoomHeight = (int) (height / 1.5F);
                            int left = point_x - halfWidth;
                            int top = point_y - halfHeight;
                            int right = halfWidth + point_x;
                            int bottom = halfHeight + point_y;
                            // 확대할 영역만 capture bitmap에 그린다
                            owner.onDraw(new Canvas(capture), new Rect(left < 0 ? 0 : left, top < 0 ? 0 : top, right < 0 ? 0 : right, bottom < 0 ? 0 : bottom));
                            Bitmap zoomed = Bitmap.createBitmap(zoomWidth, zoomHeight, capture.getConfig());
                            Canvas canvas = new Canvas(zoomed);
                            // -1 is opaque white, so any area outside the snapshot shows as white.
                            canvas.drawColor(-1);
                            // The offset zoomWidth/2 - point_x puts the touch point at the
                            // bitmap's center; e.g. point_x 150 and zoomWidth 200 shift the
                            // snapshot left by 50.
                            canvas.drawBitmap(capture, zoomWidth - point_x - zoomWidth / 2, zoomHeight - point_y - zoomHeight / 2, null);
                            Bitmap scaled = Bitmap.createScaledBitmap(zoomed, (int) (zoomed.getWidth() * 1.5F), (int) (zoomed.getHeight() * 1.5F), true);
                            if (scaled != null) {
                                // CLAMP repeats the edge pixels wherever the lens extends past the
                                // scaled image.
                                BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                loupe.lens = new ShapeDrawable(new OvalShape());
                                loupe.lens.getPaint().setShader(shader);
                                int diameter = radius * 2;
                                loupe.lens.setBounds(0, 0, diameter, diameter);
                                loupe.ring = new ShapeDrawable(new OvalShape());
                                // The ring is a translucent grey 3 px outline, inset by 1 px from
                                // the lens bounds.
                                loupe.ring.getPaint().setColor(Color.argb(76, 127, 127, 127));
                                loupe.ring.getPaint().setStyle(Paint.Style.STROKE);
                                loupe.ring.getPaint().setStrokeWidth(3.0F);
                                loupe.ring.getPaint().setAntiAlias(true);
                                loupe.ring.setBounds(1, 1, diameter - 1, diameter - 1);
                                ((WindowManager) loupe.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(loupe, loupe.layoutParams);
                                loupe.postInvalidate();
                            }
                        }
                    }
                }
            }
        }
    }

    public NativeRenderer(HostActivity host, View view, long nHandle) {
        // Picks the shared colour config before any bitmap is created.
        initColorType();
        this.host = host;
        this.view = view;
        this.nativeHandle  = nHandle;
        // Flings go through NativeFlingListener with this handle, and other touches go to a
        // multi-touch handler built on a TouchEventListener bound to the same view and handle.
        gestureDetector = new GestureDetector(host, new NativeFlingListener(0, nHandle));
        final TouchEventListener listener = new TouchEventListener();
        listener.view = this.view;
        listener.handle = this.nativeHandle;
        touchHandler = MultiTouchHandler.create(listener);
    }

    /**
     * Closes the magnifier, stops the view's timer, releases the audio task and drops references.
     * With handle 0, measureView falls back to spec sizes.
     */
    public static void release(NativeRenderer renderer) {
        // The popup is removed first, while host is still set, because removePopup reaches the
        // WindowManager through host.
        renderer.removePopup();
        NdkTool.Ndk_XKillTimer(renderer.view, 0, 0, 0);
        if(renderer.nativeTask != null) {
            renderer.nativeTask.release();
            renderer.nativeTask = null;
        }
        renderer.nativeHandle			= 0;
        renderer.host   				= null;
        renderer.view   				= null;
        renderer.surfaceHolder			= null;
        renderer.layerBitmap   			= null;
        renderer.gestureDetector 		= null;
    }

    /****************************************************************************
     event handler
     *****************************************************************************/
    public final void onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, while the multi-touch handler's result decides
        // whether the rest of the method runs.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (touchHandler == null || !touchHandler.handleTouchEvent(event)) {
            // Only a finger-up that the multi-touch handler did not consume gives the view focus
            // and asks for the soft keyboard, and only if focus was requested and an input method
            // manager is set.
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                if (focusRequested && focusRequested && inputMethodManager != null) {
                    view.requestFocus();
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }
    
    public final void onDraw(Canvas canvas, Rect rect) {
    	// Below full alpha, drawing goes through a translucent layer, composited at the end.
    	int saveCount = canvas.getSaveCount();
    	if(alpha<255){
    		NdkTool.mySaveLayerAlpha(canvas, 0, 0, canvas.getWidth(), canvas.getHeight(), alpha);
    	}
        drawing = true;
        {
            if(rect == null) rect = canvas.getClipBounds();
		    // Without a rect the canvas clip bounds are used; showLoupe passes a rectangle so only
		    // the magnified area is drawn.
		    NdkTool.SetClippingRect(nativeHandle, rect.left, rect.top, rect.right, rect.bottom);
        }
        // The view and canvas reach the native side wrapped in a myCanvas object as the event
        // payload.
        NdkTool.Ndk_SendEvent(0,nativeHandle,0, 6,0,0,0,new XMSG_DEF.myCanvas(view, canvas));
        drawing = false;        
        canvas.restoreToCount(saveCount);
    }

    public final void setAlpha(int value) {
        int old = alpha;
        // Out-of-range values are clamped, e.g. 300 becomes 255 and -5 becomes 0, and the view is
        // invalidated only when the stored value actually changes.
        if (value > 0xFF) {
            alpha = 0xFF;
        } else if (value < 0) {
            alpha = 0;
        } else {
            alpha = value;
        }
        if (old != alpha && view != null) {
            view.invalidate();
        }
    }
}
