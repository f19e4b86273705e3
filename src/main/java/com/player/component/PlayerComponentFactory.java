package com.player.component;

import android.os.Handler;

import app.playback.FocusSession;
import playback.Renderer;

import java.util.ArrayList;

/** Builds the renderers: video, audio, text, metadata and motion. */
public final class PlayerComponentFactory {
    public final PlayerSession session;
    public final HostActivity activity;
    public final policy.RetryPolicy video;

    public int lastWidth;
    public int lastHeight;
    public int lastFlags;
    public byte[] pendingData;

    public PlayerComponentFactory(PlayerSession session, HostActivity activity) {
        this.session = session;
        this.activity = activity;
        this.video = new policy.RetryPolicy(22);
    }

    /**
     * Returns the renderers in a fixed order: video, audio, text, metadata, motion. Their array
     * positions follow this order.
     */
    public Renderer[] createRenderers(Handler handler, FocusSession videoOutput,

            FocusSession audioOutput,
            FocusSession textOutput,
            FocusSession metadataOutput) {
        ArrayList<Renderer> renderers = new ArrayList<>();
        // The video and audio renderers share the single RetryPolicy built in the constructor.
        renderers.add(new video.VideoRenderer(activity, this.video, handler, videoOutput));

        // Audio output: one processor in the chain, default capabilities and buffer sizes
        audio.ForwardingAudioProcessor processor = new audio.ForwardingAudioProcessor(new callbacks.AudioDataCallback(this));
        android.support.v4.media.session.r_2 settings = new android.support.v4.media.session.r_2(6);
        settings.i = audio.AudioCapabilities.DEFAULT;
        settings.k = audio.BufferSizeProvider.DEFAULT;
        // The processor chain holds exactly one processor, which hands audio data back to this
        // factory through its callback.
        settings.j = new android.support.v4.media.session.r_2(new audio.AudioProcessor[]{processor});
        audio.AudioOutput audioSink = new audio.AudioOutput(settings);
        renderers.add(new audio.AudioRenderer(activity, this.video, handler, audioOutput, audioSink));
        renderers.add(new text.TextRenderer(textOutput, handler.getLooper()));

        renderers.add(new metadata.MetadataRenderer(metadataOutput, handler.getLooper()));
        renderers.add(new motion.MotionRenderer());

        // A zero-length array makes toArray allocate one of the exact size.
        return renderers.toArray(new Renderer[0]);
    }
}
