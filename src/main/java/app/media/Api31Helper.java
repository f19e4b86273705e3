/*
 * Static pass-throughs create Android NetworkEvent and ContentInfo builders, set single fields on
 * caller-supplied ContentInfo and PlaybackMetrics builders, and check a LogSessionId against the
 * platform's none value; the class keeps no state, so calls need no set order.
 */
package app.media;

import android.content.ClipData;
import android.media.metrics.LogSessionId;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public abstract class Api31Helper {
    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    /**
     * The setters change the given builder in place and return nothing, so the caller keeps and
     * builds from its own reference.
     */
    public static void applyPlaybackType(PlaybackMetrics.Builder builder, int playbackType) {
        builder.setPlaybackType(playbackType);
    }

    public static void applyFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void applyLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void applyExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * Compares with equals rather than identity, so a distinct LogSessionId equal to
     * LOG_SESSION_ID_NONE also counts; a null argument throws NullPointerException.
     */
    public static boolean isNoneSessionId(LogSessionId sessionId) {
        return sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }
}
