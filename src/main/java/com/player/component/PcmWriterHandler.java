/*
 * Writes queued PCM to an AudioTrack on the audio engine's looper thread. Message 1 takes the
 * AudioOutput behind the AudioEngine target and drains its eight-slot ring of byte buffers,
 * writing each slot in the encoding's sample type and advancing readIndex under the output's lock.
 * Playback starts after the first successful write. Once the ring is empty or a stop is requested,
 * it signals native code with the output's timeout, or with its start time on the UI thread when
 * no timeout is set.
 */
package com.player.component;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.nio.ByteOrder;

/**
 * The PCM writer Handler of an AudioOutput, bound to its AudioEngine thread's looper. Message 1
 * drains the output's ring of buffers into its AudioTrack.
 */
public final class PcmWriterHandler extends Handler {
    // Selects what this handler does: 1 audio output.
    public final int kind;
    public Object target;

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 1: {
                AudioOutput output = (AudioOutput) ((AudioEngine) this.target).target;
                if (message.what != 1) break;
                // Each pass handles one slot. stopRequested can end the loop early, leaving the
                // remaining slots unwritten.
                while (!output.stopRequested && output.pendingCount() != 0) {
                    if (output.audioTrack != null) {
                        try {
                            // Stamped before the write and cleared after it, so a nonzero value
                            // left behind marks the time of a write that threw.
                            output.lastRetryTime = System.currentTimeMillis();
                            int encoding = output.bitDepth;
                            if (encoding == AudioFormat.ENCODING_PCM_FLOAT) {
                                int[] counts = output.bufferCounts;
                                // readIndex is a char, so it wraps at 65536. That is a multiple of
                                // 8, which keeps readIndex % 8 in step across the wrap.
                                char readIndex = output.readIndex;
                                // bufferCounts holds byte counts, so a float slot holds count/4
                                // samples; for example, a 4096-byte slot gives 1024 floats.
                                int size = counts[readIndex % 8] / 4;
                                float[] samples = new float[size];
                                output.buffers[readIndex % 8].order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(samples);
                                output.audioTrack.write(samples, 0, size, AudioTrack.WRITE_BLOCKING);
                            } else if (encoding == AudioFormat.ENCODING_PCM_16BIT) {
                                int[] counts = output.bufferCounts;
                                char readIndex = output.readIndex;
                                int size = counts[readIndex % 8] / 2;
                                short[] samples = new short[size];
                                output.buffers[readIndex % 8].order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                                // The four-argument write with WRITE_BLOCKING needs API 23, so
                                // older devices use the three-argument form.
                                if (Build.VERSION.SDK_INT < 23) {
                                    output.audioTrack.write(samples, 0, size);
                                } else {
                                    output.audioTrack.write(samples, 0, size, AudioTrack.WRITE_BLOCKING);
                                }
                            } else if (Build.VERSION.SDK_INT < 23) {
                                output.audioTrack.write(output.buffers[output.readIndex % 8].array(), 0, output.bufferCounts[output.readIndex % 8]);
                            } else {
                                output.audioTrack.write(output.buffers[output.readIndex % 8].array(), 0, output.bufferCounts[output.readIndex % 8], AudioTrack.WRITE_BLOCKING);
                            }
                            output.lastRetryTime = 0L;
                            // play() starts only after the first successful write and is not
                            // called again once retryPending (the track's started flag) is set.
                            if (!output.retryPending) {
                                try {
                                    output.audioTrack.play();
                                    output.retryPending = true;
                                } catch (Exception e) {
                                    Log.d("DebugAudio", "mAudioTrack.play() error");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    output.lock.lock();
                    int readIndex = output.readIndex;
                    // The index moves only while it trails writeIndex, so the reader never passes
                    // the writer.
                    if (readIndex != output.writeIndex) {
                        readIndex++;
                        output.readIndex = (char) readIndex;
                    }
                    output.lock.unlock();
                }
                long timeout = output.timeout;
                if (timeout != 0L) {
                    NdkTool.Ndk_SendSignal(timeout);
                } else {
                    Activity activity = HostActivity.xccActivity;
                    if (activity != null) {
                        // The lambda reads output.startTime when it runs on the UI thread, not
                        // when it is posted.
                        activity.runOnUiThread(() -> NdkTool.Ndk_SendSignal(output.startTime));
                    }
                }
                break;
            }
        }
    }

    public PcmWriterHandler(Object target, Looper looper, int type) {
        super(looper);
        this.kind = type;
        this.target = target;
    }
}
