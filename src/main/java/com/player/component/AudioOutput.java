/*
 * Plays PCM audio through an AudioTrack fed by a ring of eight ByteBuffer slots. configure stores
 * the format and initAudioTrack builds the track and sizes the slots. A producer then calls
 * obtainWriteBuffer to claim the slot at writeIndex, fills it, and calls enqueue, which records
 * the byte count and posts message 1 to handler. startWriter starts an AudioEngine thread and
 * waits for handler to appear. release stops the track, quits the looper handler runs on, and
 * waits for handler to be cleared. Changes this class makes to writeIndex and readIndex are made
 * under lock.
 */
package com.player.component;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioOutput
{
    public final long startTime;
    public final long timeout;

    /**
     * Not built when getMinBufferSize rejects the format, and every use here checks for null
     * first.
     */
    public AudioTrack audioTrack;

    public int channelCount;
    /**
     * Holds an AudioFormat encoding constant set by configure, not a bit count: 3 is
     * ENCODING_PCM_8BIT, 2 is ENCODING_PCM_16BIT and 4 is ENCODING_PCM_FLOAT.
     */
    public int bitDepth;
    public int sampleRate;
    /**
     * Byte size of each slot as built by initAudioTrack, or 10 when the minimum buffer size query
     * fails.
     */
    public int bufferSize;
    public int state;

    /**
     * Byte count for each slot as passed to enqueue, indexed the same way as buffers.
     */
    public final int bufferCounts[] = new int[8];

    public ByteBuffer buffers[];

    /**
     * The char counters wrap at 65536, and the slot is counter % 8. Because 65536 is a multiple of
     * 8, wrapping keeps the slot order intact, and only the difference between the two counters
     * matters.
     */
    public char writeIndex;
    public char readIndex;
    public final ReentrantLock lock;

    public volatile PcmWriterHandler  handler;
    public AudioEngine   writerThread;
    public boolean       playing;
    public boolean       stopRequested;
    public boolean       retryPending;
    public long          lastRetryTime;



    public AudioOutput(long startValue, long timeoutValue)
    {
        bufferSize = 0;
        state = 0;
        lock = new ReentrantLock();
        lastRetryTime = 0L;
        startTime = startValue;
        timeout = timeoutValue;
    }

    public final void fillSilence()
    {
        // Empties the queue before zeroing. Needs initAudioTrack first so buffers exists, and a
        // slot grown by obtainWriteBuffer has only its first bufferSize bytes zeroed.
        reset();
        byte silence[] = new byte[bufferSize];
        for (int slot = 0; slot < 8; slot++)
        {
            System.arraycopy(silence, 0, buffers[slot].array(), 0, bufferSize);
        }

    }

    public final void enqueue(int byteCount)
    {
        // With no handler, or with all eight slots pending, the count is dropped without any
        // signal to the caller.
        if (handler == null || pendingCount() >= 8)
        {
            return;
        }
        int slot = writeIndex % 8;
        // The count is stored before writeIndex moves, so the slot is fully described by the time
        // pendingCount includes it.
        bufferCounts[slot] = byteCount;
        lock.lock();
        writeIndex = (char)(writeIndex + 1);
        lock.unlock();
        handler.obtainMessage(1).sendToTarget();
    }

    public final void reset()
    {
        lock.lock();
        writeIndex = '\0';
        readIndex = '\0';
        lock.unlock();
    }

    public final void initAudioTrack()
    {
        int channelMask;
        // Mono uses mask 4 (CHANNEL_OUT_MONO). Any other count, including 0 or more than 2, uses
        // 12 (CHANNEL_OUT_STEREO).
        if (channelCount == 1)
        {
            channelMask = 4;
        } else
        {
            channelMask = 12;
        }
        // getMinBufferSize returns a negative error code for an unsupported rate, mask or
        // encoding.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, bitDepth);
        if (minBufferSize > 0)
        {
            // Builds a streaming track (mode 1, MODE_STREAM) with media usage and music content,
            // sized to the minimum buffer, with session id 0.
            audioTrack = new AudioTrack((new AudioAttributes.Builder()).setUsage(1).setContentType(2).build(), (new AudioFormat.Builder()).setSampleRate(sampleRate).setEncoding(bitDepth).setChannelMask(channelMask).build(), minBufferSize, 1, 0);
        }
        bufferSize = minBufferSize;
        if (minBufferSize <= 0)
        {
            bufferSize = 10;
        }
        // Slots are reallocated on every call, so a slot grown by obtainWriteBuffer shrinks back
        // to bufferSize.
        buffers = new ByteBuffer[8];
        for (int slot = 0; slot < 8; slot++)
        {
            buffers[slot] = ByteBuffer.allocate(bufferSize);
        }

    }

    public final int pendingCount()
    {
        // Example: writeIndex 2 and readIndex 65534 give (char)(2 - 65534) = 4 pending. Equal
        // counters, or a difference above 8, report 0.
        char c = (char)(writeIndex - readIndex);
        if (c <= '\0' || c > '\b')
        {
            return 0;
        } else
        {
            return c;
        }
    }

    public final void release()
    {
        // The thread shutdown runs only while playing. The track is stopped and released below
        // either way.
        if (playing)
        {
            state = 1;
            if (audioTrack != null)
            {
                try
                {
                    retryPending = false;
                    audioTrack.stop();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            stopRequested = true;
            if (writerThread != null)
            {
                writerThread.interrupt();
                if (handler != null)
                {
                    // After the looper quits, the loop below polls every 10 ms with no time limit
                    // until handler becomes null.
                    handler.getLooper().quit();
                }
                while (handler != null) 
                {
                    try
                    {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException ignored) { }
                }
                writerThread = null;
            }
            reset();
        }
        // Runs even when not playing, so a track that was built but never started is still
        // released.
        if (audioTrack != null)
        {
            try
            {
                retryPending = false;
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        playing = false;
    }

    public final int obtainWriteBuffer(int size)
    {
        if (pendingCount() < 8)
        {
            // Grows the slot to at least size bytes. Returns size when a slot is free, else 0.
            if (buffers[writeIndex % 8].capacity() < size)
            {
                buffers[writeIndex % 8] = ByteBuffer.allocate(size);
            }
            return size;
        }
        // With the ring full, a stalled track is restarted by stop then play. This happens only
        // when retryPending is set and lastRetryTime is nonzero and more than 2000 ms old; for
        // example, 10000 with a current time of 12500 gives 2500 and restarts. lastRetryTime is
        // not updated here.
        if (retryPending && audioTrack != null)
        {
            long lastRetry = lastRetryTime;
            if (lastRetry != 0L && System.currentTimeMillis() - lastRetryTime > 2000L)
            {
                Log.d("DebugAudio", "retry stop/play");
                audioTrack.stop();
                audioTrack.play();
            }
        }
        return 0;
    }

    public final void configure(int channels, int bits, int rate)
    {
        channelCount = channels;
        // Bit widths other than 8, 16 or 32 leave bitDepth at its previous value. Call this before
        // initAudioTrack.
        if (bits == 8)
        {
            bitDepth = 3;
        } else
        if (bits == 16)
        {
            bitDepth = 2;
        } else
        if (bits == 32)
        {
            bitDepth = 4;
        }
        sampleRate = rate;
    }

    public final void startWriter()
    {
        reset();
        stopRequested = false;
        // A thread is created only when none exists, so a repeated call just resets the indices
        // and stopRequested.
        if (writerThread == null)
        {
            writerThread = new AudioEngine(this);
            writerThread.start();
            // Sleeps at most 19 times at 50 ms, about 950 ms, waiting for handler. It returns even
            // if handler is still null, and enqueue then drops every count.
            for (int attempts = 20; handler == null && --attempts != 0;)
            {
                try
                {
                    Thread.sleep(50L);
                }
                catch (InterruptedException ignored) { }
            }

        }
    }

    public final void pause()
    {
        if (audioTrack != null)
        {
            try
            {
                // Clearing retryPending stops obtainWriteBuffer from restarting the track. An
                // InterruptedException from the sleep is caught with the rest, and reset runs only
                // when a track exists.
                retryPending = false;
                audioTrack.stop();
                Thread.sleep(50L);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            reset();
        }
    }
}
