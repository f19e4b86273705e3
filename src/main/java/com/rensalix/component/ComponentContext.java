/*
 * Base activity that ties Android lifecycle, input, menu, configuration and activity-result
 * callbacks to a native form identified by componentHandle, which initLayout creates through
 * NdkTool. Each forward to native code is guarded by NdkTool.Initial_Succeed; when that flag is
 * false, the activity does only its Java-side work or hands control to XccAndroid. The static
 * fields are shared by every subclass instance: resumedCount counts foreground activities, and
 * currentActivity gates permission requests, content-Uri lookups and service cleanup. The class
 * also keeps a registry of window-level floating views, loads rewarded and Vungle ads under one
 * shared expiry timer and load flag, and styles the window from backgroundColor.
 */
package com.rensalix.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.wordinterpret.dictionary.XccAndroid;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.io.File;
import java.util.HashMap;

public abstract class ComponentContext extends g.i_2 implements xvmCompFunc, i7.c_2 {
    /**
     * Eleven names; activityLaunched below is sized to the same length.
     */
    public static final String[] ACTIVITY_NAMES = {
        "XccAndroid", "Activity01", "Activity02", "Activity03", "Activity04",
        "Activity05", "Activity06", "Activity07", "Activity08", "Activity09", "Activity10"
    };
    public static final boolean[] activityLaunched = new boolean[11];
    /**
     * Main-looper handler shared by all instances; onPause and onResume post their background and
     * foreground runnables through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int pendingCount = 0;
    public static String pendingFormName = "";
    public static int lastOrientation = -1;
    public static int lastRotation = -1;
    public static final d6.l0_2 lazyHolder = d6.z_2.n(new n2.k_2());
    public static int lastCutout = -1;
    public static XccAndroid currentActivity;
    public static boolean debugMemoryEnabled;
    /**
     * Counts resumed instances across all subclasses: onResume increments it and onPause
     * decrements it, so a value of 1 after an increment means the first activity came forward and
     * 0 after a decrement means the last one left.
     */
    public static int resumedCount;
    /**
     * -16777216 is 0xFF000000, opaque black; applyWindowStyle uses it for the window background
     * and status bar.
     */
    public int backgroundColor = -16777216;
    /**
     * 0 means no native form; initLayout sets it, while onDestroy and releaseComponent reset it to
     * 0.
     */
    public long componentHandle = 0;
    public ViewGroup adContainer;
    public OrientationState contentObserver;
    public boolean flagged;
    public FloatingLayout menuHandler;
    public Handler timerHandler;
    public boolean layoutEnabled = true;
    public i7.b_2 serviceRef;
    public HandlerHolder sensorHolder;
    public View contentView;
    public ViewGroup contentRoot;
    public int screenWidth;
    public Point screenSize = new Point();
    public int screenHeight;
    public boolean inNativeCall;
    /**
     * Created lazily with 32 slots by FloatingViewReg_Add; a null entry is a free slot.
     */
    public View[] floatingViews;
    /**
     * Together with messageId, this is the destination onActivityResult uses for picked Uris.
     */
    public long messageTarget;
    public long messageId;
    public long adHandle;
    public final d.g_2 imagePickerLauncher;
    public final d.g_2 textPickerLauncher;
    public int pendingResult = -1;
    public final HashMap extras = new HashMap<>();
    public String sharedKey;
    public ClassValHolder sharedState;
    public String pendingText = "";
    public PlaybackController playbackController;
    public DisplayManager displayManager;
    public DisplayChangeListener displayListener;
    public Handler delayHandler = null;
    public int delayCount = 0;
    public RewardedAd rewardedAd;
    public boolean adLoading;
    public boolean showWhenLoaded;
    public boolean rewardEarned;
    public com.vungle.ads.l1_2 vungleAd;
    /**
     * Shared by loadRewardedAd and loadVungleAd, so a reload by either one restarts the 30-minute
     * window for both.
     */
    public long adLoadTime;
    public Cancellable timerTask;
    public AccelerometerListener accelerometerListener;
    public String pendingAdUnit;

