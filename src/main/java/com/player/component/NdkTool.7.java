package com.player.component;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import billing.BillingConfig;
import app.playback.j2_2;
import app.billing.SkuMapper;

import com.google.android.exoplayer2.source.hls.HlsMediaSource$Factory;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wordinterpret.dictionary.BillingDataSource;
import com.wordinterpret.dictionary.XccAndroid;
import com.wordinterpret.dictionary.XccApplication;
import java.io.File;
import java.util.Collections;
import java.util.regex.Pattern;

// 实现 Ndk 功能
public class NdkTool {

	public static native void Ndk_OnPause(long componentHandle);

	public static native void Ndk_OnResume(long componentHandle);

	public static native void Ndk_OnDestroy(long componentHandle);

	public static native void Ndk_OnOptionsMenu(long componentHandle, Object obj_menu);

	public static native void Ndk_OnMenuItemSelected(long componentHandle, int nItem);


		public static native void SetClippingRect(long xccform, int x, int y, int w, int h);
	public static native void Ndk_OnEditTextChanged(long componentHandle, byte[] String_obj);
	public static native void Ndk_OnCheckedChanged(long componentHandle, int Check_buttonId);


	public native static long Ndk_CreateForm(Object formClass);

	public static native void Ndk_Main_Init(byte[] InitParams);
	public static native void Ndk_Setup(int sdk_version, Object RootContext, int shared_id, byte[] themename, byte[] defmode, byte[]sharepreffile, byte[] executableName, byte[]langInfo);


	public static native void Ndk_OnRestart(long xccform);

	public static native void Ndk_SendSignal(long xccform);

