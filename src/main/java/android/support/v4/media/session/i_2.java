package android.support.v4.media.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.player.component.AudioOutput;
import com.player.component.AudioOutputHolder;
import com.player.component.NdkFormActivity;
import com.player.component.NdkTool;

import java.lang.ref.WeakReference;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicReference;

import codec.CryptoBufferEntry;
import codec.CryptoQueueHandler;
import mediabutton.KeyEventToken;

public final class i_2 extends Handler {
    // Selects what this handler does: 0 media buttons, 1 audio output, 2 dialog, 3 wrapped handler, otherwise codec input.
    public final int a;
    public Object b;

    public i_2() {
        super();
        this.a = 2;
    }

    /**
     * Runs a deferred single tap from message 1.
     */
    private final void a(Message message) {
        if (message.what != 1) {
            return;
        }
        l_2 session;
        h helper;
        i_2 handler;
        synchronized (((h) this.b).a) {
            session = (l_2) ((h) this.b).d.get();
            helper = (h) this.b;
            handler = helper.e;
        }
        // This acts only if the session still refers to this helper and a handler exists, so a
        // message queued before k() rebound the helper does nothing.
        if (session != null && helper == session.b() && handler != null) {
            // The key event token is set only for the duration of the action and then cleared.
            session.f((KeyEventToken) message.obj);
            ((h) this.b).a(session, handler);
            session.f(null);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.a) {
            case 0: {
                a(message);
                break;
            }
            case 1: {
                AudioOutput info = (AudioOutput) ((AudioOutputHolder) this.b).output;
                if (message.what != 1) break;
                // Drains the ring of 8 buffers until a stop is requested or none are pending.
                while (!info.stopRequested && info.pendingCount() != 0) {
                    if (info.audioTrack != null) {
                        try {
                            // lastRetryTime is non-zero only while a write is in progress or after
                            // a failed write. A successful write resets it to 0.
                            info.lastRetryTime = System.currentTimeMillis();
                            int encoding = info.encoding;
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
                                    android.support.v4.media.h.r(info.audioTrack, samples, size);
                                }
                            } else if (Build.VERSION.SDK_INT < 23) {
                                info.audioTrack.write(info.buffers[info.readIndex % 8].array(), 0, info.bufferCounts[info.readIndex % 8]);
                            } else {
                                android.support.v4.media.h.q(info.audioTrack, info.buffers[info.readIndex % 8].array(), info.bufferCounts[info.readIndex % 8]);
                            }
                            info.lastRetryTime = 0L;
                            // play() starts only after the first successful write and is not
                            // called again once playing is set.
                            if (!info.playing) {
                                try {
                                    info.audioTrack.play();
                                    info.playing = true;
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
                    Activity activity = NdkFormActivity.currentActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new androidx.activity.k_2(info, 11));
                    }
                }
                break;
            }
            case 2: {
                switch (message.what) {
                    // -3, -2 and -1 are the DialogInterface button ids (neutral, negative,
                    // positive). The dialog is held weakly, so it may be null by now.
                    case -3:
                    case -2:
                    case -1: {
                        ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.b).get(), message.what);
                        break;
                    }
                    case 1: {
                        ((DialogInterface) message.obj).dismiss();
                        break;
                    }
                }
                break;
            }
            case 3: {
                try {
                    ((Handler) this.b).handleMessage(message);
                } catch (WindowManager.BadTokenException | IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                CryptoQueueHandler queue = (CryptoQueueHandler) this.b;
                CryptoBufferEntry entry = null;
                switch (message.what) {
                    case 0: {
                        entry = (CryptoBufferEntry) message.obj;
                        int index = entry.index;
                        int size = entry.size;
                        long timestamp = entry.timestamp;
                        int flags = entry.flags;
                        try {
                            queue.codec.queueInputBuffer(index, 0, size, timestamp, flags);
                        } catch (RuntimeException e) {
                            AtomicReference error = queue.error;
                            // Only the first error is kept. The loop ends once any error is
                            // stored.
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                        break;
                    }
                    case 1: {
                        entry = (CryptoBufferEntry) message.obj;
                        int index = entry.index;
                        MediaCodec.CryptoInfo info = entry.info;
                        long timestamp = entry.timestamp;
                        int flags = entry.flags;
                        try {
                            // Secure input buffers are queued under one static lock shared by all
                            // queues.
                            synchronized (CryptoQueueHandler.lock) {
                                queue.codec.queueSecureInputBuffer(index, 0, info, timestamp, flags);
                            }
                        } catch (RuntimeException e) {
                            AtomicReference error = queue.error;
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                        break;
                    }
                    case 2: {
                        queue.pool.release();
                        break;
                    }
                    default: {
                        AtomicReference error = queue.error;
                        IllegalStateException e = new IllegalStateException(String.valueOf(message.what));
                        while (!error.compareAndSet(null, e) && error.get() == null) {
                        }
                        break;
                    }
                }
                // Entries from both queue cases are recycled, even when queuing failed.
                if (entry != null) {
                    CryptoQueueHandler.recycle(entry);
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

    public i_2(Handler handler) {
        super();
        this.a = 3;
        this.b = handler;
    }
}
