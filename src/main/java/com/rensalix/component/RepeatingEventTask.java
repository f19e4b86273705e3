/*
 * A Runnable that sends XM_TIMER with eventType on each run. It goes to graphicsHandle when that
 * is nonzero, and otherwise through Ndk_XSendMessage to contextHandle. While running stays true,
 * it reposts itself on the shared main handler every intervalMs.
 */
package com.rensalix.component;

import com.rensalix.lib.XMSG_DEF;

public final class RepeatingEventTask implements Runnable {

  public Object owner;
  public long contextHandle;
  public long graphicsHandle;
  public int intervalMs;
  public long baseTime;
  public boolean running;
  public int eventType;

  @Override
  public void run() {
    running = true;
    if (graphicsHandle != 0) {
      NdkTool.Ndk_SendEvent(0, graphicsHandle, contextHandle, XMSG_DEF.XM_TIMER, eventType, 0, 0, null);
    } else {
      NdkTool.Ndk_XSendMessage(contextHandle, XMSG_DEF.XM_TIMER, eventType, 0, 0, null);
    }
    // running is checked after the send, so clearing it during the send stops this repost.
    if (running) HandlerHolder.mainHandler.postDelayed(this, intervalMs);
  }
}
