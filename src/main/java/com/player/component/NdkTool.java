/*
 * Connects a native engine, loaded from the xvm library, to Android. The engine calls these static
 * methods to build and place views, draw onto canvases, play audio, run timers, reach files, and
 * drive ads, billing and media playback; the native methods declared at the end carry lifecycle
 * calls, events and resource reads back to it. Initial must run first: it loads the library,
 * records package and class names as zero-terminated slash-separated bytes, finds the .mp program
 * inside the APK and starts the engine with it. Most methods reach their activity through a
 * HostActivity Context argument or the static HostActivity.xccActivity, and do nothing when
 * neither fits. Strings go to the engine as zero-terminated UTF-8 copied into caller buffers and
 * cut to the buffer length, and each created view carries its native component handle, which also
 * becomes its view id.
 */
package com.player.component;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdView;
import com.wordinterpret.dictionary.R;
import com.wordinterpret.dictionary.XccAndroid;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmLibInterface;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import ninepatch.NinePatchHelper;
import androidx.appcompat.app.AlertDialog;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import util.StringUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Surface;
import android.view.Window;
import android.view.animation.RotateAnimation;
import com.rensalix.lib.xvmCompFunc;
import util.FileUtils;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.hardware.display.DisplayManager;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.widget.Button;
import com.rensalix.lib.xvmLib;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import android.content.res.AssetManager;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import android.content.pm.ApplicationInfo;
import android.view.GestureDetector;
import billing.BillingConfig;
import com.google.android.exoplayer2.ExoPlayer;
import app.billing.SkuMapper;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wordinterpret.dictionary.BillingDataSource;
import com.wordinterpret.dictionary.XccApplication;
import java.util.Collections;
import java.util.regex.Pattern;

public class NdkTool {

	/**
	 * Kinds of view CreateCustomView can build. SURFACE, VIDEO and OGL each have their own branch
	 * there; every other value, these remaining constants included, gets a NativeRelativeLayout2
	 * drawn by a NativeRenderer.
	 */
	static final int VIEWTYPE_NORMAL = 0;
	static final int VIEWTYPE_SURFACE = 1;
	static final int VIEWTYPE_VIDEO = 2;
	static final int VIEWTYPE_OGL = 3;
	static final int VIEWTYPE_SDL = 4;
	static final int VIEWTYPE_BMP = 5;

	/**
	 * Command codes for the cmd argument of xdk_EnableWindow; the values 0 to 7 match its branches
	 * one for one.
	 */
	public static final int EnableWindow_enabled_no = 0;
	public static final int EnableWindow_enabled_yes = 1;
	public static final int EnableWindow_refreshing_enabled_no = 2;
	public static final int EnableWindow_refreshing_enabled_yes = 3;
	public static final int EnableWindow_refreshing_no = 4;
	public static final int EnableWindow_refreshing_yes = 5;
	public static final int EnableWindow_OverScrollMode_never = 6;
	public static final int EnableWindow_OverScrollMode_always = 7;

	/**
	 * Holds the bitmap built by the latest xdk_DrawBitmap2 call; each call replaces it with a new
	 * one.
	 */
	private static Bitmap bmpI;
	/**
	 * Filled by Initial with the package names, dots turned into slashes, and the main class's
	 * simple name, each as zero-terminated UTF-8 handed to Ndk_Setup.
	 */
	static byte[] PkgName_app;
	static byte[] PkgName_main;
	static byte[] PkgName_comp;
	static byte[] MainClass_name;
	/**
	 * Becomes true only after Initial has loaded the library and started the engine; repeat
	 * Initial calls return this value without doing the work again.
	 */
	public static boolean Initial_Succeed = false;
	/**
	 * Path of the installed APK. Initial sets it before calling searchFileInApk, which opens this
	 * path as a zip, so that search must not run earlier.
	 */
	public static String ApkFullName = "";

	/**
	 * Roles in nested scrolling; NestedScrolling_SetChild writes 2 into the parent's nestedMode
	 * and 1 into the child's, matching these values.
	 */
	static final int CCNestScrollRoleNone = 0;
	static final int CCNestScrollRoleChild = 1;
	static final int CCNestScrollRoleFather = 2;

	/**
	 * Cutout height and the first status and navigation bar heights are read from window insets
	 * once, by applyFullScreen, which then sets hasRead_StatusBarHight; the *_0 fields keep those
	 * first readings.
	 */
	static int displayCutout_Height;

	static boolean hasRead_StatusBarHight = false;
	static int statusbarHeight_0;
	static int navigationBarHeight_0;

	/**
	 * Heights of the bars left showing, as SetSystemBars records them: 0 for a hidden bar,
	 * otherwise the saved *_0 value.
	 */
	static int statusbarHeight;
	static int navigationBarHeight;

	/**
	 * Cached density factors; 0 means not read yet, and getScaledDip and getScaledDensity fill
	 * them on first use.
	 */
	static float scaledDip = 0.0F;
	static float scaledDensity = 0.0F;

	private static final boolean SINGLE_LINE = true;
	/**
	 * -1 means the emulator check has not run; getOsSimulator then stores 0 or 1 here and returns
	 * it on later calls.
	 */
	private static int _isEmulator = -1;

	public static final String mpDir = "";
	/**
	 * Pixel format for the bitmaps xdk_DrawBitmap2 builds; ARGB_8888 takes 4 bytes per pixel.
	 */
	private static Bitmap.Config bmpFormat = Bitmap.Config.ARGB_8888;