	public static long xdk_TestRoutine(Context context, long dwSubId, long param0, String param0s, String param1s) {
		if (context instanceof HostActivity) {
			HostActivity xccActivity = (HostActivity) context;
			// These probes run once per process, with -1 meaning not yet probed. Both file checks
			// are cached in statics, so creating or deleting the files later has no effect until
			// restart.
			if (HostActivity.savedOrientation == -1){
				if (new File("/sdcard/debug_AdView_only.txt").exists()){
					HostActivity.savedOrientation = 1;
				}else{
					HostActivity.savedOrientation = 0;
				}
			}
			if (HostActivity.savedDensity == -1){
				if (new File("/sdcard/debug_Subscribe.txt").exists()){
					HostActivity.savedDensity = 1;
				}else{
					HostActivity.savedDensity = 0;
				}
			}
			// In this mode, sub-ids up to 4 (create, load state, purchase) return 0 without doing
			// anything.
			if (HostActivity.savedOrientation == 1 && dwSubId <= 4)
				return 0;
			// Values outside the int range map to 0, which matches no case, instead of being
			// truncated; for example 4294967297 would otherwise become 1.
			switch (dwSubId == (int) dwSubId ? (int) dwSubId : 0) {
				case 1: { // create
					// Only the first non-empty title is kept; later calls ignore param1s.
					if (HostActivity.pendingTitle.length() == 0)
						HostActivity.pendingTitle = param1s;
					// Once billing is bound to this activity, repeated create calls do nothing.
					if (xccActivity.billingSource != null )
						return 0;
					XccApplication app= (XccApplication) xccActivity.getApplication();
					String[] productIds = HostActivity.productIds;
					String title = HostActivity.pendingTitle;
					if (app.billingDataSource == null) {
						BillingConfig.key = title;
						// Double-checked locking keeps a single BillingDataSource per process,
						// shared by every activity through the application.
						if (BillingDataSource.instance == null) {
							synchronized (BillingDataSource.class) {
								if (BillingDataSource.instance == null) {
									BillingDataSource.instance = new BillingDataSource(app, productIds);
								}
							}
						}
						app.billingDataSource = BillingDataSource.instance;
					}
					xccActivity.billingSource =  app.billingDataSource;
					// A completed purchase is reported at once as event 74. Otherwise the result
					// arrives later through the observer.
					if (app.hasPurchased) {
						Ndk_SendEvent(xccActivity.componentHandle, 0, 0, 74, 3, 0, 0, null);
					} else {
						androidx.lifecycle.o0_2.e((androidx.lifecycle.b0_2) xccActivity.billingSource.skuStateLiveData.get("subscribe1year"), new SkuMapper(0)).d(xccActivity, new ActivityResumeObserver(xccActivity, app));
					}
					androidx.lifecycle.o0_2.e((androidx.lifecycle.b0_2) xccActivity.billingSource.skuDetailsLiveData.get("subscribe1year"), new SkuMapper(1)).d(xccActivity, new EventObserver(xccActivity, 0));
					xccActivity.h.a(xccActivity.billingSource);
				}
				break;
				case 2: {
					// Returns 1 only when state is 0 or 2 and loadState is 2. State 1 always falls
					// through to 0.
					int state = (int) param0;
					if (state == 0 ? HostActivity.loadState == 2 : (
							state == 1  ? false : (state == 2 && HostActivity.loadState == 2)))
						return 1;
				}
				break;
				case 3: {// 发起购买
					// Only 1 and 2 start a purchase; any other value does nothing.
					if (param0 == 1) {
						((XccApplication) xccActivity.getApplication()).purchase(xccActivity, "premium");
					}else if (param0 == 2) {
						((XccApplication) xccActivity.getApplication()).purchase(xccActivity, "subscribe1year");
					}
				}
				break;
				case 5://判断GooglePlay状态
				{
					// savedFlags stays -1 while no activity exists, so the check is retried. It is
					// set to 0 before the lookup, so a missing store package leaves it at 0.
					if (HostActivity.savedFlags == -1){
						if (HostActivity.xccActivity != null){
							HostActivity.savedFlags = 0;
							try {
								ApplicationInfo pinfo = HostActivity.xccActivity.getPackageManager()
										.getApplicationInfo("com.android.vending", 0);
								if (pinfo != null){
									GoogleApiAvailability gapi = GoogleApiAvailability
											.getInstance();
									int status = gapi.isGooglePlayServicesAvailable(HostActivity.xccActivity);
									HostActivity.savedFlags = (status == ConnectionResult.SUCCESS) ? 1 : 0;
								}
							} catch (PackageManager.NameNotFoundException e) {
							}
						}
					}
					// The cached result is returned on every later call without checking again.
					if (HostActivity.savedFlags == 1){
						return 1;
					}else{
						return 0;
					}
				}
				case 6 ://param0s=url
				{
					String url = param0s;
					Uri uri = Uri.parse(url);
					xccActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				break;
				case 7 :
				{
					String codeid = param0s;
					int adSrc_id = 1;
					// The prefix counts only at index 0; for example "Vungle:ABC" loads "ABC" from
					// that source.
					if (codeid.indexOf("Vungle:") == 0){
						codeid = codeid.substring("Vungle:".length());
						adSrc_id = 0;
					}
					if (adSrc_id == 0) {
						xccActivity.loadVungleAd(codeid);
					}else if (com.wordinterpret.dictionary.XccAndroid.adMobEnabled)
					{
						// A param0 of 1 mutes the ad; any other value leaves it unmuted.
						MobileAds.setAppMuted( param0 == 1);
						xccActivity.loadAdMobAd(codeid);
					}
				}
				break;
				case 8:
				{
					String codeid = param0s;
					int adSrc_id = 1;
					if (codeid.indexOf("Vungle:") == 0){
						codeid = codeid.substring("Vungle:".length());
						adSrc_id = 0;
					}
					if (adSrc_id == 0){
						if (xccActivity.canShowAd()){
							// An empty code skips loading but still tries to show an ad that is
							// already loaded.
							if (codeid != null  && codeid.length() != 0) {
								xccActivity.loadVungleAd(codeid);
							}
							com.vungle.ads.w_2 m = xccActivity.vungleAd;
							if (m != null && m.canPlayAd()) {
								m.play( xccActivity );
							}else{
								// With no playable ad, showing is deferred until one is ready.
								xccActivity.showAdWhenReady = true;
							}
						}
					}else if (com.wordinterpret.dictionary.XccAndroid.adMobEnabled){
						MobileAds.setAppMuted( param0 ==1);
						if (xccActivity.canShowAd()){
							if (codeid != null  && codeid.length() != 0) {
								xccActivity.loadAdMobAd(codeid);
							}
							RewardedAd r0= xccActivity.rewardedAd;
							if (r0 == null) {
								xccActivity.showAdWhenReady =  true;
							}else if (r0!= null) {
								// The flag is set before show so it is already true when callbacks
								// run.
								xccActivity.rewardedAdShowing = true;
								r0.setFullScreenContentCallback(new FullScreenAdCallback(xccActivity));
								r0.show(xccActivity, new RewardedAdListener(xccActivity));
							}
						}
					}
				}
				break;
				case 9:
				{
					// param0 0 releases, 1 starts playback of param0s, and 2 only stores param1s.
					// Other values do nothing.
					if ( param0 == 0 ) {
						if (xccActivity.playerSession!= null) {
							xccActivity.playerSession.release();
						}
					}else if ( param0 == 1 ) {
						xccActivity.sessionParam = param1s;
						if (xccActivity.playerSession == null){
							xccActivity.playerSession = new PlayerSession(xccActivity);
						}
						xccActivity.playerSession.recordFilePath = xccActivity.getCacheDir().getAbsolutePath()+"/test_record.mp3";
						PlayerSession session = xccActivity.playerSession;
						HostActivity sessionActivity = session.activity;
						// Releasing before setup lets a second start call reuse the same session.
						session.release();
						session.events = new androidx.lifecycle.e0_2();
						if (session.player == null) {
							// 创建播放器并设置音频属性
							SessionRenderersFactory renderersFactory = new SessionRenderersFactory(session, xccActivity);
							c3.s_2 builder = new c3.s_2(sessionActivity, renderersFactory);
							w4.a_2.i(!builder.p);
							builder.p = true;
							c3.i0 newPlayer = new c3.i0(builder);
							session.player = newPlayer;
							e3.f_2 audioAttributes = new e3.f_2(2, 0, 1, 1, 0);
							c3.f_2 audioFocusManager = newPlayer.x;
							k1.a_2 listeners = newPlayer.l;
							newPlayer.C();
							if (!newPlayer.V) {
								if (!w4.z_2.a(newPlayer.Q, audioAttributes)) {
									newPlayer.Q = audioAttributes;
									newPlayer.w(1, 3, audioAttributes);
									newPlayer.y.b(w4.z_2.u(1));
									listeners.c(20, new c3.p_2(audioAttributes, 1));
								}
								newPlayer.h.i(audioAttributes);
								boolean playWhenReady = newPlayer.n();
								int focusResult = audioFocusManager.c(newPlayer.o(), playWhenReady);
								newPlayer.z(focusResult, playWhenReady && focusResult != 1 ? 2 : 1, playWhenReady);
								listeners.b();
							}
							c3.i0 createdPlayer = session.player;
							SessionAnalyticsListener analyticsListener = new SessionAnalyticsListener(session);
							d3.i_2 analyticsCollector = createdPlayer.q;
							analyticsCollector.m.a(analyticsListener);
						}
						n2.r_2 dataSourceFactory = new n2.r_2(sessionActivity, 14);
						// Matches URLs ending in .m3u8, optionally followed by '#', '?' or
						// whitespace and anything after it. So "a.m3u8?t=1" takes the HLS branch,
						// while "a.mp4" or "a.m3u8x" take the other branch.
						if (!Pattern.compile(".*\\.m3u8([#?\\s].*)?$").matcher(param0s).matches()) {
							h3.h extractorsFactory = new h3.h();
							c3.p_2 extractorsWrapper = new c3.p_2(extractorsFactory, 14);
							e.a_2 drmProvider = new e.a_2(1);
							SessionLoadErrorPolicy loadErrorPolicy = new SessionLoadErrorPolicy(session);
							c3.b1_2 mediaItem = c3.b1_2.a(Uri.parse(param0s));
							g3.h drmSessionManager = drmProvider.b(mediaItem);
							session.mediaSource = new e4.b0_2(mediaItem, dataSourceFactory, extractorsWrapper, drmSessionManager, loadErrorPolicy);
						} else {
							// HLS 播放列表
							HlsMediaSource$Factory factory = new HlsMediaSource$Factory(dataSourceFactory);
							factory.g = new SessionLoadErrorPolicy(session);
							c3.b1_2 mediaItem = c3.b1_2.a(Uri.parse(param0s));
							i4.q parserFactory = factory.c;
							// EMPTY_LIST is always empty, so this always picks parserFactory.
							i4.q playlistParserFactory = !Collections.EMPTY_LIST.isEmpty() ? new a2.b_2(parserFactory) : parserFactory;
							a0.b_2 hlsDataSourceFactory = factory.a;
							h4.c_2 extractorFactory = factory.b;
							v5.e_2 sequenceableLoaderFactory = factory.e;
							g3.h drmSessionManager = factory.f.b(mediaItem);
							h1.d_2 loadErrorPolicy = factory.g;
							a0.b_2 trackerDataSourceFactory = factory.a;
							i4.c_2 playlistTracker = new i4.c_2(trackerDataSourceFactory, loadErrorPolicy, playlistParserFactory);
							long timeOffset = factory.j;
							boolean allowChunkless = factory.h;
							int metadataType = factory.i;
							session.mediaSource = new h4.m_2(mediaItem, hlsDataSourceFactory, extractorFactory, sequenceableLoaderFactory, drmSessionManager, loadErrorPolicy, playlistTracker, timeOffset, allowChunkless, metadataType);
						}
						// The source is attached before playback is requested just below.
						session.player.u(session.mediaSource);
						c3.i0 player = session.player;
						player.C();
						int focusResult = player.x.c(player.o(), true);
						player.z(focusResult, focusResult != 1 ? 2 : 1, true);
						(session.monitor = new ContextLiveData(sessionActivity)).e(new EventObserver(session, 2));
						xccActivity.playerSession.events.e(  new EventObserver(xccActivity, 1));
					}else if ( param0 == 2 ) {
						xccActivity.sessionParam = param1s;
					}
				}
				break;
				case 10:
				{
					xccActivity.runOnUiThread( new c3.d_2(xccActivity, (int) param0, 1));
				}
				break;
				case 11:
				{
					if (xccActivity.playerSession != null) {
						if (param0 == 0) {
							if (xccActivity.playerSession.player != null) {
								// Divides by 100, the inverse of the multiply in case 12; for
								// example 2500 returns 25.
								return xccActivity.playerSession.player.j() / 100;
							}
						}else if (param0 == 1) {
							return xccActivity.playerSession.duration/100;
						}
					}
				}
				break;
				case 12:// 跳转播放位置
				{
					if (xccActivity.playerSession != null) {
						c3.i0 player = xccActivity.playerSession.player;
						if (player != null) {
							// The native side passes positions in steps of 100 ms; for example 25
							// becomes 2500 ms.
							long positionMs = param0 * 100;
							int windowIndex = player.i();
							player.C();
							w4.a_2.e(windowIndex >= 0);
							d3.i_2 analyticsCollector = player.q;
							if (!analyticsCollector.p) {
								d3.a_2 eventTime = analyticsCollector.a();
								analyticsCollector.p = true;
								analyticsCollector.i(eventTime, -1, new c3.r_2(eventTime, 26));
							}
							j2_2 timeline = player.Y.a;
							// The seek runs only when the timeline is empty or the index is within
							// it. Otherwise it falls through to the final return 0.
							if (timeline.p() || windowIndex < timeline.o()) {
								player.C++;
								if (player.r()) {
									w4.a_2.H("ExoPlayerImpl", "seekTo ignored because an ad is playing");
									c3.s1_2 playbackInfo = player.Y;
									c3.l0_2 playbackUpdate = new c3.l0_2(playbackInfo);
									playbackUpdate.a(1);
									c3.i0 updateTarget = player.j.h;
									updateTarget.i.c(new androidx.activity.p_2(1, updateTarget, playbackUpdate));
									// Returns 0 whether or not the seek was applied, so the caller
									// cannot tell the two apart.
									return 0;
								}
								int newState = player.o() == 1 ? 1 : 2;
								int currentIndex = player.i();
								c3.s1_2 newPlaybackInfo = player.s(player.Y.e(newState), timeline, player.t(timeline, windowIndex, positionMs));
								c3.o0_2 internalPlayer = player.k;
								long positionUs = w4.z_2.B(positionMs);
								internalPlayer.o.a(3, new c3.n0_2(timeline, windowIndex, positionUs)).b();
								player.A(newPlaybackInfo, 0, 1, true, true, 1, player.k(newPlaybackInfo), currentIndex);
								return 0;
							}
						}
					}
				}
				break;
				case 13:
				{
					if (xccActivity.playerSession != null) {
						// Returns 0 when no session exists, through the final return.
						return xccActivity.playerSession.state;
					}
				}
				break;
				case 14:
				{
					if (xccActivity.playerSession != null) {
						xccActivity.playerSession.state = (int) param0;
					}
				}
				break;
			}
		}
		// Contexts that are not a HostActivity, unknown sub-ids and actions without a result all
		// return 0.
		return 0;
	}


	public static void disableClipOnParents(View v) {
	}
	/**
	 * Writes width to w_h[0] and height to w_h[1], so w_h needs at least two slots. On any
	 * exception it leaves w_h unchanged.
	 */
	public static void xdk_TextBound(float[] w_h, byte[] param0, float param1f, int param1len) {
		try {
			String text = get_string(param0, param1len);
			Paint PAINT = new TextPaint();
			PAINT.setFakeBoldText(false);
			PAINT.setAntiAlias(true);
			PAINT.setStyle(Paint.Style.FILL_AND_STROKE);
			PAINT.setStrokeWidth(0);
			PAINT.setTextSize(getScaleFontSize(param1f));
			PAINT.setTextAlign(Paint.Align.LEFT);
			w_h[0] = PAINT.measureText(text, 0, text.length());
			Paint.FontMetrics fm = PAINT.getFontMetrics();
			// Ascent is negative, so with ascent -20 and bottom 5 the height is 25.
			w_h[1] = fm.bottom - fm.ascent;
		} catch (Exception ex) {
		}
	}

	/**
	 * Only FloatingView is affected. An existing detector is kept when enabling again, and
	 * disabling drops it.
	 */
	public static void xdk_TouchEventEnabled(View view,int enabled) {// 启用/关闭 这个单元的 手势检测
		if (view instanceof FloatingView) {
			FloatingView v = (FloatingView) view;
			if (enabled!= 0) {
				if (v.gestureDetector == null) {
					v.gestureDetector = new GestureDetector(v.hostContext, new NativeFlingListener(v.nativeHandle, 0L));
				}
			} else
				v.gestureDetector = null;
		}
	}

	public static void xdk_shareTo(String title, String description, String url) {
		// Does nothing when no activity is running.
		if (HostActivity.xccActivity != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, description);
			HostActivity.xccActivity.startActivity(Intent.createChooser(shareIntent, url));
		}
	}

