package util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.player.component.HostActivity;

import java.io.File;

/**
 * The toast queue behind NdkTool.Toast and NdkTool.ToastRelease, and the file behind a picked Uri.
 */
public final class FileUtils {
    /**
     * The style every toast starts from: bottom centre, no offset.
     */
    public static ToastStyle defaultToastStyle = new ToastStyle(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0);
    public static final ToastHandler toastHandler = new ToastHandler();

    public static final class ToastStyle {
        public final int gravity;
        public final int yOffset;

        public ToastStyle(int gravity, int yOffset) {
            this.gravity = gravity;
            this.yOffset = yOffset;
        }
    }

    /**
     * Message 1 shows its text in place of the toast on screen; message 2 cancels and drops the
     * toast. Runs on the main thread.
     */
    public static final class ToastHandler extends Handler {
        public ToastStyle style;
        public Toast toast;

        public ToastHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            if (msg.what == 1) {
                toast = Toast.makeText(HostActivity.xccActivity.getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                if (style != null) {
                    toast.setGravity(style.gravity, 0, style.yOffset);
                }
                toast.show();
            }
        }
    }

    /**
     * The file behind a "file" Uri; null for any other Uri, whose content is read through the
     * content resolver instead.
     */
    public static File uriToFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return null;
    }
}
