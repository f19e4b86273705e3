package com.player.component;

/**
 * Posts its native event and reschedules itself on the main thread
 * while it is running.
 */
public final class PeriodicEventTask implements Runnable {
    public Object target;
    public long handle;
    public long startTime;
    public int eventCode;
    public int delayMs;
    public boolean running;
    public long peer;

    @Override
    public void run() {
        // running is set again on every run, so the task reposts unless running is cleared between
        // the send and the check.
        running = true;
        long nativePeer = this.peer;
        // A non-zero peer takes the peer-addressed send. Zero falls back to a message addressed by
        // handle.
        if (nativePeer != 0) {
            NdkTool.Ndk_SendEvent(0, nativePeer, this.handle, 31, this.eventCode, 0, 0, null);
        } else {
            NdkTool.Ndk_XSendMessage(this.handle, 31, this.eventCode, 0, 0, null);
        }
        if (this.running) {
            MainThreadHolder.mainHandler.postDelayed(this, this.delayMs);
        }
    }
}