	static boolean hasRead_StatusBarHight;

	/**
	 * 设置是否全屏
	 */
	public static int xdkc_FullScreen(Context ctx, int lite, int canFull, int hideNavigationBar) {
		// Lite mode returns at once and stores neither setting.
		if (lite == 1)
			return 1;
		// 全屏与否
		HostActivity context = (HostActivity)ctx;
		// Returns 0 for a null context.
		if (context== null) {
			return 0;
		}
		// Stored before the pause check, so the requested mode is recorded even when nothing is
		// applied now.
		SharedVar_SetInt("isFullScreen", canFull);
		SharedVar_SetInt("hideNavigationBar", hideNavigationBar);
		if (context.inNativePause)
			return 1;
		boolean isfull = canFull == 1;
		// The navigation bar is hidden only in full screen.
		final boolean hideVirtualNav = isfull && hideNavigationBar == 1;
		Window _window = context.getWindow();
		_window.getDecorView();
		int Build_VERSION_SDK_INT = Build.VERSION.SDK_INT;
		// API 28 and later use system bar and inset handling; older versions use window and
		// visibility flags below.
		if (Build_VERSION_SDK_INT >= 28) {// API28之前全屏隐藏 StatusBar 与 NavigationBar
			if (hasRead_StatusBarHight) {
				// 设置导航栏与状态栏显示模式
				SetSystemBars(context, _window, isfull, hideVirtualNav);
				// The status bar colour is set only below API 35.
				if (Build_VERSION_SDK_INT < 35){
					_window.setStatusBarColor(context.backgroundColor);
				}
			}
			// Before the status bar height has been read, and always from API 35, an insets
			// listener applies the mode.
			if (!hasRead_StatusBarHight || Build_VERSION_SDK_INT >= 35) {
				final View decorView = _window.getDecorView();
				InsetsListener InsetsListener =  new  InsetsListener(  context, _window, isfull,  hideVirtualNav);
					n0.e0_2.u(decorView, InsetsListener);
			}
			return 1;
		}
		View decorView = _window.getDecorView();
		if (isfull) {
			_window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int ui = 0;
			ui = ui | View.SYSTEM_UI_FLAG_FULLSCREEN;
			// The raw value is used for the immersive sticky flag.
			ui |= 0x00001000;//SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 0x00001000;
			if (hideVirtualNav)
				ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(ui);
		} else {
			_window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			decorView.setSystemUiVisibility(0);
		}
		return 1;
	}


