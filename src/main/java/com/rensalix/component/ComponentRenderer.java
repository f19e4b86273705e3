/*
 * Drives one natively rendered view. It sizes the pixel buffer and reports it to native code, and
 * measures the view with sizes from native code or from layout params. It paints by sending
 * XM_PAINT with a canvas, routes touches to a gesture detector and an input handler, and draws a
 * round magnifier popup. The static fields cache the pixel format shared by all renderers, and
 * detectColorType fills them in the constructor before any buffer is made. The instance keeps its
 * view and native handle until release clears them; after that, the methods that check for a null
 * view do nothing.
 */
package com.rensalix.component;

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

public final class ComponentRenderer {
    public View view;
    public long nativeHandle;
    public ComponentContext context;
    /**
     * While false, postInvalidateIfNeeded drops every request.
     */
    public boolean visible;
    public Bitmap bitmap;
    /**
     * The byte width of one buffer row for GL views; setupSurface divides it by bytesPerPixel to
     * get the bitmap's pixel width, and 0 means no bitmap.
     */
    public int bufferWidth;
    public GestureDetector gestureDetector;
    /**
     * True only inside drawTo, so invalidation requests raised during the paint itself are
     * dropped.
     */
    public boolean drawing;
    public int bytesPerPixel;
    public PopupView popupView;
    public SurfaceHolder surfaceHolder;
    public int width;
    public int height;
    public int rowBytes;
    /**
     * Opacity from 0 to 255; below 255, drawTo paints through a translucent layer.
     */
    public int alpha = 255;
    /**
     * -1 means the parent component has not been asked yet; measureView stores its reply here on
     * first use.
     */
    public int parentKind = -1;
    public AudioPlayer audioPlayer = null;
    /**
     * Together with inputMethodManager, lets an unconsumed touch release focus the view and open
     * the soft keyboard.
     */
    public boolean focusRequested;
    public final InputHandler inputHandler;
    public InputMethodManager inputMethodManager;

    /**
     * Stays 0 until detectColorType runs, then becomes 1 or 4; the non-zero value makes later
     * calls skip detection.
     */
    public static int colorTypeCache;
    public static int screenWidthCache;
    public static int screenHeightCache;
    public static int densityCache;
    /**
     * ARGB_8888 until detectColorType picks the format for all renderers.
     */
    public static Bitmap.Config pixelConfig = Bitmap.Config.ARGB_8888;

    public ComponentRenderer(ComponentContext componentContext, View view, long nativeHandle) {
        // The format is chosen before anything else, so setupSurface always sees the final
        // pixelConfig.
        detectColorType();
        this.context = componentContext;
        this.view = view;
        this.nativeHandle = nativeHandle;
        // The gesture listener and the input target each get the handle's value at this moment,
        // not later changes to the field.
        GestureListener gestureListener = new GestureListener(0L, nativeHandle);
        this.gestureDetector = new GestureDetector(componentContext, gestureListener);
        InputTarget inputTarget = new InputTarget();
        inputTarget.view = this.view;
        inputTarget.handle = this.nativeHandle;
        this.inputHandler = InputHandler.create(inputTarget);
    }

    public static void release(ComponentRenderer componentRenderer) {
        // The magnifier is closed and the timer killed while the context and view are still set.
        // The fields are cleared afterwards, so later calls find no view or handle.
        componentRenderer.removePopup();
        NdkTool.Ndk_XKillTimer(componentRenderer.view, 0L, 0L, 0);
        AudioPlayer audioPlayer = componentRenderer.audioPlayer;
        if (audioPlayer != null) {
            // The player is released and the field cleared, so a later release skips it.
            audioPlayer.release();
            componentRenderer.audioPlayer = null;
        }
        componentRenderer.nativeHandle = 0L;
        componentRenderer.context = null;
        componentRenderer.view = null;
        componentRenderer.surfaceHolder = null;
        componentRenderer.bitmap = null;
        componentRenderer.gestureDetector = null;
    }

    public static void detectColorType() {
        if (colorTypeCache == 0) {
            // Target color types 0 and 1 select 32-bit ARGB_8888 (cache 1); any other type selects
            // 16-bit RGB_565 (cache 4).
            if (NdkTool.getTargetColorType() == 1 || NdkTool.getTargetColorType() == 0) {
                colorTypeCache = 1;
                pixelConfig = Bitmap.Config.ARGB_8888;
            } else {
                colorTypeCache = 4;
                pixelConfig = Bitmap.Config.RGB_565;
            }
        }
    }