    /**
     * Registers two activity-result launchers while the activity is constructed; the second is
     * given the MIME type resolved for "txt", and both report through MediaCallback with modes 0
     * and 1.
     */
    public ComponentContext() {
        k.b.c("androidx:appcompat", new g.g_2(this));
        e(new g.h(this));
        imagePickerLauncher = (d.g_2) g(new androidx.fragment.app.n0_2(1), new MediaCallback(this, 0));
        String mimeType = getMimeType("txt");
        textPickerLauncher = (d.g_2) g(new e.c_2(mimeType), new MediaCallback(this, 1));
    }

    /**
     * Does nothing without a currentActivity; otherwise it asks for write access with request code
     * 1 only when checkSelfPermission does not return 0 (PERMISSION_GRANTED).
     */
    public static void requestStoragePermission() {
        if (currentActivity != null) {
            String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (d0.h.checkSelfPermission(currentActivity, permissions[0]) != 0) {
                c0.e_2.a(currentActivity, permissions, 1);
            }
        }
    }

    // Resolves a content Uri to its file path (or display name) and returns the last path segment
    public static String getFileName(Uri uri) {
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            Cursor cursor = currentActivity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Prefers the "_data" column, which holds a file path, and falls back to
                        // the "_display_name" column.
                        int column = cursor.getColumnIndex("_data");
                        if (column == -1) column = cursor.getColumnIndex("_display_name");
                        String path = cursor.getString(column);
                        // A null column value makes the whole lookup return null instead of
                        // falling back to the original Uri.
                        if (path == null) return null;
                        uri = Uri.parse(path);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // 47 is '/', so only the last segment is kept: a path of
        // /storage/emulated/0/Download/a.txt becomes a.txt, and a value with no slash is returned
        // unchanged.
        String result = uri.getPath();
        int lastSlash = result.lastIndexOf(47);
        if (lastSlash != -1) result = result.substring(lastSlash + 1);
        return result;
    }

    public static String getMimeType(String extension) {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        String mimeType = map.getMimeTypeFromExtension(extension);
        if (mimeType == null) return m.g0_2.r("*/", extension);
        return mimeType;
    }

    /**
     * Fills the first null slot, so freed slots from FloatingViewReg_Delete are reused before the
     * array grows.
     */
    public void FloatingViewReg_Add(View view) {
        if (this.floatingViews == null) this.floatingViews = new View[32];
        View[] views = this.floatingViews;
        if (views != null) {
            int idx = 0;
            while (true) {
                View[] arr = this.floatingViews;
                if (idx >= arr.length) {
                    // no free slot: grow the registry by 32 entries
                    int len = arr.length;
                    View[] newArr = new View[len];
                    System.arraycopy(views, 0, newArr, 0, len);
                    // With all 32 slots full, the array is rebuilt with length 64, the old entries
                    // are copied, and the new view goes into index 32.
                    System.arraycopy(newArr, 0, this.floatingViews = new View[len + 32], 0, len);
                    this.floatingViews[len] = view;
                    return;
                }
                if (arr[idx] == null) {
                    arr[idx] = view;
                    return;
                }
                idx++;
            }
        }
    }