	public static void getCacheDir(  byte[] paramV_1) {
		byte[] resultX_1= ByteArray_Null(getCacheDir( ) );
		// Copies the shorter of the two lengths. A longer result is cut off, and the rest of the
		// buffer is left as it was.
		System.arraycopy(resultX_1, 0, paramV_1, 0, resultX_1.length>paramV_1.length? paramV_1.length: resultX_1.length );
	}

	public static void GetLanguageCountry(  byte[] paramV_1) {
		byte[] resultX_1 = ByteArray_Null(GetLanguageCountry( ) );
		// Same truncation rule as getCacheDir.
		System.arraycopy(resultX_1, 0, paramV_1, 0, resultX_1.length>paramV_1.length? paramV_1.length: resultX_1.length );
	}

	public static native int AndroidSurfaceChanged(long handle, Object surface);

	public static native void AndroidSurfaceCreated(long handle, Object surface);

	public static native void AndroidSurfaceDestroyed(long handle, Object surface);

	public static void Finish(long handle) {
	}

	public static native void NdkInfoCreate(Object context, int value1, int value2, int value3, int value4, int value5, long handle, int flags);

	public static native int Ndk_AudioOutputPCM(long handle, byte[] pcmData);

	public static native void Ndk_Log(byte[] message);

	public static native void Ndk_Main_Finish(long handle);