	/**
	 * Removes a view from its parent, destroys the host's ad when the view is an ad banner, and
	 * with a null view finishes a HostActivity context. A myRecyclerView parent removes the item
	 * through its own removeItemView rather than plain removeView.
	 */
	public static void CloseImmediately(Context context, View view) {
		// Ad banners fail this test and go to the else branch, where AdHelper destroys the host's
		// ad instead of detaching the view.
		if (view != null && !(view instanceof AdView) && !(view instanceof com.vungle.ads.BannerView)) {
			ViewParent vp = view.getParent();
			if (vp instanceof myRecyclerView) {
				myRecyclerView rv = ((myRecyclerView) vp);
				rv.removeItemView(view);
			} else if (vp instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) vp;
				vg.removeView(view);
			}
		} else {
			if (view instanceof AdView) {
				AdHelper.destroyAd((HostActivity) context);
			} else if (view instanceof com.vungle.ads.BannerView) {
				AdHelper.destroyAd((HostActivity) context);
			} else if (context instanceof HostActivity) {
				HostActivity ac = (HostActivity) context;
				ac.isInitialized = true;
				ac.finish();
			}
		}
	}

	private static ToneGenerator toneGenerator;

	public static void Beep(int i) {
		// One generator is made on the first call and kept, at volume 100 on a 0 to 100 scale.
		// Codes 1 to 4 pick a tone; any other value plays nothing.
		if (toneGenerator == null) toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
		if (i == 1) {
			// 平常通知
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		} else if (i == 2) {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK);
		} else if (i == 3) {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
		} else if (i == 4) {
			toneGenerator.startTone(89);
		}
	}

	public static void BringToFront(View view) {
		if (view != null) {
			view.bringToFront();
		}
	}

	/**
	 * Only ImageButtonComponent views take a picture, handing fileName to loadImages; any other
	 * view is ignored.
	 */
	public static void ButtonSetPicture(View bt, String fileName) {
		if (bt instanceof ImageButtonComponent) {
			((ImageButtonComponent) bt).loadImages(fileName);
		}
	}

	// UTF-8 bytes of the string followed by a terminating zero
	public static byte[] ByteArray_Null(String str) {
		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		int length = bytes.length;
		// One extra byte holds the terminating zero: "abc" gives four bytes, 61 62 63 00.
		byte[] result = new byte[length + 1];
		if (length != 0) {
			System.arraycopy(bytes, 0, result, 0, length);
		}
		result[length] = 0;
		return result;
	}

	public static void ClearViews(Context context) {
		if (context instanceof HostActivity) {
			((HostActivity) context).setContentView(null);
		}
	}

	/**
	 * Adds an item to a ContextMenu in group 0 at order 0 whose menu id is elementId, which is the
	 * id a selection of it carries; any other menuObject is ignored.
	 */
	public static void ContextMenu_AddItem(Object view, Object menuObject, int elementId, String title) {
		if (menuObject instanceof ContextMenu) {
			ContextMenu menu = ((ContextMenu) menuObject);
			menu.add(0, elementId, 0, title);
		}
	}

	/**
	 * Registers the view with the activity so a long press on it opens the activity's context
	 * menu.
	 */
	public static void ContextMenu_Register(Context context, View view) {
		if (context instanceof HostActivity && view != null) {
			((HostActivity) context).registerForContextMenu(view);
		}
	}

	public static void ContextMenu_SetHeaderTitle(Object view, Object menuObject, String title) {
		if (menuObject instanceof ContextMenu) {
			ContextMenu menu = ((ContextMenu) menuObject);
			menu.setHeaderTitle(title);
		}
	}

	/**
	 * Returns true when the source is missing or was copied, and false when a read or write
	 * failed.
	 */
	public static boolean CopyFile(File sourceFile, File targetFile) {
		if (!sourceFile.exists()) {
			return true;
		}
		// Opening the output creates the target or truncates an existing one before any byte is
		// copied. Both streams are closed on every path.
		try (FileInputStream input = new FileInputStream(sourceFile);
			 FileOutputStream output = new FileOutputStream(targetFile)) {

			// 512 KB buffer; each read writes back exactly the number of bytes it returned.
			byte[] b = new byte[1024 * 512];
			int len;
			while ((len = input.read(b)) != -1) {
				output.write(b, 0, len);
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Builds the single banner a HostActivity keeps in adContainer and places it like any other
	 * view. A unitId starting with "Vungle:" builds a Vungle banner from the rest of the id; any
	 * other id builds a Google AdView, but only when XccAndroid.googleAdsEnabled is set. Returns
	 * the banner, or null when the ads library does not initialize, the context is not a
	 * HostActivity, or Google ads are disabled for a non-Vungle id.
	 */
	public static Object CreateAdView(Context context, View view, String unitId, int width, int height, int x, int y, int[] anchor, long component) {
		if (AdHelper.initAdsLibrary()) {
			if (context instanceof HostActivity) {
				HostActivity host = (HostActivity) context;
				if (host.adContainer != null) {
					// Only one banner is kept per host, so the old one is destroyed before
					// adContainer is overwritten below.
					AdHelper.destroyAd(host);
				}
				boolean isGoogleAd = true;
				if (unitId.indexOf("Vungle:") == 0) {
					// vungle广告
					unitId = unitId.substring(7);
					isGoogleAd = false;
				}
				if (isGoogleAd == false) {
					com.vungle.ads.BannerView banner = new com.vungle.ads.BannerView(context, unitId, com.vungle.ads.BannerAdSize.BANNER);
					host.adContainer = banner;
					// adHandle ties the banner to its native component; xdk_GetCompPtr reads it
					// back and ReleaseComponent clears it.
					host.adHandle = component;
					AdHelper.library.Ndk_addView(context, view, banner, component, width, height, x, y, anchor);
					banner.setAdListener(new RewardedAdListener(host));
					AdHelper.loadAd(context);
					return banner;
				}
				// Without the Vungle prefix a banner is built only when Google ads are enabled;
				// otherwise the old ad is already destroyed and null is returned.
				if (XccAndroid.googleAdsEnabled) {
					AdView adView = new AdView(context);
					host.adContainer = adView;
					host.adHandle = component;
					adView.setAdListener(new AdEventListener(host));
					AdHelper.library.Ndk_addView(context, view, adView, component, width, height, x, y, anchor);
					// The unit id is set after the view is attached and listening, right before
					// AdHelper.loadAd requests an ad.
					adView.setAdUnitId(unitId);
					AdHelper.loadAd(context);
					return adView;
				}

			}

		}
		return null;
	}

	/**
	 * Creates an ImageButtonComponent whose images come from basePath and whose clicks go to a
	 * ClickListener carrying the component handle. Returns null when the context is null or
	 * AdHelper.initAdsLibrary() fails; the shared touch listener and Ndk_addView are taken from
	 * AdHelper.library.
	 */
	public static Object CreateButton(Context context, View view, String title, int width, int height, int x, int y, int[] anchor, long component, String basePath) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			ImageButtonComponent mButton = new ImageButtonComponent(context);
			// Both image names start empty before loadImages is handed basePath.
			mButton.normalImageName = "";
			mButton.pressedImageName = "";
			mButton.component = component;
			// A null transformation method shows the title exactly as given, without the default
			// all-caps button transformation.
			mButton.setTransformationMethod(null);
			mButton.loadImages(basePath);
			mButton.setOnTouchListener(AdHelper.library.getOnTouchListener());
			mButton.setTypeface(null, Typeface.NORMAL);

			// The click listener keeps the same native handle as the button, so a click can be
			// reported for this component.
			long handle = mButton.component;
			ClickListener clickListener = new ClickListener();
			clickListener.nativeHandle = handle;
			mButton.setOnClickListener(clickListener);

			mButton.setText(title);
			AdHelper.library.Ndk_addView(context, view, mButton, component, width, height, x, y, anchor);
			return mButton;
		} else {
			return null;
		}
	}

	/**
	 * Builds a view drawn by a NativeRenderer, choosing its class by viewtype, links it to the
	 * component and render handle, and attaches it through the library object that loadXvmLib
	 * creates. The surface kinds start with renderer.attached false and a 0×0 size; the layout
	 * kind starts attached at its current size and calls setWillNotDraw(false) so its onDraw runs.
	 * Returns null when loadXvmLib fails or the context is not a HostActivity.
	 */
	public static Object CreateCustomView(Context context, View view, long component, long renderHandle, String nativePath, int width, int height, int x, int y, int anchor[],
			int viewtype) {
		if (!loadXvmLib()) {
			return null;
		}

		View newView;
		if (context instanceof HostActivity) {
			HostActivity ac = (HostActivity) context;
			if (viewtype == VIEWTYPE_SURFACE) {
				SurfaceComponentView nv = new SurfaceComponentView(ac);
				nv.renderer = null;
				// initColorType runs before holder.setFormat, which reads
				// NativeRenderer.colorType.
				NativeRenderer.initColorType();
				SurfaceHolder holder = nv.getHolder();
				holder.addCallback(nv);
				nv.host = ac;
				nv.componentPtr = component;
				nv.nativeHandle = renderHandle;
				holder.setFormat(NativeRenderer.colorType);
				if (nv.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, nv, nv.nativeHandle);
					nv.renderer = vr;
					nv.renderer.surfaceHolder = nv.getHolder();
					nv.renderer.attached = false;
					nv.renderer.resize(nv, 0, 0, 0);
				}
				newView = nv;
			} else if (viewtype == VIEWTYPE_VIDEO) {
				ContextBoundView nv = new ContextBoundView(ac);
				nv.renderer = null;
				NativeRenderer.initColorType();

				nv.host = ac;
				nv.componentPtr = component;
				nv.nativeHandle = renderHandle;
				// This kind takes a SurfaceTextureListener instead of a SurfaceHolder callback,
				// and its renderer is given no surfaceHolder.
				nv.setSurfaceTextureListener(nv);
				if (nv.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, nv, nv.nativeHandle);
					nv.renderer = vr;
					nv.renderer.attached = false;
					nv.renderer.resize(nv, 0, 0, 0);
				}
				newView = nv;
			} else if (viewtype == VIEWTYPE_OGL) {
				NativeSurfaceView nv = new NativeSurfaceView(ac);
				nv.renderer = null;
				// EGL state starts empty; Ndk_XOpengl_Initial later creates it, rewriting
				// surfaceMode, flags and useEgl.
				nv.surfaceMode = 0;
				nv.useEgl = false;
				nv.egl = null;
				nv.eglDisplay = null;
				nv.eglSurface = null;
				nv.eglContext = null;
				nv.flags = 1;
				NativeRenderer.initColorType();
				SurfaceHolder holder = nv.getHolder();
				holder.addCallback(nv);
				nv.host = ac;
				nv.componentPtr = component;
				nv.nativeHandle = renderHandle;
				// The GL kind fixes its surface format to RGBA_8888 rather than using the
				// renderer's colorType.
				holder.setFormat(PixelFormat.RGBA_8888);
				if (nv.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, nv, nv.nativeHandle);
					nv.renderer = vr;
					nv.renderer.surfaceHolder = nv.getHolder();
					nv.renderer.attached = false;
					nv.renderer.resize(nv, 0, 0, 0);
				}
				newView = nv;
			} else {
				NativeRelativeLayout2 layout = new NativeRelativeLayout2(ac);
				NativeRenderer.initColorType();

				layout.host = ac;
				layout.nativeComponent = component;

				layout.nativeRenderHandle = renderHandle;
				if (layout.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, layout, layout.nativeRenderHandle);
					layout.renderer = vr;
					layout.renderer.surfaceHolder = null;
					layout.renderer.attached = true;
					// Unlike the surface kinds, this renderer has no surfaceHolder and counts as
					// attached at once; it is sized to the layout's current width and height,
					// which are 0 before the first layout pass.
					layout.renderer.resize(layout, layout.getWidth(), layout.getHeight(), 0);
				}
				layout.setWillNotDraw(false);
				newView = layout;
			}
			// aXvmLib was filled by the loadXvmLib call at the top of this method.
			aXvmLib.Ndk_addView(context, view, newView, component, width, height, x, y, anchor);
			return newView;
		}
		return null;
	}

	/**
	 * Creates an EditTextComponent with a clear icon, a black cursor drawable, and the background
	 * and padding of AdHelper.library.LoadEditDrawable, kept single-line. Text changes go to an
	 * EditTextWatcher that holds the view, and lastText starts empty so the first change compares
	 * against nothing.
	 */
	public static Object CreateEdit(Context context, View view, String hint, int width, int height, int x, int y, int anchor[], long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			EditTextComponent mEdit = new EditTextComponent(context);
			mEdit.component = component;
			mEdit.lastText = "";

			// The icon is set before updateClearIcon so that first update has an icon to work
			// with.
			mEdit.clearIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.img_delete);
			mEdit.addTextChangedListener(new EditTextWatcher(mEdit, 0));
			mEdit.updateClearIcon();

			int mCursorColor = Color.rgb(0, 0, 0);// =Color.BLACK ;
			int mCursorDrawableRes = R.drawable.color_cursor;
			// Before API 29 the cursor drawable is written into TextView's private
			// mCursorDrawableRes field; from API 29 setTextCursorDrawable(int) exists and is
			// called by reflection. A failure in either path is only logged and leaves the default
			// cursor.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				try {
					Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
					field.setAccessible(true);
					field.set(mEdit, mCursorDrawableRes);
				} catch (Throwable e) {
					Log.d("error", "");
				}
			} else {
				try {
					Method method = EditText.class.getMethod("setTextCursorDrawable", Integer.TYPE);
					if (method != null) {
						method.invoke(mEdit, mCursorDrawableRes);
					}
				} catch (Exception e) {
					Log.d("error", "");
				}
			}
			Drawable drawable = AdHelper.library.LoadEditDrawable();
			mySetBackground(mEdit, drawable);
			Rect rect = new Rect();
			// The drawable's own padding becomes the text padding, so the text sits inside the
			// drawable's content area.
			drawable.getPadding(rect);
			mEdit.setPadding(rect.left, rect.top, rect.right, rect.bottom);
			// SINGLE_LINE is true, so this and the next setSingleLine() both make the field
			// single-line.
			mEdit.setSingleLine(SINGLE_LINE);
			mEdit.setTextColor(Color.rgb(0, 0, 0));
			mEdit.setGravity(Gravity.TOP);
			mEdit.setSingleLine();
			mEdit.setHintTextColor(Color.rgb(160, 0, 255));
			mEdit.setHint(hint);
			mEdit.setOnTouchListener(AdHelper.library.getOnTouchListener());
			AdHelper.library.Ndk_addView(context, view, mEdit, component, width, height, x, y, anchor);
			return mEdit;
		}
		return null;
	}

	/**
	 * Creates a NativeComponentView with its own XMSG_DEF.myCanvas, showing the image at imagePath
	 * scaled to fit and centred, with bounds adjusted to the image's aspect ratio.
	 */
	public static Object CreateImageView(Context context, View view, String imagePath, int width, int height, int x, int y, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeComponentView iv = new NativeComponentView(context);
			iv.drawCanvas = new XMSG_DEF.myCanvas();
			iv.componentPtr = component;
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setAdjustViewBounds(true);
			// The image goes through LoadBitmapDrawable with noSwap false, so a nine-patch keeps
			// the pixels inside its padding.
			iv.setImageDrawable(AdHelper.library.LoadBitmapDrawable(imagePath, false));
			AdHelper.library.Ndk_addView(context, view, iv, component, width, height, x, y, anchor);
			return iv;
		}
		return null;
	}

	/**
	 * layoutType 1 and 2 build a FloatingView in mode 0 or 1, type 4 builds a NativeRelativeLayout
	 * with measureMode -1, and any other type returns null without adding anything. An anchor
	 * whose first element is 255 makes the FloatingView floating, and Ndk_addView then places it
	 * in its own overlay window.
	 */
	public static Object CreateLayout(Context context, View view, int layoutType, int width, int height, int x, int y, int[] anchor, long component) {
		ViewGroup newView = null;
		if (context instanceof HostActivity) {
			boolean isFloating = chkFloatingView(anchor);
			if (layoutType == 1) {
				newView = new FloatingView((HostActivity) context, 0, component, isFloating);
			} else if (layoutType == 2) {
				newView = new FloatingView((HostActivity) context, 1, component, isFloating);
			} else if (layoutType == 4) {
				NativeRelativeLayout vg;
				vg = new NativeRelativeLayout(context);
				vg.measureMode = -1;
				vg.component = component;
				newView = vg;
			}
			if (newView != null) {
				Ndk_addView(context, view, newView, component, width, height, x, y, anchor);
			}
		}
		return newView;
	}

	/**
	 * Inflates a myRecyclerView and sets it up from state the native list reports through
	 * Ndk_SendEvent: item height, item count, divider height and visibility, and the enabled flag.
	 * A vertical LinearLayoutManager lays it out, RecyclerSpacingDecoration adds the spacing, and
	 * multi-touch goes through a MultiTouchHandler.
	 */
	public static Object CreateListView(Context context, View view, int width, int height, int x, int y, int[] anchor, long component) {
		myRecyclerView newView;
		if (context instanceof HostActivity) {
			myRecyclerView rv = (myRecyclerView) View.inflate(context, R.layout.myrecyclerview, null);
			newView = rv;
			// The list's nativeHandle is the component itself; the first query passes component
			// and the later ones nativeHandle, which is the same value.
			newView.nativeHandle = component;
			// The item height and the item count are read before the adapter is created, which
			// uses them.
			newView.itemHeights = (int) Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetItemHeight, 0, 0, null);
			newView.itemCount = (int) Ndk_SendEvent(newView.nativeHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetItemCount, 0, 0, null);
			newView.adapter = new ItemAdapter(newView);
			newView.setAdapter(newView.adapter);
			newView.setHasFixedSize(true);
			newView.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
			newView.setLayoutManager(newView.layoutManager);
			newView.setVerticalScrollBarEnabled(true);
			newView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			newView.dividerHeight = (int) Ndk_SendEvent(newView.nativeHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_DividerHeight, 0, 0, null);
			// The divider height becomes the item spacing only when the divider is shown;
			// otherwise the spacing is 0.
			if (Ndk_SendEvent(newView.nativeHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_DividerShow, 0, 0, null) == 0) {
				newView.dividerHeight = 0;
			}

			newView.addItemDecoration(new RecyclerSpacingDecoration(newView));

			newView.pendingReset = Ndk_SendEvent(newView.nativeHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetEnabled, -1, 0, null) != 0;
			// Multi-touch gestures are forwarded with the list's native handle through an
			// InputBitSetWrapper.
			newView.gestureTracker = MultiTouchHandler.create(new InputBitSetWrapper(newView, newView.nativeHandle));
			Ndk_addView(context, view, newView, component, width, height, x, y, anchor);
			// rebuildAdapter needs a measured size. Before the first layout the width or height is
			// 0, so the rebuild is posted to run later and pendingRelayout marks the wait, which
			// ScrollTo also checks before scrolling.
			if (newView.getWidth() == 0 || newView.getHeight() == 0) {
				newView.pendingRelayout = true;
				newView.post(newView::rebuildAdapter);
			} else {
				newView.rebuildAdapter();
			}
		} else {
			newView = null;
		}
		return newView;
	}

	/**
	 * The pager is refreshed right after it is attached; xdk_InvalidateRect with all four
	 * coordinates -1 refreshes it again later.
	 */
	public static Object CreatePageView(Context context, View view, int width, int height, int x, int y, int[] anchor, long component) {
		TabPagerComponent newView;
		if (context instanceof HostActivity) {
			newView = new TabPagerComponent((HostActivity) context, component);
			Ndk_addView(context, view, newView, component, width, height, x, y, anchor);
			newView.refresh();
			return newView;
		}
		return null;
	}

	/**
	 * Creates a NativeRadioButton holding the component handle; its CheckedChangeListener is built
	 * without a handle of its own.
	 */
	public static Object CreateRadioButton(Context context, View view, String title, int width, int height, int x, int y, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeRadioButton mRB = new NativeRadioButton(context);
			mRB.component = component;
			CheckedChangeListener checkedListener = new CheckedChangeListener();
			mRB.setOnCheckedChangeListener(checkedListener);
			mRB.setText(title);
			AdHelper.library.Ndk_addView(context, view, mRB, component, width, height, x, y, anchor);
			return mRB;
		} else {
			return null;
		}
	}

	public static Object CreateRadioGroup(Context context, View view, String title, int width, int height, int x, int y, int[] anchor, long component, int orientation) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		NativeRadioGroup mRG;
		if (context != null) {
			mRG = new NativeRadioGroup(context);
			mRG.component = component;
			// orientation 1 selects LinearLayout's horizontal value 0; any other value gives
			// vertical, 1.
			if (orientation == 1) {
				mRG.setOrientation(0);
			} else {
				mRG.setOrientation(1);
			}
			AdHelper.library.Ndk_addView(context, view, mRG, component, width, height, x, y, anchor);
			return mRG;
		} else {
			return null;
		}
	}

	/**
	 * horizontal 1 builds a HorizontalScrollContainer and any other value an inflated
	 * myNestedScrollView. Along the scroll axis the content always wraps (-2); across it,
	 * horz_or_vert decides between wrapping (-2) and filling (-1), as the comments below show.
	 * horz_right_newstyle is passed through to either container unchanged.
	 */
	public static Object CreateScrollView(Context context, View view, int horizontal, int width, int height, int x, int y, int[] anchor, int horz_or_vert,
			long component, int horz_right_newstyle) {
		if (context instanceof HostActivity) {
			if (horizontal == 1) {
				// The content height is -2 only when height is -2 and bit 2 of horz_or_vert is clear,
				// otherwise -1. For example, height -2 with flags 1 gives -2, and flags 3 gives -1.
				int contentHeight = (height == -2) && (horz_or_vert & 2) == 0 ? -2 : -1;
				HorizontalScrollContainer sv = new HorizontalScrollContainer(context);
				sv.setup((HostActivity) context, component, horz_right_newstyle, -2, contentHeight);
				Ndk_addView(context, view, sv, component, width, height, x, y, anchor);
				return sv;
			} else {
				// The content width is -2 only when width is -2 and bit 1 of horz_or_vert is clear,
				// otherwise -1. For example, flags 2 gives -2 and flags 1 gives -1.
				int contentWidth = (width == -2) && (horz_or_vert & 1) == 0 ? -2 : -1;
				myNestedScrollView sv = (myNestedScrollView) View.inflate(context, R.layout.mynestedscrollview, null);
				sv.initialize((HostActivity) context, component, horz_right_newstyle, contentWidth, -2);
				Ndk_addView(context, view, sv, component, width, height, x, y, anchor);
				return sv;
			}
		}
		return null;
	}

	/**
	 * Creates a NativeView for the component and attaches it; unlike the widget creators it does
	 * not depend on AdHelper.
	 */
	public static Object CreateSimpleView(Context context, View view, int width, int height, int x, int y, int[] anchor, long component) {
		NativeView newView;
		if (context instanceof HostActivity) {
			newView = new NativeView((HostActivity) context, component);
			Ndk_addView(context, view, newView, component, width, height, x, y, anchor);
			return newView;
		}
		return null;
	}

	/**
	 * Creates a NativeSeekBar with a maximum of 100 whose NativeSeekBarListener carries the
	 * component handle. From API 26, where a SeekBar has a settable minimum, NotificationHelper
	 * resets that minimum first.
	 */
	public static Object CreateSliderView(Context context, View view, String title, int width, int height, int x, int y, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeSeekBar mSeek = new NativeSeekBar(context);
			mSeek.component = component;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationHelper.resetSeekBarMin(mSeek);
			}
			mSeek.setMax(100);

			NativeSeekBarListener bl = new NativeSeekBarListener();
			bl.component = component;
			mSeek.setOnSeekBarChangeListener(bl);
			AdHelper.library.Ndk_addView(context, view, mSeek, component, width, height, x, y, anchor);
			return mSeek;
		} else {
			return null;
		}
	}

	/**
	 * A pull-to-refresh gesture sends XM_REFLASH_SCREEN to the component; xdk_EnableWindow
	 * commands 2 to 5 later enable or disable it and drive its refreshing indicator.
	 */
	public static Object CreateSwipeRefreshLayout(Context context, View view, int width, int height, int x, int y, int[] anchor, long component) {
		if (context instanceof HostActivity) {
			NativeComponentHolder layer = new NativeComponentHolder((HostActivity) context);
			layer.component = component;
			layer.setOnRefreshListener(() -> Ndk_SendEvent(layer.component, 0, 0, XMSG_DEF.XM_REFLASH_SCREEN, 0, 0, 0, null));
			Ndk_addView(context, view, layer, component, width, height, x, y, anchor);
			return layer;
		} else {
			return null;
		}
	}

	/**
	 * Creates a NativeTextView with white text, its own XMSG_DEF.myCanvas, and a vertical
	 * scrollbar drawn over the content outside the padding.
	 */
	public static Object CreateTextView(Context context, View view, String contentStr, int width, int height, int x, int y, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeTextView mText = new NativeTextView(context);
			mText.canvas = new XMSG_DEF.myCanvas();
			mText.component = component;
			mText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mText.setVerticalScrollBarEnabled(true);
			mText.setTextColor(Color.rgb(255, 255, 255));
			mText.setText(contentStr);
			AdHelper.library.Ndk_addView(context, view, mText, component, width, height, x, y, anchor);
			return mText;
		} else {
			return null;
		}
	}

	/**
	 * doneI records that xdk_DrawBitmap2 has set bmpFormat once.
	 */
	private static boolean doneI = false;
	/**
	 * libso_established is set after System.loadLibrary succeeds; initilized makes Initial do its
	 * work only on the first call.
	 */
	private static boolean libso_established = false;
	private static boolean initilized = false;
	/**
	 * Library object built by loadXvmLib; CreateCustomView attaches its views through it.
	 */
	static xvmLibInterface aXvmLib;
	private static final int HI_IDX = 0;
	private static final int CH_IDX = 1;



    


    /**
     * Checks a remote descriptor for a newer .mp data file and moves it into place over several
     * calls: ask the server, queue a DownloadManager request into the public Downloads folder,
     * then, once a file of the expected size is there, copy it into dirName (or the files
     * directory for an empty dirName) and delete the older .mp files. lastChkTime.bin remembers
     * the name, expected size and hours to wait, counted from its own modification time. Returns
     * the file name only on the call that installs it, and "" otherwise.
     */
    public static String Download_Routine(Context context, String url, String dirName) {
        // reading the field makes sure NativeRenderer is initialized
        Bitmap.Config config = NativeRenderer.colorConfig;
        // One-element arrays serve as out parameters for getChkFile and get_download_filename.
        int[] size = new int[1];
        float[] waitHours = new float[1];
        float[] intervalHours = new float[1];
        File chkFile = new File(context.getFilesDir(), "lastChkTime.bin");
        String fileName;
        if (chkFile.exists()) {
            fileName = getChkFile(chkFile, size, waitHours, intervalHours);
            long lastModified = chkFile.lastModified();
            // Hours become milliseconds: a wait of 12 hours needs 12 × 3,600,000 = 43,200,000 ms
            // after the check file was last written before the server is asked again.
            if (System.currentTimeMillis() < waitHours[0] * 3.6E06F + lastModified) return "";
        } else fileName = "";

        int[] newSize = new int[1];
        float[] newHours = new float[1];
        // A server answer, when there is one, replaces everything read from the check file; its
        // hours value serves as both the wait and the interval.
        String newName = get_download_filename(context, url, newSize, newHours);
        float[] newInterval = {newHours[0]};
        if (newName.length() != 0) {
            size[0] = newSize[0];
            waitHours[0] = newHours[0];
            intervalHours[0] = newInterval[0];
            fileName = newName;
        }
        // A name from the check file or the server is used only when it has no directory part and
        // is not . or .., so new File(dir, fileName) names a file directly in that directory.
        if (fileName.length() != 0 && !isPlainFileName(fileName)) fileName = "";
        if (fileName.length() != 0) {
            float interval = intervalHours[0];
            // The check file is rewritten with the interval as the wait, so when the target
            // already exists nothing is checked again until the interval has passed.
            genChkFile(chkFile, fileName, size[0], interval, interval);
            File dir;
            if (dirName.length() == 0) dir = context.getFilesDir();
            else dir = context.getDir(dirName, 0);
            File target = new File(dir, fileName);
            // An installed target ends the work for this call, which returns "".
            if (!target.exists()) {
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File downloaded = new File(downloadDir, fileName);
                if (downloaded.exists()) {
                    // A download counts as complete only when its length equals the size from the
                    // descriptor; then the old .mp files in dir are deleted, the new file copied
                    // in, and the .mp files in Downloads deleted.
                    if (size[0] == downloaded.length()) {
                        delFiles(dir, ".mp");
                        CopyFile(downloaded, target);
                        delFiles(downloadDir, ".mp");
                        return fileName;
                    }
                    // remove a mismatched download older than 30 minutes
                    long lastModified = downloaded.lastModified();
                    if (System.currentTimeMillis() > lastModified + 1800000L) downloaded.delete();
                }
                // Reached when nothing was downloaded yet or a stale mismatched file was just
                // deleted; a younger mismatched file is left where it is and no second request is
                // queued.
                if (!downloaded.exists()) {
                    delFiles(downloadDir, ".mp");
                    downloadDir.mkdir();
                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The request URL is url followed directly by the file name, so url must
                    // already end with its separator.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url + fileName));
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    request.setTitle("\u8aaa\u6587\u5b57\u5178");
                    request.setDescription("\u8cc7\u6599\u66f4\u65b0");
                    manager.enqueue(request);
                }
                // zero wait: check again on the next call
                genChkFile(chkFile, fileName, size[0], 0.0F, intervalHours[0]);
            }
        } else {
            // No usable name: the server is asked again after 12 hours.
            genChkFile(chkFile, "", 0, 12.0F, 12.0F);
        }
        return "";
    }

    /**
     * True when File.getName returns the whole string, so it has no separator: "data.mp" passes
     * and "a/data.mp" does not.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName()) && !name.equals(".") && !name.equals("..");
    }

    /**
     * Loads libxvm through System.loadLibrary; a linking failure prints its stack trace and
     * returns false.
     */
    public static boolean LoadNdkLib(String PackageName) {
        try {
            System.loadLibrary("xvm"); return true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } return false;
    }

    /**
     * Does its work only on the first call; later calls return the first outcome. It turns package
     * names into slash form, loads the native library (with a dialog on failure), finds the .mp
     * program in the APK's assets, hands the collected values to Ndk_Setup and starts the program
     * with Ndk_Main_Init. Returns false when the library or the program is missing.
     */
    public static boolean Initial(Context ctx) {
        if (initilized) return Initial_Succeed;
        initilized = true;

        String PackageName_app = ctx.getApplicationContext().getPackageName();
        String PackageName_main = XccAndroid.class.getPackage().getName();
        String PackageName_comp = NdkTool.class.getPackage().getName();
        String Name_mainClass = XccAndroid.class.getName();
        // Only the simple class name is kept: "com.wordinterpret.dictionary.XccAndroid" minus its
        // package gives ".XccAndroid", and removing dots gives "XccAndroid".
        Name_mainClass = Name_mainClass.replace(PackageName_main, "");
        Name_mainClass = Name_mainClass.replace(".", "");
        // Dots become slashes, the form JNI uses for class names: "com.player.component" becomes
        // "com/player/component", followed by a zero byte.
        PkgName_app = ByteArray_Null(PackageName_app.replace('.', '/'));
        PkgName_main = ByteArray_Null(PackageName_main.replace('.', '/'));
        PkgName_comp = ByteArray_Null(PackageName_comp.replace('.', '/'));
        NdkTool.MainClass_name = ByteArray_Null(Name_mainClass);

        if (!libso_established) {
            // A failed load shows a dialog naming the library and leaves both flags false;
            // initilized is already true, so later calls return false without another attempt.
            if (!LoadNdkLib(PackageName_app)) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setTitle("LoadNdkLib fail:");
                dialog.setMessage("libxvm.so");
                dialog.create().show();

                libso_established = false;
                Initial_Succeed = false;
                return false;
            }
            libso_established = true;
        }

        String model = Build.MODEL;
        // ApkFullName must be set here, before searchFileInApk opens the APK.
        ApkFullName = ctx.getPackageCodePath();      // get Full Apk Name

        // main.mp or main.mp.mid is preferred; otherwise the first entry under assets/ ending in
        // .mp or .mp.mid is taken.
        String tname = searchFileInApk("assets/", new String[]{"main.mp", "main.mp.mid"});
        if (tname.length()==0)
            tname = searchFileInApk("assets/", new String[]{".mp", ".mp.mid"});
        // searchFileInApk returns a bare file name, so the assets/ prefix is put back for the
        // engine.
        if (tname.length() != 0) tname = "assets/" + tname;
        if (tname.length() == 0)
        {
            // Without a program file the engine is never set up, and Initial_Succeed stays false.
            AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
            dialog.setTitle("mp file not found");
            dialog.setMessage(tname);
            dialog.create().show(); return false;
        }

        // reading the field makes sure NativeRenderer is initialized
        Bitmap.Config config = NativeRenderer.colorConfig;
        // Arguments follow the order of the native Ndk_Setup declaration: SDK level, a null root
        // context, the emulator flag from getOsSimulator, the four name arrays, then the APK path.
        Ndk_Setup(Build.VERSION.SDK_INT, null, getOsSimulator(),
                  PkgName_app, PkgName_main, PkgName_comp, MainClass_name,
                  ByteArray_Null(ApkFullName));
        Ndk_Main_Init(ByteArray_Null(tname));
        Initial_Succeed = true; return true;
    }

    /**
     * Loads a bitmap through the engine's resources and wraps it in a drawable. Names ending in
     * .9.png, in any case, are decoded as nine-patches with their padding rescaled, and noSwap
     * also clears the inside of the padding box to transparent. Returns null when the bitmap
     * cannot be loaded or the nine-patch decode throws.
     */
    public static Drawable LoadBitmapDrawable(String name, boolean noSwap) {
        Bitmap bitmap = LoadBitmap(name);
        if (bitmap == null) return null;
        // DENSITY_NONE stops the framework from scaling the bitmap by screen density when it is
        // drawn.
        bitmap.setDensity(Bitmap.DENSITY_NONE);        

        if (name.toLowerCase().endsWith(".9.png")) {
            try {
                bitmap = NinePatchHelper.decodeNinePatch(bitmap);
            } catch (Exception e) {
                return null;
            }
            // A decoded bitmap without a nine-patch chunk is shown as a plain bitmap.
            if (bitmap.getNinePatchChunk() == null) return new BitmapDrawable(HostActivity.xccActivity.getResources(), bitmap);
            if (noSwap) {
                // clear the area inside the padding
                Rect outPadding = new Rect();
                NinePatchHelper.readPadding(bitmap.getNinePatchChunk(), outPadding);
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int w2 = w - (outPadding.right + outPadding.left);
                int h2 = h - (outPadding.bottom + outPadding.top);
                // Zero pixels are transparent: a 40×30 image with padding 5 on every side clears
                // the 30×20 block starting at (5, 5).
                if (w2>0 && h2>0) {
                    int[] pixels = new int[w2*h2];
                    bitmap.setPixels(pixels, 0, w2, outPadding.left, outPadding.top, w2, h2);
                }
            }            
            byte[] chunk = bitmap.getNinePatchChunk();  
            Rect ninePatchPadding = new Rect();
            NinePatchHelper.readPadding(chunk, ninePatchPadding);
            NinePatchDrawable npd = new NinePatchDrawable(null, bitmap, chunk, ninePatchPadding, null);

            // The drawable may report its padding at a different scale than the chunk holds; the
            // ratio is taken on the chunk's largest padding side.
            Rect outPadding = new Rect();
            npd.getPadding(outPadding);

            // scale factor taken from the largest side of the chunk padding
            int max = ninePatchPadding.left;
            float fLeft = max;
            float fScale = outPadding.left / fLeft;
            int right = ninePatchPadding.right;
            if (max < right) { fScale = (float)outPadding.right / right; max = right; }
            int top = ninePatchPadding.top;
            if (max < top) { fScale = (float)outPadding.top / top; max = top; }
            int bottom = ninePatchPadding.bottom;
            if (max < bottom) { fScale = (float)outPadding.bottom / bottom; }
            // With a ratio other than 1 each chunk padding is divided by it: a largest chunk side
            // left 10 reported as 20 gives a ratio of 2 and a left padding of 5.
            if (fScale != 1.0) {
                ninePatchPadding.left = (int)(fLeft / fScale);
                ninePatchPadding.right = (int)(right / fScale);
                ninePatchPadding.top = (int)(top / fScale);
                ninePatchPadding.bottom = (int)(bottom / fScale);
                return new NinePatchDrawable(null, bitmap, chunk, ninePatchPadding, null);
            } else return npd;
        } else {
            return new BitmapDrawable(HostActivity.xccActivity.getResources(), bitmap);
        }
    }

    /**
     * Asks the engine for the resource's size, reads that many bytes into a new array and decodes
     * them; BitmapFactory returns null for data it cannot decode.
     */
    public static Bitmap LoadBitmap(String name) {
        byte[] rFilename = ByteArray_Null(name);
        int Len = Ndk_ResourceGetSize(rFilename);
        byte[] data = new byte[Len];
        Ndk_ResourceGetData(rFilename, data);
        return BitmapFactory.decodeByteArray(data, 0, Len);
    }

    /**
     * Hides the soft keyboard from whichever view currently has focus in the view's activity,
     * which need not be the view passed; non-View arguments do nothing and failures are swallowed.
     */
    public static void HideIme(Object obj) {
        Context context = null;
        if (obj instanceof View) {
            View view = (View)obj;
            context = (Context)view.getContext();
            HostActivity mContext =(HostActivity)context;
            if (mContext!=null) {
                try {
                    InputMethodManager imm = (InputMethodManager)
                       mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null) {
                        view = mContext.getCurrentFocus();
                        if (view != null)
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * For an EditText, Enable 1 lets focus show the soft keyboard and any other value stops it,
     * through setShowSoftInputOnFocus called by reflection; other objects and reflection failures
     * are ignored.
     */
    public static void EnableIme(Object obj, int Enable) {
        // reading the field makes sure NativeRenderer is initialized
        Bitmap.Config config = NativeRenderer.colorConfig;
        if (obj instanceof EditText) {
            EditText edt = (EditText)obj;
            Method setShowSoftInputOnFocus = null;
            try {
                setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                if (setShowSoftInputOnFocus != null) {
                  setShowSoftInputOnFocus.invoke(edt, Enable==1);
                }
            } catch (Exception exp) {}
        }
    }

    public  static void LoadAdView(Context context) {
        AdHelper.loadAd(context);
    }

    /**
     * An empty bmp adds a text-only item; otherwise the icon is loaded like any engine picture,
     * with noSwap false.
     */
    public  static void MenuAddItem(Object menu, int id, String s, String bmp) {
        if (menu instanceof Menu) {
            MenuItem item = ((Menu)menu).add(0, id, 0, s);
            if (bmp.length() != 0) {
                item.setIcon(LoadBitmapDrawable(bmp, false));
            }
        }
    }

    /**
     * intent is a Class object naming the target activity; FLAG_ACTIVITY_REORDER_TO_FRONT brings
     * an existing instance of it forward instead of starting another, and formname travels as the
     * form_name extra.
     */
    public  static void IntendToClass(Object intent, String formname) {
        if (HostActivity.xccActivity!=null && intent!=null) {
            Intent mit = new Intent(HostActivity.xccActivity, (Class<?>)intent);
            mit.putExtra("form_name", formname);
            mit.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            HostActivity.xccActivity.startActivity(mit);
        }
    }

    /**
     * Claims the first unused slot in HostActivity.activityFlags and copies that slot's activity
     * name, zero-terminated, into bytename. Returns 1, or 0 when every slot is taken; the slot
     * stays marked taken after the call.
     */
    public static int GetNewActivityName(byte[] bytename) {
        for (int i=0; i<HostActivity.activityFlags.length; i++) {
            if (!HostActivity.activityFlags[i]) {
                HostActivity.activityFlags[i] = true;
                byte[] name = ByteArray_Null(HostActivity.activityNames[i]);
                int ln = name.length;
                // The copy stops at bytename's length, so a buffer shorter than the name gets no
                // terminating zero.
                System.arraycopy(name, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);
                return 1;
            }
        } return 0;
    }

    /**
     * A class com.a.B is written as "com/a/B" plus a zero byte; a context that is not a
     * HostActivity returns 0 and leaves bytename untouched.
     */
    public static int GetContextClassName(Object context, byte[] bytename) {
        if (context instanceof HostActivity) {
            String name = ((HostActivity)context).getClass().getName();
                   name = name.replace(".", "/");
            byte[] bytets = ByteArray_Null(name);
            int ln = bytets.length;
            System.arraycopy(bytets, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);            
            return 1;
        }
        return 0;
    }

    /**
     * Requests storage permission, then creates the directory: a name starting with / is used as
     * given and any other is resolved inside GetExternalDirectory. Returns 0 when the directory is
     * missing or not writable afterwards, and 1 otherwise, including for an empty name.
     */
    public static int MakeExternalDir(String dirname) {
        HostActivity.requestStoragePermission();
        if (dirname.length() != 0) {
            File file;
            if (dirname.charAt(0) == '/') {
                file = new File(dirname);
            } else {
                file = new File(GetExternalDirectory(), dirname);
            } file.mkdirs();
            if (!file.exists() || !file.canWrite()) return 0;
        }
        return 1;
    }

    /**
     * Before API 29 this is the shared external storage root; from API 29 it is the app's own
     * external files directory. When storage is not mounted, or the directory is null or
     * unreadable, the fixed path /sdcard is returned without further checks.
     */
    public static File GetExternalDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir;
            if (Build.VERSION.SDK_INT < 29) dir = Environment.getExternalStorageDirectory();
            else dir = HostActivity.xccActivity.getExternalFilesDir(null);
            if (dir != null && dir.canRead()) return dir;
        }
        return new File("/sdcard");
    }

    /**
     * Writes the external directory with a trailing slash, zero-terminated and cut to the buffer,
     * and always returns 1.
     */
    public static int GetExternalDir(byte[] bytename) {
        int ln = 0; String path = GetExternalDirectory().getAbsolutePath() + "/";
        byte[] name = ByteArray_Null(path);
        ln = name.length;
        System.arraycopy(name, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);
        return 1;
    }

    /**
     * Writes the app's files directory with a trailing slash and returns the bytes copied, the
     * zero included; with no buffer or activity it returns 0. When getFilesDir gives null,
     * /data/data/<package>/files is built and created; if that fails too, the path is empty and a
     * single zero byte is written.
     */
    public static int GetInternalDir(byte[] bytename) {
        int ln = 0; String path = "";
        if (bytename!= null && HostActivity.xccActivity != null)
        {
            Context activity = HostActivity.xccActivity;
            File file = activity.getApplicationContext().getFilesDir();
            if (file == null)
            {
                 path = activity.getApplicationContext().getPackageName();
                 file = new File("/data/data/" + path + "/files");
                 if (file.exists() != true) file.mkdir();
                 if (file.exists() != true) file = null;
            }
            path = (file != null) ? file.getAbsolutePath() + "/" : "";

            byte[] name = ByteArray_Null(path);
            ln = name.length;
            if (ln > bytename.length) ln = bytename.length;
            System.arraycopy(name, 0, bytename, 0, ln);
        }
        return ln;
    }

    /**
     * getDir creates the app-private directory when needed; unlike GetInternalDir, the path has no
     * trailing slash.
     */
    public static int GetDirPath(String xccDirPath, byte[] bytename) {
        if (bytename != null && HostActivity.xccActivity != null) {
            Context activity = HostActivity.xccActivity;
            byte[] name = ByteArray_Null(activity.getDir(xccDirPath, 0).getAbsolutePath());
            int ln = name.length;
            if (ln > bytename.length) ln = bytename.length;
            System.arraycopy(name, 0, bytename, 0, ln); return ln;
        } return 0;
    }

    /**
     * Reads text handed to the activity: the text of a text/plain SEND, or the data URI of a VIEW
     * with the app's scheme prefix removed, both URL-decoded with the raw text kept when decoding
     * fails. Returns the bytes copied including the zero, so an empty result gives 1; 0 means no
     * buffer or activity.
     */
    public static int GetShareReceiveStr(byte[] bytename) {
        if (bytename != null && HostActivity.xccActivity != null) {
            Activity activity = HostActivity.xccActivity;
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            String text = "";
            if ("android.intent.action.SEND".equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String extra = intent.getStringExtra("android.intent.extra.TEXT");
                    // Clearing the action makes a later call on the same intent return empty text
                    // instead of the same share again.
                    intent.setAction(null);
                    if (extra != null) {
                        try {
                            // URLDecoder turns + into a space and %xx sequences into bytes, so a
                            // shared "a+b" arrives as "a b".
                            text = URLDecoder.decode(extra, String.valueOf(StandardCharsets.UTF_8));
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) { text = extra; }
                    }
                }
            } else if ("android.intent.action.VIEW".equals(action)) {
                Uri data = intent.getData();
                intent.setAction(null);
                if (data != null) {
                    String decoded = "";
                    try {
                        decoded = URLDecoder.decode(data.toString(), String.valueOf(StandardCharsets.UTF_8));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) { decoded = data.toString(); }
                    // strip the app's own scheme prefix
                    text = decoded.indexOf("shuowen://") == 0 ? decoded.replaceFirst("shuowen://", "") : decoded;
                }
            }
            byte[] name = ByteArray_Null(text);
            int ln = name.length;
            if (ln > bytename.length) ln = bytename.length;
            System.arraycopy(name, 0, bytename, 0, ln); return ln;
        } return 0;
    }

    /**
     * Copies the app's versionName, zero-terminated and cut to the buffer, or an empty string when
     * package info cannot be found.
     */
    public static void GetVersionName(byte[] bytename) {
        if (bytename != null && HostActivity.xccActivity != null) {
            Context activity = HostActivity.xccActivity;
            byte[] name = ByteArray_Null(getVersionName(activity, activity.getApplicationContext().getPackageName()));
            int ln = name.length;
            System.arraycopy(name, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);
        }
    }

    /**
     * For example "zh-TW"; a locale without a country gives "zh-".
     */
    public static String GetLanguageCountry() {
        return StringUtil.concat(Locale.getDefault().getLanguage(), "-", Locale.getDefault().getCountry());
    }

    /**
     * Wall-clock time in whole seconds since 1970.
     */
    public static long GetAppCurrentTime_Seconds(Context context) {
        return System.currentTimeMillis() / 1000L;
    }

    public static long GetAppFirstInstallTime_Seconds(Context context) {
        return GetAppFirstInstallTime_millis(context) / 1000L;
    }

    /**
     * firstInstallTime is read by reflection; a missing field or an access error gives 0.
     */
    public static long GetAppFirstInstallTime_millis(Context context) {
        try {
            PackageInfo info = myGetPackageInfo(context, context.getPackageName());
            return PackageInfo.class.getField("firstInstallTime").getLong(info);
        } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            return 0L;
        }
    }

    /**
     * Returns the NativeRenderer of the four renderer-backed view classes and null for anything
     * else; the audio, magnifier, IME and timer helpers reach a view's renderer through it.
     */
    public static NativeRenderer GetXVMobj(View view) {
        if (view instanceof SurfaceComponentView) return ((SurfaceComponentView)view).renderer;
        if (view instanceof NativeRelativeLayout2) return ((NativeRelativeLayout2)view).renderer;
        if (view instanceof TextureComponentView) return ((TextureComponentView)view).renderer;
        if (view instanceof NativeSurfaceView) return ((NativeSurfaceView)view).renderer;
        return null;
    }

    /**
     * Returns 1 when the system auto-rotate setting is on, and 0 when it is off or cannot be read.
     */
    public static int GetAutoRotationSettingState(Object activity) {
        ContentResolver resolver = ((HostActivity)activity).getContentResolver();
        int accelerometerRotation = 0;
        try {
          accelerometerRotation = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
        } return accelerometerRotation;
    }

    /**
     * Fills bounds with x, y, width and height. With a null view it gives the form's size:
     * screenSize when known, else the content view's size, else getScreenSize. With a view it
     * gives the view's position relative to the content view: a view at screen (100, 300) in
     * content starting at (0, 80) yields (100, 220).
     */
    public static void GetBound(Context context, View view, int[] bounds) {
        bounds[0] = 0; bounds[1] = 0;  bounds[2] = 0; bounds[3] = 0;

        if (!(context instanceof HostActivity)) return;
        HostActivity mContext = (HostActivity)context;

        if (view == null) {
            if (mContext.screenSize.x != 0) {
                bounds[0] = 0; bounds[1] = 0; bounds[2] = mContext.screenSize.x; bounds[3] = mContext.screenSize.y;
                return;
            }
            if (mContext.currentContentView != null) {
                bounds[0] = 0; bounds[1] = 0; bounds[2] = mContext.currentContentView.getWidth(); bounds[3] = mContext.currentContentView.getHeight();
            }
            if (bounds[2]==0 || bounds[3]==0) {
                Point screenSize = getScreenSize(HostActivity.xccActivity);
                bounds[0] = 0; bounds[1] = 0; bounds[2] = screenSize.x; bounds[3] = screenSize.y;
            }
            return;
        }

        // Without a content view a non-null view's bounds stay all zero.
        if (mContext.currentContentView == null) return;
        int[] location = new int[2];  view.getLocationOnScreen(location);
        int X0 = location[0];  int Y0 = location[1];
        int[] location2 = new int[2]; mContext.currentContentView.getLocationOnScreen(location2);
        int X1 = X0 - location2[0];  int Y1 = Y0 - location2[1];
        bounds[0] = X1; bounds[1] = Y1; bounds[2] = view.getWidth(); bounds[3] = view.getHeight();
    }

    /**
     * Fills coord with scroll x, scroll y and the scrolled content's width and height. List views
     * report only a vertical offset and their own size, and any other view gets zeros.
     */
    public static void GetScrollCoord(View view, int[] coord) {
        if (view instanceof myNestedScrollView) {
            myNestedScrollView sv = (myNestedScrollView)view;
            coord[0] = sv.getScrollX();               coord[1] = sv.getScrollY();
            coord[2] = sv.container.getWidth();       coord[3] = sv.container.getHeight();
            return;
        }
        if (view instanceof HorizontalScrollContainer) {
            HorizontalScrollContainer sp = (HorizontalScrollContainer)view;
            coord[0] = sp.getScrollX();               coord[1] = sp.getScrollY();
            coord[2] = sp.content.getWidth();         coord[3] = sp.content.getHeight();
            return;
        }
        if (view instanceof ScrollListView) {
            ScrollListView lp = (ScrollListView)view;
            coord[0] = 0;                             coord[1] = lp.computeVerticalScrollOffset();
            coord[2] = lp.getWidth();                 coord[3] = lp.getHeight();
            return;
        }
        if (view instanceof myRecyclerView) {
            myRecyclerView rv = (myRecyclerView)view;
            coord[0] = 0;                             coord[1] = rv.computeVerticalScrollOffset();
            coord[2] = rv.getWidth();                 coord[3] = rv.getHeight();
            return;
        }
        coord[3] = 0; coord[2] = 0; coord[1] = 0; coord[0] = 0;
    }

    /**
     * The layout params must be MarginLayoutParams; a view with no layout params leaves margins
     * holding whatever it held.
     */
    public static void GetMargins(View view, int[] margins) {
        if (view != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if (lp != null) {
                margins[0] = lp.leftMargin;     margins[1] = lp.topMargin;
                margins[2] = lp.rightMargin;    margins[3] = lp.bottomMargin;
            }            
        } else { margins[0] = margins[1] = margins[2] = margins[3] = 0; }
    }

    public static void GetPadding(View view, int[] paddings) {
        if (view != null ) {
            paddings[0] = view.getPaddingLeft();    paddings[1] = view.getPaddingTop();
            paddings[2] = view.getPaddingRight();   paddings[3] = view.getPaddingBottom();
        } else { paddings[0] = paddings[1] = paddings[2] = paddings[3] = 0; }
    }

    /**
     * flag 1 asks for the progress and 2 for the maximum; any other flag, or a view that is not a
     * SeekBar, gives 0.
     */
    public static int GetProgress(View view, int flag) {
        int result = 0;
        if (view instanceof SeekBar) {
            SeekBar bar = (SeekBar)view;
            if (flag==1) return bar.getProgress(); else
            if (flag==2) return bar.getMax();
        }
        return result;
    } 

    public static int GetCheck(View view) {
        int result = 0;
        if (view instanceof CompoundButton) {
            CompoundButton cb = (CompoundButton)view;
            result = (cb.isChecked()==true) ? 1 : 0;
        } return result;
    }  

    /**
     * Returns the byte length of the UTF-8 sequence starting at p, checking that each following
     * byte has the form 10xxxxxx, or 0 when p is past the end, the sequence is cut off, or a byte
     * does not fit. The lead byte decides the length, up to the old 5- and 6-byte forms: E4 B8 AD
     * gives 3, a lone 41 gives 1, and a two-byte array E4 41 gives 0.
     */
    public static int FirstWordLen_utf8(byte[] bytes, int p)
  {
    if (bytes == null) return 0;

    int len = bytes.length;
    if (p >= len) return 0;

    byte c = bytes[p];

    if ((c & 0x80) == 0)
        return 1;

    if ((c & 0xe0) == 0xc0)
    {   if (len-p < 2) return 0; else
        if ((bytes[p+1] & 0xc0) == 0x80) return 2;
    } else 
    if ((c & 0xf0) == 0xe0)
    {   if (len-p < 3) return 0; else
        if ((bytes[p+1]&0xc0)==0x80 &&
            (bytes[p+2]&0xc0)==0x80) return 3;
    } else 
    if ((c & 0xf8) == 0xf0)
    {   if (len-p < 4) return 0; else
        if ((bytes[p+1]&0xc0)==0x80 &&
            (bytes[p+2]&0xc0)==0x80 &&
            (bytes[p+3]&0xc0)==0x80) return 4;
    } else 
    if ((c & 0xfc) == 0xf8)
    {   if (len-p < 5) return 0; else
        if ((bytes[p+1]&0xc0)==0x80 &&
            (bytes[p+2]&0xc0)==0x80 &&
            (bytes[p+3]&0xc0)==0x80 &&
            (bytes[p+4]&0xc0)==0x80) return 5;
    } else         
    if ((c & 0xfe) == 0xfc)
    {   if (len-p < 6) return 0; else
        if ((bytes[p+1]&0xc0)==0x80 &&
            (bytes[p+2]&0xc0)==0x80 &&
            (bytes[p+3]&0xc0)==0x80 &&
            (bytes[p+4]&0xc0)==0x80 &&
            (bytes[p+5]&0xc0)==0x80)  return 6;
    } return 0;
  }

    /**
     * Hides any toast, then sends the whole task to the background without finishing it; nothing
     * happens before the main activity exists.
     */
    public static void MoveTaskToBack(Object thisActivity)
    {
        if(HostActivity.xccActivity==null)
            return;

        ToastRelease();

        HostActivity myActivity=(HostActivity)thisActivity;
        myActivity.moveTaskToBack(true);
    }
    /**
     * Draws a zero-terminated string onto a Bitmap or a myCanvas in a box at (baseX, baseY) of
     * width × height, clipped to the given rectangle. The text is drawn as is, stretched to fill
     * the box, or placed character by character at the advances in fontWidth; the background is
     * filled first when its alpha is not zero. The last argument is passed to get_string as its
     * UTF-8 flag.
     */
    public static void Ndk_AndroidTextOut_Direct(Object objCanvas, float baseX, float baseY, float clipLeft, float clipTop, float clipRight, float clipBottom, byte[] szText, float fontSize, float width, float height, int charCnt, float[] fontWidth, int color1, int backgrdColor, int _strOffset)
    {
        Paint mPaint;
        Canvas pictureCanvas=null;
        if(objCanvas instanceof Bitmap)
            pictureCanvas=new Canvas((Bitmap)objCanvas);
        else if(objCanvas instanceof XMSG_DEF.myCanvas)
            pictureCanvas=((XMSG_DEF.myCanvas)objCanvas).canvas;
        // Any other canvas kind, or a myCanvas without a canvas, draws nothing.
        if(pictureCanvas==null) return;
        int saveCount=pictureCanvas.getSaveCount();

        try
        {
            String newStr=NdkTool.get_string(szText,_strOffset);
            if(newStr.length()==0)
                return;

            // FILL_AND_STROKE with a stroke width of 0 draws plain filled glyphs; the size passes
            // through getScaleFontSize.
            mPaint=new TextPaint();
            mPaint.setFakeBoldText(false);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(0f);

            mPaint.setTextSize(NdkTool.getScaleFontSize(fontSize));
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(color1);

            boolean noCharSpace = true;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float fmHeight=fm.bottom-fm.ascent;
            // fmHeight replaces a zero height below and feeds the half-pixel comparison, so it is
            // kept above 0.
            if(fmHeight==0)
                fmHeight=0.1f;

            // Stretching applies only when no per-character count is given, a width is given and
            // the text has more than one char; noCharSpace false selects it.
            if(charCnt==0&&width!=0) {
                if(newStr.length()>1)
                    noCharSpace = false;
            }
            // A zero width or height falls back to the measured text width and the line height.
            if(width==0)
                width=mPaint.measureText(newStr, 0, newStr.length());
            if(height==0)
                height=fmHeight;

            float clipR,clipB;
            // An all-zero clip means the text box itself; otherwise the clip is cut to the box, so
            // a clip of 0,0,500,500 with a 100×30 box at (10, 20) becomes 10,20,110,50.
            if(clipLeft==0 && clipTop==0 && clipRight==0 && clipBottom==0) {
                clipLeft=baseX;
                clipTop=baseY;
                clipR=baseX+width;
                clipB=baseY+height;
            }
            else {
                if(clipLeft<baseX) clipLeft=baseX;
                if(clipTop<baseY) clipTop=baseY;
                clipR=baseX+width;
                if(!(clipRight>clipR)) clipR=clipRight;
                clipB=baseY+height;
                if(!(clipBottom>clipB)) clipB=clipBottom;
            }
            pictureCanvas.save();
            Bitmap.Config config=NativeRenderer.colorConfig;
            boolean saveState=false;
            if((clipLeft<clipR)&&(clipTop<clipB))
            {
                // clipRect returns false when the resulting clip is empty; then nothing is drawn,
                // but the save is still restored.
                saveState=pictureCanvas.clipRect(clipLeft,clipTop,clipR,clipB);
            }
            if(saveState) {
                if((backgrdColor&0xff000000)!=0)
                    pictureCanvas.drawColor(backgrdColor);

                // Baseline placed so the descent ends at the box bottom: baseY + height -
                // fm.bottom.
                float baseTop = height - fm.bottom;
                int strLen = newStr.length();
                if (charCnt == 0 || charCnt != strLen || fontWidth == null) {
                    if (noCharSpace) {
                        pictureCanvas.drawText(newStr, baseX, baseY + baseTop, mPaint);
                    } else {
                        float measWidth = mPaint.measureText(newStr, 0, newStr.length());
                        // The stretch is skipped when the measured size already matches the box
                        // within half a pixel; otherwise the text is drawn at natural size into a
                        // temporary bitmap that is scaled into the box with filtering.
                        if (measWidth == 0 || (Math.abs(width - measWidth) <= 0.5 && Math.abs(height - fmHeight) <= 0.5)) {
                            pictureCanvas.drawText(newStr, baseX, baseY + baseTop, mPaint);
                        } else {
                            // The temporary bitmap is measured width by line height, with the text
                            // on its natural baseline inside it.
                            Bitmap bitmap = Bitmap.createBitmap((int) measWidth, (int) fmHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvasTemp = new Canvas(bitmap);
                            canvasTemp.drawText(newStr, 0, newStr.length(), 0, fmHeight - fm.bottom, mPaint);
                            Paint p = new Paint();
                            p.setAntiAlias(true);
                            p.setFilterBitmap(true);

                            pictureCanvas.drawBitmap(bitmap, null, new RectF(baseX, baseY, baseX + width, baseY + height), p);
                        }
                    }
                }
                else if (charCnt == strLen) {
                    // Per-character mode, reached when charCnt equals the string length and
                    // fontWidth is given: each char is drawn at the current x, which then advances
                    // by that char's width.
                    for (int i=0;i<strLen;i++) {
                        pictureCanvas.drawText(newStr.substring(i,i+1), baseX, baseY + baseTop, mPaint);
                        baseX += fontWidth[i];
                    }
                }
            }
            pictureCanvas.restore();
        }
        catch(Exception eErr)
        {
            // On any error the canvas returns to the save count seen on entry, undoing the save
            // above if it ran.
            pictureCanvas.restoreToCount(saveCount);
        }
        return;
    }
    /**
     * The audio helpers share one routing: a HostActivity context uses the activity's
     * bannerManager, and any other context uses the AudioOutput in nativeTask of the renderer
     * behind the view. This one calls fillSilence on that output; without an output nothing
     * happens.
     */
    public static void Ndk_AudioClearCache(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput myAudio = ((HostActivity) activity).bannerManager;
            if(myAudio!=null)
                myAudio.fillSilence();
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput myAudio = m_XVideo_ControlMobj.nativeTask;
            if(myAudio != null) myAudio.fillSilence();
        }
    }

    /**
     * Configures the output found as in Ndk_AudioClearCache for channel count, sample size and
     * rate, builds its track and starts its writer. Without an output, which Ndk_AudioInit
     * creates, it returns before anything else.
     */
    public static void Ndk_AudioConfig(Context activity, View animating, int sampleRate, int sampleBits, int numChannels)
    {
        AudioOutput bannerManager=null;
        if(activity instanceof HostActivity) {
            HostActivity myActivity = (HostActivity)activity;
            bannerManager = myActivity.bannerManager;
            if (bannerManager != null) {
                bannerManager.configure(numChannels, sampleBits, sampleRate);
            }
            else
                return;
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.configure(numChannels, sampleBits, sampleRate);
            }
            else
                return;
        }
        // only mark the output ready when the track could be created
        boolean trackCreated;
        try {
            bannerManager.initAudioTrack();
            trackCreated = true;
        } catch (Exception eErr) {
            eErr.printStackTrace();
            trackCreated = false;
        }
        // A built track sets playing, resets the output and sets state 1.
        if (trackCreated) {
            bannerManager.playing = true;
            bannerManager.reset();
            bannerManager.state = 1;
        }
        // A playing output in state 1 or 3 moves to state 2 and its writer starts; when building
        // the track failed, this still happens for an output that was already playing in one of
        // those states.
        int wState;
        if(bannerManager!=null) {
            if (bannerManager.playing) {
                wState = bannerManager.state;
                if (wState == 1) {
                    bannerManager.state = 2;
                    bannerManager.startWriter();
                } else if (wState == 3) {
                    bannerManager.state = 2;
                    bannerManager.startWriter();
                }
            }
        }
    }

    /**
     * Returns 1 while the output still holds queued buffers, so the caller should ask again; once
     * none is left it flushes the track and returns 0, which is also the result without an output.
     */
    public static int Ndk_AudioDrain(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput myAudio = ((HostActivity) activity).bannerManager;
            if(myAudio != null) {
                if (myAudio.pendingCount() > 0)
                    return 1;

                if (myAudio.audioTrack != null) {
                    try {
                        myAudio.audioTrack.flush();
                    } catch (Exception eErr) {
                        eErr.printStackTrace();
                    }
                }
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null)
                return 0;

            AudioOutput myAudio = m_XVideo_ControlMobj.nativeTask;
            if(myAudio != null) {
                if (myAudio.pendingCount() > 0)
                    return 1;

                if (myAudio.audioTrack != null) {
                    try {
                        myAudio.audioTrack.flush();
                    } catch (Exception eErr) {
                        eErr.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Releases the output and clears the reference to it, so a later Ndk_AudioInit can build a new
     * one.
     */
    public static void Ndk_AudioFinish(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            HostActivity myActivity = (HostActivity)activity;
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                bannerManager.release();
                myActivity.bannerManager = null;
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.release();
                m_XVideo_ControlMobj.nativeTask = null;
            }
        }
    }

    /**
     * The output keeps 8 buffers used as a ring. With fewer than 8 pending, the array of the
     * buffer at writeIndex mod 8 is handed out for filling, so writeIndex 10 gives buffer 2; a
     * full ring or no output gives null.
     */
    public static byte[] Ndk_AudioGetBuffer(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput myAudio = ((HostActivity) activity).bannerManager;
            if(myAudio != null) {
                if (myAudio.pendingCount() < 8) {
                    return myAudio.buffers[myAudio.writeIndex % 8].array();
                }
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null)
                return null;
            else {
                AudioOutput myAudio = m_XVideo_ControlMobj.nativeTask;
                if (myAudio != null) {
                    if (myAudio.pendingCount() < 8) {
                        return myAudio.buffers[myAudio.writeIndex % 8].array();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Creates the AudioOutput with the two native values it is given, only when none exists; on
     * the activity path the activity also needs a nonzero componentHandle, which SetFormPtr
     * stores.
     */
    public static void Ndk_AudioInit(Context activity, View animating,long syncFlag,long threadRunning)
    {
        if(activity instanceof HostActivity) {
            HostActivity myActivity = (HostActivity)activity;
            AudioOutput bannerManager;
            if(myActivity.componentHandle!=0&&myActivity.bannerManager == null) {
                bannerManager=new AudioOutput(syncFlag,threadRunning);
                myActivity.bannerManager=bannerManager;
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null || m_XVideo_ControlMobj.nativeTask !=null) return;
            m_XVideo_ControlMobj.nativeTask=new AudioOutput(syncFlag,threadRunning);
        }
    }

    /**
     * Passes InitialState to the output's enqueue, routed as in Ndk_AudioClearCache.
     */
    public static void Ndk_AudioPlay(Context activity, View animating, int InitialState)
    {
        if(activity instanceof HostActivity) {
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                bannerManager.enqueue(InitialState);
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.enqueue(InitialState);
            }
        }
    }

    /**
     * Returns obtainWriteBuffer's answer for inMemIdx, or 0 without an output.
     */
    public static int Ndk_AudioRequireBufferSize(Context activity, View animating, int inMemIdx)
    {
        if(activity instanceof HostActivity) {
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                return bannerManager.obtainWriteBuffer(inMemIdx);
            }
            else
                return 0;
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) {
                return 0;
            }
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                return bannerManager.obtainWriteBuffer(inMemIdx);
            }
        }
        return 0;
    }

    /**
     * Calls pause on the output found as in Ndk_AudioClearCache; it is not released here.
     */
    public static void Ndk_AudioStop(Context activity, View animating)
    {
        if(activity instanceof HostActivity) {
            AudioOutput bannerManager = ((HostActivity) activity).bannerManager;
            if(bannerManager != null) {
                bannerManager.pause();
            }
        }
        else {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj(animating);
            if(m_XVideo_ControlMobj == null) return;
            AudioOutput bannerManager = m_XVideo_ControlMobj.nativeTask;
            if(bannerManager != null) {
                bannerManager.pause();
            }
        }
    }
    /**
     * Uses the android.text ClipboardManager, whose setText stores plain text.
     */
    public static void Ndk_ClipboardSetText(String $szSetText)
    {
        Context mthis = HostActivity.xccActivity;
        if(mthis!=null) {
            ClipboardManager cmb = (ClipboardManager) mthis.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText($szSetText);
        }
    }
    
    /**
     * Only key-down events are handled. HOME and MENU are ignored; BACK first hides any toast and
     * then falls through to the default case, so it is sent as well. Each sent key is mapped by
     * chg_key and delivered as XM_KEYDOWN, and a nonzero native answer means the key was consumed,
     * so true is returned.
     */
    public static boolean Ndk_DispatchKeyEvent(long componentHandle,KeyEvent Msg)
    {
        boolean finish=false;
        if(Msg.getAction()==KeyEvent.ACTION_DOWN)
        {
            switch(Msg.getKeyCode())
            {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_MENU:
				break;
                case KeyEvent.KEYCODE_BACK:
                    ToastRelease();
                default:
                    if(0!=Ndk_SendEvent(componentHandle, 0,0,XMSG_DEF.XM_KEYDOWN,NdkTool.chg_key(Msg.getKeyCode()),0,0,null))
	                    finish=true;
                    break;
            }
        }
        return finish;
    }
    /**
     * Removes the loupe popup of a renderer-backed layout or surface view; other views are
     * ignored.
     */
    public static void Ndk_HideMagnifier(View animating)
    {
        if (animating != null) {
            if (animating instanceof NativeRelativeLayout2) {
                NativeRenderer m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
                if (m_TDragX_RenderObj != null) {
                    m_TDragX_RenderObj.removePopup();
                }
            } else {
                if (animating instanceof SurfaceComponentView) {
                    NativeRenderer m_TDragX_RenderObj = ((SurfaceComponentView)animating).renderer;
                    if(m_TDragX_RenderObj!=null) {
                        m_TDragX_RenderObj.removePopup();
                    }
                }
            }
        }
    }
    /**
     * Invalidates the rectangle x, y, w, h, or the whole view when all four are 0. Renderer-backed
     * layouts and surfaces go through invalidateRegion; other views use postInvalidate, which may
     * be called off the UI thread. Texture views are skipped.
     */
    public static void Ndk_RepaintView(View animating, int x, int y, int w, int h)
    {
        if(animating instanceof TextureComponentView) {
            return;
        }
        if(animating != null) {
            if(x == 0 && y == 0 && w == 0 && h == 0) {
                w=animating.getWidth();
                h=animating.getHeight();
            }
            if (animating instanceof NativeRelativeLayout2) {
                NativeRenderer m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
                if (m_TDragX_RenderObj != null)
                    m_TDragX_RenderObj.invalidateRegion(x,y,x+w,y+h);
            } else {
                if (animating instanceof SurfaceComponentView) {
                    NativeRenderer m_TDragX_RenderObj = ((SurfaceComponentView)animating).renderer;
                    if(m_TDragX_RenderObj!=null)
                        m_TDragX_RenderObj.invalidateRegion(x,y,x+w,y+h);
                }
                else
                    animating.postInvalidate(x,y,x+w,y+h);
            }
        }
    }
    /**
     * alpha runs 0 to 255. A NativeComponentView takes it as view alpha, so 128 gives about 0.5;
     * renderer-backed views hand it to their renderer; any other view applies it to its background
     * drawable only, leaving its content as it was.
     */
    public static void Ndk_SetAlpha(View animating, int alpha)
    {
        if (animating != null) {
            if (animating instanceof NativeRelativeLayout2) {
                NativeRenderer m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
                if (m_TDragX_RenderObj != null) {
                    m_TDragX_RenderObj.setAlpha(alpha);
                }
            } else {
                if (animating instanceof SurfaceComponentView) {
                    NativeRenderer m_TDragX_RenderObj = ((SurfaceComponentView)animating).renderer;
                    if(m_TDragX_RenderObj!=null) {
                        m_TDragX_RenderObj.setAlpha(alpha);
                    }
                }
                else if (animating instanceof NativeComponentView) {
                    animating.setAlpha((float)alpha/255f);
                }
                else {
                    Drawable drawable = animating.getBackground();
                    if (drawable != null) {
                        drawable.setAlpha(alpha);
                    }
                }
            }
        }
    }
    /**
     * Shows the renderer's loupe over xView, yView, wView, hView at the given scale; views that
     * are not renderer-backed layouts or surfaces are ignored.
     */
    public static void Ndk_ShowMagnifier(View animating,int xView,int yView,int wView,int hView,int scale)
    {
        if (animating != null) {
            NativeRenderer m_TDragX_RenderObj;
            if (animating instanceof NativeRelativeLayout2) {
                m_TDragX_RenderObj = ((NativeRelativeLayout2) animating).renderer;
            }
            else if (animating instanceof SurfaceComponentView) {
                m_TDragX_RenderObj = ((SurfaceComponentView)animating).renderer;
            }
            else return;

            if (m_TDragX_RenderObj != null)
                m_TDragX_RenderObj.showLoupe(xView, yView, wView, hView, scale);
        }
    }
    /**
     * Stores the format Ndk_WaveWrite uses: channel 1 gives mono and any other value stereo; 8
     * bits gives 8-bit PCM and any other value 16-bit.
     */
    public static void Ndk_WaveConfig(int channel,int sampleRate,int sampleBits)
    {
        NativeRenderer.waveSampleRate = sampleRate;
        if(channel==1)
            NativeRenderer.waveChannelMask = AudioFormat.CHANNEL_OUT_MONO;
        else
            NativeRenderer.waveChannelMask = AudioFormat.CHANNEL_OUT_STEREO;
        if(sampleBits==8)
            NativeRenderer.waveEncoding= AudioFormat.ENCODING_PCM_8BIT;
        else
            NativeRenderer.waveEncoding= AudioFormat.ENCODING_PCM_16BIT;
    }
    /**
     * Has no audio effect; each Ndk_WaveWrite call starts playing on its own.
     */
    public static void Ndk_WavePlay()
    {
        Bitmap.Config config=NativeRenderer.colorConfig;
    }
    public static void Ndk_WaveStop()
    {
        Bitmap.Config config=NativeRenderer.colorConfig;
    }
    /**
     * Each call plays buffer on its own static track, using the format stored by Ndk_WaveConfig,
     * and releases the track once it has played to the end.
     */
    public static void Ndk_WaveWrite(byte[] buffer,int BuffLen)
    {
        Bitmap.Config config=NativeRenderer.colorConfig;
        try {
            // The buffer size equals the data length, so the static track holds exactly this clip.
            AudioTrack audioTrack = new AudioTrack(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build(),
                    new AudioFormat.Builder()
                            .setSampleRate(NativeRenderer.waveSampleRate)
                            .setEncoding(NativeRenderer.waveEncoding)
                            .setChannelMask(NativeRenderer.waveChannelMask)
                            .build(),
                    buffer.length,
                    AudioTrack.MODE_STATIC,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
            // In static mode the whole clip must be written before play is called.
            audioTrack.write(buffer, 0, buffer.length);
            // The marker is counted in frames; for example, 4000 bytes of 16-bit mono give 2000.
            audioTrack.setNotificationMarkerPosition(buffer.length / (audioTrack.getChannelCount()
                    * (audioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2)));
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                    // Releasing in the marker callback frees each track once its last frame has
                    // played.
                    track.release();
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                }
            });
            audioTrack.play();
        }
        catch(Exception eErr)
        {
        }
	}
    /**
     * Cancels the timers on parentview that match the filters, scanning circularly from the
     * 1-based hint Event. A timer_Ptr_handle or timerKey of 0 matches any value. It returns 1 even if
     * nothing matched, once the table exists.
     */
    public static int Ndk_XKillTimer(Object parentview, long timer_Ptr_handle, long timerKey, int Event)
    {
        int k;
        HostActivity myApplication= HostActivity.xccActivity;
        if(myApplication==null)
            return 0;

        MainThreadHolder threadContext= myApplication.timerHolder;
        if(threadContext==null || parentview==null)
            return 0;

        PeriodicEventTask timerObj;
        boolean findedTimer=false;

        if(threadContext.tasks==null) return 0;

        // The hint becomes a start index: Event 3 in a 5-slot table starts at index 2, and 0,
        // negatives or values past the end start at 0.
        if (Event <= 0) Event = 0;
        else if (Event - 1 < 0 || Event - 1 >= threadContext.tasks.length) Event = 0;
        else Event = Event - 1;

        k=Event;
        do{
            if(k>=threadContext.tasks.length)
                break;

            timerObj = threadContext.tasks[k];
            // Only slots whose timer still has a target are considered; startTime holds the
            // timerKey that Ndk_XSetTimer stored.
            if(timerObj!=null && timerObj.target!=null) {
                if(parentview.equals(timerObj.target)) {
                    if(timer_Ptr_handle==0 || timer_Ptr_handle==timerObj.handle) {
                        if(timerKey==0 || timerKey==timerObj.startTime) {
                            // Cancelling removes the pending post, clears running and drops
                            // target, which frees the slot for reuse by Ndk_XSetTimer.
                            MainThreadHolder.mainHandler.removeCallbacks(timerObj);
                            timerObj.running=false;
                            threadContext.tasks[k].target = null;

                            // With a specific timerKey only one timer is cancelled; with timerKey 0 the
                            // whole ring is swept.
                            if (timerKey != 0)
                                break;
                        }
                        else
                            findedTimer = true;
                    }
                    else
                        findedTimer = true;
                }
                else
                    findedTimer=true;
            }

            // findedTimer records a live timer left running; the scan wraps from the end to index
            // 0 and stops when it is back at its start.
            k=k+1;
            if(k>=threadContext.tasks.length)
                k=0;
        } while(k!=Event);

        // A sweep with timerKey 0 that left no live timer running drops the whole table, so the
        // next Ndk_XSetTimer starts with a fresh 5-slot table.
        if(timerKey==0 && !findedTimer)
            threadContext.tasks=null;
        return 1;
    }
    /**
     * Prepares EGL for a GL view: flags is cleared, EGL is created only when the renderer is
     * already attached, and useEgl is set in either case. Returns 1 only when egl exists
     * afterwards, and 0 for any other view.
     */
    public static int Ndk_XOpengl_Initial(View parentview)
    {
        if(parentview instanceof NativeSurfaceView) {
            NativeSurfaceView glsfv = (NativeSurfaceView) parentview;
            glsfv.surfaceMode = 1;
            if(glsfv.flags!=0){glsfv.flags=0;}
            glsfv.surfaceMode = 0;
            NativeRenderer glsfr = glsfv.renderer;
            if (glsfr != null && glsfr.attached)
                glsfv.initEgl();
            glsfv.useEgl=true;
            if(glsfv.egl != null)
                return 1;
            else
                return 0;
        }
        return 0;
    }
    /**
     * Tears down EGL and clears useEgl; returns 1 for a GL view and 0 otherwise.
     */
    public static int Ndk_XOpengl_Release(View parentview)
    {
        if(parentview instanceof NativeSurfaceView) {
            NativeSurfaceView glsfv = (NativeSurfaceView)parentview;
            glsfv.releaseEgl();
            glsfv.useEgl=false;
            return 1;
        }
        return 0;
    }
    /**
     * Registers or re-arms a timer and returns its event code, which is its slot index plus one,
     * or 0 on failure. Timers are matched by timerKey; a timerKey of 0 is refused because Ndk_XKillTimer
     * treats 0 as "any timer".
     */
    public static int Ndk_XSetTimer(Object parentview, long timer_Ptr_native, long timerKey, int EventCode, int delay, int first)
    {
        HostActivity myApplication = HostActivity.xccActivity;
        if(myApplication==null)
            return 0;

        MainThreadHolder threadContext = myApplication.timerHolder;
        if(threadContext==null) {
            // The timer holder is created on first use and kept on the main activity.
            myApplication.timerHolder = new MainThreadHolder();
            threadContext = myApplication.timerHolder;
        }

        Handler mHandler = threadContext.mainHandler;
        // A null target or a zero key is refused before the table is touched.
        if(parentview==null||timerKey==0)
            return 0;

        PeriodicEventTask timerObj;
        int i,k,ev;

        i = -1;
        if(threadContext.tasks != null) {
            // The EventCode hint becomes a start index as in Ndk_XKillTimer: code 4 starts the
            // scan at index 3.
            if (EventCode <= 0) EventCode = 0;
            else if (EventCode - 1 < 0 || EventCode - 1 >= threadContext.tasks.length) EventCode = 0;
            else EventCode = EventCode - 1;

            k = EventCode;
            do {
                if (k >= threadContext.tasks.length)
                    break;

                timerObj = threadContext.tasks[k];
                if (timerObj != null && timerObj.target != null) {
                    // A live timer with the same timerKey is reused, and its code is returned whether
                    // or not it was re-armed.
                    if (timerObj.startTime == timerKey) {
                        ev = k + 1;
                        // an already running timer is only re-armed when its delay changed
                        if (timerObj.delayMs != delay || (first == 0 && delay > 500)) {
                            // Besides a changed delay, a call with first 0 and a delay above 500
                            // ms also re-arms the timer: its pending post is removed and it is
                            // posted again after delay.
                            MainThreadHolder.mainHandler.removeCallbacks(timerObj);
                            timerObj.running = false;
                            timerObj.eventCode = ev;
                            timerObj.delayMs = delay;

                            mHandler.postDelayed(timerObj, delay);
                            return ev;
                        }
                        return ev;
                    }
                } else {
                    // i keeps the first free slot met, that is one that is empty or whose timer
                    // has lost its target.
                    if (i == -1) i = k;
                    // A cleared slot that used to hold this timerKey ends the scan early, so that slot
                    // is reused.
                    if (timerObj != null && timerObj.startTime == timerKey) {
                        break;
                    }
                }

                k = k + 1;
                if (k >= threadContext.tasks.length)
                    k = 0;
            } while (k != EventCode);
        }

        PeriodicEventTask[] emptyArr;
        // With no free slot, the first timer builds a 5-slot table, and a full table grows by 5
        // with the timer in the first new slot: 5 full slots grow to 10 and the timer takes index
        // 5, event code 6. A table longer than 9995 refuses with 0.
        if (i == -1) {
            if(threadContext.tasks == null) {
                threadContext.tasks = new PeriodicEventTask[5];
                i = 0;
            }
            else {
                i = threadContext.tasks.length;
                if(threadContext.tasks.length>9995)
                    return 0;

                emptyArr = threadContext.tasks;
                threadContext.tasks=new PeriodicEventTask[threadContext.tasks.length+5];
                System.arraycopy(emptyArr, 0, threadContext.tasks, 0, emptyArr.length);
            }
        }
        ev=i+1;

        // A new task object always replaces whatever the chosen slot held.
        PeriodicEventTask task = new PeriodicEventTask();
        task.target = parentview;
        task.handle = timer_Ptr_native;
        task.startTime = timerKey;
        task.eventCode = ev;
        task.delayMs=delay;
        task.running = false;
        // peer keeps the renderer's native handle when the target is a renderer-backed view, else
        // 0.
        task.peer=0L;
        if(parentview instanceof View) {
            NativeRenderer m_XVideo_ControlMobj = GetXVMobj((View) parentview);
            if(m_XVideo_ControlMobj!=null)
                task.peer=m_XVideo_ControlMobj.nativeHandle;
        }
        threadContext.tasks[i]=task;
        PeriodicEventTask eventHandle=threadContext.tasks[i];

        // The task itself is the runnable posted on the holder's handler after delayMs.
        mHandler.postDelayed(eventHandle, eventHandle.delayMs);
        return ev;
    }
    /**
     * Attaches child to the container type of parent; the first matching type wins. With no
     * container, the child becomes the activity's content view.
     */
    public static void Ndk_addView(Context activity, View parent, View child, long component, int layoutWidth, int layoutHeight, int offsetLeft, int offsetTop, int[] layoutRule)
    {
        if(activity instanceof HostActivity && child!=null) {
            int id=(int)component;
            // The view id is the low 32 bits of component, made positive.
            if(id<0) id=-id;
            // Only the low 32 bits of component survive the cast, and -2147483648 stays negative
            // after negation.
            child.setId(id);
            HostActivity thisActivity = (HostActivity)activity;
            LinearLayout.LayoutParams prm;
            // A floating FloatingView gets its own overlay window through WindowManager at
            // offsetLeft, offsetTop, sized layoutWidth × layoutHeight, and not focusable because
            // getWinMgrParams is told this is not the first call.
            if(chkFloatingView(layoutRule) && child instanceof FloatingView) {
                FloatingView mc = (FloatingView) child;
                WindowManager windowManager=(WindowManager)thisActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                mc.windowParams= getWinMgrParams(offsetLeft, offsetTop, layoutWidth, layoutHeight, false);
                windowManager.addView(mc,mc.windowParams);
            }
            else if(parent == null) {
                // The root view becomes the activity's content, and a LayoutChangeListener watches
                // its layout changes.
                thisActivity.setContentView(child);
                child.addOnLayoutChangeListener(new LayoutChangeListener(thisActivity,0));
            }
            else {
                if (parent instanceof NativeComponentHolder) {
                    NativeComponentHolder of = (NativeComponentHolder) parent;
                    // A refresh container's child gets margin params at the given size.
                    ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(layoutWidth,layoutHeight);
                    of.addView(child,lp);
                }
                else if(parent instanceof myNestedScrollView) {
                    myNestedScrollView of = (myNestedScrollView) parent;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);

                    of.addView(child,params);
                }
                else if(parent instanceof HorizontalScrollContainer) {
                    HorizontalScrollContainer of = (HorizontalScrollContainer) parent;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth,layoutHeight);
                    of.addView(child,params);
                }
                else if(parent instanceof myRecyclerView) {
                    myRecyclerView of = (myRecyclerView) parent;
                    // A list does not take the child here: only its layout params are set, and the
                    // child is left in lastAddedView.
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(layoutWidth,layoutHeight);
                    child.setLayoutParams(lp);
                    of.lastAddedView = child;
                }
                else if(parent instanceof TabPagerComponent) {
                    TabPagerComponent of = (TabPagerComponent) parent;

                    // A page fills the pager's height at layoutWidth and is left in addedView
                    // rather than added here.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth,ViewGroup.LayoutParams.MATCH_PARENT);
                    child.setLayoutParams(lp);
                    of.addedView = child;
                }
                else if(parent instanceof LinearLayout) {
                    LinearLayout of = (LinearLayout) parent;
                    // When either size is 0 the child is weighted, with offsetLeft used as the
                    // weight: width 0 and offsetLeft 1 shares the free width with weight 1.
                    if(layoutWidth!=0&&layoutHeight!=0)
                        prm = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
                    else
                        prm = new LinearLayout.LayoutParams(layoutWidth, layoutHeight, offsetLeft);
                    of.addView(child, prm);
                }
                else if(parent instanceof RelativeLayout) {
                    RelativeLayout of = (RelativeLayout)parent;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
                    // With no rules, the child is placed absolutely: top-left aligned, with
                    // offsetLeft and offsetTop used as the x and y margins.
                    if(parent instanceof NativeRelativeLayout2 && (layoutRule==null||layoutRule.length==0)) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.setMargins(offsetLeft, offsetTop,0,0);
                    }
                    else if(layoutRule!=null) {
                        int i,verb,anchor;
                        // rules come as (verb, anchor) pairs; anchor 0 means a parent rule
                        for (i = 0; i < layoutRule.length; i += 2) {
                            verb = layoutRule[i];
                            anchor = layoutRule[i + 1];
                            if (anchor == 0)
                                lp.addRule(verb);
                            else
                                lp.addRule(verb, anchor);
                        }
                        // After the rules, offsetLeft and offsetTop become margins on the sides
                        // the rules align to.
                        _setMarginByRule(lp, offsetLeft, offsetTop);
                    }
                    of.addView(child, lp);
                }
            }
        }
    }

    /**
     * Measures textBytes decoded as UTF-8 over its full length, writing each char's advance into T
     * and 0 into any extra entries, and returns the line height from ascent to bottom. T lines up
     * with UTF-16 chars, so a character outside the Basic Multilingual Plane takes two entries.
     */
    public static  float Ndk_getAsciiWidth(float[] T, byte[] textBytes, float fontSize) {
        String str = new String(textBytes, StandardCharsets.UTF_8);

        TextPaint $paint = new TextPaint();
        $paint.setFakeBoldText(false);
        $paint.setAntiAlias(true);
        $paint.setStyle(Paint.Style.FILL_AND_STROKE);
        $paint.setStrokeWidth(0f);
        $paint.setTextSize(getScaleFontSize(fontSize));
        float[] width = new float[str.length()];
        $paint.getTextWidths(str, width);
        for (int i = 0; i < T.length; i++) {
            if (i < width.length)
                T[i] = width[i];
            else
                T[i] = 0;
        }
        Paint.FontMetrics $metrics = $paint.getFontMetrics();
        return $metrics.bottom - $metrics.ascent;
    }

    /**
     * Always returns 0.
     */
    public static long Ndk_grGetFocus(View baseView) {
        GetXVMobj(baseView);
        return 0;
    }

    /**
     * Views inside a RelativeLayout are placed through margins. Floating FloatingViews use updateWindowLayout.
     * Any other view is left unchanged.
     */
    public static void Ndk_grMoveWindow(View baseView, int left, int top, int width, int height) {
        boolean isFloating = false;
        if (baseView != null) {
            if (baseView.getParent() instanceof RelativeLayout)
                SetLayoutParams_Internal(baseView, left, top, width, height, false);
            else if (baseView instanceof FloatingView) {
                isFloating = ((FloatingView) baseView).floating;
                if (isFloating) {
                    // Content-relative coordinates become window coordinates: with the content at
                    // screen y 150, a visible frame top of 60 and top 40, the window y is 150 - 60
                    // + 40 = 130.
                    int $left = left, $top = top;
                    HostActivity $host = ((FloatingView) baseView).host;
                    if ($host != null) {
                        View $layoutView = $host.contentContainer;
                        if ($layoutView != null) {
                            int[] location = new int[2];
                            $layoutView.getLocationOnScreen(location);
                            Rect $r = $host.getVisibleFrame();
                            $left = location[0] + left;
                            $top = location[1] - $r.top + top;
                        }
                    }
                    // A negative width or height keeps the view's current size.
                    width = width >= 0 ? width : baseView.getWidth();
                    height = height >= 0 ? height : baseView.getHeight();
                    ((FloatingView) baseView).updateWindowLayout($left, $top, width, height, false);
                }
            }
        }
    }

    /**
     * Links a scroll parent (mode 2) to its child (mode 1), each holding the other. Only the child
     * keeps a vertical scrollbar, and a ScrollListView shows none. Other view types are
     * ignored.
     */
    public static void NestedScrolling_SetChild(View parentView, View childView) {
        if (parentView instanceof myNestedScrollView) {
            myNestedScrollView $parentView = ((myNestedScrollView) parentView);
            if (childView instanceof myNestedScrollView) {
                myNestedScrollView $childView = ((myNestedScrollView) childView);
                $parentView.nestedMode = 2;
                // On the parent, the field named parentGroup stores the child.
                $parentView.parentGroup = $childView;

                $childView.nestedMode = 1;
                $childView.parentScroll = $parentView;

                $parentView.setVerticalScrollBarEnabled(false);
                $childView.setVerticalScrollBarEnabled(true);
            } else if (childView instanceof myRecyclerView) {
                myRecyclerView $childView = ((myRecyclerView) childView);
                $parentView.nestedMode = 2;
                $parentView.parentGroup = $childView;

                $childView.pagerMode = 1;
                $childView.parentScroll = $parentView;

                $parentView.setVerticalScrollBarEnabled(false);
                $childView.setVerticalScrollBarEnabled(true);
            } else if (childView instanceof ScrollListView) {
                ScrollListView $childView = ((ScrollListView) childView);
                $parentView.nestedMode = 2;
                $parentView.parentGroup = $childView;

                $childView.nestedMode = 1;
                $childView.nestedParent = $parentView;

                $parentView.setVerticalScrollBarEnabled(false);
                $childView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Unregisters the accelerometer listener and, unlike SensorEventUnregisterListener, also
     * clears target and lastSampleTime.
     */
    public static void ReleaseSensor(Object adObj) {
        if (adObj instanceof HostActivity) {
            SensorForwarder $sensorBridge = ((HostActivity) adObj).sensorForwarder;
            if ($sensorBridge != null) {
                if ($sensorBridge.sensorManager != null) {
                    $sensorBridge.sensorManager.unregisterListener($sensorBridge);
                    $sensorBridge.sensorManager = null;
                }
                $sensorBridge.target = null;
                $sensorBridge.lastSampleTime = 0;
                $sensorBridge.sensorManager = null;
            }
        }
    }

    /**
     * For ad views, the ad's handle (adHandle) is cleared only when the view's context is a HostActivity.
     */
    public static void ReleaseComponent(Object adObj) {
        if (adObj instanceof xvmCompFunc) {
            ((xvmCompFunc) adObj).releaseComponent();
        } else if (adObj instanceof AdView) {
            Context $context = ((AdView) adObj).getContext();
            if ($context instanceof HostActivity) {
                ((HostActivity) $context).adHandle = 0;
            }
        } else if (adObj instanceof com.vungle.ads.BannerView) {
            Context $context = ((com.vungle.ads.BannerView) adObj).getContext();
            if ($context instanceof HostActivity) {
                ((HostActivity) $context).adHandle = 0;
            }
        }
    }

    /**
     * Deletes the directory tree: an absolute path is used as given, a relative one is resolved
     * inside GetExternalDirectory, and an empty path does nothing.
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
     * Brings up the home screen through a MAIN intent in the HOME category after hiding any toast;
     * the app's activities stay as they are.
     */
    public static void ReturnToDesktop(Object adObj) {
        if (HostActivity.xccActivity != null) {
            ToastRelease();
            ((HostActivity) adObj).startActivity(new Intent("android.intent.action.MAIN")
                    .addCategory("android.intent.category.HOME"));
        }
    }

    /**
     * Scrolls to (baseX, baseY); mode 0 jumps and any other mode scrolls smoothly, except that a
     * HorizontalScrollContainer scrolls smoothly in both modes.
     */
    public static void ScrollTo(View baseView, int baseX, int baseY, int mode) {
        if (baseView instanceof myNestedScrollView) {
            myNestedScrollView $scrollView = (myNestedScrollView) baseView;
            $scrollView.fling(0);
            if (mode == 0) {//设置滚动到指定位置
                // scrollBlocks is raised only for the jump and restored right after it.
                $scrollView.scrollBlocks++;
                $scrollView.scrollTo(baseX, baseY);
                $scrollView.scrollBlocks--;
            } else {//平滑滚动到指定位置
                $scrollView.stopNestedScroll(0);
                $scrollView.smoothScrollBy(baseX - $scrollView.getScrollX(),
                        baseY - $scrollView.getScrollY());
            }
        } else if (baseView instanceof HorizontalScrollContainer) {
            HorizontalScrollContainer $scrollView = (HorizontalScrollContainer) baseView;
            if (mode == 0) {//设置滚动到指定位置
                $scrollView.smoothScrollTo(baseX, baseY);
            } else {//平滑滚动到指定位置
                $scrollView.smoothScrollTo(baseX, baseY);
            }
        } else if (baseView instanceof myRecyclerView) {
            myRecyclerView $scrollView = (myRecyclerView) baseView;
            $scrollView.stopScroll();
            boolean smooth = mode != 0;
            // Lists scroll vertically only, so baseX is not used and a negative y becomes 0.
            if (baseY < 0)
                baseY = 0;
            // Before the list is laid out, or while an earlier target still waits, the target is
            // kept in pendingScrollOffset.
            if ($scrollView.pendingScrollOffset != -1 || $scrollView.pendingRelayout
                    || $scrollView.getWidth() == 0
                    || $scrollView.getHeight() == 0) {
                $scrollView.pendingScrollOffset = baseY;
            }
            // RecyclerView has no absolute scrollTo, so the distance from the current offset is
            // used: a target of 500 at offset 200 scrolls by 300.
            baseY -= $scrollView.computeVerticalScrollOffset();
            if (smooth)
                $scrollView.smoothScrollBy(0, baseY);
            else
                $scrollView.scrollBy(0, baseY);
        }
    }

    /**
     * Runs a MainThreadMessage on the UI thread. Called from the UI thread, it is posted to run
     * after the current work and marked 0; from any other thread runOnUiThread queues it, marked
     * 1.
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
     * nothing. sensorForwarder and its target must be set.
     */
    public static void SensorEventRegisterListener(Object adObj) {
        if (adObj instanceof HostActivity) {
            SensorForwarder $sensorBridge = ((HostActivity) adObj).sensorForwarder;
            if ($sensorBridge.sensorManager == null) {
                $sensorBridge.lastSampleTime = System.currentTimeMillis();
                $sensorBridge.sensorManager = (SensorManager) $sensorBridge.target.getSystemService(Context.SENSOR_SERVICE);
                // The accelerometer is sampled at SENSOR_DELAY_UI, and lastSampleTime starts at
                // the moment of registration.
                Sensor $sensor = $sensorBridge.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                $sensorBridge.sensorManager.registerListener($sensorBridge, $sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Unregisters but keeps target, so SensorEventRegisterListener can register again later.
     */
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
     * Watches the system auto-rotate setting on the main looper and starts the orientation
     * listener; the engine reads the current value through GetAutoRotationSettingState.
     */
    public static void SetAutoRotationSettingObserver(Object adObj) {
        if (adObj instanceof HostActivity) {
            HostActivity $context = (HostActivity) adObj;
            ContentResolver resolver = $context.getContentResolver();
            Handler handler = new Handler(Looper.getMainLooper());
            RotationObserver rotationObserver = new RotationObserver(handler, $context);
            $context.settingsObserver = rotationObserver;
            // notifyForDescendants is false, so only this exact setting URI is watched.
            resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"),
                    false, rotationObserver);
            $context.settingsObserver.setListening(true);
        }
    }

    /**
     * For a plain view, sets its background color. For a SurfaceComponentView with a surface, a
     * temporary EGL context clears that surface to the color, swaps once and is torn down. For a
     * HostActivity, the color is stored and the window style reapplied.
     */
    public static void SetBackColor(Object target, int color) {
        if (target instanceof View) {
            if (!(target instanceof SurfaceComponentView))
                ((View) target).setBackgroundColor(color);
            else {
                Surface $surface = ((SurfaceComponentView) target).surface;
                if ($surface != null) {
                    int a, r, g, b;
                    // ARGB split: 0x80FF0000 gives a 128, r 255, g 0 and b 0, cleared as (1, 0, 0,
                    // about 0.5).
                    a = (color >> 24) & 0xff;
                    r = (color >> 16) & 0xff;
                    g = (color >> 8) & 0xff;
                    b = color & 0xff;
                    EGLDisplay $eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                    EGL14.eglInitialize($eglDisplay, new int[2], 0, new int[2], 1);
                    EGLConfig[] $eglConfigs = new EGLConfig[1];
                    // One RGBA 8888 config able to render OpenGL ES 2 is requested, and the first
                    // match is used.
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
                    EGL14.eglSwapBuffers($eglDisplay, $eglSurface);
                    // Everything made here is destroyed before returning, and the context is
                    // unbound from this thread first.
                    EGL14.eglDestroySurface($eglDisplay, $eglSurface);
                    $eglSurface = EGL14.EGL_NO_SURFACE;
                    EGL14.eglMakeCurrent($eglDisplay, $eglSurface, $eglSurface, EGL14.EGL_NO_CONTEXT);
                    EGL14.eglDestroyContext($eglDisplay, $eglContext);
                    EGL14.eglTerminate($eglDisplay);
                }
            }
        } else if (target instanceof HostActivity) {
            HostActivity $activity = (HostActivity) target;
            $activity.backgroundColor = color;
            $activity.applyWindowStyle();
        }
    }

    /**
     * For a FloatingView, getStringNames fills bitmapPaths from fileName. A floating form redraws,
     * and other forms use the first name. NativeView loads as a texture.
     */
    public static void SetBackgroundPicture(View baseView, String fileName) {
        boolean isTexture = false;
        if (baseView != null) {
            if (baseView instanceof FloatingView) {
                FloatingView $back = ((FloatingView) baseView);
                String[] names = $back.bitmapPaths;
                // names is filled in place by getStringNames, with "" in each entry left over.
                getStringNames(fileName, names);
                isTexture = ((FloatingView) baseView).floating;
                if (isTexture) {
                    $back.setFocusState($back.focusable, true);
                } else {
                    mySetBackground($back, LoadBitmapDrawable(names[0], false));
                }
            } else {
                // Only NativeView pictures have the inside of their nine-patch padding cleared,
                // through LoadBitmapDrawable's noSwap.
                isTexture = baseView instanceof NativeView;
                if (baseView instanceof NativeComponentView) {
                    ((NativeComponentView) baseView).setImageDrawable(LoadBitmapDrawable(fileName, isTexture));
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
     * A floating FloatingView is redrawn as focused instead of taking view focus.
     */
    public static void SetFocus(View baseView) {
        if (baseView != null) {
            boolean isFloating = false;
            if (baseView instanceof FloatingView) {
                isFloating = ((FloatingView) baseView).floating;
                if (isFloating) {
                    ((FloatingView) baseView).setFocusState(true, false);
                    return;
                }
            }
            // Other views take focus and become focusable, also in touch mode.
            baseView.requestFocus();
            baseView.setFocusableInTouchMode(true);
            baseView.setFocusable(true);
        }
    }

    /**
     * Returns the text size before the call, in pixels. size is taken as pixels, and 0 leaves the
     * size as it is, which makes the call a plain query.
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

    /**
     * Stores the form's native handle; Ndk_AudioInit needs it nonzero on the activity path.
     */
    public static void SetFormPtr(Context adObj, long VFid) {
        if (adObj instanceof HostActivity)
            ((HostActivity) adObj).componentHandle = VFid;
    }

    /**
     * Only these three container types take a gravity; other views are ignored.
     */
    public static void SetGravity(View baseView, int gravity) {
        if (baseView instanceof LinearLayout)
            ((LinearLayout) baseView).setGravity(gravity);
        else if (baseView instanceof myNestedScrollView)
            ((myNestedScrollView) baseView).setGravity(gravity);
        else if (baseView instanceof HorizontalScrollContainer)
            ((HorizontalScrollContainer) baseView).setGravity(gravity);
    }

    /**
     * -1234567890 for width or height leaves that size as it is. Under a LinearLayout the weight
     * applies only when a size is 0, and otherwise is reset to 0 so a fixed size is not also given
     * extra space. The relayout is posted through ViewActionTask with kind 0.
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

    /**
     * Same size handling as SetLayoutParams, plus margins by rule for a RelativeLayout child;
     * isnow true relayouts at once and false posts ViewActionTask with kind 1.
     */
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

    /**
     * requestLayout makes the new margins take effect in the next layout pass.
     */
    public static void SetMargins(View baseView, int left, int top, int right, int bottom) {
        if (baseView != null) {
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

    /**
     * The maximum is set before the progress so a value above the old maximum is not clamped; from
     * API 26 the minimum is reset first through NotificationHelper.
     */
    public static void SetProgress(View baseView, int Progress, int maxValue) {
        if (baseView instanceof SeekBar) {
            int sdk_int = Build.VERSION.SDK_INT;
            if (sdk_int >= Build.VERSION_CODES.O) {
                NotificationHelper.resetSeekBarMin((NativeSeekBar) baseView);
            }
            ((SeekBar) baseView).setMax(maxValue);
            ((SeekBar) baseView).setProgress(Progress);
        }
    }

    /**
     * The cached lastOrientation skips redundant requests, so it must always match what was
     * last requested.
     */
    public static void SetRequestedOrientation(Object adObj, int requestedOrientation) {
        if (adObj instanceof HostActivity) {
            HostActivity $activity = ((HostActivity) adObj);
            if ($activity.lastOrientation != requestedOrientation) {
                $activity.lastOrientation = requestedOrientation;
                $activity.setRequestedOrientation(requestedOrientation);
            }
        }
    }

    /**
     * position is checked when mode is 1 and unchecked for any other mode; only a ScrollListView
     * is affected.
     */
    public static void SetSelectedId(View baseView, int position, int mode) {
        if (baseView instanceof ScrollListView) {
            ((ScrollListView) baseView).setItemChecked(position, mode == 1);
        }
    }

    /**
     * The helper class is chosen by API level. The static heights record the bars left showing: 0
     * for a hidden bar, the saved *_0 value otherwise. Insets and layout are refreshed only once
     * contentContainer exists.
     */
    public static void SetSystemBars(HostActivity activity, Window window, boolean isFullScreen, boolean hideNavigationBar) {

        WindowInsetsControllerCompat controller;
        View $decorView = window.getDecorView();

        // WindowInsetsControllerCompat picks its implementation by API level itself
        controller = new WindowInsetsControllerCompat(window, $decorView);
        if (activity != null) {
            if (isFullScreen) {
                statusbarHeight = 0;
                controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.captionBar());
                if (hideNavigationBar) {
                    navigationBarHeight = 0;
                    controller.hide(WindowInsetsCompat.Type.navigationBars());
                } else {
                    navigationBarHeight = navigationBarHeight_0;
                    controller.show(WindowInsetsCompat.Type.navigationBars());
                }
                // Hidden bars come back for a moment on a swipe and then hide again.
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                statusbarHeight = statusbarHeight_0;
                navigationBarHeight = navigationBarHeight_0;
                controller.show(WindowInsetsCompat.Type.systemBars());
            }
            if (activity.contentContainer != null) {
                activity.applyCutoutPadding();
                activity.applyWindowStyle();
            }
        }
    }

    public static void SetTextColor(View baseView, int color) {
        if (baseView instanceof TextView) {
            ((TextView) baseView).setTextColor(color);
        }
    }

    /**
     * Values live in the private preferences file "User"; a missing name reads as 0.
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
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // read right after sees the new value.
            userData.edit().putInt(name, x).apply();
        }
    }

    /**
     * mode 1 turns the memory display on and any other value turns it off.
     */
    public static void ShowMemoryUsed(int mode) {
        HostActivity $activity = HostActivity.xccActivity;
        if ($activity != null) {
            $activity.updateMemoryDisplay(mode == 1);
        }
    }

    /**
     * index 1 fades from fValue1 to fValue2; index 3 rotates between those angles about the view's
     * centre; 4 and 5 run a ValueAnimator whose update listener receives the index; any other
     * index does nothing. duration is in milliseconds.
     */
    public static void StartAnimation(View baseView, int index, int mode, float fValue1, float fValue2, int duration) {
        if (baseView != null) {
            if (index == 1) {
                baseView.setAlpha(fValue1);
                // setListener(null) clears any listener left on the view's animator by an earlier
                // animation.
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
     * Finishes the given activity through CloseImmediately with a null view, then also finishes
     * the main activity when it is a different one.
     */
    public static void Terminate(Context adObj) {
        if (adObj instanceof HostActivity) {
            CloseImmediately(adObj, null);
            if (HostActivity.xccActivity != null && !adObj.equals(HostActivity.xccActivity)) {
                HostActivity.xccActivity.isInitialized = true;
                HostActivity.xccActivity.finish();
            }
        }
    }

    /**
     * Only an EditText is read; for any other view text keeps whatever it held.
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
     * but keeps the cursor index, or the new end where the text is shorter. Any other mode
     * replaces the text and puts the caret at the end.
     */
    public static void TextViewSetText(View baseView, String txt, int mode) {
        if (baseView instanceof EditText) {
            EditText $view = (EditText) baseView;
            if (mode == 1) {
                int $position = $view.getSelectionStart();
                Editable $editable = $view.getText();
                $editable.insert($position, txt);
            } else if (mode == 2) {
                $view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else if (mode == 3) {
                int $position = $view.getSelectionStart();
                $view.setText(txt);
                $view.setSelection(Math.min($position, $view.length()));
            } else {
                $view.setText(txt);
                $view.setSelection(txt.length());
            }
        } else if (baseView instanceof TextView) {
            // For a plain TextView a space follows each of these full-width marks, so "甲，乙"
            // becomes "甲， 乙", carriage returns are dropped, and the view scrolls back to the top.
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
     * Sets the toast style to the default gravity with a 50 dp offset (100 px at density 2), then
     * sends the text as message 1 after removing any queued one, so only the newest queued text
     * remains. A null or empty message only changes the style.
     */
    public static void Toast(Object Obj, String msgStr) {

        FileUtils.toastHandler.style = FileUtils.defaultToastStyle;
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                HostActivity.xccActivity.getResources().getDisplayMetrics());
        FileUtils.toastHandler.style = new FileUtils.ToastStyle(FileUtils.defaultToastStyle.gravity, pixels);

        if (msgStr != null && msgStr.length() != 0) {
            Handler $handler = FileUtils.toastHandler;
            $handler.removeMessages(1);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = msgStr;
            $handler.sendMessage(msg);
        }
    }

    /**
     * Drops a queued toast message and sends message 2 to the toast handler.
     */
    public static void ToastRelease() {
        Handler $handler = FileUtils.toastHandler;
        $handler.removeMessages(1);
        $handler.sendEmptyMessage(2);
    }

    // A margin of -1234567890 means "leave unchanged". The horizontal margin goes to the side the
    // view is aligned to in its parent, the vertical margin likewise.
    public static void _setMarginByRule(RelativeLayout.LayoutParams params, int hMargin, int vMargin) {
        int[] rules = params.getRules();
        if (rules != null) {
            int leftMargin = params.leftMargin;
            int topMargin = params.topMargin;
            int rightMargin = params.rightMargin;
            int bottomMargin = params.bottomMargin;
            int newLeft = leftMargin;
            int newTop = topMargin;
            int newRight = rightMargin;
            int newBottom = bottomMargin;
            if (hMargin != -1234567890) {
                // A view aligned to both sides or to neither keeps its margins; aligned to the
                // parent's right only, hMargin 16 sets the right margin to 16.
                boolean alignLeft = rules[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE;
                boolean alignRight = rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE;
                if (alignLeft && !alignRight) {
                    newLeft = hMargin;
                } else if (!alignLeft && alignRight) {
                    newRight = hMargin;
                }
            }
            if (vMargin != -1234567890) {
                boolean alignTop = rules[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE;
                boolean alignBottom = rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE;
                if (alignTop && !alignBottom) {
                    newTop = vMargin;
                } else if (!alignTop && alignBottom) {
                    newBottom = vMargin;
                }
            }
            // setMargins runs only when a margin actually changed.
            if (newLeft != leftMargin || newTop != topMargin || newRight != rightMargin || newBottom != bottomMargin) {
                params.setMargins(newLeft, newTop, newRight, newBottom);
            }
        }
    }

    /**
     * The dismiss listener is set before dismissing, so DismissListener runs for this automatic
     * close with the handle, button code and flags.
     */
    private static void showDialogWithListener(final AlertDialog dialog, final long instance, final int button, final int flags) {
        dialog.setOnDismissListener(new DismissListener(instance, button, flags));
        dialog.dismiss();
    }

    static void relayoutFromSetLayoutParams(View view) {
        view.requestLayout();
    }

    static void relayoutFromSetLayoutParamsInternal(View view) {
        view.requestLayout();
    }

    /**
     * Restyles the positive and negative buttons and puts the first-named one before the other in
     * their container: with yesFirst the positive is blue and first, otherwise the negative comes
     * first and the positive turns red. Buttons exist only after show(), so before that
     * findViewById finds nothing and nothing changes.
     */
    private static void changeBtnOrder(final Context context, final AlertDialog dialog, boolean yesFirst) {
        final Button buttonYes = (Button) dialog.findViewById(android.R.id.button1);
        final Button buttonNo = (Button) dialog.findViewById(android.R.id.button2);
        if (buttonYes != null && buttonNo != null) {
            if (android.os.Build.VERSION.SDK_INT > 22) {
                androidx.core.widget.TextViewCompat.setTextAppearance(buttonYes, R.style.MyCustomTabTextAppearance);
                androidx.core.widget.TextViewCompat.setTextAppearance(buttonNo, R.style.MyCustomTabTextAppearance);
            } else {
                buttonYes.setTextAppearance(context, R.style.MyCustomTabTextAppearance);
                buttonNo.setTextAppearance(context, R.style.MyCustomTabTextAppearance);
            }
            buttonYes.setTextColor(yesFirst ? Color.BLUE : Color.RED);
            buttonNo.setTextColor(Color.BLUE);
            Button firstBtn = yesFirst ? buttonYes : buttonNo;
            Button lastBtn = yesFirst ? buttonNo : buttonYes;
            ViewGroup buttonsGroup = (ViewGroup) firstBtn.getParent();
            // Both are removed and added back at the end in order, which also moves them behind
            // any other children of that container.
            if (buttonsGroup.indexOfChild(firstBtn) > buttonsGroup.indexOfChild(lastBtn)) {
                buttonsGroup.removeView(firstBtn);
                buttonsGroup.removeView(lastBtn);
                buttonsGroup.addView(firstBtn);
                buttonsGroup.addView(lastBtn);
            }
        }
    }

    /**
     * Pixels per sp, read once from the main activity and cached; without an activity it returns 1
     * and caches nothing, and a 0 reading is stored as 1.
     */
    public static float getScaledDensity() {
        if (scaledDensity == 0.0f) {
            Context context = HostActivity.xccActivity;
            if (context != null) {
                scaledDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0f, context.getResources().getDisplayMetrics());
                if (scaledDensity == 0.0f) {
                    scaledDensity = 1.0f;
                }
            } else {
                return 1.0f;
            }
        }
        return scaledDensity;
    }

    /**
     * Pixels per dp, cached the same way as getScaledDensity.
     */
    public static float getScaledDip() {
        if (scaledDip == 0.0f) {
            Context context = HostActivity.xccActivity;
            if (context != null) {
                scaledDip = context.getResources().getDisplayMetrics().density;
                if (scaledDip == 0.0f) {
                    scaledDip = 1.0f;
                }
            } else {
                return 1.0f;
            }
        }
        return scaledDip;
    }

    /**
     * Returns 1 when build properties match one of the listed emulator patterns, else 0, computed
     * once and cached in _isEmulator.
     */
    private static int getOsSimulator() {
        int i = _isEmulator;
        if (i != -1) {
            return i;
        }
        _isEmulator = 0;
        String productName = Build.PRODUCT;
        if ("google_sdk".equals(productName) || "sdk_google_phone_x86".equals(productName) || "sdk".equals(productName) || "sdk_x86".equals(productName) || "vbox86p".equals(productName) || Build.FINGERPRINT.contains("generic") || Build.MANUFACTURER.contains("Genymotion") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || (Build.BRAND.contains("generic") && Build.DEVICE.contains("generic"))) {
            _isEmulator = 1;
        }
        return _isEmulator;
    }

    /**
     * Top of the window's visible frame, which is the status bar height when the bar is shown
     * above the window.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Top of the content view minus the status bar height.
     */
    public static int getTitleBarHeight(Activity activity) {
        Window window = activity.getWindow();
        View v = window.findViewById(android.R.id.content);
        return v.getTop() - getStatusBarHeight(activity);
    }

    private static Display getDisplayPreR(WindowManager wm) {
        return wm.getDefaultDisplay();
    }

    /**
     * From API 30 the Display of display 0 comes from a display context rather than the older
     * WindowManager call.
     */
    private static Display getDisplayPostR(Context ctx) {
        return ctx.createDisplayContext(((DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0)).getDisplay();
    }

    public static Display getDisplay(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            return getDisplayPostR(activity);
        }
        return getDisplayPreR(wm);
    }

    /**
     * From API 30 this is the window size minus system bar insets whether or not the bars show:
     * bounds 1080×2400 with insets of 80 at the top and 48 at the bottom give 1080×2272. Earlier,
     * the display metrics height minus the status bar height is used.
     */
    public static Point getScreenSize(Activity activity) {
        Point sz = new Point();
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            WindowMetrics wMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets sysInsets = wMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            sz.x = wMetrics.getBounds().width() - sysInsets.left - sysInsets.right;
            sz.y = (wMetrics.getBounds().height() - sysInsets.top) - sysInsets.bottom;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            Display d = getDisplay(activity);
            d.getMetrics(dm);
            sz.x = dm.widthPixels;
            sz.y = dm.heightPixels - getStatusBarHeight(activity);
        }
        return sz;
    }

    /**
     * With density 3, 300 px gives 100 dp; dip2px does the reverse.
     */
    public static float px2dip(float pxValue) {
        float scale = getScaledDip();
        return pxValue / scale;
    }

    public static float dip2px(float dipValue) {
        float scale = getScaledDip();
        return dipValue * scale;
    }

    /**
     * Uses the sp scale, which also follows the user's font size setting.
     */
    public static float px2sp(float pxValue) {
        float fontScale = getScaledDensity();
        float spValue = pxValue / fontScale;
        return spValue;
    }

    /**
     * An empty ext deletes every entry; otherwise names in which the first occurrence of ext ends
     * the name are deleted, as chkEndOf decides. A subdirectory is removed only if it is empty.
     */
    public static void delFiles(File f, String ext) {
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            String fname2 = files[i].getName();
            if (ext.length() == 0 || chkEndOf(fname2, ext)) {
                files[i].delete();
            }
        }
    }

    /**
     * Deletes depth first and returns whether dir itself was deleted; a dir that does not exist
     * makes that last delete return false.
     */
    private static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * An anchor array whose first element is 255 marks a floating FloatingView; a null array is
     * never floating.
     */
    public static boolean chkFloatingView(int[] dataEx) {
        return dataEx != null && dataEx[0] == 255;
    }

    public static FloatingView getFloatingView(View view) {
        FloatingView floatingView = null;
        if (view == null) {
            return null;
        }
        if (view instanceof FloatingView) {
            floatingView = (FloatingView) view;
        }
        // the outermost floating view among the ancestors wins
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof FloatingView) {
                floatingView = (FloatingView) parent;
            }
        }
        return floatingView;
    }

    /**
     * Records for Download_Routine the file name, expected size, and the third and fourth values
     * it uses as wait and interval hours, replacing any earlier file.
     */
    public static void genChkFile(File tempFile, String version_str, int final_size, float total_read, float time_used) {
        tempFile.delete();
        try (Writer output = new FileWriter(tempFile)) {
            // The line order must match getChkFile, which reads these four lines back by position.
            // A failed write leaves no check file.
            output.write(version_str + "\n");
            output.write(String.valueOf(final_size) + "\n");
            output.write(String.valueOf(total_read) + "\n");
            output.write(String.valueOf(time_used) + "\n");
            output.flush();
        } catch (IOException e) {
            tempFile.delete();
        }
    }

    /**
     * Reads back the four lines genChkFile wrote. The name is returned only when the size parsed
     * as a nonzero number; a short or malformed file leaves all three outputs 0 and returns "".
     */
    public static String getChkFile(File f, int[] final_size, float[] total_read, float[] time_used) {
        String version_str = "";
        final_size[0] = 0;
        total_read[0] = 0.0f;
        time_used[0] = 0.0f;
        String str1 = "";
        try (Reader reader = new FileReader(f)) {
            BufferedReader bufferedReader = new BufferedReader(reader);
            // ready() false, as for an empty file, leaves the defaults and returns "".
            if (bufferedReader.ready()) {
                String str12 = bufferedReader.readLine();
                String str22 = bufferedReader.readLine();
                String str32 = bufferedReader.readLine();
                String str4 = bufferedReader.readLine();
                try {
                    final_size[0] = Integer.parseInt(str22);
                    total_read[0] = Float.parseFloat(str32);
                    time_used[0] = Float.parseFloat(str4);
                    str1 = str12;
                } catch (NumberFormatException | NullPointerException e) {
                    final_size[0] = 0;
                    total_read[0] = 0.0f;
                    time_used[0] = 0.0f;
                }
            }
            String version_str2 = str1;
            String version_str3 = final_size[0] != 0 ? version_str2 : version_str;
            return version_str3;
        } catch (IOException e2) {
            if (final_size[0] != 0) {
                return str1;
            }
            return version_str;
        }
    }

    /**
     * True when the first occurrence of pattern ends the string: "x.mp" with ".mp" gives index 1,
     * and 1 + 3 equals the length 4.
     */
    public static boolean chkEndOf(String s, String pattern) {
        int idx = s.indexOf(pattern);
        return idx != -1 && pattern.length() + idx == s.length();
    }

    /**
     * Returns the component of the view's direct parent when that parent is an engine component,
     * else 0.
     */
    public static long getParentComponent(View parent) {
        ViewParent vParent = parent.getParent();
        if (vParent instanceof xvmCompFunc) {
            return ((xvmCompFunc) vParent).getComponent();
        }
        return 0L;
    }

    /**
     * Walks up from view through its View ancestors and returns true at the first engine component
     * that has recycling disabled.
     */
    public static boolean chkDisableRecycler(View view) {
        View current = view;
        while (current != null) {
            if ((current instanceof xvmCompFunc) && ((xvmCompFunc) current).getDisableRecycler()) {
                return true;
            }
            ViewParent vParent = current.getParent();
            if (!(vParent instanceof View)) {
                return false;
            }
            current = (View) vParent;
        }
        return false;
    }

    /**
     * Ends the process at once; no further lifecycle callbacks run.
     */
    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The heap limit in whole MB, also logged: 268,435,456 bytes gives 256.
     */
    public static int getMemoryAmounts() {
        int _mb = (int) (Runtime.getRuntime().maxMemory() / 1048576);
        Log.i("tag", "MemoryAmounts: " + _mb);
        return _mb;
    }

    public static String getUsedMemory() {
        long length2 = Debug.getNativeHeapAllocatedSize();
        String total_string = "";
        // below 2 MB the size is given in MB with three decimals
        if (length2 < 2097152) {
            DecimalFormat df = new DecimalFormat("##0.000");
            // The size is first rounded up to the next KB: 1,500,000 bytes gives 1,501,023 /
            // 1,048,576, shown as 1.431.
            total_string = String.valueOf(df.format((length2 + 1023) / 1048576.0f));
        } else {
            // From 2 MB on, whole MB truncated: 5,000,000 bytes gives 4.
            total_string = String.valueOf(length2 / 1048576);
        }
        return total_string;
    }

    /**
     * Builds a new xvmLib through its public no-argument constructor on every call; when that
     * fails, an instance from an earlier call is kept and the result says whether one exists.
     */
    public static boolean loadXvmLib() {
        boolean axUsed = aXvmLib != null;
        try {
            aXvmLib = (xvmLibInterface) xvmLib.class.getConstructor().newInstance();
            return true;
        } catch (Exception e) {
            return axUsed;
        }
    }

    public static void recycle(Bitmap bit) {
        bit.recycle();
    }

    public static void grSetAlwaysOnTop(View v) {
        if (v != null) {
            v.bringToFront();
        }
    }

    /**
     * enabled 1 focuses the renderer's view, sets focusRequested and fetches the input method
     * manager; any other value clears both. Views without a renderer are ignored.
     */
    public static void grSetImeEnabled(View vComp, int enabled) {
        NativeRenderer ar_renderer = GetXVMobj(vComp);
        if (ar_renderer != null) {
            if (enabled == 1) {
                ar_renderer.view.requestFocus();
                ar_renderer.view.setFocusableInTouchMode(true);
                ar_renderer.view.setFocusable(true);
                ar_renderer.focusRequested = true;
                ar_renderer.inputMethodManager = (InputMethodManager) ar_renderer.host.getSystemService(Context.INPUT_METHOD_SERVICE);
                return;
            }
            ar_renderer.focusRequested = false;
            ar_renderer.inputMethodManager = null;
        }
    }

    public static void grSetFocus(View vComp) {
        NativeRenderer ar_renderer = GetXVMobj(vComp);
        if (ar_renderer != null) {
            ar_renderer.view.requestFocus();
            ar_renderer.view.setFocusableInTouchMode(true);
            ar_renderer.view.setFocusable(true);
        }
    }

    /**
     * Marks the enclosing FloatingView focused, then gives an EditText focus through
     * requestFocusFromTouch, which also enters touch mode.
     */
    public static void mySetFocus(View v) {
        FloatingView pView = getFloatingView(v);
        if (pView != null) {
            pView.setFocusState(true, false);
        }
        if (v instanceof EditText) {
            v.requestFocusFromTouch();
        }
    }

    /**
     * Everything drawn until the matching restore goes into an offscreen layer blended at alpha 0
     * to 255; the caller must restore the canvas.
     */
    public static void mySaveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    /**
     * Fetches ver_info_<version>.txt from mp_path, where version is the app's versionName cut at
     * its last dot: "3.2.1" gives ver_info_3.2.txt. Its four lines are version, .mp file name,
     * size and hours. The name is returned, with final_size and total_read filled, only when the
     * version matches, the name ends with .mp and the size is nonzero; any failure returns "".
     */
    public static String get_download_filename(Context context, String mp_path, int[] final_size, float[] total_read) {
        String version_str = getVersionName(context, context.getApplicationContext().getPackageName());
        // the version is cut at its last dot
        int index = version_str.length();
        int pos = 0;
        while (true) {
            // Each pass finds the next dot, so index ends at the last one; a version without a dot
            // is kept whole.
            pos = version_str.indexOf(".", pos + 1);
            if (pos == -1) {
                break;
            }
            index = pos;
        }
        String ver = version_str.substring(0, index);
        String ver_filename = StringUtil.concat("ver_info_", ver, ".txt");
        URL url;
        try {
            url = new URL(mp_path + ver_filename);
        } catch (MalformedURLException e) {
            return "";
        }
        try (InputStream in = url.openStream()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String rver = reader.readLine();
            String rname = reader.readLine();
            String max_size = reader.readLine();
            String total_len_str = reader.readLine();
            if (rver.length() != 0 && rname.length() != 0 && ver.equals(rver) && chkEndOf(rname, ".mp")) {
                try {
                    // Commas are stripped from the size, so "1,234,567" reads as 1234567.
                    final_size[0] = Integer.valueOf(max_size.replace(",", "")).intValue();
                    if (final_size[0] != 0) {
                        total_read[0] = Float.parseFloat(total_len_str);
                        return rname;
                    }
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException | NullPointerException e2) {
            // A short file leaves null lines, which count as no update.
        }
        return "";
    }

    /**
     * Scans the APK entries in zip order and returns the part after the last / of the first name
     * under path that ends with one of ext. An empty path matches every entry; a read failure or
     * no match returns "".
     */
    public static String searchFileInApk(String path, String[] ext) {
        String s = "";
        try {
            ZipFile zipFile = new ZipFile(ApkFullName);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                String fName = e.nextElement().getName();
                if (path.length() == 0 || fName.startsWith(path)) {
                    if (chk_endsWith(fName, ext)) {
                        int idx = fName.lastIndexOf("/");
                        if (idx != -1) {
                            s = fName.substring(idx + 1);
                        } else {
                            s = fName;
                        }
                        break;
                    }
                }
            }
            zipFile.close();
        } catch (IOException e2) {
        }
        return s;
    }

    /**
     * API 34 and later go through ActivityTransitionUtil; earlier, overridePendingTransition is
     * called by reflection and failures are ignored.
     */
    public static void setActivityAnimation(Activity activity, int enter, int exit) {
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitionUtil.overrideTransition(activity, enter, exit);
            return;
        }
        Class<Activity> c = Activity.class;
        try {
            Method method = c.getMethod("overridePendingTransition", Integer.TYPE, Integer.TYPE);
            if (method != null) {
                method.invoke(activity, Integer.valueOf(enter), Integer.valueOf(exit));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens url with ACTION_VIEW; startActivity throws when no app can handle it.
     */
    public static void openUrl(String url) {
        if (HostActivity.xccActivity != null && url.length() != 0) {
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            HostActivity.xccActivity.startActivity(webIntent);
        }
    }

    public static void mySetBackground(View v, Drawable d) {
        v.setBackground(d);
    }

    /**
     * Both this and is_ZH_CN compare the language-country string with "ZH-CN" ignoring case.
     */
    public static boolean is_zh_CN() {
        String lc_string = GetLanguageCountry().toUpperCase();
        boolean result = lc_string.equals("ZH-CN");
        return result;
    }

    public static boolean is_ZH_CN() {
        String str = GetLanguageCountry();
        boolean z = true;
        if (str.compareToIgnoreCase("ZH-CN") != 0) {
            z = false;
        }
        return z;
    }

    /**
     * Decodes bytes up to the first zero, or the whole array without one: as UTF-8 when use_utf8
     * is nonzero, otherwise as GBK under a zh-CN locale and Big5 elsewhere. An unsupported charset
     * gives "".
     */
    public static String get_string(byte[] data, int use_utf8) {
        String temp = "";
        try {
            int str_len = data.length;
            int i = 0;
            while (true) {
                if (i >= data.length) {
                    break;
                }
                if (data[i] != 0) {
                    i++;
                } else {
                    str_len = i;
                    break;
                }
            }
            if (use_utf8 != 0) {
                temp = new String(data, 0, str_len, StandardCharsets.UTF_8);
            } else if (is_ZH_CN()) {
                temp = new String(data, 0, str_len, "GBK");
            } else {
                temp = new String(data, 0, str_len, "BIG5");
            }
            return temp;
        } catch (UnsupportedEncodingException e) {
            return temp;
        }
    }

    /**
     * Splits data at the character with code 59 into filenames, filling at most filenames.length
     * entries and setting the rest to "". A trailing separator adds no empty entry, and text past
     * the last slot is dropped: three pieces with two slots keep the first two.
     */
    public static void getStringNames(String data, String[] filenames) {
        int idx_data = 0;
        int idx_file = 0;
        while (idx_file < filenames.length) {
            if (idx_data >= data.length()) {
                break;
            }
            int end = data.indexOf(59, idx_data);
            if (end == -1) {
                filenames[idx_file] = data.substring(idx_data);
                int idx_file2 = idx_file + 1;
                idx_file = idx_file2;
                break;
            } else {
                filenames[idx_file] = data.substring(idx_data, end);
                idx_data = end + 1;
                idx_file++;
            }
        }
        for (int i = idx_file; i < filenames.length; i++) {
            filenames[i] = "";
        }
    }

    public static boolean chk_endsWith(String s, String[] ext) {
        for (int i = 0; i < ext.length; i++) {
            if (s.endsWith(ext[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cache directory path with a trailing slash.
     */
    public static String getCacheDir() {
        String s;
        s = HostActivity.xccActivity.getCacheDir().getAbsolutePath() + "/";
        return s;
    }

    // -1234567890 leaves the width and height unchanged
    public static void setLayoutParams(View v, int x, int y) {
        SetLayoutParams_Internal(v, x, y, -1234567890, -1234567890, true);
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo = myGetPackageInfo(context, packageName);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Parameters for an application overlay window placed at x, y with size w × h; on any call but
     * the first it is also not focusable.
     */
    public static WindowManager.LayoutParams getWinMgrParams(int x, int y, int w, int h, boolean bFirstCall) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.alpha = 1.0f;
        mParams.flags = 262688;
        if (!bFirstCall) {
            mParams.flags = mParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        mParams.gravity = 51;
        mParams.x = x;
        mParams.y = y;
        mParams.width = w;
        mParams.height = h;
        return mParams;
    }

    /**
     * API 33 and later take a PackageInfoFlags object; a missing package gives null.
     */
    public static PackageInfo myGetPackageInfo(Context context, String packageName) {
        PackageInfo info;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                info = context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Runs with the window insets: it removes the decor view's insets listener, reads the bar and
     * cutout sizes on the first run only, paints the background, then applies SetSystemBars. From
     * API 35 the color goes on the view v, earlier on the status bar. The insets are returned
     * unchanged.
     */
    static WindowInsetsCompat applyFullScreen(Window window, HostActivity activity, boolean hideSystemBar, boolean hideNavigationBar, View v, WindowInsetsCompat rInsets) {
        View decorView = window.getDecorView();
        // Removing the listener first means one installed listener handles only one insets pass.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, null);
        if (!hasRead_StatusBarHight) {
            hasRead_StatusBarHight = true;
            statusbarHeight_0 = 0;
            navigationBarHeight_0 = 0;
            displayCutout_Height = 0;
            if (Build.VERSION.SDK_INT >= 29 && activity != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    // From API 30 the system bar insets give the heights, earlier the system
                    // window insets; on API 28 and below, or without an activity, all stay 0.
                    androidx.core.graphics.Insets barInsets = rInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                    statusbarHeight_0 = barInsets.top;
                    navigationBarHeight_0 = barInsets.bottom;
                } else {
                    statusbarHeight_0 = rInsets.getSystemWindowInsetTop();
                    navigationBarHeight_0 = rInsets.getSystemWindowInsetBottom();
                }
                DisplayCutoutCompat cutout = rInsets.getDisplayCutout();
                if (cutout != null) {
                    displayCutout_Height = Build.VERSION.SDK_INT >= 28 ? cutout.getSafeInsetTop() : 0;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 35) {
            v.setBackgroundColor(activity.backgroundColor);
        } else {
            window.setStatusBarColor(activity.backgroundColor);
        }
        SetSystemBars(activity, window, hideSystemBar, hideNavigationBar);
        return rInsets;
    }

    /**
     * Reports full screen. From API 30 it checks for swipe-to-show bar behaviour, which
     * SetSystemBars sets in its full-screen branch; earlier it checks the decor view for
     * SYSTEM_UI_FLAG_FULLSCREEN.
     */
    public static boolean checkChanged_FullScreen(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (Build.VERSION.SDK_INT >= 30) {
                int set = 0;
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null && (controller.getSystemBarsBehavior() & WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
                        == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) {
                    set = 1;
                }
                return set != 0;
            } else {
                View decorView = window.getDecorView();
                return (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        }
        return false;
    }

  /**
   * 14 sp at a scale of 2 gives 28 px.
   */
  public static float sp2px(float spValue) {
    float fontScale = getScaledDensity();
    return spValue * fontScale;
  }

  public static int xdk_CopyFile(long l1, long l2, Object source, Object dest) {
    InputStream is = null;
    OutputStream os = null;
    String sPath = null;
    String dPath = null;
    Uri sUri = null;
    Uri dUri = null;
    long copied = 1L;
    XccAndroid xccActivity = HostActivity.xccActivity;
    // Only the first entry of a File[] or Uri[] is used; an empty array leaves the path null. Any
    // other source or dest type returns 0 without sending the completion message.
    if (source instanceof File[]) {
      File[] files = (File[])source;
      if (files.length > 0) sPath = files[0].getAbsolutePath();
    } else if (source instanceof String) {
      sPath = (String)source;
    } else if (source instanceof Uri[]) {
      Uri[] uris = (Uri[])source;
      if (uris.length > 0) sUri = uris[0];
    } else if (source instanceof Uri) {
      sUri = (Uri)source;
    } else {
      return 0;
    }
    if (dest instanceof File[]) {
      File[] files = (File[])dest;
      if (files.length > 0) dPath = files[0].getAbsolutePath();
    } else if (dest instanceof String) {
      dPath = (String)dest;
    } else if (dest instanceof Uri[]) {
      Uri[] uris = (Uri[])dest;
      if (uris.length > 0) dUri = uris[0];
    } else if (dest instanceof Uri) {
      dUri = (Uri)dest;
    } else {
      return 0;
    }
    // A Uri opens through the ContentResolver and a path through buffered file streams; a null
    // path makes new File throw NullPointerException, which is caught and marks the copy failed.
    try {
      if (sUri != null) {
        is = HostActivity.xccActivity.getContentResolver().openInputStream(sUri);
      } else {
        File file1 = new File(sPath);
        is = new BufferedInputStream(new FileInputStream(file1));
      }
      if (dUri != null) {
        os = HostActivity.xccActivity.getContentResolver().openOutputStream(dUri);
      } else {
        File file1 = new File(dPath);
        os = new BufferedOutputStream(new FileOutputStream(file1));
      }
      // 512-byte chunks; the loop ends when read returns 0 or less.
      byte[] rawData = new byte[512];
      int size;
      do {
        size = is.read(rawData);
        if (size > 0)
          os.write(rawData, 0, size);
      } while (size > 0);
    } catch (IOException | NullPointerException ex) {
      ex.printStackTrace();
      copied = 0L;
    }
    // Both streams are closed after the copy, whether it failed or not.
    if (is != null) {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (os != null) {
      try {
        os.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // The completion message carries 1 for a copy and 0 when opening or copying failed; the
    // method always returns 0.
    Ndk_XSendMessage(l1, 1, l2, copied, 0L, 0);
    return 0;
  }

  /**
   * Draws bitmapObj onto a Bitmap or myCanvas at x, y, scaled to width × height, where a negative
   * size means the bitmap's own. An all-zero clip means no clipping, and alph runs 0 to 255.
   */
  public static void xdk_DrawBitmap(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2,
                                    float x, float y, int width, int height, Object bitmapObj, int alph) {
    Canvas canvas;
    Bitmap bitmap2 = (Bitmap)bitmapObj;
    if (xgw instanceof Bitmap) {
      canvas = new Canvas((Bitmap)xgw);
    } else if (xgw instanceof XMSG_DEF.myCanvas) {
      canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
    } else {
      return;
    }
    if (canvas != null) {
      if (bitmapObj instanceof Bitmap) {
        canvas.save();
        if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
          canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
        Paint p = new Paint();
        p.setAlpha(alph);
        int bmpWidth = bitmap2.getWidth();
        int bmpHeight = bitmap2.getHeight();
        // Filtering switches on only when both sizes are given and either differs from the
        // bitmap's.
        if (width != -1 && height != -1 && (width != bmpWidth || height != bmpHeight)) {
          p.setAntiAlias(true);
          p.setFilterBitmap(true);
        }
        // A 50×50 bitmap at (10, 10) with width 100 and height -1 fills 10,10 to 110,60.
        canvas.drawBitmap(
                bitmap2,
                null,
                new RectF(
                        x,
                        y,
                        x + ((width < 0) ? bmpWidth : width),
                        y + ((height < 0) ? bmpHeight : height)
                ), p);
        canvas.restore();
      }
    }
  }

  /**
   * Builds a width × height ARGB_8888 bitmap from raw pixel bytes and draws it like
   * xdk_DrawBitmap. data must hold at least width × height × 4 bytes, 1,600 for 20×20, or
   * copyPixelsFromBuffer throws, and width and height must be positive because they size the
   * bitmap.
   */
  public static void xdk_DrawBitmap2(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2,
                                     int x, int y, int width, int height, byte[] data, int alph) {
    if (data != null) {
      if (!doneI) {
        doneI = true;
        bmpFormat = Bitmap.Config.ARGB_8888;
      }
      // A new bitmap is built on every call; bmpI holds only the latest.
      bmpI = Bitmap.createBitmap(width, height, bmpFormat);
      ByteBuffer buf = ByteBuffer.allocate(data.length);
      buf.put(data);
      ((Buffer)buf).rewind();
      bmpI.copyPixelsFromBuffer(buf);

      Canvas canvas;
      if (xgw instanceof Bitmap) {
        canvas = new Canvas((Bitmap)xgw);
      } else if (xgw instanceof XMSG_DEF.myCanvas) {
        canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
      } else {
        canvas = null;
      }
      if (canvas != null) {
        canvas.save();
        if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
          canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
        Paint p = new Paint();
        p.setAlpha(alph);
        canvas.drawBitmap(bmpI, null, new RectF(
                x,
                y,
                x + ((width < 0) ? bmpI.getWidth() : width),
                y + ((height < 0) ? bmpI.getHeight() : height)
        ), p);
        canvas.restore();
      }
    }
  }

  /**
   * Draws the oval inside the box x1,y1 to x2,y2; strokeWidth 0 fills it, any other value strokes
   * its outline at that width.
   */
  public static void xdk_Ellipse(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2, int x1, int y1, int x2, int y2, int color, int strokeWidth) {
    Canvas canvas;
    if (xgw instanceof Bitmap) {
      canvas = new Canvas((Bitmap)xgw);
    } else if (xgw instanceof XMSG_DEF.myCanvas) {
      canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
    } else {
      return;
    }
    if (canvas != null) {
      canvas.save();
      Paint p = new Paint();
      if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
        canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
      if (strokeWidth == 0) {
        p.setStyle(Paint.Style.FILL);
      } else {
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
      }
      p.setColor(color);
      canvas.drawOval(new RectF(x1, y1, x2, y2), p);
      canvas.restore();
    }
  }

  // Enables or disables a view and, for a view group, all of its descendants
  private static void setEnabled_nested(View view, boolean isEnable) {
    if (view instanceof ViewGroup) {
      ViewGroup grp = (ViewGroup)view;
      // Breadth-first: groups are queued for a later visit, and plain child views are set at once.
      LinkedList<ViewGroup> list = new LinkedList<>();
      list.add(grp);
      while (!list.isEmpty()) {
        ViewGroup v = list.removeFirst();
        // A NativeComponentHolder group keeps its own enabled state, which commands 2 and 3
        // control, but its children are still toggled.
        if (!(v instanceof NativeComponentHolder)) v.setEnabled(isEnable);
        for (int i = 0; i < v.getChildCount(); i++) {
          if (v.getChildAt(i) instanceof ViewGroup) {
            list.addLast((ViewGroup)v.getChildAt(i));
          } else {
            v.getChildAt(i).setEnabled(isEnable);
          }
        }
      }
    } else if (view != null) {
      view.setEnabled(isEnable);
    }
  }

  // cmd 0/1: disable/enable, 2/3: disable/enable refresh, 4/5: stop/start refreshing, 6/7: overscroll off/on
  public static void xdk_EnableWindow(View view, int cmd) {
    // Enable and disable reach every descendant through setEnabled_nested before focus is handled
    // for the view itself.
    if (view != null && (cmd == 1 || cmd == 0)) {
      setEnabled_nested(view, cmd == 1);
      // A FloatingView with floating set handles its own focus, so focus and focusability are
      // not touched here.
      if (view instanceof FloatingView && ((FloatingView)view).floating) {
        ((FloatingView)view).setFocusState(cmd == 1, false);
      } else if (view instanceof TextView) {
        ((TextView)view).setClickable(cmd == 1);
        ((TextView)view).setLongClickable(cmd == 1);
      } else {
        if (cmd == 1) {
          view.requestFocus();
        } else {
          view.clearFocus();
        }
        view.setFocusableInTouchMode((cmd == 1));
        view.setFocusable(cmd == 1);
      }
    } else if (view instanceof NativeComponentHolder) {
      if (cmd == 2) {
        ((NativeComponentHolder)view).setEnabled(false);
      } else if (cmd == 3) {
        ((NativeComponentHolder)view).setEnabled(true);
      } else if (cmd == 4) {
        ((NativeComponentHolder)view).setRefreshing(false);
      } else if (cmd == 5) {
        ((NativeComponentHolder)view).setRefreshing(true);
      }
    } else if (view != null) {
      if (cmd == 6 || cmd == 7) {
        if (cmd == 6) {
          view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
          // Overscroll on gives a RecyclerView the effect only when its content can scroll, and
          // any other view always.
          if (view instanceof RecyclerView)
            view.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
          else view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
      }
    }
  }

  /**
   * Fills the box x1,y1 to x2,y2; with both rdx and rdy nonzero the corners are rounded with those
   * radii and antialiased, otherwise it is a plain rectangle.
   */
  public static void xdk_FillRect(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2, int x1, int y1, int x2, int y2, float rdx, float rdy, int color) {
    Canvas canvas;
    if (xgw instanceof Bitmap) {
      canvas = new Canvas((Bitmap)xgw);
    } else if (xgw instanceof XMSG_DEF.myCanvas) {
      canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
    } else {
      return;
    }
    if (canvas != null) {
      canvas.save();
      Paint p = new Paint();
      if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
        canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
      RectF rect = new RectF(x1, y1, x2, y2);
      p.setColor(color);
      p.setStyle(Paint.Style.FILL);
      if (rdx != 0 && rdy != 0) {
        p.setAntiAlias(true);
        canvas.drawRoundRect(rect, rdx, rdy, p);
      } else {
        canvas.drawRect(rect, p);
      }
      canvas.restore();
    }
  }

  /**
   * Lists files and returns the listing through Ndk_XSendMessage with message 1 and recno, giving
   * back the int of its answer. "." lists the files directory, a name starting "ext:" lists that
   * path inside the external directory, "res:" lists the top-level asset names with "assets/" in
   * front, and any other name lists that path. A missing directory sends null.
   */
  public static int xdk_FindFiles(long handler, long recno, String fname, String fcls) {
    XccAndroid xccActivity = HostActivity.xccActivity;
    File files[];
    if (fname.equals(".")) {
      files =  HostActivity.xccActivity.getFilesDir().listFiles();
      return (int)Ndk_XSendMessage(handler, 1, recno, 0, 0, files);
    } else {
      String parent;
      if (fname.indexOf("ext:") == 0) {
        // Storage permission is requested before the external path is listed.
        HostActivity.requestStoragePermission();
        parent = (GetExternalDirectory().getAbsolutePath()) + "/";
        fname = parent + fname.substring(4);
        files = new File(fname).listFiles();
      } else if (fname.indexOf("res:") == 0) {
        AssetManager am = HostActivity.xccActivity.getResources().getAssets();
        String[] array = null;
        try {
          // list("") gives only the names at the asset root.
          array = am.list("");
          for (int i = 0; array != null && i < array.length; i++) {
            array[i] = "assets/" + array[i];
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        return (int)Ndk_XSendMessage(handler, 1, recno, 0, 0, array);
      } else {
        files = new File(fname).listFiles();
      }
      return (int)Ndk_XSendMessage(handler, 1, recno, 0, 0, files);
    }
  }

  /**
   * Engine components report their own pointer; anything that is neither a component nor a Google
   * AdView gives 0.
   */
  public static long xdk_GetCompPtr(Object xObj) {
    if (xObj instanceof xvmCompFunc) {
      return ((xvmCompFunc)xObj).getComponent();
    } else if (xObj instanceof AdView) {
      Context context = ((AdView)xObj).getContext();
      if (context instanceof HostActivity) {
        // For an AdView inside a HostActivity, the activity's adHandle is returned in place
        // of a component pointer.
        return ((HostActivity)context).adHandle;
      }
    }
    return 0;
  }

  /**
   * Opens a document picker for the type derived from fname, after storing handler and recno on
   * the activity in messageTarget and messageTargetId. From API 23 the activity's mediaPicker
   * launcher is used; earlier an ACTION_OPEN_DOCUMENT intent allowing several files starts with
   * request code 3. Always returns 0.
   */
  public static int xdk_GetFile(Context context, long handler, long recno, String fcls, String fname) {
    if (context instanceof HostActivity) {
      ((HostActivity)context).messageTarget = handler;
      ((HostActivity)context).messageTargetId = recno;
      // Only the text after the first dot is kept: "*.txt" gives "txt", and "a.b.txt" gives
      // "b.txt".
      int target = fname.indexOf('.');
      if (target != -1) {
        fname = fname.substring(target + 1);
      }
      ((HostActivity)context).lastTitle = HostActivity.getMimeType(fname);
      HostActivity.requestStoragePermission();
      if (Build.VERSION.SDK_INT >= 23) {
        ((HostActivity)context).mediaPicker.launch(new String[] { ((HostActivity)context).lastTitle });
      } else {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType(((HostActivity)context).lastTitle);
        ((HostActivity)context).startActivityForResult(intent, 3);
      }
    } else {
      XccAndroid xccActivity = HostActivity.xccActivity;
    }
    return 0;
  }

  /**
   * All four coordinates -1 rebuild a list or refresh a pager, and for those two any other
   * rectangle does nothing. Other views are repainted through Ndk_RepaintView with these four
   * values.
   */
  public static void xdk_InvalidateRect(View view, int x1, int y1, int x2, int y2) {
    if (view instanceof TextureComponentView)
      return;
    if (view instanceof myRecyclerView) {
      if (x1 == -1 && y1 == -1 && x2 == -1 && y2 == -1) {
        if (((myRecyclerView)view).getWidth() != 0 && ((myRecyclerView)view).getHeight() != 0) {
          ((myRecyclerView)view).rebuildAdapter();
        } else {
          // not laid out yet: defer until after layout
          ((myRecyclerView)view).pendingRelayout = true;
          ((myRecyclerView)view).post(() -> ((myRecyclerView)view).rebuildAdapter());
        }
      }
    } else if (view instanceof TabPagerComponent) {
      if (x1 == -1 && y1 == -1 && x2 == -1 && y2 == -1) {
        ((TabPagerComponent)view).refresh();
      }
    } else if (view != null) {
      NdkTool.Ndk_RepaintView(view, x1, y1, x2, y2);
    }
  }

  /**
   * 1 when the activity reports a network, 0 otherwise or for other contexts.
   */
  public static int xdk_IsInternetReachable(Context context) {
    if (context instanceof HostActivity) {
      return ((HostActivity)context).isNetworkAvailable() ? 1 : 0;
    }
    return 0;
  }

  /**
   * Inside a myRecyclerView a view counts as visible when it is currently one of the list's child
   * views; elsewhere when its own visibility is VISIBLE, whatever its ancestors show.
   */
  public static int xdk_IsVisible(View view, View win) {
    if (view != null &&
            ((win instanceof myRecyclerView)
                    ? ((myRecyclerView)win).indexOfChild(view) >= 0
                    : view.getVisibility() == View.VISIBLE)
    ) return 1;
    return 0;
  }

  /**
   * Draws an antialiased line with butt caps and bevel joins at the given stroke width; the
   * paint's alpha comes from color.
   */
  public static void xdk_Line(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2, int x1, int y1, int x2, int y2, int width, int color, int alpha) {
    Canvas canvas;
    if (xgw instanceof Bitmap) {
      canvas = new Canvas((Bitmap)xgw);
    } else if (xgw instanceof XMSG_DEF.myCanvas) {
      canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
    } else {
      return;
    }
    if (canvas != null) {
      Paint p = new Paint();
      p.setColor(color);
      p.setAntiAlias(true);
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeJoin(Paint.Join.BEVEL);
      p.setStrokeCap(Paint.Cap.BUTT);
      p.setStrokeWidth(width);
      canvas.save();
      if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
        canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
      canvas.drawLine(x1, y1, x2, y2, p);
      canvas.restore();
    }
  }

  /**
   * Writes entry index of a String[], File[] or Uri listing into output and returns the bytes
   * copied, or 0 when the index is past the end or the entry is empty. A Uri that maps to a local
   * file gives its path; any other Uri gives "url:/" followed by its file name.
   */
  public static int xdk_ReadFileName(Object obj, int index, byte[] output) {
    File file;
    String name = "";
    XccAndroid xccActivity = HostActivity.xccActivity;
    if (obj instanceof String[]) {
      String[] strings = (String[])obj;
      if (index < strings.length) {
        name = strings[index];
      }
    } else if (obj instanceof File[]) {
      File[] files = (File[])obj;
      if (index < files.length) {
        name = files[index].getAbsolutePath();
      }
    } else if (obj instanceof Uri[]) {
      Uri[] uris = (Uri[])obj;
      if (index < uris.length) {
        Uri uri = uris[index];
        if ((file = FileUtils.uriToFile(HostActivity.xccActivity, uri)) != null)
          name = file.getAbsolutePath();
        else
          name = "url:/" + HostActivity.getFileNameFromUri(uri);
      }
    } else if (obj instanceof Uri) {
      Uri uri = (Uri)obj;
      if ((file = FileUtils.uriToFile(HostActivity.xccActivity, uri)) != null)
        name = file.getAbsolutePath();
      else
        name = "url:/" + HostActivity.getFileNameFromUri(uri);
    }
    if (name.length() != 0) {
      byte[] temp = NdkTool.ByteArray_Null(name);
      int c = temp.length;
      if (c > output.length) c = output.length;
      System.arraycopy(temp, 0, output, 0, c);
      return c;
    } else {
      return 0;
    }
  }

  /**
   * Draws the rectangle x1,y1 to x2,y2; strokeWidth 0 fills it, any other value strokes its
   * outline at that width.
   */
  public static void xdk_Rectangle(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2, int x1, int y1, int x2, int y2, int color, int strokeWidth) {
    Canvas canvas;
    if (xgw instanceof Bitmap) {
      canvas = new Canvas((Bitmap)xgw);
    } else if (xgw instanceof XMSG_DEF.myCanvas) {
      canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
    } else {
      return;
    }
    if (canvas != null) {
      canvas.save();
      Paint p = new Paint();
      if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
        canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
      if (strokeWidth == 0) {
        p.setStyle(Paint.Style.FILL);
      } else {
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
      }
      p.setColor(color);
      canvas.drawRect(new RectF(x1, y1, x2, y2), p);
      canvas.restore();
    }
  }

  /**
   * Like xdk_GetFile but creates a document named fn, with the type taken from fcls after its
   * first dot. From API 23 only the txt type launches documentPicker; earlier an
   * ACTION_CREATE_DOCUMENT intent titled fn starts with request code 3. Always returns 0.
   */
  public static int xdk_SaveFile(Context context, long handler, long recno, String fn, String fcls) {
    if (context instanceof HostActivity) {
      ((HostActivity)context).messageTarget = handler;
      ((HostActivity)context).messageTargetId = recno;
      int target = fcls.indexOf('.');
      if (target != -1) {
        fcls = fcls.substring(target + 1);
      }
      ((HostActivity)context).lastTitle = HostActivity.getMimeType(fcls);
      HostActivity.requestStoragePermission();
      if (Build.VERSION.SDK_INT >= 23) {
        if (fcls.equals("txt")) {
          ((HostActivity)context).documentPicker.launch(fn);
        } else if (fcls.equals("dat")) {
        }
      } else {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_TITLE, fn);
        intent.setType(((HostActivity)context).lastTitle);
        ((HostActivity)context).startActivityForResult(intent, 3);
      }
    } else {
      XccAndroid xccActivity = HostActivity.xccActivity;
    }
    return 0;
  }

  /**
   * A nonzero parm gives a FloatingView a MultiTouchHandler over a GestureHandler if it has none;
   * 0 removes it.
   */
  public static void xdk_ScaleEventEnabled(View view, int parm) {
    if (view instanceof FloatingView) {
      if (parm != 0) {
        if (((FloatingView)view).touchHelper == null) {
          ((FloatingView)view).touchHelper = MultiTouchHandler.create(new GestureHandler((FloatingView)view, 0));
        }
      } else ((FloatingView)view).touchHelper = null;
    }
  }

  /**
   * Only 1 keeps the screen on while the view is shown; any other value clears the flag.
   */
  public static void xdk_SetKeepScreenOn(View view, int parm) {
    if (view != null) {
      view.setKeepScreenOn(parm == 1);
    }
  }

  /**
   * parm nonzero enables scrolling and 0 disables it, for the two list types only.
   */
  public static void xdk_SetScrollingEnabled(View view, int parm) {
    if (view instanceof ScrollListView) {
      ((ScrollListView)view).setScrollable(parm != 0);
    } else if (view instanceof myRecyclerView) {
      ((myRecyclerView)view).setScrollingEnabled(parm != 0);
    }
  }

  /**
   * vis takes View's VISIBLE, INVISIBLE or GONE values.
   */
  public static void xdk_SetVisibility(View view, int vis) {
    if (view != null) {
      view.setVisibility(vis);
    }
  }

  /**
   * Shows an alert with icon, title and message. msg 0 gives a single OK button; otherwise Yes and
   * No buttons get DialogClickListeners carrying 1 and 0, with the caller's labels only when both
   * are non-empty. Cancelling goes to a DialogCancelListener holding msg and dialogType, and a
   * nonzero closeSeconds dismisses the dialog after that many seconds.
   */
  public static void xdk_ShowDialog(Object owner, long handle, int msg, String title, String message, String iconName, String yesLabel, String noLabel, int closeSeconds, int dialogType) {
    if (NdkTool.loadXvmLib()) {
      if (owner instanceof HostActivity) {
        HostActivity activity = (HostActivity)owner;
        boolean hasCustomButtons = yesLabel.length() != 0 && noLabel.length() != 0;

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);

        Drawable icon = LoadBitmapDrawable(iconName, false);
        alertBuilder.setIcon(icon);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);

        DialogCancelListener cancelListener = new DialogCancelListener();
        cancelListener.nativeHandle = handle;
        cancelListener.resultX = msg;
        cancelListener.resultY = dialogType;
        alertBuilder.setOnCancelListener(cancelListener);
        if (msg != 0) {
          DialogClickListener xclsDlgClick;
          if (hasCustomButtons) {
            xclsDlgClick = new DialogClickListener(activity, handle, msg, 1);
            alertBuilder.setPositiveButton(yesLabel, xclsDlgClick);
            xclsDlgClick = new DialogClickListener(activity, handle, msg, 0);
            alertBuilder.setNegativeButton(noLabel, xclsDlgClick);
          } else {
            xclsDlgClick = new DialogClickListener(activity, handle, msg, 1);
            alertBuilder.setPositiveButton("是 Yes", xclsDlgClick);
            xclsDlgClick = new DialogClickListener(activity, handle, msg, 0);
            alertBuilder.setNegativeButton("否 No", xclsDlgClick);
          }
        } else {
          DialogClickListener xclsDlgClick = new DialogClickListener(activity, handle, msg, 1);
          alertBuilder.setNeutralButton("確定 OK", xclsDlgClick);
        }
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();
        // Buttons exist only after show(), so the reordering runs here.
        if (msg != 0) {
          changeBtnOrder(activity, alertDialog, hasCustomButtons);
        }
        // close the dialog automatically after closeSeconds seconds
        if (closeSeconds != 0) {
          Handler h = new Handler(Looper.getMainLooper());
          // closeSeconds * 1000 is int arithmetic, e.g. 5 gives 5000 ms; values above 2147483 overflow.
          h.postDelayed(() -> showDialogWithListener(alertDialog, handle, msg, dialogType), closeSeconds * 1000);
        }
      }
    }
  }

	/**
	 * Lifecycle and UI events reach the engine through these native methods, keyed by the form's
	 * handle.
	 */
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
	/**
	 * Called once by Initial, with arguments in this declared order.
	 */
	public static native void Ndk_Setup(int sdk_version, Object RootContext, int shared_id, byte[] themename, byte[] defmode, byte[]sharepreffile, byte[] executableName, byte[]langInfo);


	public static native void Ndk_OnRestart(long xccform);

	public static native void Ndk_SendSignal(long xccform);

	/**
	 * Dispatches billing, ad, store-check and media-playback requests by dwSubId and returns a
	 * requested value or 0. Two marker files on external storage are checked once and cached; with
	 * debug_AdView_only.txt present, sub-ids up to 4 return 0 at once.
	 */
	public static long xdk_TestRoutine(Context context, long dwSubId, long param0, String param0s, String param1s) {
		if (context instanceof HostActivity) {
			HostActivity xccActivity = (HostActivity) context;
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
			if (HostActivity.savedOrientation == 1 && dwSubId <= 4)
				return 0;
			// dwSubId is narrowed only when it fits in an int, so 4294967297 matches no case
			// instead of wrapping to 1.
			switch (dwSubId == (int) dwSubId ? (int) dwSubId : 0) {
				// Sets up billing once per activity: the first title kept in pendingTitle becomes
				// BillingConfig.key, one BillingDataSource is shared through the application, and
				// LiveData for the subscribe1year product feeds ActivityResumeObserver and
				// EventObserver. After an earlier purchase, event 74 with value 3 is sent instead
				// of watching product details.
				case 1: { // create
					if (HostActivity.pendingTitle.length() == 0)
						HostActivity.pendingTitle = param1s;
					if (xccActivity.billingSource != null )
						return 0;
					XccApplication app= (XccApplication) xccActivity.getApplication();
					String[] productIds = HostActivity.productIds;
					String title = HostActivity.pendingTitle;
					if (app.billingDataSource == null) {
						BillingConfig.key = title;
						if (BillingDataSource.instance == null) {
							// The second null check inside the lock keeps two threads from each
							// building an instance.
							synchronized (BillingDataSource.class) {
								if (BillingDataSource.instance == null) {
									BillingDataSource.instance = new BillingDataSource(app, productIds);
								}
							}
						}
						app.billingDataSource = BillingDataSource.instance;
					}
					xccActivity.billingSource =  app.billingDataSource;
					if (app.hasPurchased) {
						Ndk_SendEvent(xccActivity.componentHandle, 0, 0, 74, 3, 0, 0, null);
					} else {
						androidx.lifecycle.Transformations.map((androidx.lifecycle.LiveData) xccActivity.billingSource.skuDetailsLiveData.get("subscribe1year"), new SkuMapper(0)).observe(xccActivity, new ActivityResumeObserver(xccActivity, app));
					}
					androidx.lifecycle.Transformations.map((androidx.lifecycle.LiveData) xccActivity.billingSource.skuStateLiveData.get("subscribe1year"), new SkuMapper(1)).observe(xccActivity, new EventObserver(xccActivity, 0));
					xccActivity.getLifecycle().addObserver(xccActivity.billingSource);
				}
				break;
				case 2: {
					int state = (int) param0;
					// state 0 and 2 ask whether loadState is 2, state 1 always answers no; a yes
					// returns 1, anything else falls through to 0.
					if (state == 0 ? HostActivity.loadState == 2 : (
							state == 1  ? false : (state == 2 && HostActivity.loadState == 2)))
						return 1;
				}
				break;
				case 3: {// 发起购买
					// param0 1 starts the purchase of premium and 2 of the yearly subscription;
					// other values do nothing.
					if (param0 == 1) {
						((XccApplication) xccActivity.getApplication()).purchase(xccActivity, "premium");
					}else if (param0 == 2) {
						((XccApplication) xccActivity.getApplication()).purchase(xccActivity, "subscribe1year");
					}
				}
				break;
				case 5://判断GooglePlay状态
				{
					// savedFlags caches the answer: 1 only when the store package is installed and
					// Play services report SUCCESS. A missing store package leaves 0, and without
					// an activity it stays -1 and is checked again next time.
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
					// Loads a rewarded ad: a "Vungle:" prefix selects Vungle with the rest as id;
					// otherwise Google ads load it when enabled, muted when param0 is 1.
					String codeid = param0s;
					int adSrc_id = 1;
					if (codeid.indexOf("Vungle:") == 0){
						codeid = codeid.substring("Vungle:".length());
						adSrc_id = 0;
					}
					if (adSrc_id == 0) {
						xccActivity.loadVungleAd(codeid);
					}else if (com.wordinterpret.dictionary.XccAndroid.googleAdsEnabled)
					{
						MobileAds.setAppMuted( param0 == 1);
						xccActivity.loadRewardedAd(codeid);
					}
				}
				break;
				case 8:
				{
					// Shows a rewarded ad, loading first when an id is given; when no ad is ready,
					// showWhenLoaded is set instead. Offline, nothing happens.
					String codeid = param0s;
					int adSrc_id = 1;
					if (codeid.indexOf("Vungle:") == 0){
						codeid = codeid.substring("Vungle:".length());
						adSrc_id = 0;
					}
					if (adSrc_id == 0){
						if (xccActivity.isNetworkAvailable()){
							if (codeid != null  && codeid.length() != 0) {
								xccActivity.loadVungleAd(codeid);
							}
							com.vungle.ads.RewardedAd m = xccActivity.vungleAd;
							if (m != null && m.canPlayAd()) {
								m.play( xccActivity );
							}else{
								xccActivity.showWhenLoaded = true;
							}
						}
					}else if (com.wordinterpret.dictionary.XccAndroid.googleAdsEnabled){
						MobileAds.setAppMuted( param0 ==1);
						if (xccActivity.isNetworkAvailable()){
							if (codeid != null  && codeid.length() != 0) {
								xccActivity.loadRewardedAd(codeid);
							}
							RewardedAd r0= xccActivity.rewardedAd;
							if (r0 == null) {
								xccActivity.showWhenLoaded =  true;
							}else if (r0!= null) {
								xccActivity.rewardedLoading = true;
								r0.setFullScreenContentCallback(new FullScreenAdCallback(xccActivity));
								r0.show(xccActivity, new RewardedAdListener(xccActivity));
							}
						}
					}
				}
				break;
				case 9:
				{
					// param0 0 releases the playback session, 1 starts playing the source in
					// param0s, and 2 only records the form name.
					if ( param0 == 0 ) {
						if (xccActivity.pendingTask!= null) {
							xccActivity.pendingTask.release();
						}
					}else if ( param0 == 1 ) {
						xccActivity.currentFormName = param1s;
						if (xccActivity.pendingTask == null){
							xccActivity.pendingTask = new PlayerSession(xccActivity);
						}
						// sourceUrl is set to a file in the cache directory, while the media item
						// below is built from param0s.
						xccActivity.pendingTask.sourceUrl = xccActivity.getCacheDir().getAbsolutePath()+"/test_record.mp3";
						PlayerSession session = xccActivity.pendingTask;
						HostActivity sessionActivity = session.activity;
						session.release();
						session.lifecycle = new androidx.lifecycle.MutableLiveData<>();
						if (session.player == null) {
							// 创建播放器并设置音频属性
							PlayerComponentFactory renderersFactory = new PlayerComponentFactory(session, xccActivity);
							ExoPlayer.Builder builder = new ExoPlayer.Builder(sessionActivity, renderersFactory);
							ExoPlayer newPlayer = builder.build();
							session.player = newPlayer;
							// Music content for media use; the player handles audio focus itself.
							com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setContentType(com.google.android.exoplayer2.C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(com.google.android.exoplayer2.C.USAGE_MEDIA).build();
							newPlayer.setAudioAttributes(audioAttributes, true);
							ExoPlayer createdPlayer = session.player;
							PlayerStateListener analyticsListener = new PlayerStateListener(session);
							createdPlayer.addListener(analyticsListener);
						}
						com.google.android.exoplayer2.upstream.DefaultDataSource.Factory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(sessionActivity);
						// Sources ending in .m3u8, optionally followed by #, ? or whitespace and
						// more text, play as HLS: list.m3u8?t=1 matches and list.mp3 does not.
						// Other sources go through the progressive extractors.
						if (!Pattern.compile(".*\\.m3u8([#?\\s].*)?$").matcher(param0s).matches()) {
							com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
							com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory extractorsWrapper = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
							// Both paths give the source a PlaybackRetryPolicy tied to the session
							// for load errors.
							PlaybackRetryPolicy loadErrorPolicy = new PlaybackRetryPolicy(session);
							com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(param0s));
							session.mediaSource = extractorsWrapper.setLoadErrorHandlingPolicy(loadErrorPolicy).createMediaSource(mediaItem);
						} else {
							// HLS 播放列表
							HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
							factory.setLoadErrorHandlingPolicy(new PlaybackRetryPolicy(session));
							com.google.android.exoplayer2.MediaItem mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(param0s));
							session.mediaSource = factory.createMediaSource(mediaItem);
						}
						// The source is set, prepared and played in that order on the session's
						// single player.
						session.player.setMediaSource(session.mediaSource);
						ExoPlayer player = session.player;
						player.prepare();
						player.play();
						(session.connectivity = new PlaySettings(sessionActivity)).observeForever(new EventObserver(session, 2));
						// The session now watches connectivity through PlaySettings, and here the
						// activity watches the session's lifecycle LiveData; observeForever keeps
						// both observers without a lifecycle owner.
						xccActivity.pendingTask.lifecycle.observeForever(  new EventObserver(xccActivity, 1));
					}else if ( param0 == 2 ) {
						xccActivity.currentFormName = param1s;
					}
				}
				break;
				case 10:
				{
					// Runs a PlaybackRunnable on the UI thread with param0.
					xccActivity.runOnUiThread( new app.playback.PlaybackRunnable(xccActivity, (int) param0, 1));
				}
				break;
				case 11:
				{
					// Positions come back in tenths of a second: param0 0 reads the player and 1
					// the saved position, so 12,345 ms gives 123.
					if (xccActivity.pendingTask != null) {
						if (param0 == 0) {
							if (xccActivity.pendingTask.player != null) {
								return xccActivity.pendingTask.player.getCurrentPosition() / 100;
							}
						}else if (param0 == 1) {
							return xccActivity.pendingTask.position/100;
						}
					}
				}
				break;
				case 12:// 跳转播放位置
				{
					if (xccActivity.pendingTask != null) {
						ExoPlayer player = xccActivity.pendingTask.player;
						if (player != null) {
							// param0 is in tenths of a second too, so 50 seeks to 5,000 ms in the
							// current item.
							long positionMs = param0 * 100;
							int windowIndex = player.getCurrentMediaItemIndex();
							// The player ignores a seek while an ad is playing. Returns 0 whether or
							// not the seek was applied, so the caller cannot tell the two apart.
							player.seekTo(windowIndex, positionMs);
							return 0;
						}
					}
				}
				break;
				case 13:
				{
					if (xccActivity.pendingTask != null) {
						// playbackState is read here and written by case 14 exactly as given.
						return xccActivity.pendingTask.playbackState;
					}
				}
				break;
				case 14:
				{
					if (xccActivity.pendingTask != null) {
						xccActivity.pendingTask.playbackState = (int) param0;
					}
				}
				break;
			}
		}
		return 0;
	}


	public static void disableClipOnParents(View v) {
	}
	/**
	 * Writes the text's measured width to w_h[0] and its line height, ascent to bottom, to w_h[1];
	 * any error leaves w_h as it was.
	 */
	public static void xdk_TextBound(float[] w_h, byte[] textBytes, float fontSize, int useUtf8) {
		try {
			String text = get_string(textBytes, useUtf8);
			Paint PAINT = new TextPaint();
			PAINT.setFakeBoldText(false);
			PAINT.setAntiAlias(true);
			PAINT.setStyle(Paint.Style.FILL_AND_STROKE);
			PAINT.setStrokeWidth(0);
			PAINT.setTextSize(getScaleFontSize(fontSize));
			PAINT.setTextAlign(Paint.Align.LEFT);
			w_h[0] = PAINT.measureText(text, 0, text.length());
			Paint.FontMetrics fm = PAINT.getFontMetrics();
			w_h[1] = fm.bottom - fm.ascent;
		} catch (Exception ex) {
		}
	}

	/**
	 * A nonzero value gives a FloatingView a GestureDetector, created once, whose
	 * NativeFlingListener carries its componentHandle; 0 removes it.
	 */
	public static void xdk_TouchEventEnabled(View view,int enabled) {// 启用/关闭 这个单元的 手势检测
		if (view instanceof FloatingView) {
			FloatingView v = (FloatingView) view;
			if (enabled!= 0) {
				if (v.gestureDetector == null) {
					v.gestureDetector = new GestureDetector(v.host, new NativeFlingListener(v.componentHandle, 0L));
				}
			} else
				v.gestureDetector = null;
		}
	}

	/**
	 * Sends title and description as a plain-text share; url becomes the chooser's title.
	 */
	public static void xdk_shareTo(String title, String description, String url) {
		if (HostActivity.xccActivity != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
			shareIntent.putExtra(Intent.EXTRA_TEXT, description);
			HostActivity.xccActivity.startActivity(Intent.createChooser(shareIntent, url));
		}
	}


	/**
	 * 设置是否全屏
	 */
	public static int xdkc_FullScreen(Context ctx, int lite, int canFull, int hideNavigationBar) {
		if (lite == 1)
			return 1;
		// 全屏与否
		HostActivity context = (HostActivity)ctx;
		if (context== null) {
			return 0;
		}
		// The choice is saved before anything else, so it is kept even when the activity is in
		// native pause and nothing is applied now.
		SharedVar_SetInt("isFullScreen", canFull);
		SharedVar_SetInt("hideNavigationBar", hideNavigationBar);
		if (context.inNativePause)
			return 1;
		boolean isfull = canFull == 1;
		// Hiding navigation takes effect only in full screen: canFull 0 with hideNavigationBar 1
		// still shows the bar.
		final boolean hideVirtualNav = isfull && hideNavigationBar == 1;
		Window _window = context.getWindow();
		_window.getDecorView();
		int Build_VERSION_SDK_INT = Build.VERSION.SDK_INT;
		if (Build_VERSION_SDK_INT >= 28) {// API28之前全屏隐藏 StatusBar 与 NavigationBar
			// With bar heights already known, the bars are applied at once; below API 35 the
			// status bar also takes the background color here.
			if (hasRead_StatusBarHight) {
				// 设置导航栏与状态栏显示模式
				SetSystemBars(context, _window, isfull, hideVirtualNav);
				if (Build_VERSION_SDK_INT < 35){
					_window.setStatusBarColor(context.backgroundColor);
				}
			}
			// Until the heights are read, and always from API 35, an InsetsListener is installed
			// to apply the bars when the window insets arrive.
			if (!hasRead_StatusBarHight || Build_VERSION_SDK_INT >= 35) {
				final View decorView = _window.getDecorView();
				InsetsListener insetsListener = new InsetsListener(context, _window, isfull, hideVirtualNav);
				ViewCompat.setOnApplyWindowInsetsListener(decorView, insetsListener);
			}
			return 1;
		}
		View decorView = _window.getDecorView();
		// Before API 28: immersive sticky full screen, also hiding navigation when asked; leaving
		// full screen clears every system UI flag.
		if (isfull) {
			_window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int ui = 0;
			ui = ui | View.SYSTEM_UI_FLAG_FULLSCREEN;
			ui |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			if (hideVirtualNav)
				ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(ui);
		} else {
			_window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			decorView.setSystemUiVisibility(0);
		}
		return 1;
	}


	/**
	 * Copies the cache path with its trailing slash, zero-terminated and cut to the buffer length.
	 */
	public static void getCacheDir(byte[] buffer) {
		byte[] bytes = ByteArray_Null(getCacheDir());
		System.arraycopy(bytes, 0, buffer, 0, bytes.length > buffer.length ? buffer.length : bytes.length);
	}

	public static void GetLanguageCountry(byte[] buffer) {
		byte[] bytes = ByteArray_Null(GetLanguageCountry());
		System.arraycopy(bytes, 0, buffer, 0, bytes.length > buffer.length ? buffer.length : bytes.length);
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

	/**
	 * Main channel for engine events: handle first, then parameters, the event id and an object;
	 * the list and refresh code above also uses it to query native state.
	 */
	public static native long Ndk_SendEvent(long handle, long param1, long param2, int eventId, long param3, long param4, long param5, Object obj);

	public static native Object Ndk_SendEvent_retobj(long handle, int eventId, long param1, long param2, long param3);

	public static native long Ndk_SendMessageToMainThread(long handle, int message, long param1, long param2, long param3, Object obj1,
			Object obj2);

	/**
	 * xdk_CopyFile and xdk_FindFiles report their results through this, with message 1.
	 */
	public static native long Ndk_XSendMessage(long handle, int message, long param1, long param2, long param3, Object obj);

	public static native void Ndk_grClose(long handle);

	public static native void Ndk_record_close(long handle);

	public static native long Ndk_record_open(byte[] path, int param1, int param2, int param3, int param4);

	// 将 Android 键码转换为本地键码（数字和字母转为 ASCII）
	public static int chg_key(int keyCode) {
		// The listed keys map to small fixed engine codes: 4 and 111 both give 13, and 23 and 66
		// both give 7.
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
				// Two ranges shift by fixed amounts: 7 to 16 add 41, so 7 becomes 48, and 29 to 54
				// add 68, so 29 becomes 97; any code not covered gives 0.
				if (keyCode >= 7 && keyCode <= 16)
					return keyCode + 41;
				if (keyCode >= 29 && keyCode <= 54)
					return keyCode + 68;
				return 0;
		}
	}

	/**
	 * Font sizes pass through unchanged; every text measure and draw in this class calls it.
	 */
	public static float getScaleFontSize(float size) {
		return size;
	}

	public static native int getTargetColorType();
}
