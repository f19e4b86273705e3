package com.player.component;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import compat.SeekBarHelper;
import com.google.android.gms.ads.AdView;
import com.rensalix.lib.xvmCompFunc;
import java.io.File;
import java.nio.charset.StandardCharsets;
import util.FileUtils;

public class NdkTool {

    /**
     * Fills T with per-character widths of the UTF-8 decoded text at the scaled font size, and
     * returns the line height. T sets the output length: widths past T.length are dropped and
     * slots past the text are set to 0. Example: "ab" with T of length 4 gives T[2]=T[3]=0.
     */
    public static  float Ndk_getAsciiWidth(float[] T, byte[] ModeSS, float FontSize) {
        String str = new String(ModeSS, StandardCharsets.UTF_8);

        TextPaint $paint = new TextPaint();
        $paint.setFakeBoldText(false);
        $paint.setAntiAlias(true);
        $paint.setStyle(Paint.Style.FILL_AND_STROKE);
        $paint.setStrokeWidth(0f);
        $paint.setTextSize(getScaleFontSize(FontSize));
        // Widths are per UTF-16 char, not per input byte, so multi-byte UTF-8 input fills fewer
        // slots than bytes.
        float[] width = new float[str.length()];
        $paint.getTextWidths(str, width);
        for (int i = 0; i < T.length; i++) {
            if (i < width.length)
                T[i] = width[i];
            else
                T[i] = 0;
        }
        // Height is bottom minus ascent. Ascent is negative, so ascent -20 and bottom 6 give 26.
        Paint.FontMetrics $metrics = $paint.getFontMetrics();
        return $metrics.bottom - $metrics.ascent;
    }

    public static long Ndk_grGetFocus(View baseView) {
        GetXVMobj(baseView);
        return 0;
    }

    /**
     * Views inside a RelativeLayout are placed through margins. Floating FormViews use moveWindow.
     * Any other view is left unchanged.
     */
    public static void Ndk_grMoveWindow(View baseView, int left, int top, int width, int height) {
        boolean isFloating = false;
        if (baseView != null) {
            if (baseView.getParent() instanceof RelativeLayout)
                SetLayoutParams_Internal(baseView, left, top, width, height, false);
            else if (baseView instanceof FormView) {
                isFloating = ((FormView) baseView).isFloating;
                if (isFloating) {
                    int $left = left, $top = top;
                    HostActivity $adObject = ((FormView) baseView).owner;
                    if ($adObject != null) {
                        View $layoutView = $adObject.mainLayout;
                        if ($layoutView != null) {
                            int[] location = new int[2];
                            // Converts layout-relative coordinates to window coordinates. Example:
                            // layout at screen y 100, visible frame top 60, top 10 gives $top 50.
                            $layoutView.getLocationOnScreen(location);
                            Rect $r = $adObject.getVisibleFrame();
                            $left = location[0] + left;
                            $top = location[1] - $r.top + top;
                        }
                    }
                    // A negative width or height keeps the view's current size.
                    width = width >= 0 ? width : baseView.getWidth();
                    height = height >= 0 ? height : baseView.getHeight();
                    ((FormView) baseView).moveWindow($left, $top, width, height, false);
                }
            }
        }
    }

