package android.support.v4.media.session;

import android.app.Activity;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.player.component.AudioEngine;
import com.player.component.AudioOutput;
import com.player.component.HostActivity;
import com.player.component.NdkTool;

import java.nio.ByteOrder;

/**
 * The PCM writer Handler of an AudioOutput, bound to its AudioEngine thread's looper (the app's
 * branch, kind 1, of a merged shrinker class; the library's kinds are left out).
 */
public final class i_2 extends Handler {
    // Selects what this handler does: 1 audio output.
    public final int a;
    public Object b;

    @Override
    public final void handleMessage(Message message) {
        switch (this.a) {
            case 1: {
                AudioOutput info = (AudioOutput) ((AudioEngine) this.b).target;
                if (message.what != 1) break;
                // Drains the ring of 8 buffers until a stop is requested or none are pending.
                while (!info.stopRequested && info.pendingCount() != 0) {
                    if (info.audioTrack != null) {
                        try {
                            // lastRetryTime is non-zero only while a write is in progress or after
                            // a failed write. A successful write resets it to 0.
                            info.lastRetryTime = System.currentTimeMillis();
                            int encoding = info.bitDepth;
                            if (encoding == 4) {
                                int[] counts = info.bufferCounts;
                                // readIndex is a char, so it wraps at 65536. That is a multiple of
                                // 8, so readIndex % 8 stays continuous across the wrap.
                                char readIndex = info.readIndex;
                                // Float samples take 4 bytes each. For example, 4096 bytes gives
                                // 1024 floats.
                                int size = counts[readIndex % 8] / 4;
                                float[] samples = new float[size];
                                info.buffers[readIndex % 8].order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(samples);
                                // Mode 0 is WRITE_BLOCKING.
                                info.audioTrack.write(samples, 0, size, 0);
                            } else if (encoding == 2) {
                                int[] counts = info.bufferCounts;
                                char readIndex = info.readIndex;
                                // 16-bit samples take 2 bytes each. For example, 4096 bytes gives
                                // 2048 shorts.
                                int size = counts[readIndex % 8] / 2;
                                short[] samples = new short[size];
                                info.buffers[readIndex % 8].order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                                if (Build.VERSION.SDK_INT < 23) {
                                    info.audioTrack.write(samples, 0, size);
                                } else {
                                    info.audioTrack.write(samples, 0, size, AudioTrack.WRITE_BLOCKING);
                                }
                            } else if (Build.VERSION.SDK_INT < 23) {
                                info.audioTrack.write(info.buffers[info.readIndex % 8].array(), 0, info.bufferCounts[info.readIndex % 8]);
                            } else {
                                info.audioTrack.write(info.buffers[info.readIndex % 8].array(), 0, info.bufferCounts[info.readIndex % 8], AudioTrack.WRITE_BLOCKING);
                            }
                            info.lastRetryTime = 0L;
                            // play() starts only after the first successful write and is not
                            // called again once retryPending (the track's started flag) is set.
                            if (!info.retryPending) {
                                try {
                                    info.audioTrack.play();
                                    info.retryPending = true;
                                } catch (Exception e) {
                                    Log.d("DebugAudio", "mAudioTrack.play() error");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The read index is advanced under the writer's lock and never passes
                    // writeIndex. A null track still consumes buffers.
                    info.lock.lock();
                    int readIndex = info.readIndex;
                    if (readIndex != info.writeIndex) {
                        readIndex++;
                        info.readIndex = (char) readIndex;
                    }
                    info.lock.unlock();
                }
                // A non-zero timeout is signalled to native code. Otherwise, work is posted to the
                // UI thread if an activity exists.
                long timeout = info.timeout;
                if (timeout != 0L) {
                    NdkTool.Ndk_SendSignal(timeout);
                } else {
                    Activity activity = HostActivity.xccActivity;
                    if (activity != null) {
                        activity.runOnUiThread(() -> NdkTool.Ndk_SendSignal(info.startTime));
                    }
                }
                break;
            }
        }
    }

    /**
     * type selects the behaviour in handleMessage. target must match that type's expected class,
     * or the cast there fails.
     */
    public i_2(Object target, Looper looper, int type) {
        super(looper);
        this.a = type;
        this.b = target;
    }
}
