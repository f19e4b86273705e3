package com.player.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.AdView;
import com.wordinterpret.dictionary.R;
import com.wordinterpret.dictionary.XccAndroid;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;
import util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class NdkTool {
  private static Bitmap bmpI;
  private static boolean doneI;
  private static Bitmap.Config bmpFormat = Bitmap.Config.ARGB_8888;

  /**
   * For example, 14 sp at a scaled density of 2.0 gives 28 px.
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
    XccAndroid xccActivity = HostActivity.xccActivity;
    // Only the first entry of a File[] or Uri[] is used; an empty File[] leaves sPath null. Any
    // other source or dest type returns 0 without sending the completion message.
    if (source instanceof File[]) {
      File[] files = (File[])source;
      if (files.length > 0) sPath = files[0].getAbsolutePath();
    } else if (source instanceof String) {
      sPath = (String)source;
    } else if (source instanceof Uri[]) {
      Uri[] uris = (Uri[])source;
      sUri = uris[0];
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
      dUri = uris[0];
    } else if (dest instanceof Uri) {
      dUri = (Uri)dest;
    } else {
      return 0;
    }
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
      // Copies in 512-byte chunks until read returns 0 or -1.
      byte[] rawData = new byte[512];
      int size;
      do {
        size = is.read(rawData);
        if (size > 0)
          os.write(rawData, 0, size);
      } while (size > 0);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    // Streams are closed here, after the try, so they are closed whether or not the copy threw.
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
    // The completion message is sent even when opening or copying failed, and the method always
    // returns 0.
    Ndk_XSendMessage(l1, 1, l2, 1L, 0L, 0);
    return 0;
  }

  public static void xdk_DrawBitmap(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2,
                                    float x, float y, int width, int height, Object bitmapObj, int alph) {
    Canvas canvas;
    Bitmap bitmap2 = (Bitmap)bitmapObj;
    // A Bitmap target gets a fresh Canvas on each call; a myCanvas supplies its existing canvas.
    if (xgw instanceof Bitmap) {
      canvas = new Canvas((Bitmap)xgw);
    } else if (xgw instanceof XMSG_DEF.myCanvas) {
      canvas = ((XMSG_DEF.myCanvas)xgw).canvas;
    } else {
      return;
    }
    if (canvas != null) {
      if (bitmapObj instanceof Bitmap) {
        // save/restore keeps the clip from staying on a canvas that a myCanvas shares across
        // calls.
        canvas.save();
        // All four clip values at zero means no clipping; any nonzero value clips to that
        // rectangle.
        if (clip_x1 != 0 || clip_x2 != 0 || clip_y1 != 0 || clip_y2 != 0)
          canvas.clipRect(clip_x1, clip_y1, clip_x2, clip_y2);
        Paint p = new Paint();
        p.setAlpha(alph);
        int bmpWidth = bitmap2.getWidth();
        int bmpHeight = bitmap2.getHeight();
        // Because && binds tighter than ||, filtering switches on whenever height differs from the
        // bitmap height, including height -1, even if width matches; a width mismatch alone counts
        // only when both sizes are given.
        if ((width != -1 && height != -1 && width != bmpWidth) || height != bmpHeight) {
          p.setAntiAlias(true);
          p.setFilterBitmap(true);
        }
        // A negative width or height means the bitmap's own size on that axis, e.g. width -1 on a
        // 64 px wide bitmap draws from x to x + 64.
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

  public static void xdk_DrawBitmap2(Object xgw, int clip_x1, int clip_y1, int clip_x2, int clip_y2,
                                     int x, int y, int width, int height, byte[] data, int alph) {
    if (data != null) {
      if (!doneI) {
        doneI = true;
        bmpFormat = Bitmap.Config.ARGB_8888;
      }
      // bmpI is replaced on every call. data must hold at least width * height * 4 bytes for
      // ARGB_8888 (10 x 10 needs 400), or copyPixelsFromBuffer throws.
      bmpI = Bitmap.createBitmap(width, height, bmpFormat);
      ByteBuffer buf = ByteBuffer.allocate(data.length);
      buf.put(data);
      ((Buffer)buf).rewind();
      // put leaves the position at the end, so the buffer is rewound first so the copy reads from
      // byte 0.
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
      // A strokeWidth of 0 fills the shape; any other value draws only the outline at that width.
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
      // Breadth-first walk: child groups are queued, and leaf views are set directly.
      LinkedList<ViewGroup> list = new LinkedList<>();
      list.add(grp);
      while (!list.isEmpty()) {
        ViewGroup v = list.removeFirst();
        // A NativeComponentHolder is not toggled here, though its children are; it is switched on
        // and off through commands 2 and 3.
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
    // Commands 0 and 1 apply to any non-null view, so a NativeComponentHolder reaches the branch
    // below only for other commands.
    if (view != null && (cmd == 1 || cmd == 0)) {
      setEnabled_nested(view, cmd == 1);
      // A FloatingView with focusControlled handles its own focus, so focus and focusability are
      // not touched here.
      if (view instanceof FloatingView && ((FloatingView)view).focusControlled) {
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
          // A RecyclerView gets OVER_SCROLL_IF_CONTENT_SCROLLS rather than ALWAYS.
          if (view instanceof RecyclerView)
            view.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
          else view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
      }
    }
  }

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
      // Rounded corners and anti-aliasing are used only when both radii are nonzero.
      if (rdx != 0 && rdy != 0) {
        p.setAntiAlias(true);
        canvas.drawRoundRect(rect, rdx, rdy, p);
      } else {
        canvas.drawRect(rect, p);
      }
      canvas.restore();
    }
  }

  public static int xdk_FindFiles(long handler, long recno, String fname, String fcls) {
    XccAndroid xccActivity = HostActivity.xccActivity;
    File files[];
    // "." lists the app's files directory. "ext:" is replaced by the external directory plus "/",
    // e.g. "ext:music" becomes "<external>/music". listFiles gives null for a path that is not a
    // directory, and that null is passed on.
    if (fname.equals(".")) {
      files =  HostActivity.xccActivity.getFilesDir().listFiles();
      return (int)Ndk_XSendMessage(handler, 1, recno, 0, 0, files);
    } else {
      String parent;
      if (fname.indexOf("ext:") == 0) {
        HostActivity.requestStoragePermission();
        parent = (GetExternalDirectory().getAbsolutePath()) + "/";
        fname = parent + fname.substring(4);
        files = new File(fname).listFiles();
      } else if (fname.indexOf("res:") == 0) {
        AssetManager am = HostActivity.xccActivity.getResources().getAssets();
        String[] array = null;
        try {
          // "res:" lists only the top-level asset names, each prefixed "assets/". Anything after
          // the prefix is ignored, and an IOException sends a null array.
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

  public static long xdk_GetCompPtr(Object xObj) {
    if (xObj instanceof xvmCompFunc) {
      return ((xvmCompFunc)xObj).getComponent();
    } else if (xObj instanceof AdView) {
      Context context = ((AdView)xObj).getContext();
      if (context instanceof HostActivity) {
        // For an AdView inside a HostActivity, the activity's lastShownTime is returned in place
        // of a component pointer.
        return ((HostActivity)context).lastShownTime;
      }
    }
    return 0;
  }

  public static int xdk_GetFile(Context context, long handler, long recno, String fcls, String fname) {
    // handler and recno are stored on the activity before the picker is launched.
    if (context instanceof HostActivity) {
      ((HostActivity)context).messageTarget = handler;
      ((HostActivity)context).messageTargetId = recno;
      // Keeps the text after the first dot: "report.pdf" gives "pdf" and "a.tar.gz" gives
      // "tar.gz". A name with no dot is used whole.
      int target = fname.indexOf('.');
      if (target != -1) {
        fname = fname.substring(target + 1);
      }
      ((HostActivity)context).lastTitle = HostActivity.getMimeType(fname);
      HostActivity.requestStoragePermission();
      if (Build.VERSION.SDK_INT >= 23) {
        ((HostActivity)context).mediaPicker.a(new String[] { ((HostActivity)context).lastTitle });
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

  public static void xdk_InvalidateRect(View view, int x1, int y1, int x2, int y2) {
    if (view instanceof PlaceholderView)
      return;
    if (view instanceof myRecyclerView) {
      // For recycler views only the all -1 rectangle, meaning the whole view, has an effect; other
      // rectangles are ignored.
      if (x1 == -1 && y1 == -1 && x2 == -1 && y2 == -1) {
        // A zero-size view has not been laid out yet, so the rebuild is posted to run later.
        if (((myRecyclerView)view).getWidth() != 0 && ((myRecyclerView)view).getHeight() != 0) {
          ((myRecyclerView)view).rebuildAdapter();
        } else {
          // not laid out yet: defer until after layout
          ((myRecyclerView)view).pendingRelayout = true;
          ((myRecyclerView)view).post(() -> ((myRecyclerView)view).rebuildAdapter());
        }
      }
    } else if (view instanceof RecyclerHost) {
      if (x1 == -1 && y1 == -1 && x2 == -1 && y2 == -1) {
        ((RecyclerHost)view).refresh();
      }
    } else if (view != null) {
      NdkTool.Ndk_RepaintView(view, x1, y1, x2, y2);
    }
  }

  public static int xdk_IsInternetReachable(Context context) {
    if (context instanceof HostActivity) {
      return ((HostActivity)context).isNetworkAvailable() ? 1 : 0;
    }
    return 0;
  }

  public static int xdk_IsVisible(View view, View win) {
    // For a myRecyclerView window, visible means currently attached as a child, so rows scrolled
    // out and detached count as hidden.
    if (view != null &&
            ((win instanceof myRecyclerView)
                    ? ((myRecyclerView)win).indexOfChild(view) >= 0
                    : view.getVisibility() == View.VISIBLE)
    ) return 1;
    return 0;
  }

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
      // A butt cap ends the stroke exactly at the endpoints rather than extending past them.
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

  public static int xdk_ReadFileName(Object obj, int index, byte[] output) {
    File file;
    String name = "";
    XccAndroid xccActivity = HostActivity.xccActivity;
    if (obj instanceof String[]) {
      String[] strings = (String[])obj;
      // Only the upper bound is checked, so callers must pass index >= 0.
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
        name = ((File)file).getAbsolutePath();
      else
        name = "url:/" + HostActivity.getFileNameFromUri(uri);
    }
    // An empty name returns 0 and leaves output untouched. Otherwise the bytes are cut to
    // output.length and the count copied is returned.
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
        // On API 23 and above, only the "txt" class opens a picker.
        if (fcls.equals("txt")) {
          ((HostActivity)context).documentPicker.a(fn);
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

  public static void xdk_ScaleEventEnabled(View view, int parm) {
    if (view instanceof FloatingView) {
      if (parm != 0) {
        // An existing touchHandler is kept, so repeated enables do not replace it.
        if (((FloatingView)view).touchHandler == null) {
          ((FloatingView)view).touchHandler = TouchHandler.create(new GestureHandler((FloatingView)view, 0));
        }
      } else ((FloatingView)view).touchHandler = null;
    }
  }

  public static void xdk_SetKeepScreenOn(View view, int parm) {
    if (view != null) {
      // Only parm 1 keeps the screen on; any other value clears the flag.
      view.setKeepScreenOn(parm == 1);
    }
  }

  public static void xdk_SetScrollingEnabled(View view, int parm) {
    if (view instanceof ScrollListView) {
      ((ScrollListView)view).setScrollable(parm != 0);
    } else if (view instanceof myRecyclerView) {
      ((myRecyclerView)view).setScrollingEnabled(parm != 0);
    }
  }

  public static void xdk_SetVisibility(View view, int vis) {
    if (view != null) {
      view.setVisibility(vis);
    }
  }

  public static void xdk_ShowDialog(Object parm1, long context, int msg, String parm2, String parm3, String parm4, String parm5, String parm6, int parm7, int dialogType) {
    if (NdkTool.loadXvmLib()) {
      if (parm1 instanceof HostActivity) {
        HostActivity activity = (HostActivity)parm1;
        // Custom labels are used only when both are non-empty; otherwise the default Yes/No pair
        // applies.
        boolean hasCustomButtons = parm5.length() != 0 && parm6.length() != 0;

        g.g_2 alertBuilder = new g.g_2(activity, R.style.MyDialogTheme);

        Drawable icon = LoadBitmapDrawable(parm4, false);
        g.d_2 alertParams = alertBuilder.a;
        alertParams.c = icon;
        alertBuilder.setTitle(parm2);
        alertParams.f = parm3;

        XClsDlgDismiss xclsDlgDismiss = new XClsDlgDismiss();
        xclsDlgDismiss.xdk_interface = context;
        xclsDlgDismiss.context = msg;
        xclsDlgDismiss.dialogType = dialogType;
        alertParams.m = xclsDlgDismiss;
        // A nonzero msg gives a two-button dialog whose listeners carry 1 for the positive button
        // and 0 for the negative. A zero msg gives a single OK button.
        if (msg != 0) {
          DialogClickListener xclsDlgClick;
          if (hasCustomButtons) {
            xclsDlgClick = new DialogClickListener(activity, context, msg, 1);
            alertParams.g = parm5;
            alertParams.h = xclsDlgClick;
            xclsDlgClick = new DialogClickListener(activity, context, msg, 0);
            alertParams.i = parm6;
            alertParams.j = xclsDlgClick;
          } else {
            xclsDlgClick = new DialogClickListener(activity, context, msg, 1);
            alertParams.g = "是 Yes";
            alertParams.h = xclsDlgClick;
            xclsDlgClick = new DialogClickListener(activity, context, msg, 0);
            alertParams.i = "否 No";
            alertParams.j = xclsDlgClick;
          }
        } else {
          DialogClickListener xclsDlgClick = new DialogClickListener(activity, context, msg, 1);
          alertParams.k = "確定 OK";
          alertParams.l = xclsDlgClick;
        }
        g.h alertDialog = alertBuilder.create();
        alertDialog.show();
        // Button order is adjusted only for two-button dialogs.
        if (msg != 0) {
          changeBtnOrder(activity, alertDialog, hasCustomButtons);
        }
        // close the dialog automatically after parm7 seconds
        if (parm7 != 0) {
          Handler h = new Handler(Looper.getMainLooper());
          // parm7 * 1000 is int arithmetic, e.g. 5 gives 5000 ms; values above 2147483 overflow.
          h.postDelayed(() -> onDialogTimeout(alertDialog, context, msg, dialogType), parm7 * 1000);
        }
      }
    }
  }
}
