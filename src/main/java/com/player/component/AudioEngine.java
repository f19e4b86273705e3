package com.player.component;

import android.media.AudioTrack;
import android.os.Looper;

/**
 * Runs either an AudioOutput looper (mode 0) or a SampleDecoder loop (mode 1); the constructor
 * picks which.
 */
public final class AudioEngine extends Thread {

    public final int mode;
    public final Object target;

    public AudioEngine(AudioOutput target) {
        super();
        mode = 0;
        this.target = target;
    }

    public AudioEngine(decoding.SampleDecoder target) {
        super("ExoPlayer:SimpleDecoder");
        mode = 1;
        this.target = target;
    }

    // Mode 0 runs the audio output looper, any other mode drives the decoder
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Looper.prepare must come before the handler is bound to this thread's looper.
                Looper.prepare();
                AudioOutput audioOutput = (AudioOutput) target;
                audioOutput.handler = new android.support.v4.media.session.i_2(this, Looper.myLooper(), 1);

                long timeout = audioOutput.timeout;
                // When timeout is 0 and an activity exists, a task for audioOutput is posted to
                // the UI thread before the loop starts.
                if (timeout == 0L) {
                    if (timeout != 0L) NdkTool.Ndk_SendSignal(timeout);
                    else if (HostActivity.xccActivity != null)
                        HostActivity.xccActivity.runOnUiThread(new androidx.activity.k_2(audioOutput, 11));
                }
                // Blocks until the looper quits; the teardown below runs only after that.
                Looper.loop();
                AudioTrack track = audioOutput.audioTrack;

                if (track != null) {
                    try {
                        audioOutput.retryPending = false;
                        track.stop();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
                // After the loop ends, the output is left with state 0 and a null handler.
                audioOutput.state = 0;
                audioOutput.handler.removeCallbacksAndMessages(null);
                audioOutput.handler = null;
                break;
            default:
                try {
                    decoding.SampleDecoder decoder = (decoding.SampleDecoder) target;
                    // Decodes until decodeNext returns false. An interrupt ends the thread with an
                    // IllegalStateException.
                    do {
                    } while (decoder.decodeNext());
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
        }
    }
}
