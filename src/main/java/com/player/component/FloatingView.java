/*
 * Wraps a LinearLayout around a native component addressed by componentHandle, forwarding paint,
 * layout, size, touch and destroy events through NdkTool.Ndk_SendEvent. Views built with floating
 * true also get an interceptHelper, register with the host activity, and then control their own
 * window: updateWindowLayout and setFocusableLayout rewrite windowParams and push it to the
 * WindowManager, and do nothing while windowParams is null. setFocusState keeps a single holder in
 * the host's focusedFloatingView, swaps the background picture and sets the alpha that onDraw
 * applies. On detach, unless NdkTool.chkDisableRecycler returns true, recycler releases the handle
 * and unregisters the view.
 */
package com.player.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class FloatingView extends LinearLayout implements xvmCompFunc {
    /**
     * Index 0 is the focused picture and also the unfocused fallback, index 1 the unfocused
     * picture; setBackgroundColor resets both.
     */
    public final String[] bitmapPaths = {"", ""};
    /**
     * Fixed at construction; when false, focus, window, Back-key and alpha-layer handling are all
     * skipped.
     */
    public final boolean floating;
    public boolean focusable;
    public final HostActivity host;
    /**
     * Layer opacity used by onDraw: 1.0 when focused, 0.2 when unfocused, giving (int)(0.2 * 255)
     * = 51; it changes only when paths[0] is set.
     */
    public float alpha = 1;
    public MultiTouchHandler interceptHelper = null;
    /**
     * -1 means not yet asked; onMeasure caches the native answer, asks again only while it is
     * still -1, and only the value 1 alters measuring.
     */
    public int measureMode = -1;
    public GestureDetector gestureDetector;
    public MultiTouchHandler touchHelper = null;
    public final XMSG_DEF.myCanvas canvasInfo = new XMSG_DEF.myCanvas();
    public Rect screenRect;
    public PointF touchPoint;
    public WindowManager.LayoutParams windowParams;
    public long componentHandle;
    public boolean disableRecycler;

    /**
     * Orientation 0 centers children vertically, any other value horizontally. Only floating views
     * get an interceptHelper and a host registration, which recycler undoes.
     */
    public FloatingView(HostActivity context, int orientation, long componentHandle, boolean floating) {
        super(context);
        this.setOrientation(orientation);
        if (orientation == 0) this.setGravity(Gravity.CENTER_VERTICAL);
        else this.setGravity(Gravity.CENTER_HORIZONTAL);

        this.host = context;
        this.componentHandle = componentHandle;
        this.floating = floating;
        this.focusable = false;
        this.setOnTouchListener(new TouchFocusListener(0));
        if (floating) {
            this.interceptHelper = MultiTouchHandler.create(new GestureHandler(this, 1));
            context.FloatingViewReg_Add(this);
        }
    }

    /**
     * Returns the frame-relative rectangle from getRectInFrame, not raw screen coordinates.
     */
    public static Rect getRectOnScreen(FloatingView view) { return view.getRectInFrame(); }
    /**
     * Returns the view frame relative to the host's visible frame rather than the screen. For
     * example, a view at screen (100, 250) with frame (0, 50) gives left 100, top 200, right 100 +
     * width.
     */
    private Rect getRectInFrame() {
        Rect frame = this.host.getVisibleFrame();
        int[] location = new int[2];
        getLocationOnScreen(location);
        Rect result = new Rect();
        result.left = location[0] - frame.left;
        result.top = location[1] - frame.top;
        result.right = result.left + getWidth();
        result.bottom = getHeight() + result.top;
        return result;
    }

    /**
     * focused is the new focus state; force updates even when focusable already equals focused.
     * Non-floating views ignore this call. An empty bitmapPaths entry means no picture.
     */
    public final void setFocusState(boolean focused, boolean force) {
        if (this.floating && (force || focused != this.focusable)) {
            this.focusable = focused;
            HostActivity component = this.host;
            String[] paths = this.bitmapPaths;
            if (focused) {
                FloatingView previous = component.focusedFloatingView;
                if (previous != null) {
                    // Only one view holds focusedFloatingView at a time. The previous holder is
                    // unfocused first, which clears the field, before this view takes it.
                    if (previous != this) {
                        previous.setFocusState(false, false);
                    }
                }
                component.focusedFloatingView = this;
                setFocusableLayout(true); // 키이벤트 처리
                if (paths[0].length() != 0) {
                    NdkTool.mySetBackground(this, NdkTool.LoadBitmapDrawable(paths[0], false));
                    this.alpha = 1.0f;
                }
            } else {
                // Only the current holder clears the field and gives up key focus. Any other
                // view keeps its window flags.
                if (component.focusedFloatingView == this) {
                    component.focusedFloatingView = null;
                    setFocusableLayout(false); // 키이벤트 처리
                }
                // The unfocused picture is paths[1] if set, else paths[0], shown at 0.2 alpha;
                // with only paths[0] set, that same picture is shown faded.
                if (paths[0].length() != 0) {
                    if (paths[1].length() != 0) {
                        NdkTool.mySetBackground(this, NdkTool.LoadBitmapDrawable(paths[1], false));
                    } else {
                        NdkTool.mySetBackground(this, NdkTool.LoadBitmapDrawable(paths[0], false));
                    }
                    this.alpha = 0.2f;
                }
            }
        }
    }

    /**
     * Non-floating views and views without windowParams are left unchanged.
     */
    public final void updateWindowLayout(int x, int y, int width, int height, boolean clampToScreen) {
        if (this.floating && this.windowParams != null) {
            HostActivity component = this.host;
            if (clampToScreen) {
                // 화면 영역 안으로 위치/크기 제한
                Rect frame = component.getVisibleFrame();
                int frameWidth = frame.width();
                int frameHeight = frame.height();
                // The size is shrunk to the frame first, then the origin moved inside it: in a
                // 1080x1920 frame, x 900 with width 300 gives x 780, and width 1200 is cut to 1080
                // with x forced to 0.
                if (width > frameWidth) {
                    width = frameWidth;
                }
                if (height > frameHeight) {
                    height = frameHeight;
                }
                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }
                if (x + width > frameWidth) {
                    x = frameWidth - width;
                }
                if (y + height > frameHeight) {
                    y = frameHeight - height;
                }
            }
            WindowManager.LayoutParams layoutParams = this.windowParams;
            layoutParams.x = x;
            layoutParams.y = y;
            layoutParams.width = width;
            layoutParams.height = height;
            ((WindowManager) component.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, this.windowParams);
        }
    }

    /**
     * Releasing Back on a floating view is consumed even if the view was not focused, so it is not
     * dispatched further; the press and all other keys dispatch normally.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (this.floating) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_UP:
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BACK:
                            setFocusState(false, false);
                            return true;
                    }
                    break;
            }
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

    /**
     * When chkDisableRecycler returns true, the handle and the host registration are kept after
     * detach.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }

    /**
     * Floating views open an alpha layer before drawing, so the background and the XM_PAINT
     * drawing that follows share the focus opacity; canvasInfo is reused each frame instead of
     * allocating one.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.floating) {
            canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), (int) (this.alpha * 255.0f));
        }
        super.onDraw(canvas);
        XMSG_DEF.myCanvas mycanvas = this.canvasInfo;
        mycanvas.view = this;
        mycanvas.canvas = canvas;
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_PAINT, 0, 0, 0, mycanvas);
    }

    /**
     * Both helpers observe every event passing through this group, but their results are ignored;
     * the interception decision stays with LinearLayout.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        MultiTouchHandler gestureHandler = this.interceptHelper;
        if (gestureHandler != null) {
            gestureHandler.handleTouchEvent(event);
        }
        MultiTouchHandler gestureHandler2 = this.touchHelper;
        if (gestureHandler2 != null) {
            gestureHandler2.handleTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * XM_MOVE carries the window x/y for a floating view with windowParams, otherwise the left/top
     * within the parent.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = left;
        int y = top;
        if (this.floating) {
            WindowManager.LayoutParams layoutParams = this.windowParams;
            if (layoutParams != null) {
                x = layoutParams.x;
                y = layoutParams.y;
            }
        }
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_MOVE, x, y, 0, null);
    }

    /**
     * In mode 1 a positive layout width or height wins, and zero or negative ones such as
     * MATCH_PARENT or WRAP_CONTENT fall back to the spec size: lp 300 by -2 under specs 720 by
     * 1280 gives 300 by 1280.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = this.measureMode;
        if (mode == -1) {
            measureMode = (int) NdkTool.Ndk_SendEvent(NdkTool.getParentComponent(this), 0, 0, XMSG_DEF.XM_GET_MEASURE_SIZE, this.componentHandle, 0, 0, null);
        }
        if (this.measureMode == 1) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp != null) {
                this.setMeasuredDimension(
                lp.width <= 0 ? MeasureSpec.getSize(widthMeasureSpec) : lp.width,
                lp.height <= 0 ? MeasureSpec.getSize(heightMeasureSpec) : lp.height);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    /**
     * gestureDetector sees every event without affecting the result; native dispatch happens only
     * when touchHelper is absent or does not take the event, and a non-zero native reply consumes
     * it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GestureDetector gestureDetector = this.gestureDetector;
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        MultiTouchHandler gestureHandler = this.touchHelper;
        if ((gestureHandler != null ? !gestureHandler.handleTouchEvent(motionEvent) : true)) {
        // coords[0..1] are the view origin with y measured from the visible frame top,
        // coords[2..3] the touch relative to the view: a view at (40, 300), frame top 50 and raw
        // touch (100, 400) give origin (40, 250) and local (60, 100).
        float[] coords = new float[4];
            Rect visibleFrame = this.host.getVisibleFrame();
            int[] location = new int[2];
            getLocationOnScreen(location);
            coords[0] = (float) location[0];
            coords[1] = ((float) location[1]) - ((float) visibleFrame.top);
            coords[2] = motionEvent.getRawX() - coords[0];
            coords[3] = (motionEvent.getRawY() - ((float) visibleFrame.top)) - coords[1];
            // getAction is compared unmasked, so pointer actions and any other actions fall
            // through to LinearLayout, as do events the native side answers with 0.
            switch (motionEvent.getAction()) {
                case 0:
                    if (0 != NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_LBUTTONDOWN, (long) coords[2], (long) coords[3], 0, null)) {
                        return true;
                    }
                    break;
                case 1:
                    if (0 != NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long) coords[2], (long) coords[3], 0, null)) {
                        return true;
                    }
                    break;
                case 2:
                    if (0 != NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_MOUSEMOVE, (long) coords[2], (long) coords[3], 0, null)) {
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * releaseComponent runs first, so the field is already 0 when XM_DESTROY is sent to the old
     * handle.
     */
    @Override
    public final void recycler() {
        NdkTool.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
        HostActivity component = this.host;
        if (component != null) {
            component.FloatingViewReg_Delete(this);
        }
    }

    @Override
    public final long releaseComponent() {
        long handle = this.componentHandle;
        this.componentHandle = 0;
        return handle;
    }

    /**
     * Dropping both paths stops setFocusState from swapping pictures and changing alpha until they
     * are set again.
     */
    @Override
    public void setBackgroundColor(int color) {
        String[] paths = this.bitmapPaths;
        paths[0] = "";
        paths[1] = "";
        super.setBackgroundColor(color);
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        this.disableRecycler = disable;
    }

    /**
     * Focusable clears the flag value 8 and otherwise sets it, then re-applies windowParams;
     * non-floating views or a null windowParams are skipped.
     */
    public void setFocusableLayout(boolean focusable) {
        if (this.floating) {
            WindowManager.LayoutParams windowParams = this.windowParams;
            if (windowParams != null) {
                if (focusable) {
                    windowParams.flags &= 0xfffffff7;
                } else {
                    windowParams.flags |= 8;
                }
                ((WindowManager) this.host.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, this.windowParams);
            }
        }
    }
}
