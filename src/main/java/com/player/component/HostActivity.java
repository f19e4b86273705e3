/*
 * Abstract base activity that hosts a form driven by native code. onCreate sets window and
 * full-screen options before super.onCreate, then initForm builds an empty container layout and
 * gets a component handle from NdkTool. While NdkTool.Initial_Succeed is set, lifecycle, key,
 * menu, size and file-result events are forwarded to that handle. The static resumeCount, shared
 * by every instance, decides when the app as a whole enters the foreground or background. Two
 * rewarded-ad paths share one loading flag and one refresh timer. Floating windows added to the
 * WindowManager are tracked in a slot array and removed in onDestroy, which releases everything
 * that onCreate and later calls set up.
 */
package com.player.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.wordinterpret.dictionary.BillingDataSource;
import com.wordinterpret.dictionary.XccAndroid;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.io.File;

import util.StringUtil;

public abstract class HostActivity extends AppCompatActivity implements xvmCompFunc {
   public SensorForwarder sensorForwarder;
   public View currentContentView;
   public ViewGroup contentContainer;
   public int backgroundColor;
   public DisplayManager displayManager;
   public DisplayChangeListener displayListener;
   /**
    * messageTarget and messageTargetId are sent back to native code, together with the picked
    * URIs, when request code 3 completes in onActivityResult.
    */
   public long messageTarget;
   public long messageTargetId;
   public boolean shouldCreateForm;
   public StringHolder formState;
   public RewardedAd rewardedAd;
   public com.vungle.ads.RewardedAd vungleAd;
   /**
    * Time in seconds from NdkTool.GetAppCurrentTime_Seconds. When more than 1800 seconds have
    * passed since this time, both ad loaders drop their cached ad and reset this value.
    */
   public long lastRewardCheckTime;
   public final ActivityResultLauncher<String[]> mediaPicker;
   public final ActivityResultLauncher<String> documentPicker;
   public boolean isInitialized;
   public static int loadState = 0;
   public long componentHandle;
   /**
    * activityFlags has one entry for each of these 11 names.
    */
   public static final String[] activityNames = new String[]{"XccAndroid", "Activity01", "Activity02", "Activity03", "Activity04", "Activity05", "Activity06", "Activity07", "Activity08", "Activity09", "Activity10"};
   public static final boolean[] activityFlags = new boolean[11];
   public PlayerSession pendingTask;
   public static int savedOrientation = -1;
   public static int savedDensity = -1;
   public int lastOrientation;
   public static int savedFlags = -1;
   public boolean rewardedLoading;
   /**
    * Shared by every host instance: incremented in onResume and decremented in onPause. The step
    * from 0 to 1 posts the foreground notification and the step from 1 to 0 posts the background
    * one.
    */
   public static int resumeCount = 0;
   public Handler resumeHandler;
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static final String[] productIds = new String[]{"subscribe1year"};
   public static boolean showMemoryUsed;
   public BillingDataSource billingSource;
   public boolean inNativePause;
   public Handler delayHandler;
   public ViewGroup adContainer;
   /**
    * screenSize, lastScreenWidth and lastScreenHeight let onConfigurationChanged send XM_SIZE only
    * when the pixel size really changes.
    */
   public Point screenSize;
   public int lastScreenWidth;
   public int lastScreenHeight;
   public int pendingFlags;
   public static String pendingTitle = "";
   /**
    * The static helpers requestStoragePermission and getFileNameFromUri reach a Context through
    * this field.
    */
   public static XccAndroid xccActivity;
   public boolean showWhenLoaded;
   public boolean rewardEarned;
   public long adHandle;
   public FloatingView focusedFloatingView;
   /**
    * Slot array in which a null entry is a free slot. It is allocated with 32 slots and grows by
    * 32 at a time.
    */
   public View[] floatingViews;
   public RotationObserver settingsObserver;
   public AudioOutput bannerManager;
   public String currentFormName;
   public String lastTitle;
   public MainThreadHolder timerHolder;

