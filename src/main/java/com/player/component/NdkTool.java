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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers that build, attach and tear down the platform views behind native components.
 * Each Create* method returns the new view as Object, or null when the context does not qualify or
 * a library check fails.
 */
public class NdkTool {

	/**
	 * Selectors for CreateCustomView. Only SURFACE, VIDEO and OGL get their own view class;
	 * NORMAL, SDL, BMP and any other value share the layout branch.
	 */
	static final int VIEWTYPE_NORMAL = 0;
	static final int VIEWTYPE_SURFACE = 1;
	static final int VIEWTYPE_VIDEO = 2;
	static final int VIEWTYPE_OGL = 3;
	static final int VIEWTYPE_SDL = 4;
	static final int VIEWTYPE_BMP = 5;

	/**
	 * Distinct codes 0 to 7 carried in one int, so each enable, refresh and over-scroll setting
	 * has its own value rather than a bit.
	 */
	public static final int EnableWindow_enabled_no = 0;
	public static final int EnableWindow_enabled_yes = 1;
	public static final int EnableWindow_refreshing_enabled_no = 2;
	public static final int EnableWindow_refreshing_enabled_yes = 3;
	public static final int EnableWindow_refreshing_no = 4;
	public static final int EnableWindow_refreshing_yes = 5;
	public static final int EnableWindow_OverScrollMode_never = 6;
	public static final int EnableWindow_OverScrollMode_always = 7;

	private static Bitmap bmpI;
	static byte[] PkgName_app;
	static byte[] PkgName_main;
	static byte[] PkgName_comp;
	static byte[] MainClass_name;
	public static boolean Initial_Succeed = false;
	public static String ApkFullName = "";

	static final int CCNestScrollRoleNone = 0;
	static final int CCNestScrollRoleChild = 1;
	static final int CCNestScrollRoleFather = 2;

	static int displayCutout_Height;

	static boolean hasRead_StatusBarHight = false;
	static int statusbarHeight_0;
	static int navigationBarHeight_0;

	static int statusbarHeight;
	static int navigationBarHeight;

	static float scaledDip = 0.0F;
	static float scaledDensity = 0.0F;

	private static final boolean OnceTime = true;
	private static int _isEmulator = -1;

	public static final String mpDir = "";
	/**
	 * ARGB_8888 uses 4 bytes per pixel, so a 100x100 bitmap takes 40000 bytes.
	 */
	private static Bitmap.Config bmpFormat = Bitmap.Config.ARGB_8888;

