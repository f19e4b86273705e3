/*
 * Takes the Uri from an activity result and passes it to native code through
 * NdkTool.Ndk_XSendMessage, using the owner's messageTarget and messageTargetId with message code
 * 1. A null Uri, meaning no file came back, shows a toast on owner instead. mode only picks which
 * of two toast texts is shown, because both branches forward a Uri the same way.
 */
package com.player.component;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class FileResultCallback implements ActivityResultCallback<Uri>
{
    public final int mode;
    public final HostActivity owner;

    public FileResultCallback(HostActivity activity, int kind)
    {
        mode = kind;
        owner = activity;
    }

    @Override
    public final void onActivityResult(Uri uri)
    {
        // Mode 0 has its own toast text, and every other value falls through to default.
        switch (mode)
        {
        case 0:
        {
            HostActivity activity = owner;
            if (uri == null)
            {
                NdkTool.Toast(activity, "\u7121\u6CD5\u5132\u5B58\u6587\u4EF6");
            } else
            {
                NdkTool.Ndk_XSendMessage(activity.messageTarget, 1, activity.messageTargetId, 0L, 0L, uri);
            }
            return;
        }

        default:
        {
            HostActivity activity = owner;
            if (uri == null)
            {
                NdkTool.Toast(activity, "\u7121\u6CD5\u958B\u555F\u6587\u4EF6");
            } else
            {
                NdkTool.Ndk_XSendMessage(activity.messageTarget, 1, activity.messageTargetId, 0L, 0L, uri);
            }
            return;
        }
        }
    }
}