    /**
     * Links a scroll parent (mode 2) to its child (mode 1), each holding the other. Only the child
     * keeps a vertical scrollbar, and a SelectionListView shows none. Other view types are
     * ignored.
     */
    public static void NestedScrolling_SetChild(View parentView, View childView) {
        if (parentView instanceof myNestedScrollView) {
            myNestedScrollView $parentView = ((myNestedScrollView) parentView);
            if (childView instanceof myNestedScrollView) {
                myNestedScrollView $childView = ((myNestedScrollView) childView);
                $parentView.nestedMode = 2;
                $parentView.nestedChild = $childView;

                $childView.nestedMode = 1;
                $childView.nestedParent = $parentView;

                $parentView.setVerticalScrollBarEnabled(false);
                $childView.setVerticalScrollBarEnabled(true);
            } else if (childView instanceof myRecyclerView) {
                myRecyclerView $childView = ((myRecyclerView) childView);
                $parentView.nestedMode = 2;
                $parentView.nestedChild = $childView;

                $childView.nestedMode = 1;
                $childView.nestedParent = $parentView;

                $parentView.setVerticalScrollBarEnabled(false);
                $childView.setVerticalScrollBarEnabled(true);
            } else if (childView instanceof SelectionListView) {
                SelectionListView $childView = ((SelectionListView) childView);
                $parentView.nestedMode = 2;
                $parentView.nestedChild = $childView;

                $childView.nestedMode = 1;
                $childView.nestedParent = $parentView;

                $parentView.setVerticalScrollBarEnabled(false);
                $childView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * The listener is unregistered before the manager is dropped, so it cannot stay registered.
     * Registering again afterwards needs the context set again.
     */
    public static void ReleaseSensor(Object adObj) {
        if (adObj instanceof HostActivity) {
            SensorForwarder $sensorBridge = ((HostActivity) adObj).sensorForwarder;
            if ($sensorBridge != null) {
                if ($sensorBridge.sensorManager != null) {
                    $sensorBridge.sensorManager.unregisterListener($sensorBridge);
                    $sensorBridge.sensorManager = null;
                }
                $sensorBridge.context = null;
                $sensorBridge.registerTime = 0;
                $sensorBridge.sensorManager = null;
            }
        }
    }

    /**
     * For ad views, adPtr is cleared only when the view's context is a HostActivity.
     */
    public static void ReleaseComponent(Object adObj) {
        if (adObj instanceof xvmCompFunc) {
            ((xvmCompFunc) adObj).releaseComponent();
        } else if (adObj instanceof AdView) {
            Context $context = ((AdView) adObj).getContext();
            if ($context instanceof HostActivity) {
                ((HostActivity) $context).adPtr = 0;
            }
        } else if (adObj instanceof com.vungle.ads.v1_2) {
            Context $context = ((com.vungle.ads.v1_2) adObj).getContext();
            if ($context instanceof HostActivity) {
                ((HostActivity) $context).adPtr = 0;
            }
        }
    }

    /**
     * Absolute paths are used as given, and relative ones resolve under the external directory. An
     * empty path does nothing, and the path must not be null.
     */
    public static void RemoveExternalDir(String $path) {
        if ($path.length() != 0) {
            if ($path.charAt(0) == '/')
                deleteDirectory(new File($path));
            else
                deleteDirectory(new File(GetExternalDirectory(), $path));
        }
    }

    /**
     * Pending toasts are released before going home. adObj must be a HostActivity, or the cast
     * throws.
     */
    public static void ReturnToDesktop(Object adObj) {
        if (HostActivity.xccActivity != null) {
            ToastRelease();
            ((HostActivity) adObj).startActivity(new Intent("android.intent.action.MAIN")
                    .addCategory("android.intent.category.HOME"));
        }
    }

    public static void ScrollTo(View baseView, int baseX, int baseY, int ModeSS) {
        if (baseView instanceof myNestedScrollView) {
            myNestedScrollView $scrollView = (myNestedScrollView) baseView;
            $scrollView.stopScrolling(0);
            if (ModeSS == 0) {//设置滚动到指定位置
                // scrollBlocks is raised only while this scrollTo runs. The increment and
                // decrement must stay paired.
                $scrollView.scrollBlocks++;
                $scrollView.scrollTo(baseX, baseY);
                $scrollView.scrollBlocks--;
            } else {//平滑滚动到指定位置
                $scrollView.prepareScroll(0);
                $scrollView.smoothScrollBy(baseX - $scrollView.getScrollX(),
                        baseY - $scrollView.getScrollY(), false);
            }
        } else if (baseView instanceof myHorizontalScrollView) {
            myHorizontalScrollView $scrollView = (myHorizontalScrollView) baseView;
            // Both modes scroll smoothly here.
            if (ModeSS == 0) {//设置滚动到指定位置
                $scrollView.smoothScrollTo(baseX, baseY);
            } else {//平滑滚动到指定位置
                $scrollView.smoothScrollTo(baseX, baseY);
            }
        } else if (baseView instanceof myRecyclerView) {
            myRecyclerView $scrollView = (myRecyclerView) baseView;
            $scrollView.setScrollState(0);
            // Any running fling and smooth scroll are stopped before the new scroll, so the two do
            // not fight.
            j1.x0_2 $flinger = $scrollView.i0;
            $flinger.n.removeCallbacks($flinger);
            $flinger.j.abortAnimation();
            j1.j0_2 $layoutMgr = $scrollView.s;
            if ($layoutMgr != null) {
                j1.u_2 $smoothScroller = $layoutMgr.e;
                if ($smoothScroller != null)
                    $smoothScroller.h();
            }
            boolean smooth = ModeSS != 0;
            if (baseY < 0)
                baseY = 0;
            // The target is also stored as pendingScrollY when a pending scroll already exists or
            // the view has no layout or size yet. The scrollBy below still runs.
            if ($scrollView.pendingScrollY != -1 || $scrollView.layoutPending
                    || $scrollView.getWidth() == 0
                    || $scrollView.getHeight() == 0) {
                $scrollView.pendingScrollY = baseY;
            }
            // This turns the absolute target into a delta. Example: target 500 with offset 200
            // scrolls by 300. A negative target is clamped to 0 first.
            baseY -= $scrollView.computeVerticalScrollOffset();
            if (smooth)
                $scrollView.c0(0, baseY, false);
            else
                $scrollView.scrollBy(0, baseY);
        }
    }

    /**
     * On the main thread, runOnUiThread would run the task at once, inside the caller. Posting to
     * mainHandler defers it until the current work ends. Off the main thread, runOnUiThread queues
     * it. The last argument records which path was taken. The message is dropped if there is no
     * activity or handler.
     */
    public static void SendMessageToMainThread(long hAppHandle, int messageID, long paramet1, long paramet2,
                                               long paramet3, Object paramet4, Object paramet5) {
        if (HostActivity.xccActivity != null && HostActivity.xccActivity.mainHandler != null) {
            if (Looper.getMainLooper().equals(Looper.myLooper()))
                HostActivity.xccActivity.mainHandler.post(new MainThreadMessage(hAppHandle, messageID,
                        paramet1, paramet2, paramet3, paramet4, paramet5, 0));
            else
                HostActivity.xccActivity.runOnUiThread(new MainThreadMessage(hAppHandle, messageID,
                        paramet1, paramet2, paramet3, paramet4, paramet5, 1));
        }
    }

    /**
     * A non-null sensorManager means the listener is already registered, so repeat calls do
     * nothing. sensorForwarder and its context must be set.
     */
    public static void SensorEventRegisterListener(Object adObj) {
        if (adObj instanceof HostActivity) {
            SensorForwarder $sensorBridge = ((HostActivity) adObj).sensorForwarder;
            if ($sensorBridge.sensorManager == null) {
                $sensorBridge.registerTime = System.currentTimeMillis();
                $sensorBridge.sensorManager = (SensorManager) $sensorBridge.context.getSystemService(Context.SENSOR_SERVICE);
                Sensor $sensor = $sensorBridge.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                $sensorBridge.sensorManager.registerListener($sensorBridge, $sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public static void SensorEventUnregisterListener(Object adObj) {
        if (adObj instanceof HostActivity) {
            SensorForwarder $sensorBridge = ((HostActivity) adObj).sensorForwarder;
            if ($sensorBridge.sensorManager != null) {
                $sensorBridge.sensorManager.unregisterListener($sensorBridge);
                $sensorBridge.sensorManager = null;
            }
        }
    }

    /**
     * Watches the system auto-rotate setting on the main looper. update(true) applies the current
     * value at once, without waiting for a change.
     */
    public static void SetAutoRotationSettingObserver(Object adObj) {
        if (adObj instanceof HostActivity) {
            HostActivity $context = (HostActivity) adObj;
            int val = RotationObserver.rotationState;
            ContentResolver resolver = $context.getContentResolver();
            Handler handler = new Handler(Looper.getMainLooper());
            RotationObserver rotationObserver = new RotationObserver(handler, $context);
            $context.rotationObserver = rotationObserver;
            resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"),
                    false, rotationObserver);
            $context.rotationObserver.update(true);
        }
    }

    /**
     * A RenderSurfaceView is not given a view background. Instead, a short-lived EGL display,
     * context and window surface clear its Surface once, and are then torn down in reverse order:
     * surface, unbind, context, display. Nothing is done while the Surface is null. For a
     * HostActivity the colour is stored and the layout refreshed.
     */
    public static void SetBackColor(Object bjObj, int color) {
        if (bjObj instanceof View) {
            if (!(bjObj instanceof RenderSurfaceView))
                ((View) bjObj).setBackgroundColor(color);
            else {
                Surface $surface = ((RenderSurfaceView) bjObj).surface;
                if ($surface != null) {
                    int a, r, g, b;
                    // The shift is arithmetic, so an alpha of 0x80 or more fills the high bits
                    // with ones. The mask keeps only the low 8 bits. Example: 0x80FF0000 gives
                    // a=128, r=255, g=0, b=0, which becomes a clear colour of about (1, 0, 0,
                    // 0.502).
                    a = (color >> 24) & 0xff;
                    r = (color >> 16) & 0xff;
                    g = (color >> 8) & 0xff;
                    b = color & 0xff;
                    EGLDisplay $eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                    EGL14.eglInitialize($eglDisplay, new int[2], 0, new int[2], 1);
                    EGLConfig[] $eglConfigs = new EGLConfig[1];
                    EGL14.eglChooseConfig($eglDisplay,
                            new int[]{EGL14.EGL_RED_SIZE, 8,
                                    EGL14.EGL_GREEN_SIZE, 8,
                                    EGL14.EGL_BLUE_SIZE, 8,
                                    EGL14.EGL_ALPHA_SIZE, 8,
                                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                                    EGL14.EGL_NONE
                            }, 0, $eglConfigs, 0, 1, new int[1], 0);
                    EGLConfig $eglConfig = $eglConfigs[0];
                    EGLContext $eglContext = EGL14.eglCreateContext($eglDisplay, $eglConfig,
                            EGL14.EGL_NO_CONTEXT,
                            new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                                    EGL14.EGL_NONE
                            }, 0);
                    EGLSurface $eglSurface = EGL14.eglCreateWindowSurface($eglDisplay, $eglConfig,
                            $surface, new int[]{EGL14.EGL_NONE}, 0);
                    EGL14.eglMakeCurrent($eglDisplay, $eglSurface, $eglSurface, $eglContext);
                    GLES20.glClearColor(r / 255f, g / 255f, b / 255f, a / 255f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // The swap must come before eglDestroySurface, or the cleared frame is never
                    // shown.
                    EGL14.eglSwapBuffers($eglDisplay, $eglSurface);
                    EGL14.eglDestroySurface($eglDisplay, $eglSurface);
                    $eglSurface = EGL14.EGL_NO_SURFACE;
                    EGL14.eglMakeCurrent($eglDisplay, $eglSurface, $eglSurface, EGL14.EGL_NO_CONTEXT);
                    EGL14.eglDestroyContext($eglDisplay, $eglContext);
                    EGL14.eglTerminate($eglDisplay);
                }
            }
        } else if (bjObj instanceof HostActivity) {
            HostActivity $activity = (HostActivity) bjObj;
            $activity.backColor = color;
            $activity.refreshLayout();
        }
    }

    /**
     * For a FormView, getStringNames fills pictureNames from fileName. A floating form redraws,
     * and other forms use the first name. PictureView loads as a texture.
     */
    public static void SetBackgroundPicture(View baseView, String fileName) {
        boolean isTexture = false;
        if (baseView != null) {
            if (baseView instanceof FormView) {
                FormView $back = ((FormView) baseView);
                String[] names = $back.pictureNames;
                getStringNames(fileName, names);
                isTexture = ((FormView) baseView).isFloating;
                if (isTexture) {
                    $back.refresh($back.focused, true);
                } else {
                    mySetBackground($back, LoadBitmapDrawable(names[0], false));
                }
            } else {
                isTexture = baseView instanceof PictureView;
                if (baseView instanceof myImageView) {
                    ((myImageView) baseView).setImageDrawable(LoadBitmapDrawable(fileName, isTexture));
                } else {
                    mySetBackground(baseView, LoadBitmapDrawable(fileName, isTexture));
                }
            }
        }
    }

    public static void SetCheck(View baseView, int mark) {
        if (baseView instanceof CompoundButton) {
            ((CompoundButton) baseView).setChecked(mark != 0);
        }
    }

    /**
     * A floating FormView is redrawn as focused instead of taking view focus.
     */
    public static void SetFocus(View baseView) {
        if (baseView != null) {
            boolean isTexture = false;
            if (baseView instanceof FormView) {
                isTexture = ((FormView) baseView).isFloating;
                if (isTexture) {
                    ((FormView) baseView).refresh(true, false);
                    return;
                }
            }
            baseView.requestFocus();
            baseView.setFocusableInTouchMode(true);
            baseView.setFocusable(true);
        }
    }

    /**
     * Returns the previous size in pixels. A size of 0 only reads it. Non-TextViews return 0.
     */
    public static float SetFontSize(View baseView, float size) {
        if (baseView instanceof TextView) {
            TextView $textView = (TextView) baseView;
            float lastSize = $textView.getTextSize();
            if (size != 0)
                $textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            return lastSize;
        } else
            return 0;
    }

    public static void SetFormPtr(Context adObj, long VFid) {
        if (adObj instanceof HostActivity)
            ((HostActivity) adObj).formPtr = VFid;
    }

    public static void SetGravity(View baseView, int gravity) {
        if (baseView instanceof LinearLayout)
            ((LinearLayout) baseView).setGravity(gravity);
        else if (baseView instanceof myNestedScrollView)
            ((myNestedScrollView) baseView).setGravity(gravity);
        else if (baseView instanceof myHorizontalScrollView)
            ((myHorizontalScrollView) baseView).setGravity(gravity);
    }

    /**
     * Passing -1234567890 for width or height leaves that dimension unchanged. In a LinearLayout,
     * weight is applied only when width or height is 0 and is cleared otherwise.
     */
    public static void SetLayoutParams(View baseView, int width, int height, int weight) {
        if (baseView != null) {
            ViewGroup.LayoutParams $params = baseView.getLayoutParams();
            if ($params != null) {
                if (width != -1234567890)
                    $params.width = width;
                if (height != -1234567890)
                    $params.height = height;
                if ($params instanceof LinearLayout.LayoutParams)
                    if (width == 0 || height == 0)
                        ((LinearLayout.LayoutParams) $params).weight = weight;
                    else
                        ((LinearLayout.LayoutParams) $params).weight = 0;
                baseView.setLayoutParams($params);
                baseView.post(new ViewActionTask(baseView, 0));
            }
        }
    }

    private static void SetLayoutParams_Internal(View baseView, int left, int top, int width,
                                                 int height, boolean isnow) {
        if (baseView != null) {
            ViewGroup.LayoutParams $params = baseView.getLayoutParams();
            if ($params != null) {
                if (width != -1234567890)
                    $params.width = width;
                if (height != -1234567890)
                    $params.height = height;
                if ($params instanceof RelativeLayout.LayoutParams)
                    _setMarginByRule((RelativeLayout.LayoutParams) $params, left, top);
                baseView.setLayoutParams($params);
                // isnow relayouts at once. Otherwise a ViewActionTask is posted, in mode 1 here
                // versus mode 0 in SetLayoutParams.
                if (isnow)
                    baseView.requestLayout();
                else {
                    baseView.post(new ViewActionTask(baseView, 1));
                }
            }
        }
    }

    public static void SetMainFormName(String txt) {
        if (HostActivity.xccActivity != null && txt != null && txt.length() != 0) {
            HostActivity.xccActivity.setTitle(txt);
        }
    }

    public static void SetMargins(View baseView, int left, int top, int right, int bottom) {
        if (baseView != null) {
            // The layout params must be MarginLayoutParams, or the cast throws.
            ViewGroup.MarginLayoutParams $params = (ViewGroup.MarginLayoutParams) baseView.getLayoutParams();
            if ($params != null) {
                $params.setMargins(left, top, right, bottom);
                baseView.requestLayout();
            }
        }
    }

    public static void SetPadding(View baseView, int left, int top, int right, int bottom) {
        if (baseView != null) {
            baseView.setPadding(left, top, right, bottom);
        }
    }

    public static void SetProgress(View baseView, int Progress, int maxValue) {
        if (baseView instanceof SeekBar) {
            // setMax runs before setProgress so the progress is not clamped to the old max.
            // Example: max 100, then progress 150, then max 200 would leave the progress at 100.
            int sdk_int = Build.VERSION.SDK_INT;
            if (sdk_int >= Build.VERSION_CODES.O) {
                SeekBarHelper.prepare((SeekBar) baseView);
            }
            ((SeekBar) baseView).setMax(maxValue);
            ((SeekBar) baseView).setProgress(Progress);
        }
    }

    /**
     * The cached currentOrientation skips redundant requests, so it must always match what was
     * last requested.
     */
    public static void SetRequestedOrientation(Object adObj, int requestedOrientation) {
        if (adObj instanceof HostActivity) {
            HostActivity $adObject = ((HostActivity) adObj);
            if ($adObject.currentOrientation != requestedOrientation) {
                $adObject.currentOrientation = requestedOrientation;
                $adObject.setRequestedOrientation(requestedOrientation);
            }
        }
    }

    /**
     * Mode 1 selects the item and any other mode deselects it.
     */
    public static void SetSelectedId(View baseView, int position, int ModeSS) {
        if (baseView instanceof SelectionListView) {
            ((SelectionListView) baseView).selectionModel.setSelected(position, ModeSS == 1);
        }
    }

    /**
     * The helper class is chosen by API level. The static heights record the bars left showing: 0
     * for a hidden bar, the saved *_0 value otherwise. Insets and layout are refreshed only once
     * mainLayout exists.
     */
    public static void SetSystemBars(HostActivity Context, Window window, boolean isFullScreen, boolean keepScreenNavigation) {

        a9.l_2 $adObject;
        View $decorView = window.getDecorView();

        m.f_2 $compat = new m.f_2($decorView);
        if (Build.VERSION.SDK_INT >= 30) {
            $adObject = new n0.x1_2(window, $compat, 1);
        } else if (Build.VERSION.SDK_INT >= 26) {
            $adObject = new n0.z1_2(window, $compat, 0);
        } else if (Build.VERSION.SDK_INT >= 23) {
            $adObject = new n0.y1_2(window, $compat, 0);
        } else {
            $adObject = new n0.x1_2(window, $compat, 0);
        }
        if (Context != null) {
            if (isFullScreen) {
                statusbarHeight = 0;
                $adObject.r0(5);
                if (keepScreenNavigation) {
                    navigationBarHeight = 0;
                    $adObject.r0(2);
                } else {
                    navigationBarHeight = navigationBarHeight_0;
                    $adObject.L0(2);
                }
                $adObject.J0();
            } else {
                statusbarHeight = statusbarHeight_0;
                navigationBarHeight = navigationBarHeight_0;
                $adObject.L0(7);
            }
            if (Context.mainLayout != null) {
                Context.updateInsets();
                Context.refreshLayout();
            }
        }
    }

    public static void SetTextColor(View baseView, int color) {
        if (baseView instanceof TextView) {
            ((TextView) baseView).setTextColor(color);
        }
    }

    /**
     * Both accessors use the private "User" preferences. A missing key or missing activity reads
     * as 0, and writes are applied asynchronously.
     */
    public static int SharedVar_GetInt(String name) {
        int n = 0;
        if (HostActivity.xccActivity != null) {
            SharedPreferences userData = HostActivity.xccActivity.getSharedPreferences("User",
                    Context.MODE_PRIVATE);
            n = userData.getInt(name, 0);
        }
        return n;
    }

    public static void SharedVar_SetInt(String name, int x) {
        if (HostActivity.xccActivity != null) {
            SharedPreferences userData = HostActivity.xccActivity.getSharedPreferences("User",
                    Context.MODE_PRIVATE);
            userData.edit().putInt(name, x).apply();
        }
    }

    public static void ShowMemoryUsed(int ModeSS) {
        HostActivity $activity = HostActivity.xccActivity;
        if ($activity != null) {
            $activity.showMemoryUsed(ModeSS == 1);
        }
    }

    /**
     * Index 1 fades, 3 rotates about the centre, and 4 or 5 drive a value animator. Other indices
     * do nothing. Duration is in milliseconds.
     */
    public static void StartAnimation(View baseView, int index, int ModeSS, float fValue1, float fValue2, int duration) {
        if (baseView != null) {
            if (index == 1) {
                baseView.setAlpha(fValue1);
                baseView.animate().alpha(fValue2).setDuration(duration).setListener(null);
            } else if (index == 3) {
                RotateAnimation ra = new RotateAnimation(fValue1, fValue2,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(duration);
                baseView.startAnimation(ra);
            } else if (index == 4 || index == 5) {
                ValueAnimator $valueAnimator = ValueAnimator.ofFloat(fValue1, fValue2);
                $valueAnimator.addUpdateListener(new AnimatorValueListener(baseView, index));
                $valueAnimator.addListener(new AnimatorEndListener(baseView));
                $valueAnimator.setTarget(baseView);
                $valueAnimator.setDuration(duration);
                $valueAnimator.start();
            }
        }
    }

    /**
     * Closes adObj. If the main activity is a different instance, it is marked terminated and
     * finished too.
     */
    public static void Terminate(Context adObj) {
        if (adObj instanceof HostActivity) {
            CloseImmediately(adObj, null);
            if (HostActivity.xccActivity != null && !adObj.equals(HostActivity.xccActivity)) {
                HostActivity.xccActivity.isTerminated = true;
                HostActivity.xccActivity.finish();
            }
        }
    }

    /**
     * At most text.length bytes are copied. If the text is shorter, the rest of the buffer is left
     * as it was.
     */
    public static void TextViewGetText(View baseView, byte[] text) {
        byte[] $text;
        int length;
        if (baseView instanceof EditText) {
            $text = ByteArray_Null(String.valueOf(((EditText) baseView).getText()));
            length = $text.length;
            System.arraycopy($text, 0, text, 0, length > text.length ? text.length : length);
        }
    }

    /**
     * Mode 1 inserts at the cursor. Mode 2 sends a single DEL key-down. Mode 3 replaces the text
     * but keeps the cursor index. Any other mode replaces the text and puts the caret at the end.
     */
    public static void TextViewSetText(View baseView, String txt, int ModeSS) {
        if (baseView instanceof EditText) {
            EditText $view = (EditText) baseView;
            if (ModeSS == 1) {
                int $position = $view.getSelectionStart();
                Editable $editable = $view.getText();
                $editable.insert($position, txt);
            } else if (ModeSS == 2) {
                $view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else if (ModeSS == 3) {
                int $position = $view.getSelectionStart();
                $view.setText(txt);
                $view.setSelection($position);
            } else {
                $view.setText(txt);
                $view.setSelection(txt.length());
            }
        } else if (baseView instanceof TextView) {
            // Plain TextViews get a space after each of these full-width punctuation marks, have
            // carriage returns removed, and are scrolled back to the top.
            txt = txt.replace("、", "、 ")
                    .replace("！", "！ ")
                    .replace("：", "： ")
                    .replace("，", "， ")
                    .replace("。", "。 ")
                    .replace("\r", "");
            ((TextView) baseView).setText(txt);
            ((TextView) baseView).scrollTo(0, 0);
        }
    }

    /**
     * The toast style is rebuilt on every call, even for an empty message, so xccActivity must not
     * be null.
     */
    public static void Toast(Object Obj, String msgStr) {

        FileUtils.contentInfo = new m.f_2(FileUtils.contentInfo, 12);
        FileUtils.toastHandler.style = FileUtils.contentInfo;
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                HostActivity.xccActivity.getResources().getDisplayMetrics());
        FileUtils.toastHandler.style = new g5.d_2(FileUtils.contentInfo, pixels, 5);

        if (msgStr != null && msgStr.length() != 0) {
            Handler $handler = FileUtils.toastHandler;
            // Only the newest queued toast is kept. Message 1 shows a toast and message 2 releases
            // it.
            $handler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = msgStr;
            $handler.sendMessage(msg);
        }
    }

    public static void ToastRelease() {
        Handler $handler = FileUtils.toastHandler;
        $handler.removeMessages(1);
        $handler.sendEmptyMessage(2);
    }

    /**
     * The *_0 fields hold the full bar heights. The others hold the heights currently in effect.
     */
    static int statusbarHeight = 0;
    static int navigationBarHeight = 0;
    static int statusbarHeight_0 = 0;
    static int navigationBarHeight_0 = 0;

}