    // Removes the given floating view, or all of them when target is null
    public void FloatingViewReg_Delete(View target) {
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService("window");
        if (wm == null || this.floatingViews == null) return;
        for (int idx = 0; idx < this.floatingViews.length; idx++) {
            View view = this.floatingViews[idx];
            if (target == null || target == view) {
                if (view != null) {
                    // A view whose parent is another View was not added directly to the window
                    // manager, so it is skipped and stays in its slot.
                    if (!(view.getParent() instanceof View)) {
                        try {
                            this.floatingViews[idx] = null;
                            wm.removeViewImmediate(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With a specific target, the loop stops at the first slot holding it, even when
                // that view was skipped above.
                if (target != null) return;
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // back key is forwarded to the native form on release
        if (NdkTool.Initial_Succeed && event.getKeyCode() == 4) {
            int action = event.getAction();
            // ACTION_DOWN (0) is consumed, so only the release triggers the forward.
            if (action == 0) return true;
            if (action == 1) {
                // The native side receives a freshly built ACTION_DOWN event for KEYCODE_BACK; if
                // it does not handle it, the activity is closed at once through
                // NdkTool.CloseImmediately.
                KeyEvent downEvent = new KeyEvent(0, 4);
                if (!NdkTool.Ndk_DispatchKeyEvent(componentHandle, downEvent)) {
                    NdkTool.CloseImmediately(this, null);
                }
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final long getComponent() {
        return componentHandle;
    }

    // Pads the content root so it avoids the display cutout for the current rotation
    public final void applyCutoutPadding() {
        int rotation = NdkTool.getDisplay(this).getRotation();
        if (Build.VERSION.SDK_INT >= 28 && contentRoot != null) {
            int statusTop = NdkTool.statusbarHeight;
            int navBottom = NdkTool.navigationBarHeight;
            int cutoutHeight = NdkTool.displayCutout_Height;
            int left = 0, right = 0;
            // The cutout replaces the inset on the side it sits on for each rotation: at rotation
            // 1 with a cutout height of 80, the padding becomes left 80, top statusbarHeight,
            // right 0 and bottom navigationBarHeight.
            if (cutoutHeight != 0) {
                if (rotation == 0) {
                    statusTop = cutoutHeight;
                } else if (rotation == 1) {
                    left = cutoutHeight;
                } else if (rotation == 2) {
                    navBottom = cutoutHeight;
                } else if (rotation == 3) {
                    right = cutoutHeight;
                }
            }
            contentRoot.setPadding(left, statusTop, right, navBottom);
        }
    }

    /**
     * Order matters: the window is styled, the empty layout is inflated and contentRoot is found
     * and padded before any native form exists, so native code starts with a ready container.
     * Stream 3 is STREAM_MUSIC, which routes the volume keys to media volume.
     */
    public void initLayout() {
        if (!this.layoutEnabled) return;
        applyWindowStyle();
        setVolumeControlStream(3);
        AccelerometerListener listener = new AccelerometerListener();
        listener.component = this;
        listener.lastEventTime = 0L;
        listener.sensorManager = null;
        this.accelerometerListener = listener;
        setContentView(com.wordinterpret.dictionary.R.layout.empty_layout);
        contentRoot = (ViewGroup) findViewById(com.wordinterpret.dictionary.R.id.empty_layout);
        applyCutoutPadding();
        contentView = null;
        if (NdkTool.Initial_Succeed) {
            componentHandle = NdkTool.Ndk_CreateForm(this);
            NdkTool.Ndk_OnCreate(componentHandle);
        } else if (!(this instanceof XccAndroid)) {
            Intent main = new Intent(this, XccAndroid.class);
            startActivity(main);
            return;
        }
        setDebugMode(debugMemoryEnabled);
    }

    public final Rect getVisibleFrame() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) with request code 3 is handled; a single picked Uri comes from
        // getData and multiple selections come from ClipData.
        if (resultCode != -1 || requestCode != 3) return;
        Uri[] uris;
        if (data.getData() != null) {
            uris = new Uri[]{data.getData()};
        } else if (data.getClipData() != null) {
            int count = data.getClipData().getItemCount();
            uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
        } else {
            uris = null;
        }
        if (uris != null) {
            NdkTool.Ndk_XSendMessage(messageTarget, 1, messageId, 0L, 0L, uris);
        }
    }

    /**
     * Sends XM_SIZE with the new width and height only when the native screen size differs from
     * the last values stored.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!NdkTool.Initial_Succeed) return;
        Point size = NdkTool.getScreenSize(this);
        screenSize = size;
        if (screenWidth != size.x || screenHeight != size.y) {
            screenWidth = size.x;
            screenHeight = size.y;
            NdkTool.Ndk_SendEvent(componentHandle, 0L, 0L, XMSG_DEF.XM_SIZE, screenWidth, screenHeight, 0L, null);
        } else {
            screenSize = new Point();
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnMenuItemSelected(componentHandle, item.getItemId());
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 29 && apiLevel < 35) {
            // edge-to-edge window setup
            int defaultScrim = androidx.activity.s_2.a;
            androidx.activity.l0_2 predicate;
            androidx.activity.m0_2 statusBarStyle = new androidx.activity.m0_2(0, 0, predicate = androidx.activity.l0_2.h);
            int lightScrim = androidx.activity.s_2.a;
            int darkScrim = androidx.activity.s_2.b;
            androidx.activity.m0_2 navigationBarStyle = new androidx.activity.m0_2(lightScrim, darkScrim, predicate);
            View decorView = getWindow().getDecorView();
            Resources res = decorView.getResources();
            boolean statusBarDark = (Boolean) predicate.invoke(res);
            Resources res2 = decorView.getResources();
            boolean navigationBarDark = (Boolean) predicate.invoke(res2);
            a9.l_2 controller;
            if (apiLevel >= 30) {
                controller = new androidx.activity.x_2(1);
            } else if (apiLevel >= 29) {
                controller = new androidx.activity.w_2(1);
            } else if (apiLevel >= 28) {
                controller = new androidx.activity.v_2(1);
            } else if (apiLevel >= 26) {
                controller = new androidx.activity.u_2(1);
            } else {
                controller = new androidx.activity.t_2(1);
            }
            Window window = getWindow();
            controller.G0(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
            Window win = getWindow();
            controller.J(win);
        }
        // The full-screen flags are applied before super.onCreate so they take effect before the
        // window content is created.
        int fullScreen = NdkTool.SharedVar_GetInt("isFullScreen");
        int hideNav = NdkTool.SharedVar_GetInt("hideNavigationBar");
        NdkTool.xdkc_FullScreen(this, 0, fullScreen, hideNav);
        super.onCreate(savedInstanceState);
        // onDestroy unregisters this listener, which relies on onCreate having run.
        displayManager = (DisplayManager) getSystemService("display");
        displayListener = new DisplayChangeListener(this);
        displayManager.registerDisplayListener(displayListener, null);
        // An optional "form_name" extra becomes the activity title; a missing or empty value
        // leaves the default title.
        String title = getIntent().getStringExtra("form_name");
        if (title != null && title.length() != 0) {
            setTitle(title);
        }
        initLayout();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnCreateContextMenu(componentHandle, menu, v);
        }
    }

    @Override
    public void onDestroy() {
        // The service reference is released only by the instance that is currently stored in
        // currentActivity.
        if (currentActivity == this) {
            i7.b_2 sr = this.serviceRef;
            if (sr != null) {
                ((n2.b_2) sr.i).b();
                this.serviceRef = null;
            }
        }
        displayManager.unregisterDisplayListener(displayListener);
        displayListener = null;
        int orientationMode = OrientationState.mode;
        OrientationState os = contentObserver;
        if (os != null) {
            os.setListening(false);
            getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
        // The native form is notified before componentHandle is cleared, because Ndk_OnDestroy
        // needs the live handle.
        NdkTool.Ndk_XKillTimer(this, 0L, 0L, 0);
        sensorHolder = null;
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnDestroy(componentHandle);
            NdkTool.ReleaseSensor(this);
            componentHandle = 0L;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (playbackController != null) {
            playbackController.release();
        }
        NativeViewHelper.clearAd(this);
        // Passing null removes every registered floating view from the window manager before the
        // activity goes away.
        FloatingViewReg_Delete(null);
        stopService(new Intent(this, PlayerService.class));
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnMenuItemSelected(componentHandle, item.getItemId());
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This cancels the one-second runnable that onResume posted, so it cannot fire while the
        // activity is paused.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (adContainer instanceof AdView) {
            ((AdView) adContainer).pause();
        }
        if (NdkTool.Initial_Succeed) {
            // inNativeCall is true only while Ndk_OnPause runs.
            inNativeCall = true;
            NdkTool.Ndk_OnPause(componentHandle);
            inNativeCall = false;
        }
        resumedCount--;
        if (resumedCount == 0) {
            // last visible activity went to the background
            com.vungle.ads.o_2 bgRunnable = new com.vungle.ads.o_2(1);
            mainHandler.postDelayed(bgRunnable, 10L);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt by native code each time it is prepared, so items can
        // change between displays.
        menu.clear();
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnOptionsMenu(componentHandle, menu);
        }
        return true;
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnRestart(componentHandle);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh handler is created on each resume because onPause drops the previous one.
        timerHandler = new Handler(Looper.getMainLooper());
        timerHandler.postDelayed(new androidx.lifecycle.y_2(this, 1), 1000);
        if (adContainer instanceof AdView) {
            ((AdView) adContainer).resume();
        }
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnResume(componentHandle);
            int fullScreen = NdkTool.SharedVar_GetInt("isFullScreen");
            int hideNav = NdkTool.SharedVar_GetInt("hideNavigationBar");
            NdkTool.xdkc_FullScreen(this, 0, fullScreen, hideNav);
        }
        resumedCount++;
        if (resumedCount == 1) {
            // first activity came to the foreground
            com.vungle.ads.o_2 fgRunnable = new com.vungle.ads.o_2(2);
            mainHandler.postDelayed(fgRunnable, 10L);
        }
        // Switching the content view to INVISIBLE (4) and back to VISIBLE (0) makes the framework
        // redraw it after a resume.
        if (contentView != null) {
            contentView.setVisibility(4);
            contentView.setVisibility(0);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnStart(componentHandle);
        }
    }

    @Override
    public final void onStop() {
        // Native code is told before super.onStop, the reverse of onStart, so it still sees a
        // started activity.
        if (NdkTool.Initial_Succeed) {
            NdkTool.Ndk_OnStop(componentHandle);
        }
        super.onStop();
    }

    /**
     * Records this activity and its class on PlayerService, creates the holder once with an empty
     * key, and then overwrites the key with sharedKey on every call, which may be null.
     */
    public final ClassValHolder getSharedState() {
        PlayerService.activityClass = getClass();
        PlayerService.activity = this;
        if (this.sharedState == null) {
            ClassValHolder holder = new ClassValHolder();
            holder.key = "";
            this.sharedState = holder;
        }
        ClassValHolder state = this.sharedState;
        state.key = sharedKey;
        return state;
    }

    /**
     * Recycling is not supported for activities: the flag is always false, and the setter and
     * recycler() do nothing.
     */
    @Override
    public final boolean getDisableRecycler() {
        return false;
    }

    @Override
    public final void setDisableRecycler(boolean disabled) {
    }

    @Override
    public final void recycler() {
    }

    /**
     * Hands the native handle to the caller and clears it, so getComponent returns 0 afterward.
     */
    @Override
    public final long releaseComponent() {
        long h = componentHandle;
        componentHandle = 0L;
        return h;
    }

    /**
     * Replaces every child of contentRoot with the view at MATCH_PARENT size; null only clears the
     * container, and nothing happens before initLayout has set contentRoot.
     */
    @Override
    public void setContentView(View view) {
        if (contentRoot != null) {
            contentRoot.removeAllViews();
            contentView = null;
            if (view != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                contentRoot.addView(view, params);
                contentView = view;
            }
        }
    }

    /**
     * Queries the native media state, returning true for a result of 3; isFormIdle below sends the
     * same query and checks for 0.
     */
    public final boolean isFormVisible() {
        long result = NdkTool.Ndk_SendEvent(componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_GET_STATE, 0L, 0L, null);
        return (int) result == 3;
    }

    public final boolean isFormIdle() {
        long result = NdkTool.Ndk_SendEvent(componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_GET_STATE, 0L, 0L, null);
        return (int) result == 0;
    }

    /**
     * Transports 1, 0 and 4 are Wi-Fi, cellular and VPN; with no active network or no connectivity
     * service, the result is false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService("connectivity");
        if (cm != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && (caps.hasTransport(1) || caps.hasTransport(0) || caps.hasTransport(4));
        }
        return false;
    }

    /**
     * While adLoadTime is still 0, the expiry branch runs whenever the reported time exceeds 1800;
     * it resets the cached ad and the load flag and notifies native code with event 73.
     */
    public final void loadRewardedAd(String adUnitId) {
        long now = NdkTool.GetAppCurrentTime_Seconds(this);
        // drop a cached ad after 30 minutes
        if (now - adLoadTime > 1800) {
            adLoadTime = NdkTool.GetAppCurrentTime_Seconds(this);
            rewardedAd = null;
            adLoading = false;
            NdkTool.Ndk_SendEvent(componentHandle, 0L, 0L, 73, 5L, 0L, 0L, null);
        }
        // A load starts only when none is running and no ad is cached; it clears the show-on-load
        // and reward flags for the new ad.
        if (!adLoading && rewardedAd == null) {
            adLoading = true;
            showWhenLoaded = false;
            rewardEarned = false;
            NativeViewHelper.configureTestDevice(this);
            AdLoadCallback callback = new AdLoadCallback(this);
            RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(), callback);
        }
    }

    /**
     * Creates the ad object once per expiry window and attaches VungleAdListener to it.
     */
    public final void loadVungleAd(String adUnitId) {
        long now = NdkTool.GetAppCurrentTime_Seconds(this);
        // drop a cached ad after 30 minutes
        if (now - adLoadTime > 1800) {
            adLoadTime = NdkTool.GetAppCurrentTime_Seconds(this);
            vungleAd = null;
            adLoading = false;
            NdkTool.Ndk_SendEvent(componentHandle, 0L, 0L, 73, 5L, 0L, 0L, null);
        }
        if (vungleAd == null) {
            vungleAd = new com.vungle.ads.l1_2(this, adUnitId, new com.vungle.ads.d_2());
            vungleAd.setAdListener(new VungleAdListener(this));
        }
        // Skips loading when a load is running or the ad can already play.
        if (!adLoading && !vungleAd.canPlayAd()) {
            adLoading = true;
            vungleAd.load("");
        }
    }

    public final void applyWindowStyle() {
        ColorDrawable bg = new ColorDrawable(backgroundColor);
        Window window = getWindow();
        window.setBackgroundDrawable(bg);
        // Below API 35, the status bar takes the background color, and brightness is judged on the
        // packed RGB value with alpha masked off: 0x00FFFFFF counts as light, while 0x00000000 and
        // 0x007FFFFF do not.
        if (Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(backgroundColor);
            View decor = window.getDecorView();
            m.f_2 wrapper = new m.f_2(decor);
            int api = Build.VERSION.SDK_INT;
            // light status bar icons style when the background is bright
            boolean isLight = (backgroundColor & 0x00FFFFFF) > 0x00800000;
            (api >= 30 ? new n0.x1_2(window, wrapper, 1)
                    : api >= 26 ? new n0.y1_2(window, wrapper, 0)
                    : new n0.x1_2(window, wrapper, 0)).D0(isLight);
        }
    }

    /**
     * Debug mode turns on when it is requested or when /sdcard/debug_ShowMemoryUsed.txt exists,
     * and the result is stored in the static flag. When enabled, it schedules ComponentRunnable
     * mode 0 after 500 ms.
     */
    public final void setDebugMode(boolean requested) {
        File debugFile = new File("/sdcard/debug_ShowMemoryUsed.txt");
        boolean exists = debugFile.exists();
        if (!requested) requested = exists;
        debugMemoryEnabled = requested;
        if (requested) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new ComponentRunnable(this, 0), 500);
        }
    }
}
