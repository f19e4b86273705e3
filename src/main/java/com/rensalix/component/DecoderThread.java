/*
 * A worker thread whose constructor picks one of two jobs. Mode 1 calls a frame decoder until it
 * reports no more work. Mode 0 runs a message loop that owns an audio player's write handler. The
 * audio path installs the handler, announces it through native code or the UI thread, and blocks
 * in the loop. After the loop quits, it stops the track and clears the player's state.
 */
package com.rensalix.component;

import android.app.Activity;
import android.media.AudioTrack;
import android.os.Looper;

import decoder.FrameDecoder;

public final class DecoderThread extends Thread {
    public final int mode;
    public final Object target;

    @Override
    public void run() {
        // Any mode other than 0 is treated as the decode loop.
        switch ( mode ) {
            case 0:
                runAudioLooper ();
                break;
            default:
                runDecodeLoop ();
                break;
        }
    }

    private void runDecodeLoop() {
        FrameDecoder decoder = ( FrameDecoder ) target;
        try {
            // The thread ends when decodeNext returns false; an interrupt is rethrown unchecked,
            // so it ends this thread with an exception.
            while (decoder.decodeNext()) {}
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void runAudioLooper() {
        // prepare must run before the handler is built, so that Looper.myLooper() returns this
        // thread's looper.
        Looper.prepare();
        AudioPlayer audioPlayer = ( AudioPlayer ) target;
        audioPlayer.handler = new com.player.component.PcmWriterHandler(this, Looper.myLooper(), 1);

        // A nonzero signal handle is signalled through native code. Otherwise a task with the
        // player is posted to the current activity's UI thread, and nothing is posted when no
        // activity is set.
        long signalHandle = audioPlayer.signalHandle;
        if (signalHandle != 0) {
            NdkTool.Ndk_SendSignal(signalHandle);
        } else {
            Activity activity = ComponentContext.currentActivity;
            if (activity != null)
                activity.runOnUiThread(new androidx.activity.k_2(audioPlayer, 12));
        }

        // Blocks until the looper quits; the cleanup below runs only after that, on this thread.
        Looper.loop();

        AudioTrack audioTrack = audioPlayer.audioTrack;
        if(audioTrack != null) {
            try {
                audioPlayer.playing = false;
                audioTrack.stop();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Pending messages are removed before the handler reference is dropped, so nothing queued
        // runs after cleanup.
        audioPlayer.state = 0;
        audioPlayer.handler.removeCallbacksAndMessages(null);
        audioPlayer.handler = null;
    }

    public DecoderThread(FrameDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.mode = 1;
        this.target = decoder;
    }

    public DecoderThread(AudioPlayer audioPlayer) {
        this.mode = 0;
        this.target = audioPlayer;
    }
}
