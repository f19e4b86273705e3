package com.player.component;

import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/** Builds the renderers: video, audio, text, metadata and motion. */
public final class PlayerComponentFactory implements RenderersFactory, com.google.android.exoplayer2.audio.TeeAudioProcessor.AudioBufferSink {
    public final PlayerSession session;
    public final HostActivity activity;
    public final MediaCodecSelector codecSelector;

    public int audioSampleRate;
    public int audioChannelCount;
    public int audioEncoding;
    public byte[] pendingData;

    public PlayerComponentFactory(PlayerSession session, HostActivity activity) {
        this.session = session;
        this.activity = activity;
        this.codecSelector = MediaCodecSelector.DEFAULT;
    }

    /**
     * Returns the renderers in a fixed order: video, audio, text, metadata, motion. Their array
     * positions follow this order.
     */
    @Override
    public Renderer[] createRenderers(Handler handler, VideoRendererEventListener videoOutput,

            AudioRendererEventListener audioOutput,
            TextOutput textOutput,
            MetadataOutput metadataOutput) {
        ArrayList<Renderer> renderers = new ArrayList<>();
        // The video and audio renderers share the single MediaCodecSelector set in the constructor.
        renderers.add(new com.google.android.exoplayer2.video.MediaCodecVideoRenderer(activity, this.codecSelector, DefaultRenderersFactory.DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS, handler, videoOutput, DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY));

        // Audio output: one processor in the chain, default capabilities and buffer sizes
        com.google.android.exoplayer2.audio.TeeAudioProcessor processor = new com.google.android.exoplayer2.audio.TeeAudioProcessor(this);
        com.google.android.exoplayer2.audio.DefaultAudioSink.Builder sinkBuilder = new com.google.android.exoplayer2.audio.DefaultAudioSink.Builder();
        sinkBuilder.setAudioCapabilities(com.google.android.exoplayer2.audio.AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES);
        sinkBuilder.setAudioTrackBufferSizeProvider(com.google.android.exoplayer2.audio.DefaultAudioSink.AudioTrackBufferSizeProvider.DEFAULT);
        // The processor chain holds exactly one processor, which hands audio data back to this
        // factory through its callback.
        sinkBuilder.setAudioProcessors(new com.google.android.exoplayer2.audio.AudioProcessor[]{processor});
        com.google.android.exoplayer2.audio.DefaultAudioSink audioSink = sinkBuilder.build();
        renderers.add(new com.google.android.exoplayer2.audio.MediaCodecAudioRenderer(activity, this.codecSelector, handler, audioOutput, audioSink));
        renderers.add(new com.google.android.exoplayer2.text.TextRenderer(textOutput, handler.getLooper()));

        renderers.add(new com.google.android.exoplayer2.metadata.MetadataRenderer(metadataOutput, handler.getLooper()));
        renderers.add(new com.google.android.exoplayer2.video.spherical.CameraMotionRenderer());

        // A zero-length array makes toArray allocate one of the exact size.
        return renderers.toArray(new Renderer[0]);
    }

    /**
     * The processor's callback: the format of the audio that follows (sample rate, channel count,
     * encoding).
     */
    @Override
    public void flush(int sampleRateHz, int channelCount, int encoding) {
        audioSampleRate = sampleRateHz;
        audioChannelCount = channelCount;
        audioEncoding = encoding;
    }

    /**
     * The processor's callback for each buffer of decoded audio; nothing here takes the
     * data, and the buffer is left as it came.
     */
    @Override
    public void handleBuffer(ByteBuffer buffer) {
    }
}