   /**
    * registerForActivityResult has to run before the activity reaches STARTED, so both launchers
    * are registered here in the constructor.
    */
   public HostActivity() {
      this.backgroundColor = -16777216;
      this.shouldCreateForm = true;
      this.lastOrientation = -1;
      this.screenSize = new Point();
      // Results from this OpenDocument launcher go to FileResultCallback with mode 1. The document
      // picker below uses mode 0.
      this.mediaPicker = this.registerForActivityResult(new ActivityResultContracts.OpenDocument(), new FileResultCallback(this, 1));
      String mime = getMimeType("txt");
      // The createIntent override puts mime on the intent in place of the type set by the default
      // contract, so every document created through this launcher carries that type.
      this.documentPicker = this.registerForActivityResult(new ActivityResultContracts.CreateDocument() {
         @Override
         public Intent createIntent(android.content.Context context, String input) {
            return super.createIntent(context, input).setType(mime);
         }
      }, new FileResultCallback(this, 0));
      this.delayHandler = null;
      this.pendingFlags = 0;
   }

   /**
    * Runtime permissions exist only from API 23 on. Nothing happens if xccActivity is null or the
    * permission is already granted (0 is PERMISSION_GRANTED). The request uses request code 1.
    */
   public static void requestStoragePermission() {
      if (Build.VERSION.SDK_INT >= 23 && xccActivity != null) {
         String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
         if (ContextCompat.checkSelfPermission(xccActivity, perms[0]) != 0) {
            ActivityCompat.requestPermissions(xccActivity, perms, 1);
         }
      }
   }

   public static String getFileNameFromUri(Uri contentUri) {
      String filePath;
      if (contentUri.getScheme() != null && contentUri.getScheme().equals("content")) {
         Cursor cursor = xccActivity.getContentResolver().query(contentUri, null, null, null, null);
         if (cursor != null) {
            // The flag defers the null return until after the cursor has been closed.
            boolean pathMissing = false;
            try {
               if (cursor.moveToFirst()) {
                  int dataIndex = cursor.getColumnIndex("_data");
                  if (dataIndex == -1) {
                     dataIndex = cursor.getColumnIndex("_display_name");
                  }

                  filePath = cursor.getString(dataIndex);
                  if (filePath != null) {
                     contentUri = Uri.parse(filePath);
                  } else {
                     pathMissing = true;
                  }
               }
            } catch (Throwable e) {
               cursor.close();
               throw e;
            }

            cursor.close();
            if (pathMissing) {
               return null;
            }
         }
      }

      filePath = contentUri.getPath();
      // 47 is the character code of '/'. A path with no slash is returned whole.
      int lastSlash = filePath.lastIndexOf(47);
      if (lastSlash != -1) {
         filePath = filePath.substring(lastSlash + 1);
      }

      return filePath;
   }

   public static String getMimeType(String extension) {
      String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      return mime == null ? StringUtil.concat("*/", extension) : mime;
   }

   /**
    * Pads the content container by the NdkTool inset values. The rotation values 0 to 3 are
    * Surface.ROTATION_0, 90, 180 and 270. Example: at rotation 1 with a cutout height of 80, the
    * padding is 80 on the left, the status-bar height on top, 0 on the right and the navigation
    * height at the bottom.
    */
   public final void applyCutoutPadding() {
      int rotation = NdkTool.getDisplay(this).getRotation();
      int leftPadding = 0;
      int rightPadding = 0;
      // Display cutouts exist from API 28 on. Below that, or before initForm has found the
      // container, no padding is set.
      if (Build.VERSION.SDK_INT >= 28 && this.contentContainer != null) {
         int statusBarInset = NdkTool.statusbarHeight;
         int navInset = NdkTool.navigationBarHeight;
         int cutoutHeight = NdkTool.displayCutout_Height;
         if (cutoutHeight != 0) {
            // the cutout takes the place of the inset on the side it faces
            switch (rotation) {
               case 0:
                  statusBarInset = cutoutHeight;
                  break;
               case 1:
                  leftPadding = cutoutHeight;
                  break;
               case 2:
                  navInset = cutoutHeight;
                  break;
               case 3:
                  rightPadding = cutoutHeight;
                  break;
               default:
                  break;
            }
         }

         this.contentContainer.setPadding(leftPadding, statusBarInset, rightPadding, navInset);
      }

   }

