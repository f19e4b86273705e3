package com.player.component;

import android.media.AudioTrack;
import android.os.Looper;

/**
 * Runs an AudioOutput looper (mode 0), the thread of its PCM writer Handler.
 */
public final class AudioEngine extends Thread {

    public final int mode;
    public final Object target;

    public AudioEngine(AudioOutput target) {
        super();
        mode = 0;
        this.target = target;
    }

    // Mode 0 runs the audio output looper
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Looper.prepare must come before the handler is bound to this thread's looper.
                Looper.prepare();
                AudioOutput audioOutput = (AudioOutput) target;
                audioOutput.handler = new PcmWriterHandler(this, Looper.myLooper(), 1);

                long timeout = audioOutput.timeout;
                // A non-zero timeout is signalled from this thread. When timeout is 0 and an
                // activity exists, a task for audioOutput is posted to the UI thread before the
                // loop starts.
                if (timeout != 0L) NdkTool.Ndk_SendSignal(timeout);
                else if (HostActivity.xccActivity != null)
                    HostActivity.xccActivity.runOnUiThread(() -> NdkTool.Ndk_SendSignal(audioOutput.startTime));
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
        }
    }
}
