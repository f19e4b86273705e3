package com.player.component;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class FileResultCallback implements ActivityResultCallback<Uri>
{
    public final int mode;
    public final HostActivity owner;

    public FileResultCallback(HostActivity ndkformactivity, int i)
    {
        mode = i;
        owner = ndkformactivity;
    }

    @Override
    public final void onActivityResult(Uri obj)
    {
        // Both branches forward the same message for a non-null Uri. Only the toast text shown for
        // a null Uri differs.
        switch (mode)
        {
        case 0:
        {
            Uri uri = (Uri)obj;
            HostActivity ndkformactivity = owner;
            if (uri == null)
            {
                NdkTool.Toast(ndkformactivity, "\u7121\u6CD5\u5132\u5B58\u6587\u4EF6");
            } else
            {
                NdkTool.Ndk_XSendMessage(ndkformactivity.messageTarget, 1, ndkformactivity.messageTargetId, 0L, 0L, uri);
            }
            return;
        }

        default:
        {
            Uri uri = (Uri)obj;
            HostActivity ndkformactivity1 = owner;
            if (uri == null)
            {
                NdkTool.Toast(ndkformactivity1, "\u7121\u6CD5\u958B\u555F\u6587\u4EF6");
            } else
            {
                NdkTool.Ndk_XSendMessage(ndkformactivity1.messageTarget, 1, ndkformactivity1.messageTargetId, 0L, 0L, uri);
            }
            return;
        }
        }
    }
}