   /**
    * Runs only while shouldCreateForm is set. Stream 3 is STREAM_MUSIC, so the hardware volume
    * keys control media volume. If native initialisation failed, any activity other than
    * XccAndroid starts XccAndroid and returns early. In that case it gets no component handle and
    * skips the memory display.
    */
   public void initForm() {
      if (this.shouldCreateForm) {
         this.applyWindowStyle();
         this.setVolumeControlStream(3);
         SensorForwarder holder = new SensorForwarder();
         holder.target = this;
         holder.lastSampleTime = 0L;
         holder.sensorManager = null;
         this.sensorForwarder = holder;
         // This is the layout-resource overload, not the View overload below. That overload only
         // places views inside contentContainer, which is found on the next line.
         this.setContentView(com.wordinterpret.dictionary.R.layout.empty_layout);
         this.contentContainer = (ViewGroup)this.findViewById(com.wordinterpret.dictionary.R.id.empty_layout);
         // Must follow findViewById, because the padding is applied to contentContainer.
         this.applyCutoutPadding();
         this.currentContentView = null;
         if (NdkTool.Initial_Succeed) {
            // The handle has to exist before Ndk_OnCreate, which receives it.
            this.componentHandle = NdkTool.Ndk_CreateForm(this);
            NdkTool.Ndk_OnCreate(this.componentHandle);
         } else if (!(this instanceof XccAndroid)) {
            Intent intent = new Intent(this, XccAndroid.class);
            this.startActivity(intent);
            return;
         }

         this.updateMemoryDisplay(showMemoryUsed);
      }

   }

   /**
    * getWindowVisibleDisplayFrame fills the rect with the part of the window that system
    * decorations such as bars or the keyboard do not cover.
    */
   public final Rect getVisibleFrame() {
      Rect rect = new Rect();
      Window wnd = this.getWindow();
      View decorView = wnd.getDecorView();
      decorView.getWindowVisibleDisplayFrame(rect);
      return rect;
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // Key code 4 is KEYCODE_BACK. The down action (0) is consumed, and only the up action (1)
      // reaches native code. Any other action or key goes to the default dispatch.
      if (NdkTool.Initial_Succeed && event.getKeyCode() == 4) {
         int action = event.getAction();
         if (action == 0) {
            return true;
         }

         if (action == 1) {
            // Native code receives a fresh ACTION_DOWN back event. When it reports the event as
            // unhandled, the activity is closed through CloseImmediately.
            KeyEvent fakeEvent = new KeyEvent(0, 4);
            if (!NdkTool.Ndk_DispatchKeyEvent(this.componentHandle, fakeEvent)) {
               NdkTool.CloseImmediately(this, null);
            }

            return false;
         }
      }

      return super.dispatchKeyEvent(event);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is RESULT_OK. The launchers registered in the constructor deliver their results to
      // FileResultCallback, not to this method.
      if (resultCode == -1 && requestCode == 3) {
         Uri[] uris = null;
         // A single selection arrives through getData. A multiple selection arrives through
         // ClipData, so picking three files builds an array of length 3.
         if (data.getData() != null) {
            uris = new Uri[]{data.getData()};
         } else if (data.getClipData() != null) {
            int count = data.getClipData().getItemCount();
            uris = new Uri[count];

            for(int i = 0; i < count; ++i) {
               uris[i] = data.getClipData().getItemAt(i).getUri();
            }
         }

         if (uris != null) {
            NdkTool.Ndk_XSendMessage(this.messageTarget, 1, this.messageTargetId, 0L, 0L, uris);
         }
      }

   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (!NdkTool.Initial_Succeed) {
         return;
      }

      this.screenSize = NdkTool.getScreenSize(this);
      // Example: rotating from 1080x2400 to 2400x1080 stores the new size and sends XM_SIZE with
      // 2400 and 1080. A configuration change that keeps the size leaves screenSize as an empty
      // Point and sends nothing.
      if (this.lastScreenWidth == this.screenSize.x && this.lastScreenHeight == this.screenSize.y) {
         this.screenSize = new Point();
      } else {
         this.lastScreenWidth = this.screenSize.x;
         this.lastScreenHeight = this.screenSize.y;
         NdkTool.Ndk_SendEvent(this.componentHandle, 0L, 0L, XMSG_DEF.XM_SIZE, this.lastScreenWidth, this.lastScreenHeight, 0L, null);
      }

   }

