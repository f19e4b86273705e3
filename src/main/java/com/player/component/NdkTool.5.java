package com.player.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.wordinterpret.dictionary.R;
import com.rensalix.lib.xvmCompFunc;
import com.rensalix.lib.xvmLib;
import com.rensalix.lib.xvmLibInterface;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NdkTool {
    private static int _isEmulator = -1;
    static xvmLibInterface aXvmLib;
    public static String ApkFullName = "";
    static boolean hasRead_StatusBarHight;
    static int statusbarHeight_0;
    static int navigationBarHeight_0;
    static int displayCutout_Height;
    static float scaledDip = 0.0F;
    static float scaledDensity = 0.0F;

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
            if (newLeft != leftMargin || newTop != topMargin || newRight != rightMargin || newBottom != bottomMargin) {
                params.setMargins(newLeft, newTop, newRight, newBottom);
            }
        }
    }

    private static void showDialogWithListener(final g.h dialog, final long instance, final int button, final int flags) {
        // The listener is attached before dismiss() so that this dismissal can reach it.
        dialog.setOnDismissListener(new DismissListener(instance, button, flags));
        dialog.dismiss();
    }

    private static void relayoutFromSetLayoutParams(View view) {
        view.requestLayout();
    }

    private static void relayoutFromSetLayoutParamsInternal(View view) {
        view.requestLayout();
    }

    private static void changeBtnOrder(final Context context, final g.h dialog, boolean yesFirst) {
        final Button buttonYes = (Button) dialog.findViewById(16908313);
        final Button buttonNo = (Button) dialog.findViewById(16908314);
        // When either button is missing, the dialog is left as it is.
        if (buttonYes != null && buttonNo != null) {
            if (android.os.Build.VERSION.SDK_INT > 22) {
                u1.z_2.F(buttonYes, R.style.MyCustomTabTextAppearance);
                u1.z_2.F(buttonNo, R.style.MyCustomTabTextAppearance);
            } else {
                buttonYes.setTextAppearance(context, R.style.MyCustomTabTextAppearance);
                buttonNo.setTextAppearance(context, R.style.MyCustomTabTextAppearance);
            }
            buttonYes.setTextColor(yesFirst ? -16776961 : -65536);
            buttonNo.setTextColor(-16776961);
            Button firstBtn = yesFirst ? buttonYes : buttonNo;
            Button lastBtn = yesFirst ? buttonNo : buttonYes;
            ViewGroup buttonsGroup = (ViewGroup) firstBtn.getParent();
            // This runs only when the order is wrong. Both buttons are removed and appended, so
            // they end up after any other children of the group, with firstBtn before lastBtn.
            if (buttonsGroup.indexOfChild(firstBtn) > buttonsGroup.indexOfChild(lastBtn)) {
                buttonsGroup.removeView(firstBtn);
                buttonsGroup.removeView(lastBtn);
                buttonsGroup.addView(firstBtn);
                buttonsGroup.addView(lastBtn);
            }
        }
    }

    public static float getScaledDensity() {
        // 0 marks "not read yet". Without an activity, 1 is returned but nothing is cached, so a
        // later call reads again. A read of 0 is stored as 1, which keeps px2sp from dividing by
        // zero.
        if (scaledDensity == 0.0f) {
            g.k_2 context = HostActivity.xccActivity;
            if (context != null) {
                scaledDensity = TypedValue.applyDimension(2, 1.0f, context.getResources().getDisplayMetrics());
                if (scaledDensity == 0.0f) {
                    scaledDensity = 1.0f;
                }
            } else {
                return 1.0f;
            }
        }
        return scaledDensity;
    }

    public static float getScaledDip() {
        // Same caching rule as getScaledDensity. px2dip and dip2px rely on this never being 0.
        // Example: 300 px at density 2.0 is 150 dip.
        if (scaledDip == 0.0f) {
            g.k_2 context = HostActivity.xccActivity;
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

    private static int getOsSimulator() {
        int i = _isEmulator;
        // -1 means not checked yet. The result, 0 or 1, is cached for the process.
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

    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int getTitleBarHeight(Activity activity) {
        Window window = activity.getWindow();
        View v = window.findViewById(16908290);
        return v.getTop() - getStatusBarHeight(activity);
    }

    private static Display getDisplayPreR(WindowManager wm) {
        return wm.getDefaultDisplay();
    }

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

    public static Point getScreenSize(Activity activity) {
        Point sz = new Point();
        // From API 30, the system bar insets are taken ignoring visibility, so the size is the
        // same with the bars shown or hidden. Example: bounds of 1080x2400 with insets top 80 and
        // bottom 48 give 1080x2272. Older versions subtract only the top of the visible frame.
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

    public static float px2dip(float pxValue) {
        float scale = getScaledDip();
        return pxValue / scale;
    }

    public static float dip2px(float dipValue) {
        float scale = getScaledDip();
        return dipValue * scale;
    }

    public static float px2sp(float pxValue) {
        float fontScale = getScaledDensity();
        float spValue = pxValue / fontScale;
        return spValue;
    }

    public static void delFiles(File f, String ext) {
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            String fname2 = files[i].getName();
            // An empty ext deletes every entry. Subdirectories are removed only if they are
            // already empty, since File.delete does not recurse.
            if (ext.length() == 0 || chkEndOf(fname2, ext)) {
                files[i].delete();
            }
        }
    }

    private static boolean deleteDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // When listFiles returns null, the directory itself is not deleted and true is
            // returned.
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
        // Children are deleted first because a directory can only be deleted once it is empty. If
        // any child remains, this returns false, and a missing dir also gives false.
        return dir.delete();
    }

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

    public static void genChkFile(File tempFile, String version_str, int final_size, float total_read, float time_used) {
        tempFile.delete();
        try {
            Writer output = new FileWriter(tempFile);
            // The line order must match getChkFile, which reads these four lines back by position.
            // Write errors are dropped.
            output.write(version_str + "\n");
            output.write(String.valueOf(final_size) + "\n");
            output.write(String.valueOf(total_read) + "\n");
            output.write(String.valueOf(time_used) + "\n");
            output.flush();
            output.close();
        } catch (IOException e) {
        }
    }

    /**
     * Reads the four lines written by genChkFile: version, final size, total read and time used.
     * The outputs start at zero, so an empty or unreadable file leaves them zero and returns "".
     */
    public static String getChkFile(File f, int[] final_size, float[] total_read, float[] time_used) {
        String version_str = "";
        final_size[0] = 0;
        total_read[0] = 0.0f;
        time_used[0] = 0.0f;
        String str1 = "";
        try {
            Reader reader = new FileReader(f);
            BufferedReader bufferedReader = new BufferedReader(reader);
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
                } catch (NumberFormatException e) {
                    final_size[0] = 0;
                    total_read[0] = 0.0f;
                    time_used[0] = 0.0f;
                }
            }
            reader.close();
            String version_str2 = str1;
            // The version comes back only when all three numbers parsed and final_size is nonzero.
            // A missing line makes readLine return null, the parse throws, and all three outputs
            // go back to zero.
            String version_str3 = final_size[0] != 0 ? version_str2 : version_str;
            return version_str3;
        } catch (IOException e2) {
            if (final_size[0] != 0) {
                return str1;
            }
            return version_str;
        }
    }

    public static boolean chkEndOf(String s, String pattern) {
        int idx = s.indexOf(pattern);
        // Only the first occurrence of pattern counts, so chkEndOf("a.mp.mp", ".mp") is false: idx
        // 1 plus length 3 is 4, not 7. An empty pattern matches only an empty string, which is why
        // delFiles tests an empty ext separately.
        return idx != -1 && pattern.length() + idx == s.length();
    }

    public static long getParentComponent(View parent) {
        // Only the direct parent is checked, and 0 means it has no component.
        ViewParent vParent = parent.getParent();
        if (vParent instanceof xvmCompFunc) {
            return ((xvmCompFunc) vParent).getComponent();
        }
        return 0L;
    }

    public static boolean chkDisableRecycler(View view) {
        View current = view;
        while (current != null) {
            if ((current instanceof xvmCompFunc) && ((xvmCompFunc) current).getDisableRecycler()) {
                return true;
            }
            ViewParent vParent = current.getParent();
            // The walk stops at the first parent that is not a View, which is the top of the
            // hierarchy.
            if (!(vParent instanceof View)) {
                return false;
            }
            current = (View) vParent;
        }
        return false;
    }

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static int getMemoryAmounts() {
        // Whole MB, rounded down.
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
            // Example: 1,500,000 bytes plus 1023 gives about 1.431 MB. Above 2 MB the size is
            // whole MB rounded down, so 5.9 MB shows "5".
            total_string = String.valueOf(df.format((length2 + 1023) / 1048576.0f));
        } else {
            total_string = String.valueOf(length2 / 1048576);
        }
        return total_string;
    }

    public static boolean loadXvmLib() {
        // If construction fails, any earlier instance stays in aXvmLib, and the result reports
        // whether one exists.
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

    public static void grSetImeEnabled(View vComp, int enabled) {
        NativeRenderer ar_renderer = GetXVMobj(vComp);
        if (ar_renderer != null) {
            // Only 1 enables. Any other value clears the focus request and the input method
            // manager.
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

    public static void mySetFocus(View v) {
        FloatingView pView = getFloatingView(v);
        if (pView != null) {
            pView.setFocusState(true, false);
        }
        if (v instanceof EditText) {
            v.requestFocusFromTouch();
        }
    }

    public static void mySaveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public static String get_download_filename(Context context, String mp_path, int[] final_size, float[] total_read) {
        String version_str = getVersionName(context, context.getApplicationContext().getPackageName());
        // the version is cut at its last dot
        int index = version_str.length();
        int pos = 0;
        // Example: "2.5.13" becomes "2.5", and a name without a dot is kept whole. The search
        // starts at index 1, so a dot at index 0 is never used as the cut.
        while (true) {
            pos = version_str.indexOf(".", pos + 1);
            if (pos == -1) {
                break;
            }
            index = pos;
        }
        String ver = version_str.substring(0, index);
        String ver_filename = android.support.v4.media.j_2.o("ver_info_", ver, ".txt");
        URL url;
        try {
            url = new URL(mp_path + ver_filename);
        } catch (MalformedURLException e) {
            return "";
        }
        try {
            InputStream in = url.openStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String rver = reader.readLine();
            String rname = reader.readLine();
            String max_size = reader.readLine();
            String total_len_str = reader.readLine();
            // The remote file must list the same cut version, a name ending in ".mp", a size and a
            // total. Commas are stripped from the size, so "1,234,567" parses as 1234567. A zero
            // size gives "".
            if (rver.length() != 0 && rname.length() != 0 && ver.equals(rver) && chkEndOf(rname, ".mp")) {
                try {
                    final_size[0] = Integer.valueOf(max_size.replace(",", "")).intValue();
                    if (final_size[0] != 0) {
                        // final_size is already set at this point, so callers should judge success
                        // by the returned name, not by final_size.
                        total_read[0] = Float.parseFloat(total_len_str);
                        return rname;
                    }
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e2) {
        }
        return "";
    }

    public static String searchFileInApk(String path, String[] ext) {
        String s = "";
        try {
            ZipFile zipFile = new ZipFile(ApkFullName);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                // The first matching entry in zip order wins. Only the part after the last slash
                // is returned, and "" comes back when nothing matches or the APK cannot be read.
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

    public static void setActivityAnimation(Activity activity, int enter, int exit) {
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitionUtil.overrideTransition(activity, enter, exit);
            return;
        }
        Class<Activity> c = Activity.class;
        // Before API 34 the call goes through reflection. Any failure is ignored, leaving the
        // default animation.
        try {
            Method method = c.getMethod("overridePendingTransition", Integer.TYPE, Integer.TYPE);
            if (method != null) {
                method.invoke(activity, Integer.valueOf(enter), Integer.valueOf(exit));
            }
        } catch (Exception e) {
        }
    }

    public static void openUrl(String url) {
        // With no activity or an empty url, nothing happens.
        if (HostActivity.xccActivity != null && url.length() != 0) {
            Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            HostActivity.xccActivity.startActivity(webIntent);
        }
    }

    public static void mySetBackground(View v, Drawable d) {
        v.setBackground(d);
    }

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

    public static String get_string(byte[] data, int use_utf8) {
        String temp = "";
        try {
            int str_len = data.length;
            int i = 0;
            while (true) {
                if (i >= data.length) {
                    break;
                }
                // The string ends at the first zero byte, or at the end of the array if there is
                // none. For example, {65, 66, 0, 67} yields "AB".
                if (data[i] != 0) {
                    i++;
                } else {
                    str_len = i;
                    break;
                }
            }
            // Bytes that are not UTF-8 are read as GBK for zh-CN and as BIG5 for every other
            // locale. If the charset is not available, "" is returned.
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

    public static void getStringNames(String data, String[] filenames) {
        int idx_data = 0;
        int idx_file = 0;
        while (idx_file < filenames.length) {
            if (idx_data >= data.length()) {
                break;
            }
            // Fields are split at character code 59.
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
        // Slots not filled get "", so no entry is left over from an earlier call. Example: "a;;b"
        // fills "a", "", "b"; with two slots, "a;b;c" gives "a", "b" and drops "c". A trailing
        // separator adds no empty entry.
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
        PackageInfo packageInfo = myGetPackageInfo(context, context.getApplicationContext().getPackageName());
        // Returns "" when the package is not found.
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    public static WindowManager.LayoutParams getWinMgrParams(int x, int y, int w, int h, boolean bFirstCall) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.type = 2038;
        mParams.format = 1;
        mParams.alpha = 1.0f;
        mParams.flags = 262688;
        if (!bFirstCall) {
            mParams.flags = mParams.flags | 8;
        }
        mParams.gravity = 51;
        mParams.x = x;
        mParams.y = y;
        mParams.width = w;
        mParams.height = h;
        return mParams;
    }

    public static PackageInfo myGetPackageInfo(Context context, String packageName) {
        PackageInfo info;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                info = context.getPackageManager().getPackageInfo(packageName, androidx.activity.r_2.c());
            } else {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static n0.w1_2 applyFullScreen(Window window, HostActivity activity, boolean hideSystemBar, boolean isRequestLayout, View v, n0.w1_2 rInsets) {
        View decorView = window.getDecorView();
        WeakHashMap weakHashMap = n0.q0_2.a;
        n0.e0_2.u(decorView, null);
        // The bar and cutout heights are read once per process, from the insets of the first call.
        // Later calls reuse them even if the insets have changed.
        if (!hasRead_StatusBarHight) {
            hasRead_StatusBarHight = true;
            statusbarHeight_0 = 0;
            navigationBarHeight_0 = 0;
            displayCutout_Height = 0;
            if (Build.VERSION.SDK_INT >= 29 && activity != null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    f0.c_2 barInsets = rInsets.a.f(7);
                    statusbarHeight_0 = barInsets.b;
                    navigationBarHeight_0 = barInsets.d;
                } else {
                    statusbarHeight_0 = rInsets.d();
                    navigationBarHeight_0 = rInsets.a();
                }
                n0.i_2 cutout = rInsets.a.e();
                // displayCutout_Height stays 0 when there is no cutout.
                if (cutout != null) {
                    displayCutout_Height = Build.VERSION.SDK_INT >= 28 ? n0.h.f(cutout.a) : 0;
                }
            }
        }
        // From API 35, the colour goes on the given view instead of the status bar.
        if (Build.VERSION.SDK_INT >= 35) {
            v.setBackgroundColor(activity.backgroundColor);
        } else {
            window.setStatusBarColor(activity.backgroundColor);
        }
        SetSystemBars(activity, window, hideSystemBar, isRequestLayout);
        return rInsets;
    }

    public static boolean checkChanged_FullScreen(Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (Build.VERSION.SDK_INT >= 30) {
                int set = 0;
                WindowInsetsController controller = window.getInsetsController();
                // A null controller counts as not set.
                if (controller != null && (controller.getSystemBarsBehavior() & 2) == 2) {
                    set = 1;
                }
                int set2 = set;
                return set2 != 0;
            } else {
                View decorView = window.getDecorView();
                return (decorView.getSystemUiVisibility() & 4) == 4;
            }
        }
        return false;
    }
}
