package com.player.component;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import com.wordinterpret.dictionary.XccAndroid;
import ninepatch.NinePatchHelper;
import dialog.AlertBuilder;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import util.StringUtil;

public class NdkTool {

    public static          String ApkFullName = "";
    public static boolean Initial_Succeed = false;

    
    static byte[] PkgName_app,
                  PkgName_main,
                  PkgName_comp,
                  MainClass_name;

    private static boolean initilized = false;
    private static boolean libso_established = false;

    public static String Download_Routine(Context context, String url, String dirName) {
        // reading the field makes sure XvmObject is initialized
        Bitmap.Config config = XvmObject.bitmapConfig;
        int[] size = new int[1];
        float[] waitHours = new float[1];
        float[] intervalHours = new float[1];
        File chkFile = new File(context.getFilesDir(), "lastChkTime.bin");
        String fileName;
        if (chkFile.exists()) {
            fileName = getChkFile(chkFile, size, waitHours, intervalHours);
            long lastModified = chkFile.lastModified();
            if (System.currentTimeMillis() < waitHours[0] * 3.6E06F + lastModified) return "";
        } else fileName = "";

        int[] newSize = new int[1];
        float[] newHours = new float[1];
        String newName = get_download_filename(context, url, newSize, newHours);
        float[] newInterval = {newHours[0]};
        if (newName.length() != 0) {
            size[0] = newSize[0];
            waitHours[0] = newHours[0];
            intervalHours[0] = newInterval[0];
            fileName = newName;
        }
        if (fileName.length() != 0 && !isPlainFileName(fileName)) fileName = "";
        if (fileName.length() != 0) {
            float interval = intervalHours[0];
            genChkFile(chkFile, fileName, size[0], interval, interval);
            File dir;
            if (dirName.length() == 0) dir = context.getFilesDir();
            else dir = context.getDir(dirName, 0);
            File target = new File(dir, fileName);
            if (!target.exists()) {
                File downloadDir = new File("/sdcard/download");
                File downloaded = new File("/sdcard/download/" + fileName);
                if (downloaded.exists()) {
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
                if (!downloaded.exists()) {
                    delFiles(downloadDir, ".mp");
                    downloadDir.mkdir();
                    DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url + fileName));
                    request.setDestinationInExternalPublicDir("download", fileName);
                    request.setTitle("\u8aaa\u6587\u5b57\u5178");
                    request.setDescription("\u8cc7\u6599\u66f4\u65b0");
                    manager.enqueue(request);
                }
                // zero wait: check again on the next call
                genChkFile(chkFile, fileName, size[0], 0.0F, intervalHours[0]);
            }
        } else {
            genChkFile(chkFile, "", 0, 12.0F, 12.0F);
        }
        return "";
    }

    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName()) && !name.equals(".") && !name.equals("..");
    }

    public static boolean LoadNdkLib(String PackageName) {
        try {
            System.loadLibrary("xvm"); return true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } return false;
    }

    public static boolean Initial(Context ctx) {
        if (initilized) return true;
        initilized = true;

        String PackageName_app = ctx.getApplicationContext().getPackageName();
        String PackageName_main = XccAndroid.class.getPackage().getName();
        String PackageName_comp = NdkTool.class.getPackage().getName();
        String Name_mainClass = XccAndroid.class.getName();
        Name_mainClass = Name_mainClass.replace(PackageName_main, "");
        Name_mainClass = Name_mainClass.replace(".", "");
        PkgName_app = ByteArray_Null(PackageName_app.replace('.', '/'));
        PkgName_main = ByteArray_Null(PackageName_main.replace('.', '/'));
        PkgName_comp = ByteArray_Null(PackageName_comp.replace('.', '/'));
        NdkTool.MainClass_name = ByteArray_Null(Name_mainClass);

        if (!libso_established) {
            if (!LoadNdkLib(PackageName_app)) {

                AlertBuilder dialog = new AlertBuilder(ctx);
                dialog.setTitle("LoadNdkLib fail:");
                dialog.params.message = "libxvm.so";
                dialog.create().show();

                libso_established = false;
                Initial_Succeed = false;
                return false;
            }
            libso_established = true;
        }

        String model = Build.MODEL;
        ApkFullName = ctx.getPackageCodePath();      // get Full Apk Name

        String tname = searchFileInApk("assets/", new String[]{"main.mp", "main.mp.mid"});
        if (tname.length()==0)
            tname = searchFileInApk("assets/", new String[]{".mp", ".mp.mid"});
        if (tname.length() != 0) tname = "assets/" + tname;
        if (tname.length() == 0)
        {
            AlertBuilder dialog = new AlertBuilder(ctx);
            dialog.setTitle("mp file not found");
            dialog.params.message = tname;
            dialog.create().show(); return false;
        }

        // reading the field makes sure XvmObject is initialized
        Bitmap.Config config = XvmObject.bitmapConfig;
        Ndk_Setup(Build.VERSION.SDK_INT, null, getOsSimulator(),
                  PkgName_app, PkgName_main, PkgName_comp, MainClass_name,
                  ByteArray_Null(ApkFullName));
        Ndk_Main_Init(ByteArray_Null(tname));
        Initial_Succeed = true; return true;
    }

    public static Drawable LoadBitmapDrawable(String name, boolean noSwap) {
        Bitmap bitmap = LoadBitmap(name);
        if (bitmap == null) return null;
        bitmap.setDensity(Bitmap.DENSITY_NONE);        

        if (name.toLowerCase().endsWith(".9.png")) {
            try {
                bitmap = NinePatchHelper.decodeNinePatch(bitmap);
            } catch (Exception e) {
                return null;
            }
            if (bitmap.getNinePatchChunk() == null) return new BitmapDrawable(NdkFormActivity.currentActivity.getResources(), bitmap);
            if (noSwap) {
                // clear the area inside the padding
                Rect outPadding = new Rect();
                NinePatchHelper.readPadding(bitmap.getNinePatchChunk(), outPadding);
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int w2 = w - (outPadding.right + outPadding.left);
                int h2 = h - (outPadding.bottom + outPadding.top);
                if (w2>0 && h2>0) {
                    int[] pixels = new int[w2*h2];
                    bitmap.setPixels(pixels, 0, w2, outPadding.left, outPadding.top, w2, h2);
                }
            }            
            byte[] chunk = bitmap.getNinePatchChunk();  
            Rect ninePatchPadding = new Rect();
            NinePatchHelper.readPadding(chunk, ninePatchPadding);
            NinePatchDrawable npd = new NinePatchDrawable(null, bitmap, chunk, ninePatchPadding, null);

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
            if (fScale != 1.0) {
                ninePatchPadding.left = (int)(fLeft / fScale);
                ninePatchPadding.right = (int)(right / fScale);
                ninePatchPadding.top = (int)(top / fScale);
                ninePatchPadding.bottom = (int)(bottom / fScale);
                return new NinePatchDrawable(null, bitmap, chunk, ninePatchPadding, null);
            } else return npd;
        } else {
            return new BitmapDrawable(NdkFormActivity.currentActivity.getResources(), bitmap);
        }
    }

    public static Bitmap LoadBitmap(String name) {
        byte[] rFilename = ByteArray_Null(name);
        int Len = Ndk_ResourceGetSize(rFilename);
        byte[] data = new byte[Len];
        Ndk_ResourceGetData(rFilename, data);
        return BitmapFactory.decodeByteArray(data, 0, Len);
    }

    public static void HideIme(Object obj) {
        Context context = null;
        if (obj instanceof View) {
            View view = (View)obj;
            context = (Context)view.getContext();
            NdkFormActivity mContext =(NdkFormActivity)context;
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

    public static void EnableIme(Object obj, int Enable) {
        // reading the field makes sure XvmObject is initialized
        Bitmap.Config config = XvmObject.bitmapConfig;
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

    public  static void MenuAddItem(Object menu, int id, String s, String bmp) {
        if (menu instanceof Menu) {
            MenuItem item = ((Menu)menu).add(0, id, 0, s);
            if (bmp.length() != 0) {
                item.setIcon(LoadBitmapDrawable(bmp, false));
            }
        }
    }

    public  static void IntendToClass(Object intent, String formname) {
        if (NdkFormActivity.currentActivity!=null && intent!=null) {
            Intent mit = new Intent(NdkFormActivity.currentActivity, (Class<?>)intent);
            mit.putExtra("form_name", formname);
            mit.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            NdkFormActivity.currentActivity.startActivity(mit);
        }
    }

    public static int GetNewActivityName(byte[] bytename) {
        for (int i=0; i<NdkFormActivity.activityFlags.length; i++) {
            if (!NdkFormActivity.activityFlags[i]) {
                NdkFormActivity.activityFlags[i] = true;
                byte[] name = ByteArray_Null(NdkFormActivity.activityNames[i]);
                int ln = name.length;
                System.arraycopy(name, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);
                return 1;
            }
        } return 0;
    }

    public static int GetContextClassName(Object context, byte[] bytename) {
        if (context instanceof NdkFormActivity) {
            String name = ((NdkFormActivity)context).getClass().getName();
                   name = name.replace(".", "/");
            byte[] bytets = ByteArray_Null(name);
            int ln = bytets.length;
            System.arraycopy(bytets, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);            
            return 1;
        }
        return 0;
    }

    public static int MakeExternalDir(String dirname) {
        NdkFormActivity.requestStoragePermission();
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

    public static File GetExternalDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir;
            if (Build.VERSION.SDK_INT < 29) dir = Environment.getExternalStorageDirectory();
            else dir = NdkFormActivity.currentActivity.getExternalFilesDir(null);
            if (dir != null && dir.canRead()) return dir;
        }
        return new File("/sdcard");
    }

    public static int GetExternalDir(byte[] bytename) {
        int ln = 0; String path = GetExternalDirectory().getAbsolutePath() + "/";
        byte[] name = ByteArray_Null(path);
        ln = name.length;
        System.arraycopy(name, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);
        return 1;
    }

    public static int GetInternalDir(byte[] bytename) {
        int ln = 0; String path = "";
        if (bytename!= null && NdkFormActivity.currentActivity != null)
        {
            Context activity = NdkFormActivity.currentActivity;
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

    public static int GetDirPath(String xccDirPath, byte[] bytename) {
        if (bytename != null && NdkFormActivity.currentActivity != null) {
            Context activity = NdkFormActivity.currentActivity;
            byte[] name = ByteArray_Null(activity.getDir(xccDirPath, 0).getAbsolutePath());
            int ln = name.length;
            if (ln > bytename.length) ln = bytename.length;
            System.arraycopy(name, 0, bytename, 0, ln); return ln;
        } return 0;
    }

    public static int GetShareReceiveStr(byte[] bytename) {
        if (bytename != null && NdkFormActivity.currentActivity != null) {
            Activity activity = NdkFormActivity.currentActivity;
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            String text = "";
            if ("android.intent.action.SEND".equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    String extra = intent.getStringExtra("android.intent.extra.TEXT");
                    intent.setAction(null);
                    if (extra != null) {
                        try {
                            text = URLDecoder.decode(extra, String.valueOf(StandardCharsets.UTF_8));
                        } catch (UnsupportedEncodingException e) {}
                    }
                }
            } else if ("android.intent.action.VIEW".equals(action)) {
                Uri data = intent.getData();
                intent.setAction(null);
                if (data != null) {
                    String decoded = "";
                    try {
                        decoded = URLDecoder.decode(data.toString(), String.valueOf(StandardCharsets.UTF_8));
                    } catch (UnsupportedEncodingException e) {}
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

    public static void GetVersionName(byte[] bytename) {
        if (bytename != null && NdkFormActivity.currentActivity != null) {
            Context activity = NdkFormActivity.currentActivity;
            byte[] name = ByteArray_Null(getVersionName(activity, activity.getApplicationContext().getPackageName()));
            int ln = name.length;
            System.arraycopy(name, 0, bytename, 0, ln > bytename.length ? bytename.length : ln);
        }
    }

    public static String GetLanguageCountry() {
        return StringUtil.concat(Locale.getDefault().getLanguage(), "-", Locale.getDefault().getCountry());
    }

    public static long GetAppCurrentTime_Seconds(Context context) {
        return System.currentTimeMillis() / 1000L;
    }

    public static long GetAppFirstInstallTime_Seconds(Context context) {
        return GetAppFirstInstallTime_millis(context) / 1000L;
    }

    public static long GetAppFirstInstallTime_millis(Context context) {
        try {
            PackageInfo info = myGetPackageInfo(context, context.getPackageName());
            return PackageInfo.class.getField("firstInstallTime").getLong(info);
        } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            return 0L;
        }
    }

    public static XvmObject GetXVMobj(View view) {
        if (view instanceof XvmView) return ((XvmView)view).xvmObject;
        if (view instanceof XvmLayout) return ((XvmLayout)view).xvmObject;
        if (view instanceof XvmPanel) return ((XvmPanel)view).xvmObject;
        return null;
    }

    public static int GetAutoRotationSettingState(Object activity) {
        ContentResolver resolver = ((NdkFormActivity)activity).getContentResolver();
        int accelerometerRotation = 0;
        try {
          accelerometerRotation = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
        } return accelerometerRotation;
    }

    public static void GetBound(Context context, View view, int[] bounds) {
        bounds[0] = 0; bounds[1] = 0;  bounds[2] = 0; bounds[3] = 0;

        if (!(context instanceof NdkFormActivity)) return;
        NdkFormActivity mContext = (NdkFormActivity)context;

        if (view == null) {
            if (mContext.screenSize.x != 0) {
                bounds[0] = 0; bounds[1] = 0; bounds[2] = mContext.screenSize.x; bounds[3] = mContext.screenSize.y;
                return;
            }
            if (mContext.currentContentView != null) {
                bounds[0] = 0; bounds[1] = 0; bounds[2] = mContext.currentContentView.getWidth(); bounds[3] = mContext.currentContentView.getHeight();
            }
            if (bounds[2]==0 || bounds[3]==0) {
                Point screenSize = getScreenSize(NdkFormActivity.currentActivity);
                bounds[0] = 0; bounds[1] = 0; bounds[2] = screenSize.x; bounds[3] = screenSize.y;
            }
            return;
        }

        if (mContext.currentContentView == null) return;
        int[] location = new int[2];  view.getLocationOnScreen(location);
        int X0 = location[0];  int Y0 = location[1];
        int[] location2 = new int[2]; mContext.currentContentView.getLocationOnScreen(location2);
        int X1 = X0 - location2[0];  int Y1 = Y0 - location2[1];
        bounds[0] = X1; bounds[1] = Y1; bounds[2] = view.getWidth(); bounds[3] = view.getHeight();
    }

    public static void GetScrollCoord(View view, int[] coord) {
        if (view instanceof myNestedScrollView) {
            myNestedScrollView sv = (myNestedScrollView)view;
            coord[0] = sv.getScrollX();               coord[1] = sv.getScrollY();
            coord[2] = sv.contentView.getWidth();     coord[3] = sv.contentView.getHeight();
            return;
        }
        if (view instanceof ScrollPanel) {
            ScrollPanel sp = (ScrollPanel)view;
            coord[0] = sp.getScrollX();               coord[1] = sp.getScrollY();
            coord[2] = sp.contentView.getWidth();     coord[3] = sp.contentView.getHeight();
            return;
        }
        if (view instanceof ListPanel) {
            ListPanel lp = (ListPanel)view;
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

    public static void GetMargins(View view, int[] margins) {
        if (view != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            if (lp != null) {
                margins[0] = lp.leftMargin;     margins[1] = lp.topMargin;
                margins[2] = lp.rightMargin;    margins[3] = lp.bottomMargin;
            }            
        } else { margins[0] = margins[1] = margins[2] = margins[3]; }
    }

    public static void GetPadding(View view, int[] paddings) {
        if (view != null ) {
            paddings[0] = view.getPaddingLeft();    paddings[1] = view.getPaddingTop();
            paddings[2] = view.getPaddingRight();   paddings[3] = view.getPaddingBottom();
        } else { paddings[0] = paddings[1] = paddings[2] = paddings[3]; }
    }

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

}