   @Override
   public final boolean onContextItemSelected(MenuItem item) {
      // The item id is forwarded to native code. Returning false lets normal menu processing
      // continue.
      super.onContextItemSelected(item);
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnMenuItemSelected(this.componentHandle, item.getItemId());
      }

      return false;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // This variable first holds the SDK level and is then reused for the isFullScreen setting.
      int value = Build.VERSION.SDK_INT;
      // This block runs only on API levels 29 to 34.
      if (value >= 29 && value < 35) {
         // edge to edge: the content runs behind transparent bars, whose icons follow the night mode
         Window window = this.getWindow();
         View view = window.getDecorView();
         Resources resources = view.getResources();
         boolean isDark = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
         // With decor fitting turned off, the content draws behind the bars, and
         // applyCutoutPadding later insets the container.
         WindowCompat.setDecorFitsSystemWindows(window, false);
         window.setStatusBarColor(0);
         window.setNavigationBarColor(0);
         WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
         controller.setAppearanceLightStatusBars(!isDark);
         controller.setAppearanceLightNavigationBars(!isDark);
         window.getAttributes().layoutInDisplayCutoutMode = value >= 30 ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
               : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }

      // The full-screen options are applied before super.onCreate and applied again on every
      // onResume.
      value = NdkTool.SharedVar_GetInt("isFullScreen");
      int isHide = NdkTool.SharedVar_GetInt("hideNavigationBar");
      NdkTool.xdkc_FullScreen(this, 0, value, isHide);
      super.onCreate(savedInstanceState);
      this.displayManager = (DisplayManager)this.getSystemService("display");
      // A null handler makes the listener run on the calling thread's looper, here the main
      // thread. onDestroy unregisters the listener.
      this.displayManager.registerDisplayListener(this.displayListener = new DisplayChangeListener(this), null);
      // An optional "form_name" intent extra becomes the window title when it is non-empty.
      String name = this.getIntent().getStringExtra("form_name");
      if (name != null && name.length() != 0) {
         this.setTitle(name);
      }

