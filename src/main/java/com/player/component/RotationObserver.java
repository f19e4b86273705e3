/*
 * Reports the system auto-rotate setting to the host's native component whenever the observed
 * content changes, reading it as an int and sending 0 when the setting is missing. It also owns
 * one OrientationListener, created on the first request to listen and then enabled or disabled
 * through setListening.
 */
package com.player.component;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.rensalix.lib.XMSG_DEF;

public final class RotationObserver extends ContentObserver {
   public final HostActivity host;
   public static final int DEFAULT_VALUE;
   public int lastOrientation;
   public OrientationListener listener;

   static {
      DEFAULT_VALUE = 0;
   }

   public RotationObserver(Handler handler, final HostActivity host) {
      super(handler);
      // -1 marks that no orientation has been recorded; each time listening starts it is set back
      // to -1.
      lastOrientation = -1;
      this.host = host;
   }

   public final void setListening(boolean listen) {
      if (listen) {
         // Created once and reused on later calls.
         if (listener == null) {
            listener = new OrientationListener(this, host);
         }
         lastOrientation = -1;
         listener.enable();
      } else {
         // Stopping before listening has ever started does nothing.
         if (listener != null) {
            listener.disable();
         }
      }
   }


   @Override
   public final void onChange(boolean selfChange) {
      super.onChange(selfChange);
      HostActivity activity = this.host;
      ContentResolver resolver = activity.getContentResolver();
      int autoRotate;
      try {
         // accelerometer_rotation is the system auto-rotate switch in Settings.System.
         autoRotate = Settings.System.getInt(resolver, "accelerometer_rotation");
      } catch (Settings.SettingNotFoundException e) {
         // A missing setting is reported the same way as auto-rotate being off.
         autoRotate = 0;
      }

      NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, XMSG_DEF.XM_RotationState, XMSG_DEF.RotationState_AutoRotationSettingChanged, autoRotate, 0L, null);
   }


   @Override
   public final void onChange(boolean selfChange, Uri uri) {
      // ContentObserver's default onChange(boolean, Uri) would call onChange(boolean), which
      // sends event 83 as well.
      super.onChange(selfChange);
      HostActivity activity = host;
      ContentResolver resolver = activity.getContentResolver();
      int autoRotate;
      try {
         autoRotate = Settings.System.getInt(resolver, "accelerometer_rotation");
      } catch (Settings.SettingNotFoundException e) {
         autoRotate = 0;
      }

      NdkTool.Ndk_SendEvent(activity.componentHandle, 0L, 0L, XMSG_DEF.XM_RotationState, XMSG_DEF.RotationState_AutoRotationSettingChanged, autoRotate, 0L, null);
   }
}