    public static void sendKeyEvent(long handle, KeyEvent keyEvent) {
        // Only action 0 (ACTION_DOWN) is forwarded. Key codes 3 and 82 (Android's HOME and MENU)
        // are dropped, and the rest are translated by chg_key before XM_KEYDOWN is sent.
        if (keyEvent.getAction() == 0) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == 3 || keyCode == 82) {
                return;
            }
            NdkTool.Ndk_SendEvent(0L, handle, 0L, XMSG_DEF.XM_KEYDOWN, NdkTool.chg_key(keyCode), 0L, 0L, null);
        }
    }

    public static int[] measureView(ComponentRenderer componentRenderer, View view, long componentId, ComponentContext componentContext, int widthMeasureSpec, int heightMeasureSpec) {
        if (componentRenderer != null) {
            // With no native handle, or for the context's content view, the view simply takes the
            // full sizes from the specs.
            if (componentRenderer.nativeHandle == 0 || view.equals(componentContext.contentView)) {
                return new int[]{View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec)};
            }
            int measuredWidth = 1;
            if (componentRenderer.parentKind == -1) {
                // The parent component is asked only once; a reply of 1 switches to the
                // layout-params branch below.
                componentRenderer.parentKind = (int) NdkTool.Ndk_SendEvent(NdkTool.getParentComponent(view), 0L, 0L, XMSG_DEF.XM_GET_MEASURE_SIZE, componentId, 0L, 0L, null);
            }
            if (componentRenderer.parentKind != 1) {
                // The native side packs the width into the low 16 bits and the height into the next 16 bits.
                long packedSize = NdkTool.Ndk_SendEvent(0L, componentRenderer.nativeHandle, 0L, XMSG_DEF.XM_GET_MEASURE_SIZE, 0L, 0L, 0L, null);
                // Example: a packed value of 13107520 is 200 * 65536 + 320, which gives width 320
                // and height 200. A zero width or height becomes 1.
                int packedWidth = (int) (packedSize & 65535);
                int measuredHeight = (int) ((packedSize >> 16) & 65535);
                if (measuredHeight <= 0) {
                    measuredHeight = 1;
                }
                if (packedWidth > 0) {
                    measuredWidth = packedWidth;
                }
                // resolveSize keeps the native size unless the spec limits it; for example, an
                // AT_MOST 300 width spec turns 320 into 300.
                return new int[]{View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec)};
            }
            // In the parent-kind-1 case, positive layout sizes are used directly. Zero or negative
            // ones, as with MATCH_PARENT or WRAP_CONTENT, fall back to the spec size.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                int size = layoutParams.width;
                if (size <= 0) {
                    size = View.MeasureSpec.getSize(widthMeasureSpec);
                }
                int size2 = layoutParams.height;
                if (size2 <= 0) {
                    size2 = View.MeasureSpec.getSize(heightMeasureSpec);
                }
                return new int[]{size, size2};
            }
        }
        // Null means no renderer, or the kind-1 case without layout params; the caller then keeps
        // super's measurement.
        return null;
    }

    public final void setupSurface(View viewGroup, int width, int height, int state) {
        // A non-positive width or height turns both into 1, so the 0x0 sent when the surface is
        // destroyed becomes 1x1.
        if (width <= 0 || height <= 0) {
            width = 1;
            height = 1;
        }
        // When the size equals the last one, nothing happens, not even the native call, so a
        // same-size call with a new state is dropped.
        if (width != this.width || height != this.height) {
            if (viewGroup != null) {
                this.width = width;
                this.height = height;
                if (viewGroup instanceof DirectDrawView) {
                    // A DirectDrawView gets no bitmap and a stride of 0, with 4 bytes per pixel.
                    this.rowBytes = 0;
                    this.bytesPerPixel = 4;
                    this.bitmap = null;
                } else {
                    if (pixelConfig == Bitmap.Config.ARGB_8888) {
                        this.bytesPerPixel = 4;
                    } else {
                        this.bytesPerPixel = 2;
                    }
                    if (viewGroup instanceof NativeGlSurfaceView) {
                        int bufferWidth = this.bufferWidth;
                        this.rowBytes = bufferWidth;
                        // The stride is bufferWidth in bytes; for example, 1280 bytes at 4 bytes
                        // per pixel gives a bitmap 320 pixels wide at the new height.
                        this.bitmap = bufferWidth == 0 ? null : Bitmap.createBitmap(bufferWidth / this.bytesPerPixel, height, ComponentRenderer.pixelConfig);
                    } else {
                        this.bitmap = null;
                        // Views other than GL and DirectDraw views get no bitmap and a stride of
                        // 0.
                        this.rowBytes = 0;
                    }
                }
            }
            // Surface kind: 2 for GL surface views, 0 otherwise.
            NdkTool.NdkInfoCreate(this.bitmap, viewGroup instanceof NativeGlSurfaceView ? 2 : 0, this.width, this.height, this.rowBytes, 2, this.nativeHandle, state);
        }
    }

    public final void removePopup() {
        // This uses the context's window manager, so it must run while context is still set.
        if (this.popupView != null) {
            ((WindowManager) this.context.getApplicationContext().getSystemService("window")).removeView(this.popupView);
            this.popupView = null;
        }
    }

    public final void postInvalidateIfNeeded(int left, int top, int right, int bottom) {
        // Skipped for a DirectDrawView, while drawTo is painting, while hidden, and after release
        // has cleared the view.
        if ((this.view instanceof DirectDrawView) || this.drawing || !this.visible || this.view == null) {
            return;
        }
        if (this.surfaceHolder == null) {
            // Without a holder, only the given rectangle is invalidated; postInvalidate may be
            // called off the UI thread.
            this.view.postInvalidate(left, top, right, bottom);
        } else {
            View view = this.view;
            if (view instanceof NativeGlSurfaceView) {
                // With a holder, only a NativeGlSurfaceView gets a runnable posted to its queue;
                // other holder-backed views are not redrawn here.
                view.post(new androidx.activity.k_2(this, 14));
            }
        }
    }

    public final void showMagnifier(int anchorX, int anchorY, int defaultWidth, int defaultHeight, int gap) {
        View view = this.view;
        if (view != null) {
            // The popup is made once, with a bitmap the size of the view, and added to the window
            // at the anchor; later calls reuse it.
            if (this.popupView == null) {
                PopupView pv = new PopupView(this.context);
                pv.bitmap = null;
                pv.topShape = null;
                pv.bottomShape = null;
                pv.setBackgroundColor(0);
                pv.renderer = this;
                pv.activity = this.context;
                View view2 = this.view;
                if (view2 != null) {
                    pv.bitmap = Bitmap.createBitmap(view2.getWidth(), view2.getHeight(), Bitmap.Config.ARGB_8888);
                }
                this.popupView = pv;
                WindowManager wm = (WindowManager) this.context.getApplicationContext().getSystemService("window");
                this.popupView.layoutParams = NdkTool.getWinMgrParams(anchorX, anchorY, 0, 0, true);
                wm.addView(this.popupView, this.popupView.layoutParams);
            }
            PopupView pv = this.popupView;
            if (pv != null) {
                // An anchor at or below 0, or beyond the view's width or height, closes the popup
                // instead of updating it.
                if (anchorX <= 0 || anchorY <= 0 || anchorX > view.getWidth() || anchorY > this.view.getHeight()) {
                    removePopup();
                } else if (pv.bitmap != null) {
                    ComponentRenderer renderer = pv.renderer;
                    if (renderer == null) {
                        return;
                    } else if (pv.layoutParams != null) {
                        if (anchorX <= 0 || anchorY <= 0) {
                            return;
                        }

                        // -1 keeps the popup's current size. For a 200x200 popup at anchor x 100,
                        // with the view at screen x 20, the popup x is 20 + 100 - 100 = 20.
                        int popupWidth = defaultWidth == -1 ? pv.layoutParams.width : defaultWidth;
                        pv.layoutParams.width = defaultWidth;
                        int popupHeight = defaultHeight == -1 ? pv.layoutParams.height : defaultHeight;
                        pv.layoutParams.height = defaultHeight;

                        int[] location = new int[2];
                        renderer.view.getLocationOnScreen(location);
                        // The lift is min(popupHeight / 2, gap), added to
                        // gap itself. For height 200 and a value of 40, y = screen
                        // anchor y - 200 - 40 - 40.
                        int maxOffset = (popupHeight / 2) > gap ? gap : (popupHeight / 2);
                        WindowManager.LayoutParams popupParams = pv.layoutParams;
                        popupParams.x = (anchorX + location[0]) - (popupWidth / 2);
                        popupParams.y = ((((location[1] + anchorY) - popupHeight) - maxOffset) - gap);
                        popupParams.width = popupWidth;
                        popupParams.height = popupHeight;
                        // The radius is half the smaller side, so the lens is a circle that fits
                        // inside the popup.
                        int radius = (popupWidth / 2) > (popupHeight / 2) ? (popupHeight / 2) : (popupWidth / 2);
                        // A region 1/1.5 of the popup's size is sampled and later scaled up by
                        // 1.5, which magnifies it 1.5 times; for a size of 200, that is 133 pixels
                        // scaled to 199.
                        int sampleWidth = (int) (popupWidth / 1.5f);
                        int sampleHeight = (int) (popupHeight / 1.5f);
                        // Only a negative edge is raised to 0; edges beyond the view are left as
                        // computed.
                        int left = anchorX - popupWidth / 2;
                        int top = anchorY - popupHeight / 2;
                        int right = anchorX + popupWidth / 2;
                        int bottom = anchorY + popupHeight / 2;
                        if (left < 0) {
                            left = 0;
                        }
                        if (top < 0) {
                            top = 0;
                        }
                        if (right < 0) {
                            right = 0;
                        }
                        if (bottom < 0) {
                            bottom = 0;
                        }
                        // Native paint draws the view's content inside this rectangle into the
                        // popup's view-sized bitmap.
                        renderer.drawTo(new Canvas(pv.bitmap), new Rect(left, top, right, bottom));
                        Bitmap magnifiedBitmap = Bitmap.createBitmap(sampleWidth, sampleHeight, pv.bitmap.getConfig());
                        Canvas magnifiedCanvas = new Canvas(magnifiedBitmap);
                        magnifiedCanvas.drawColor(-1);
                        // The offset puts the anchor near the middle of the white-filled sample.
                        // For a sample width of 133 and anchor x 100, the bitmap is drawn at x
                        // -33, so x 100 lands at 67.
                        magnifiedCanvas.drawBitmap(pv.bitmap, sampleWidth - anchorX - sampleWidth / 2, sampleHeight - anchorY - sampleHeight / 2, null);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(magnifiedBitmap, (int) (magnifiedBitmap.getWidth() * 1.5f), (int) (magnifiedBitmap.getHeight() * 1.5f), true);
                        if (scaledBitmap != null) {
                            BitmapShader bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            // The top oval shows the magnified content through a shader; the
                            // bottom oval is a thin translucent grey ring inset by 1 pixel. The
                            // new layout is then applied and a redraw requested.
                            pv.topShape = new ShapeDrawable(new OvalShape());
                            pv.topShape.getPaint().setShader(bitmapShader);
                            pv.topShape.setBounds(0, 0, radius * 2, radius * 2);
                            pv.bottomShape = new ShapeDrawable(new OvalShape());
                            pv.bottomShape.getPaint().setColor(Color.argb(76, 127, 127, 127));
                            pv.bottomShape.getPaint().setStyle(Paint.Style.STROKE);
                            pv.bottomShape.getPaint().setStrokeWidth(3.0f);
                            pv.bottomShape.getPaint().setAntiAlias(true);
                            pv.bottomShape.setBounds(1, 1, (radius * 2) - 1, (radius * 2) - 1);
                            ((WindowManager) pv.activity.getApplicationContext().getSystemService("window")).updateViewLayout(pv, pv.layoutParams);
                            pv.postInvalidate();
                        }
                    }
                }
            }
        }
    }

    public final void handleTouch(MotionEvent motionEvent) {
        // The gesture detector sees every event, including those the input handler then consumes.
        GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        InputHandler inputHandler = this.inputHandler;
        if (inputHandler == null || !inputHandler.handleTouch(motionEvent)) {
            // Only action 1 (ACTION_UP) of an unconsumed touch can go on to open the keyboard.
            if (motionEvent.getAction() != 1) {
                return;
            }
            if (!this.focusRequested || this.inputMethodManager == null) {
                return;
            }
            this.view.requestFocus();
            this.inputMethodManager.showSoftInput(this.view, 0);
        }
    }

    public final void drawTo(Canvas canvas, Rect rect) {
        // A translucent layer is composited at the end.
        int saveCount = canvas.getSaveCount();
        if (this.alpha < 255) {
            NdkTool.mySaveLayerAlpha(canvas, 0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), this.alpha);
        }
        this.drawing = true;
        if (rect == null) {
            // A null rectangle paints the whole current clip.
            rect = canvas.getClipBounds();
        }

        // The native clip is set before XM_PAINT, which carries the view and the canvas wrapped in
        // myCanvas.
        NdkTool.SetClippingRect(this.nativeHandle, rect.left, rect.top, rect.right, rect.bottom);
        NdkTool.Ndk_SendEvent(0L, this.nativeHandle, 0L, XMSG_DEF.XM_PAINT, 0L, 0L, 0L, new XMSG_DEF.myCanvas(this.view, canvas));
        this.drawing = false;
        canvas.restoreToCount(saveCount);
    }

    public final void setOpacity(int newValue) {
        int oldValue = this.alpha;
        // Values are clamped: 300 becomes 255 and -5 becomes 0.
        if (newValue > 255) {
            this.alpha = 255;
        } else if (newValue < 0) {
            this.alpha = 0;
        } else {
            this.alpha = newValue;
        }

        // The view is invalidated only when the clamped value actually changes.
        if (oldValue != this.alpha) {
            View view = this.view;
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