      this.initForm();
   }

   @Override
   public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnCreateContextMenu(this.componentHandle, menu, v);
      }

   }

   /**
    * Tear-down order: billing, display listener, settings observer and timer first, then the
    * native component and its sensors, then the banner, the pending task, the ads, floating
    * windows and the service, and super.onDestroy last.
    */
   @Override
   public void onDestroy() {
      if (this.billingSource != null) {
         RewardedAdCallback.releaseBilling(this.billingSource);
         this.billingSource = null;
      }

      this.displayManager.unregisterDisplayListener(this.displayListener);
      this.displayListener = null;
      int observerState = RotationObserver.DEFAULT_VALUE;
      if (this.settingsObserver != null) {
         this.settingsObserver.setListening(false);
         this.getContentResolver().unregisterContentObserver(this.settingsObserver);
         this.settingsObserver = null;
      }

      NdkTool.Ndk_XKillTimer(this, 0L, 0L, 0);
      this.timerHolder = null;
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnDestroy(this.componentHandle);
         NdkTool.ReleaseSensor(this);
         // Zeroed after native destruction, so getComponent afterwards returns 0.
         this.componentHandle = 0L;
      }

      if (this.bannerManager != null) {
         this.bannerManager.release();
         this.bannerManager = null;
      }

      if (this.pendingTask != null) {
         this.pendingTask.release();
      }

      AdHelper.destroyAd(this);
      // Floating views were added straight to the WindowManager, so they have to be removed before
      // the activity goes away.
      this.FloatingViewReg_Delete(null);
      this.stopService(new Intent(this, PlayerService.class));
      super.onDestroy();
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Lets later getIntent calls, such as the "form_name" lookup, see the newest intent.
      this.setIntent(intent);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      super.onOptionsItemSelected(item);
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnMenuItemSelected(this.componentHandle, item.getItemId());
      }

      return true;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Cancels the delayed task that onResume posted 1000 ms after resuming, in case the activity
      // pauses before it runs.
      if (this.resumeHandler != null) {
         this.resumeHandler.removeCallbacksAndMessages(null);
         this.resumeHandler = null;
      }

      if (this.adContainer instanceof AdView) {
         ((AdView)this.adContainer).pause();
      }

      if (NdkTool.Initial_Succeed) {
         // inNativePause is true only for the duration of the Ndk_OnPause call.
         this.inNativePause = true;
         NdkTool.Ndk_OnPause(this.componentHandle);
         this.inNativePause = false;
      }

      --resumeCount;
      // When the last resumed host pauses, the background notification runs 10 ms later on the
      // main thread through mainHandler.
      if (resumeCount == 0 && NdkTool.Initial_Succeed) {
         Runnable task = NdkTool::Ndk_OnEnterBackground;

         mainHandler.postDelayed(task, 10L);
      }

   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      // The menu is cleared every time so native code rebuilds it from scratch. Returning true
      // lets the menu show.
      menu.clear();
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnOptionsMenu(this.componentHandle, menu);
      }

      return true;
   }

   @Override
   public final void onRestart() {
      super.onRestart();
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnRestart(this.componentHandle);
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      // A new handler is created on each resume because onPause clears it and sets it to null.
      this.resumeHandler = new Handler(Looper.getMainLooper());
      if (this.adContainer instanceof AdView) {
         ((AdView)this.adContainer).resume();
      }

      if (NdkTool.Initial_Succeed) {
         this.resumeHandler.postDelayed(new DelayedTask(this, 1), 1000L);
         NdkTool.Ndk_OnResume(this.componentHandle);
         int settingFullScreen = NdkTool.SharedVar_GetInt("isFullScreen");
         int settingHideNavBar = NdkTool.SharedVar_GetInt("hideNavigationBar");
         NdkTool.xdkc_FullScreen(this, 0, settingFullScreen, settingHideNavBar);
      }

      ++resumeCount;
      // Only the first resumed host, when the count goes from 0 to 1, posts the foreground
      // notification.
      if (resumeCount == 1 && NdkTool.Initial_Succeed) {
         Runnable task = NdkTool::Ndk_OnEnterForeground;

         mainHandler.postDelayed(task, 10L);
      }

      if (this.currentContentView != null) {
         // Visibility 4 is INVISIBLE and 0 is VISIBLE. Toggling between them on resume invalidates
         // the content view so it is drawn again.
         this.currentContentView.setVisibility(4);
         this.currentContentView.setVisibility(0);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnStart(this.componentHandle);
      }

   }

   @Override
   public final void onStop() {
      // Native code is stopped before super.onStop, the reverse of onStart, where super runs
      // first.
      if (NdkTool.Initial_Succeed) {
         NdkTool.Ndk_OnStop(this.componentHandle);
      }

      super.onStop();
   }

   @Override
   public void setContentView(View view) {
      if (this.contentContainer != null) {
         this.contentContainer.removeAllViews();
         this.currentContentView = null;
         if (view != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            this.contentContainer.addView(view, params);
            this.currentContentView = view;
         }

      }
   }

   public final boolean isNetworkAvailable() {
      ConnectivityManager cm = (ConnectivityManager)this.getApplicationContext().getSystemService("connectivity");
      // From API 23, transports 1 (WIFI), 0 (CELLULAR) and 4 (VPN) count as available. Below that,
      // the network types 1 (WIFI), 0 (MOBILE) and 17 (VPN) count. A connection of any other kind,
      // such as Ethernet alone, returns false.
      if (Build.VERSION.SDK_INT >= 23) {
         if (cm == null) {
            return false;
         }

         Network activeNet = cm.getActiveNetwork();
         NetworkCapabilities caps = cm.getNetworkCapabilities(activeNet);
         return caps != null && (caps.hasTransport(1) || caps.hasTransport(0) || caps.hasTransport(4));
      } else if (cm == null) {
         return false;
      } else {
         NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
         return activeNetwork != null && (activeNetwork.getType() == 1 || activeNetwork.getType() == 0 || activeNetwork.getType() == 17);
      }
   }

   @Override
   public final long getComponent() {
      return this.componentHandle;
   }

   /**
    * Hands the handle over to the caller and zeroes it here. Later NdkTool calls from this
    * activity therefore pass 0.
    */
   @Override
   public final long releaseComponent() {
      long handle = this.componentHandle;
      this.componentHandle = 0L;
      return handle;
   }

   /**
    * Recycling is not supported here: this flag always reads false, and setDisableRecycler and
    * recycler do nothing.
    */
   @Override
   public final boolean getDisableRecycler() {
      return false;
   }

   @Override
   public final void setDisableRecycler(boolean disable) {
   }

   @Override
   public final void recycler() {
   }

   public final StringHolder getFormState() {
      // Each call also records this class and instance in PlayerService's static fields.
      PlayerService.activityClass = this.getClass();
      PlayerService.hostActivity = this;
      if (this.formState == null) {
         this.formState = new StringHolder();
         this.formState.value = "";
      }

      // The single holder is reused, and its value is overwritten with currentFormName on every
      // call.
      this.formState.value = this.currentFormName;
      return this.formState;
   }

   public final void applyWindowStyle() {
      ColorDrawable bg = new ColorDrawable(this.backgroundColor);
      Window window = this.getWindow();
      window.setBackgroundDrawable(bg);
      // Example: the default backgroundColor of -16777216 masked with 16777215 gives 0, which is
      // not above 8388608, so the light-status-bar appearance is turned off.
      if (Build.VERSION.SDK_INT < 35) {
         window.setStatusBarColor(this.backgroundColor);
         View decorView = window.getDecorView();
         // light status bar icons style when the background is bright
         new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars((this.backgroundColor & 16777215) > 8388608);
      }

   }

   public final void updateMemoryDisplay(boolean enable) {
      File file = new File("/sdcard/debug_ShowMemoryUsed.txt");
      // The presence of this file forces the display on, whatever value was passed in.
      if (file.exists()) {
         enable = true;
      }

      showMemoryUsed = enable;
      if (showMemoryUsed) {
         Handler handler = new Handler(Looper.getMainLooper());
         // DelayedTask mode 0 is posted once, 500 ms after this call.
         Runnable memoryUpdateTask = new DelayedTask(this, 0);
         handler.postDelayed(memoryUpdateTask, 500L);
      }

   }

   public final boolean isNativeStateZero() {
      // Both checks ask native code for the media state with MEDIA_GET_STATE and compare the
      // result, cast to int, with a fixed value: 0 here and 3 below.
      return (int)NdkTool.Ndk_SendEvent(this.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_GET_STATE, 0L, 0L, null) == 0;
   }

   public final boolean isNativeStateThree() {
      return (int)NdkTool.Ndk_SendEvent(this.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_GET_STATE, 0L, 0L, null) == 3;
   }

   public final void loadRewardedAd(String adUnitId) {
      // Example: with the last check at 1000 s and the time now 2900 s, the gap is 1900, which is
      // more than 1800. The cached ad is dropped, XM_ADEVENT 5 is sent, and a new load starts
      // below. At 2000 s the gap is 1000, and a load starts only if no ad is held and none is
      // loading.
      if (NdkTool.GetAppCurrentTime_Seconds(this) - this.lastRewardCheckTime > 1800L) {
         this.lastRewardCheckTime = NdkTool.GetAppCurrentTime_Seconds(this);
         this.rewardedAd = null;
         this.rewardedLoading = false;
         NdkTool.Ndk_SendEvent(this.componentHandle, 0L, 0L, XMSG_DEF.XM_ADEVENT, 5L, 0L, 0L, null);
      }

      // rewardedLoading and lastRewardCheckTime are shared with loadVungleAd. A load in
      // progress on one path blocks a load on the other, and a refresh on one resets the other's
      // timer.
      if (!this.rewardedLoading && this.rewardedAd == null) {
         // The show and reward flags are cleared before each load. RewardedAdCallback receives the
         // load result.
         this.rewardedLoading = true;
         this.showWhenLoaded = false;
         this.rewardEarned = false;
         AdHelper.setTestDevice(this);
         AdRequest adRequest = (new AdRequest.Builder()).build();
         RewardedAd.load(this, adUnitId, adRequest, new RewardedAdCallback(this));
      }

   }

   public final void loadVungleAd(String adUnitId) {
      if (NdkTool.GetAppCurrentTime_Seconds(this) - this.lastRewardCheckTime > 1800L) {
         this.lastRewardCheckTime = NdkTool.GetAppCurrentTime_Seconds(this);
         this.vungleAd = null;
         this.rewardedLoading = false;
         NdkTool.Ndk_SendEvent(this.componentHandle, 0L, 0L, XMSG_DEF.XM_ADEVENT, 5L, 0L, 0L, null);
      }

      // One Vungle ad object is kept until the 1800-second refresh clears it. A new listener is
      // attached only when the object is created.
      if (this.vungleAd == null) {
         this.vungleAd = new com.vungle.ads.RewardedAd(this, adUnitId, new com.vungle.ads.AdConfig());
         this.vungleAd.setAdListener(new VungleAdListener(this));
      }

      // canPlayAd is false while nothing is loaded, and the shared flag stops a second load while
      // one is pending.
      if (!this.rewardedLoading && !this.vungleAd.canPlayAd()) {
         this.rewardedLoading = true;
         this.vungleAd.load("");
      }

   }

   /**
    * The view goes into the first null slot. When every slot is full, the array grows by 32 and
    * the view goes at the old length; for example, a full 32-slot array becomes 64 slots with the
    * view at index 32. A view registered twice takes two slots.
    */
   public void FloatingViewReg_Add(View view) {
      if (this.floatingViews == null) {
         this.floatingViews = new View[32];
      }

      if (this.floatingViews != null) {
         for(int i = 0; i < this.floatingViews.length; ++i) {
            if (this.floatingViews[i] == null) {
               this.floatingViews[i] = view;
               return;
            }
         }

         View[] newArr = this.floatingViews;
         int currentCapacity = newArr.length;
         int newCapacity = currentCapacity + 32;
         View[] temp = new View[currentCapacity];
         System.arraycopy(newArr, 0, temp, 0, currentCapacity);
         System.arraycopy(temp, 0, this.floatingViews = new View[newCapacity], 0, currentCapacity);
         this.floatingViews[currentCapacity] = view;
      }

   }

   /**
    * For a given view, only the first slot holding that view is handled, and the method returns
    * after it. Removal uses removeViewImmediate, so the view is gone from the window before the
    * method returns.
    */
   public void FloatingViewReg_Delete(View view) {
      WindowManager wm = (WindowManager)this.getApplicationContext().getSystemService("window");
      if (wm != null && this.floatingViews != null) {
         int i = 0;

         // a null view removes every registered floating view
         while(i < this.floatingViews.length) {
            View fv = this.floatingViews[i];
            if (view != null) {
               if (view != fv) {
                  ++i;
                  continue;
               }
            }

            // A root view added to the WindowManager has a parent that is not a View. Views nested
            // inside another view fail this test and keep their slot.
            if (fv != null && !(fv.getParent() instanceof View)) {
               try {
                  // The slot is freed before the removal call, so it stays free even if
                  // removeViewImmediate throws.
                  this.floatingViews[i] = null;
                  wm.removeViewImmediate(fv);
               } catch (Exception exception) {
                  exception.printStackTrace();
               }
            }

            if (view != null) {
               return;
            }

            ++i;
         }
      }

   }
}