	public static void CloseImmediately(Context context, View v_temp) {
		// A view inside myRecyclerView is removed through removeItemView and not plain removeView.
		// A view with no parent is left where it is.
		if (v_temp != null) {
			ViewParent vp = v_temp.getParent();
			if (vp instanceof myRecyclerView) {
				myRecyclerView rv = ((myRecyclerView) vp);
				rv.removeItemView(v_temp);
			} else if (vp instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) vp;
				vg.removeView(v_temp);
			}
		} else {
			if (v_temp instanceof AdView) {
				AdHelper.destroyAd((HostActivity) context);
			} else if (v_temp instanceof com.vungle.ads.v1_2) {
				AdHelper.destroyAd((HostActivity) context);
			} else if (context instanceof HostActivity) {
				HostActivity ac = (HostActivity) context;
				ac.isInitialized = true;
				ac.finish();
			}
		}
	}

	public static void Beep(int i) {
		// A new generator is made on each call, at volume 100 on a 0 to 100 scale. Codes 1 to 4
		// pick a tone; any other value plays nothing.
		ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
		if (i == 1) {
			// 平常通知
			toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
		} else if (i == 2) {
			toneG.startTone(ToneGenerator.TONE_PROP_ACK);
		} else if (i == 3) {
			toneG.startTone(ToneGenerator.TONE_PROP_BEEP2);
		} else if (i == 4) {
			toneG.startTone(89);
		}
	}

	public static void BringToFront(View view) {
		if (view != null) {
			view.bringToFront();
		}
	}

	public static void ButtonSetPicture(View bt, String fileName) {
		if (bt instanceof ImageButtonComponent) {
			((ImageButtonComponent) bt).loadImages(fileName);
		}
	}

	// UTF-8 bytes of the string followed by a terminating zero
	public static byte[] ByteArray_Null(String str) {
		// The count is in bytes, not characters. "ab" gives 3 bytes ending in 0, and "é" gives 2
		// UTF-8 bytes plus the terminator.
		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		int length = bytes.length;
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

	public static void ContextMenu_AddItem( Object item_temp, Object menu_temp,  int elementId,  String title) {
		if (menu_temp instanceof ContextMenu) {
			ContextMenu menu = ((ContextMenu) menu_temp);
			// Group id and order are both 0, so items keep the order they were added in.
			menu.add(0, elementId, 0, title);
		}
	}

	public static void ContextMenu_Register(Context context, View v_temp) {
		if (context instanceof HostActivity && v_temp != null) {
			((HostActivity) context).registerForContextMenu(v_temp);
		}
	}

	public static void ContextMenu_SetHeaderTitle( Object menu_temp,  Object v_temp, String title) {
		if (v_temp instanceof ContextMenu) {
			ContextMenu menu = ((ContextMenu) v_temp);
			menu.setHeaderTitle(title);
		}
	}

	/**
	 * Returns true on every path, including a missing source and a read or write failure, so the
	 * result never signals failure.
	 */
	public static boolean CopyFile(File sourceFile, File targetFile) {
		if (!sourceFile.exists()) {
			return true;
		}
		FileInputStream input = null;
		FileOutputStream output = null;
		try {
			input = new FileInputStream(sourceFile);
			// Opening the output creates the target or truncates an existing one before any byte
			// is copied.
			output = new FileOutputStream(targetFile);

			// The buffer is 512 KiB, 524288 bytes per read.
			byte[] b = new byte[1024 * 512];
			int len;
			while ((len = input.read(b)) != -1) {
				output.write(b, 0, len);
			}
			input.close();
			output.close();
		} catch (FileNotFoundException e) {
			// copy failures are ignored
		} catch (IOException e) {
			// copy failures are ignored
		}
		return true;
	}

	public static Object CreateAdView(Context context, View view, String unitId, int widthmode_temp, int left, int top, int width, int[] anchor, long txt) {
		if (AdHelper.initAdsLibrary()) {
			if (context instanceof HostActivity) {
				HostActivity host = (HostActivity) context;
				// Any ad already held by the host is destroyed first, so adContainer refers to a
				// single banner at a time.
				if (host.adContainer != null) {
					AdHelper.destroyAd(host);
				}
				boolean isGoogleAd = true;
				// The prefix must sit at index 0. "Vungle:" is 7 characters, so "Vungle:abc"
				// becomes unit id "abc".
				if (unitId.indexOf("Vungle:") == 0) {
					// vungle广告
					unitId = unitId.substring(7);
					isGoogleAd = false;
				}
				if (isGoogleAd == false) {
					com.vungle.ads.v1_2 banner = new com.vungle.ads.v1_2(context, unitId, com.vungle.ads.t1.BANNER);
					host.adContainer = banner;
					host.lastShownTime = txt;
					AdHelper.library.Ndk_addView(context, view, banner, txt, widthmode_temp, left, top, width, anchor);
					banner.setAdListener(new RewardedAdListener(host));
					AdHelper.loadAd(context);
					return banner;
				}
				// Without the Vungle prefix an AdView is built only when googleAdsEnabled is set;
				// otherwise the method returns null.
				if (XccAndroid.googleAdsEnabled) {
					AdView adView = new AdView(context);
					host.adContainer = adView;
					host.lastShownTime = txt;
					adView.setAdListener(new AdEventListener(host));
					AdHelper.library.Ndk_addView(context, view, adView, txt, widthmode_temp, left, top, width, anchor);
					// The unit id has to be set before loadAd is called on an AdView.
					adView.setAdUnitId(unitId);
					AdHelper.loadAd(context);
					return adView;
				}

			}

		}
		return null;
	}

	public static Object CreateButton(Context context, View view, String title, int widthmode_temp, int left, int top, int width, int[] anchor, long component, String basePath) {
		// The button is not built at all when initAdsLibrary() returns false.
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			ImageButtonComponent mButton = new ImageButtonComponent(context);
			// Image names are cleared so that loadImages(basePath) decides both states.
			mButton.normalImageName = "";
			mButton.pressedImageName = "";
			mButton.component = component;
			mButton.setTransformationMethod(null);
			mButton.loadImages(basePath);
			mButton.setOnTouchListener(AdHelper.library.getOnTouchListener());
			mButton.setTypeface(null, Typeface.NORMAL);

			long lptr = mButton.component;
			// The listener carries the same component value as the button, so the click reaches
			// the right native component.
			ClickListener clickListener = new ClickListener();
			clickListener.component = lptr;
			mButton.setOnClickListener(clickListener);

			mButton.setText(title);
			AdHelper.library.Ndk_addView(context, view, mButton, component, widthmode_temp, left, top, width, anchor);
			return mButton;
		} else {
			return null;
		}
	}

	public static Object CreateCustomView(Context context, View view, long component, long lptr, String nativePath, int widthmode_temp, int left, int top, int width, int anchor[],
			int viewtype) {
		// Nothing is built unless loadXvmLib() returns true, and aXvmLib is used only after that.
		if (!loadXvmLib()) {
			return null;
		}

		View v4w;
		if (context instanceof HostActivity) {
			HostActivity ac = (HostActivity) context;
			if (viewtype == VIEWTYPE_SURFACE) {
				TextureView2 nv = new TextureView2(ac);
				nv.renderer = null;
				// The color type is set before it is read by holder.setFormat below.
				NativeRenderer.initColorType();
				SurfaceHolder holder = nv.getHolder();
				holder.addCallback(nv);
				nv.measureConfig = ac;
				nv.componentPtr = component;
				nv.nativeHandle = lptr;
				holder.setFormat(NativeRenderer.colorType);
				// The renderer field was just set to null, so this branch runs on every call.
				if (nv.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, nv, nv.nativeHandle);
					nv.renderer = vr;
					nv.renderer.surfaceHolder = nv.getHolder();
					nv.renderer.attached = false;
					// Surface-backed views start detached at size 0.
					nv.renderer.resize(nv, 0, 0, 0);
				}
				v4w = nv;
			} else if (viewtype == VIEWTYPE_VIDEO) {
				PlaceholderView nv = new PlaceholderView(ac);
				nv.renderer = null;
				NativeRenderer.initColorType();

				nv.measureConfig = ac;
				nv.componentPtr = component;
				nv.nativeHandle = lptr;
				nv.setSurfaceTextureListener(nv);
				if (nv.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, nv, nv.nativeHandle);
					nv.renderer = vr;
					nv.renderer.attached = false;
					nv.renderer.resize(nv, 0, 0, 0);
				}
				v4w = nv;
			} else if (viewtype == VIEWTYPE_OGL) {
				NativeSurfaceView nv = new NativeSurfaceView(ac);
				nv.renderer = null;
				nv.surfaceMode = 0;
				nv.useEgl = false;
				nv.egl = null;
				nv.eglDisplay = null;
				nv.eglSurface = null;
				nv.eglContext = null;
				nv.pendingFlags = 1;
				NativeRenderer.initColorType();
				SurfaceHolder holder = nv.getHolder();
				holder.addCallback(nv);
				nv.measureConfig = ac;
				nv.componentPtr = component;
				nv.nativeHandle = lptr;
				// The GL variant uses a fixed RGBA_8888 format and not NativeRenderer.colorType.
				holder.setFormat(PixelFormat.RGBA_8888);
				if (nv.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, nv, nv.nativeHandle);
					nv.renderer = vr;
					nv.renderer.surfaceHolder = nv.getHolder();
					nv.renderer.attached = false;
					nv.renderer.resize(nv, 0, 0, 0);
				}
				v4w = nv;
			} else {
				NativeRelativeLayout2 layer_calloc = new NativeRelativeLayout2(ac);
				NativeRenderer.initColorType();

				layer_calloc.host = ac;
				layer_calloc.nativeComponent = component;

				layer_calloc.nativeRenderHandle = lptr;
				if (layer_calloc.renderer == null) {
					NativeRenderer vr = new NativeRenderer(ac, layer_calloc, layer_calloc.nativeRenderHandle);
					layer_calloc.renderer = vr;
					layer_calloc.renderer.surfaceHolder = null;
					// The layout variant has no surface holder and starts attached. getWidth() and
					// getHeight() are 0 here because the view has not been laid out yet.
					layer_calloc.renderer.attached = true;
					layer_calloc.renderer.resize(layer_calloc, layer_calloc.getWidth(), layer_calloc.getHeight(), 0);
				}
				// A ViewGroup skips onDraw unless this is cleared, and the renderer draws through
				// it.
				layer_calloc.setWillNotDraw(false);
				v4w = layer_calloc;
			}
			aXvmLib.Ndk_addView(context, view, v4w, component, widthmode_temp, left, top, width, anchor);
			return v4w;
		}
		return null;
	}

	public static Object CreateEdit(Context context, View view, String hint_str, int widthmode_temp, int left_temp, int top_temp, int width, int ltrb[], long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			EditTextComponent mEdit = new EditTextComponent(context);
			mEdit.component = component;
			mEdit.lastText = "";

			// The clear icon must exist before the watcher and updateClearIcon use it.
			mEdit.clearIcon = d0.i_2.getDrawable(context, R.drawable.img_delete);
			mEdit.addTextChangedListener(new EditTextWatcher(mEdit, 0));
			mEdit.updateClearIcon();

			int mCursorColor = Color.rgb(0, 0, 0);// =Color.BLACK ;
			int mCursorDrawableRes = R.drawable.color_cursor;
			// Before Android Q the cursor drawable lives in a private TextView field; from Q on,
			// setTextCursorDrawable(int) is public. A failure in either path is only logged and
			// the default cursor stays.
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
			// The background's own padding becomes the text padding, so the text stays inside the
			// drawable's content area.
			drawable.getPadding(rect);
			mEdit.setPadding(rect.left, rect.top, rect.right, rect.bottom);
			// OnceTime is true, so this and the next setSingleLine() both make the field
			// single-line.
			mEdit.setSingleLine(OnceTime);
			mEdit.setTextColor(Color.rgb(0, 0, 0));
			mEdit.setGravity(Gravity.TOP);
			mEdit.setSingleLine();
			mEdit.setHintTextColor(Color.rgb(160, 0, 255));
			mEdit.setHint(hint_str);
			mEdit.setOnTouchListener(AdHelper.library.getOnTouchListener());
			AdHelper.library.Ndk_addView(context, view, mEdit, component, widthmode_temp, left_temp, top_temp, width, ltrb);
			return mEdit;
		}
		return null;
	}

	public static Object CreateImageView(Context context, View view, String imagePath, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeComponentView iv = new NativeComponentView(context);
			iv.drawCanvas = new XMSG_DEF.myCanvas();
			iv.componentPtr = component;
			// FIT_CENTER with adjustViewBounds keeps the image's aspect ratio inside the view
			// bounds.
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setAdjustViewBounds(true);
			iv.setImageDrawable(AdHelper.library.LoadBitmapDrawable(imagePath, false));
			AdHelper.library.Ndk_addView(context, view, iv, component, widthmode_temp, left, top, width, anchor);
			return iv;
		}
		return null;
	}

	public static Object CreateLayout(Context context, View view, int layoutType, int widthmode_temp, int left, int top, int width, int[] anchor, long lptr) {
		ViewGroup v4w = null;
		if (context instanceof HostActivity) {
			boolean parent_is_sv_ltr = chkFloatingView(anchor);
			// Only types 1, 2 and 4 build a view. Any other value returns null and adds nothing to
			// the parent.
			if (layoutType == 1) {
				v4w = new FloatingView((HostActivity) context, 0, lptr, parent_is_sv_ltr);
			} else if (layoutType == 2) {
				v4w = new FloatingView((HostActivity) context, 1, lptr, parent_is_sv_ltr);
			} else if (layoutType == 4) {
				NativeRelativeLayout vg;
				vg = new NativeRelativeLayout(context);
				vg.measureMode = -1;
				vg.component = lptr;
				v4w = vg;
			}
			if (v4w != null) {
				Ndk_addView(context, view, v4w, lptr, widthmode_temp, left, top, width, anchor);
			}
		}
		return v4w;
	}

	public static Object CreateListView(Context context, View view, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		myRecyclerView v4w;
		if (context instanceof HostActivity) {
			myRecyclerView rv = (myRecyclerView) View.inflate(context, R.layout.myrecyclerview, null);
			v4w = rv;
			v4w.nativeHandle = component;
			// Query 77 is sent with sub-values 4 and 5 to fill the scroll range before the adapter
			// is created.
			v4w.scrollRangeMin = (int) Ndk_SendEvent(component, 0, 0, 77, 4, 0, 0, null);
			v4w.scrollRangeMax = (int) Ndk_SendEvent(v4w.nativeHandle, 0, 0, 77, 5, 0, 0, null);
			v4w.adapter = new ItemAdapter(v4w);
			v4w.setAdapter(v4w.adapter);
			v4w.setHasFixedSize(true);
			v4w.layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
			v4w.setLayoutManager(v4w.layoutManager);
			v4w.setVerticalScrollBarEnabled(true);
			v4w.setOverScrollMode(View.OVER_SCROLL_NEVER);
			v4w.cachedOffset = (int) Ndk_SendEvent(v4w.nativeHandle, 0, 0, 77, 7, 0, 0, null);
			// The offset read with sub-value 7 is kept only when sub-value 6 returns nonzero;
			// otherwise it starts at 0.
			if (Ndk_SendEvent(v4w.nativeHandle, 0, 0, 77, 6, 0, 0, null) == 0) {
				v4w.cachedOffset = 0;
			}

			v4w.g(new ListViewObserver(v4w));

			v4w.pendingReset = Ndk_SendEvent(v4w.nativeHandle, 0, 0, 77, 3, -1, 0, null) != 0;
			v4w.gestureTracker = TouchHandler.create(new InputBitSetWrapper(v4w, v4w.nativeHandle));
			Ndk_addView(context, view, v4w, component, widthmode_temp, left, top, width, anchor);
			// Size is checked after the view is added. Before the first layout it is 0, so the
			// rebuild is posted to run later and pendingRelayout is set.
			if (v4w.getWidth() == 0 || v4w.getHeight() == 0) {
				v4w.pendingRelayout = true;
				v4w.post(new androidx.activity.k_2(v4w, 15));
			} else {
				v4w.rebuildAdapter();
			}
		} else {
			v4w = null;
		}
		return v4w;
	}

	public static Object CreatePageView(Context context, View view, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		RecyclerHost v4w;
		if (context instanceof HostActivity) {
			v4w = new RecyclerHost((HostActivity) context, component);
			Ndk_addView(context, view, v4w, component, widthmode_temp, left, top, width, anchor);
			// Refresh runs only once the view is attached to its parent.
			v4w.refresh();
			return v4w;
		}
		return null;
	}

	public static Object CreateRadioButton(Context context, View view, String title, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeRadioButton mRB = new NativeRadioButton(context);
			mRB.component = component;
			RadioCheckedListener checkedListener = new RadioCheckedListener();
			checkedListener.component = component;
			mRB.setOnCheckedChangeListener(checkedListener);
			mRB.setText(title);
			AdHelper.library.Ndk_addView(context, view, mRB, component, widthmode_temp, left, top, width, anchor);
			return mRB;
		} else {
			return null;
		}
	}

	public static Object CreateRadioGroup(Context context, View view, String title, int widthmode_temp, int left, int top, int width, int[] anchor, long component, int orientation) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		NativeRadioGroup mRG;
		if (context != null) {
			mRG = new NativeRadioGroup(context);
			((NativeRadioGroup) mRG).component = component;
			// Orientation 1 maps to setOrientation(0), and every other value maps to 1.
			if (orientation == 1) {
				((NativeRadioGroup) mRG).setOrientation(0);
			} else {
				((NativeRadioGroup) mRG).setOrientation(1);
			}
			AdHelper.library.Ndk_addView(context, view, mRG, component, widthmode_temp, left, top, width, anchor);
			return mRG;
		} else {
			return null;
		}
	}

	public static Object CreateScrollView(Context context, View view, int horizontal_temp, int widthmode, int left, int top, int width, int[] anchor, int horz_or_vert,
			long component, int horz_right_newstyle) {
		if (context instanceof HostActivity) {
			if (horizontal_temp == 1) {
				// Height is -2 only when left is -2 and bit 2 of horz_or_vert is clear, otherwise
				// -1. For example, left -2 with flags 1 gives -2, and flags 3 gives -1.
				int height_temp = (left == -2) && (horz_or_vert & 2) == 0 ? -2 : -1;
				HorizontalScrollContainer sv = new HorizontalScrollContainer(context);
				sv.setup((HostActivity) context, component, horz_right_newstyle, -2, height_temp);
				Ndk_addView(context, view, sv, component, widthmode, left, top, width, anchor);
				return sv;
			} else {
				// Width is -2 only when widthmode is -2 and bit 1 of horz_or_vert is clear,
				// otherwise -1. For example, flags 2 gives -2 and flags 1 gives -1.
				int width_temp = (widthmode == -2) && (horz_or_vert & 1) == 0 ? -2 : -1;
				myNestedScrollView sv = (myNestedScrollView) View.inflate(context, R.layout.mynestedscrollview, null);
				sv.initialize((HostActivity) context, component, horz_right_newstyle, width_temp, -2);
				Ndk_addView(context, view, sv, component, widthmode, left, top, width, anchor);
				return sv;
			}
		}
		return null;
	}

	public static Object CreateSimpleView(Context context, View view, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		NativeView v4w;
		if (context instanceof HostActivity) {
			v4w = new NativeView((HostActivity) context, component);
			Ndk_addView(context, view, v4w, component, widthmode_temp, left, top, width, anchor);
			return v4w;
		}
		return null;
	}

	public static Object CreateSliderView(Context context, View view, String title, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeSeekBar mSeek = new NativeSeekBar(context);
			((NativeSeekBar) mSeek).component = component;
			// A SeekBar minimum exists only from Android O on, so the helper is called on those
			// versions only. The range then ends at 100.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationHelper.resetSeekBarMin(((NativeSeekBar) mSeek));
			}
			((NativeSeekBar) mSeek).setMax(100);

			NativeSeekBarListener bl = new NativeSeekBarListener();
			bl.component = component;
			((NativeSeekBar) mSeek).setOnSeekBarChangeListener(bl);
			AdHelper.library.Ndk_addView(context, view, mSeek, component, widthmode_temp, left, top, width, anchor);
			return mSeek;
		} else {
			return null;
		}
	}

	public static Object CreateSwipeRefreshLayout(Context context, View view, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		if (context instanceof HostActivity) {
			NativeComponentHolder layer = new NativeComponentHolder((HostActivity) context);
			layer.component = component;
			layer.setOnRefreshListener(new a0.b_2(layer));
			Ndk_addView(context, view, layer, component, widthmode_temp, left, top, width, anchor);
			return layer;
		} else {
			return null;
		}
	}

	public static Object CreateTextView(Context context, View view, String contentStr, int widthmode_temp, int left, int top, int width, int[] anchor, long component) {
		if (!AdHelper.initAdsLibrary()) {
			return null;
		}
		if (context != null) {
			NativeTextView mText = new NativeTextView(context);
			mText.canvas = new XMSG_DEF.myCanvas();
			mText.component = component;
			mText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mText.setVerticalScrollBarEnabled(true);
			// The default text color is white; callers set any other color afterward.
			mText.setTextColor(Color.rgb(255, 255, 255));
			mText.setText(contentStr);
			AdHelper.library.Ndk_addView(context, view, mText, component, widthmode_temp, left, top, width, anchor);
			return mText;
		} else {
			return null;
		}
	}

	private static boolean doneI = false;
	private static boolean libso_established = false;
	private static boolean initilized = false;
	static xvmLibInterface aXvmLib;
	private static final int HI_IDX = 0;
	private static final int CH_IDX = 1;

}
