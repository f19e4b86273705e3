/*
 * Serves one ComponentContext in two roles. As a result callback, it passes a returned document
 * Uri to native with the context's messageTarget and messageId, or shows a toast when the Uri is
 * null; kind picks only the toast text, failed open for 0 and failed save otherwise. As an
 * observer, it maps integer player states to native media-state events.
 */
package com.rensalix.component;

import android.content.Intent;
import android.net.Uri;

import com.rensalix.lib.XMSG_DEF;

public final class MediaCallback implements d.b_2, androidx.lifecycle.d0_2 {
	public final int kind;
	public final ComponentContext owner;

	@Override public void a(Object t) {
		Uri result = (Uri)t;
		switch(kind) {
			case 0 : {
				if (result == null) NdkTool.Toast(owner, "無法開啟文件");
				else NdkTool.Ndk_XSendMessage(owner.messageTarget, 1, owner.messageId, 0, 0, result);
				break;
			}
			default :
				if (result == null) NdkTool.Toast(owner, "無法儲存文件");
				else NdkTool.Ndk_XSendMessage(owner.messageTarget, 1, owner.messageId, 0, 0, result);
				break;
		}
	}

	@Override public void b(Object o) {
		final int state = (Integer)o;
		final ComponentContext con = owner;
		// States 2 and 3 notify native only when the form is not idle. States 4 and 5 always
		// notify native but start PlayerService with notify_pause or notify_ended only when not
		// idle, passing the shared state as classVal. Other values are ignored.
		switch (state) {
			case 2 : if (!con.isFormIdle()) NdkTool.Ndk_SendEvent(con.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_BUFFERING, 0, 0, null); break;
			case 3 : if (!con.isFormIdle()) NdkTool.Ndk_SendEvent(con.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_PLAYING, 0, 0, null); break;
			case 4 :
				if (!con.isFormIdle()) con.startService(new Intent(con, PlayerService.class).putExtra("classVal", con.getSharedState()).setAction("notify_pause"));
				NdkTool.Ndk_SendEvent(con.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_PAUSE, 0, 0, null);
				break;
			case 5 :
				if (!con.isFormIdle()) con.startService(new Intent(con, PlayerService.class).putExtra("classVal", con.getSharedState()).setAction("notify_ended"));
				NdkTool.Ndk_SendEvent(con.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_ENDED, 0, 0, null);
				break;
		}
	}

	public MediaCallback(ComponentContext context, int action) {
		kind = action;
		owner = context;
	}
}