	public static native void Ndk_OnCreate(long componentHandle);

	public static native void Ndk_OnCreateContextMenu(long componentHandle, Object menu, Object view);

	public static native void Ndk_OnEnterBackground();

	public static native void Ndk_OnEnterForeground();

	public static native void Ndk_OnSensorChanged(long componentHandle, int sensorType, double x, double y, double z);

	public static native void Ndk_OnStart(long componentHandle);

	public static native void Ndk_OnStop(long componentHandle);

	public static native int Ndk_ResourceGetData(byte[] name, byte[] buffer);

	public static native int Ndk_ResourceGetResInfo(byte[] name, byte[] info);

	public static native int Ndk_ResourceGetSize(byte[] name);

	public static native long Ndk_SendEvent(long handle, long param1, long param2, int eventId, long param3, long param4, long param5, Object obj);

	public static native Object Ndk_SendEvent_retobj(long handle, int eventId, long param1, long param2, long param3);

	public static native long Ndk_SendMessageToMainThread(long handle, int message, long param1, long param2, long param3, Object obj1,
			Object obj2);

	public static native long Ndk_XSendMessage(long handle, int message, long param1, long param2, long param3, Object obj);

	public static native void Ndk_grClose(long handle);

	public static native void Ndk_record_close(long handle);

	public static native long Ndk_record_open(byte[] path, int param1, int param2, int param3, int param4);

	// 将 Android 键码转换为本地键码（数字和字母转为 ASCII）
	public static int chg_key(int keyCode) {
		switch (keyCode) {
			case 4:
			case 111:
				return 13;
			case 23:
			case 66:
				return 7;
			case 67:
				return 10;
			case 19:
				return 3;
			case 20:
				return 4;
			case 21:
				return 5;
			case 22:
				return 6;
			default:
				if (keyCode >= 7 && keyCode <= 16)
					return keyCode + 41;
				if (keyCode >= 29 && keyCode <= 54)
					return keyCode + 68;
				return 0;
		}
	}

	public static float getScaleFontSize(float size) {
		// Returns the size unchanged.
		return size;
	}

	public static native int getTargetColorType();
}
