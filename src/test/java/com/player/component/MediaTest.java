/*
 * Tests the host's audio and media paths: the form's PCM stream, the same stream owned by a drawn
 * view's renderer, one-shot wave writes, ExoPlayer playback driven by xdk_TestRoutine sub-ids 9 to
 * 13, and the PlayerService notification and media session. Audio output is captured by a
 * ShadowAudioTrack data listener, registered before and removed after each test, which appends
 * every write to a per-track stream in received. Engine traffic is read from Engine.calls, mostly
 * through the codes of event 75. Writing and playback run on other threads, so checks wait through
 * waitFor. A service controller, once built, is destroyed after the test.
 */
package com.player.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.wordinterpret.dictionary.FormTestBase;
import com.wordinterpret.dictionary.XccAndroid;

import enginestub.Engine;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/** Audio and media: the engine's PCM stream and waves, ExoPlayer playback, the media notification. */
public class MediaTest extends FormTestBase {
    /**
     * Without this permission the app starts no media service: the first state report in the
     * notification test starts nothing.
     */
    private static final String MEDIA_SERVICE = "android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** What each of the host's AudioTracks received, in the order the tracks were written. */
    private final Map<AudioTrack, ByteArrayOutputStream> received = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener =
            (track, bytes, format) -> received.computeIfAbsent(track, t -> new ByteArrayOutputStream()).writeBytes(bytes);
    /**
     * Built on the first run() and reused for later intents, so a test talks to a single service.
     */
    private ServiceController<PlayerService> service;

    @Before
    public void listen() {
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(listener);
        if (service != null) {
            // Destroying the service keeps it from carrying its state into the next test.
            service.destroy();
        }
    }

    /** Idles the main looper and lets the other threads run until the condition holds, 500 rounds at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms give other threads about 5 seconds. The final assertTrue fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A WAV file of 16-bit mono PCM at 8000 Hz. */
    private File wave(String name, int seconds) throws IOException {
        // 8000 samples a second at 2 bytes each is 16000 bytes a second, so 3 seconds give 48000
        // bytes after the 44-byte header.
        int size = seconds * 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + data; a 16-byte fmt chunk; format 1 PCM; 1 channel; 8000 Hz; byte rate
        // 16000; block align 2; 16 bits.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        for (int i = 0; i < size / 2; i++) {
            // A sawtooth from 0 to 19900 in steps of 100, within the short range, so the played
            // bytes vary and are compared exactly.
            wav.putShort((short) (i % 200 * 100));
        }
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), wav.array());
        return file;
    }

    private static long routine(XccAndroid form, int subId, long param) {
        return NdkTool.xdk_TestRoutine(form, subId, param, null, null);
    }

    /** Answers the engine's native media state query (event 75 with 0) from the array. */
    private static void nativeMediaState(long[] state) {
        // state[0] is read on each query, so a test can change the state the engine reports
        // between calls. Every other event is answered 0.
        Engine.answers.put("Ndk_SendEvent", args -> (Integer) args[3] == 75 && (Long) args[4] == 0L ? state[0] : 0L);
    }

    /** The codes of event 75 since the mark, without the state queries (0) and the resume code (6). */
    private static List<Long> mediaEvents(XccAndroid form, int mark) {
        List<Long> codes = new ArrayList<>();
        for (String call : callsSince(mark, "Ndk_SendEvent(" + form.componentHandle + ", 0, 0, 75, ")) {
            // Splitting on ", " puts the form handle with the name, then 0, 0, 75, so index 4
            // holds the code.
            long code = Long.parseLong(call.split(", ")[4]);
            if (code != 0 && code != 6) {
                codes.add(code);
            }
        }
        return codes;
    }

    @Test
    public void theFormsPcmStreamWritesTheEngineBuffersIntoTheTrackAndSignalsTheEngine() throws Exception {
        XccAndroid form = start();
        int mark = Engine.calls.size();
        // 77 is the signal id that the stream later passes to Ndk_SendSignal.
        NdkTool.Ndk_AudioInit(form, null, 77, 0);
        NdkTool.Ndk_AudioConfig(form, null, 8000, 8, 1);
        AudioTrack track = form.bannerManager.audioTrack;
        assertEquals(8000, track.getSampleRate());
        assertEquals(AudioFormat.ENCODING_PCM_8BIT, track.getAudioFormat());
        assertEquals(1, track.getChannelCount());

        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Each size is required, filled through the buffer the engine gets, and played. (byte) 300
        // is 44 and (byte) 3000 is -72, so the two writes differ.
        for (int size : new int[] {300, 3000}) {
            assertEquals(size, NdkTool.Ndk_AudioRequireBufferSize(form, null, size));
            byte[] buffer = NdkTool.Ndk_AudioGetBuffer(form, null);
            Arrays.fill(buffer, 0, size, (byte) size);
            sent.write(buffer, 0, size);
            NdkTool.Ndk_AudioPlay(form, null, size);
        }
        // Drain returns 0 once every played buffer has reached the track.
        waitFor(() -> NdkTool.Ndk_AudioDrain(form, null) == 0);
        assertArrayEquals(sent.toByteArray(), received.get(track).toByteArray());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        // Over both plays the engine is signalled three times with id 77.
        waitFor(() -> callsSince(mark, "Ndk_SendSignal(77)").size() == 3);

        NdkTool.Ndk_AudioClearCache(form, null);
        // Clearing the cache zeroes the buffer, at least its first 300 bytes.
        assertArrayEquals(new byte[300], Arrays.copyOf(NdkTool.Ndk_AudioGetBuffer(form, null), 300));
        NdkTool.Ndk_AudioStop(form, null);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.getPlayState());
        // Finishing drops the form's audio manager and leaves the track uninitialized, the state a
        // released AudioTrack reports.
        NdkTool.Ndk_AudioFinish(form, null);
        assertNull(form.bannerManager);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());

        // 24 bits make no track, yet the engine's buffers still drain and are signalled.
        NdkTool.Ndk_AudioInit(form, null, 88, 0);
        NdkTool.Ndk_AudioConfig(form, null, 8000, 24, 1);
        assertNull(form.bannerManager.audioTrack);
        assertEquals(10, NdkTool.Ndk_AudioGetBuffer(form, null).length);
        NdkTool.Ndk_AudioPlay(form, null, 10);
        waitFor(() -> NdkTool.Ndk_AudioDrain(form, null) == 0);
        // Two signals for id 88 even though no track was made.
        waitFor(() -> callsSince(mark, "Ndk_SendSignal(88)").size() == 2);
        NdkTool.Ndk_AudioFinish(form, null);
    }

    @Test
    public void aRendererOwnsItsPcmOutputAndAViewWithoutRendererIsIgnored() throws Exception {
        XccAndroid form = start();
        View plain = new View(form);
        // A view that is not engine-drawn has no renderer: the init is ignored, the buffer is null
        // and the required size is 0.
        NdkTool.Ndk_AudioInit(null, plain, 55, 66);
        assertNull(NdkTool.Ndk_AudioGetBuffer(null, plain));
        assertEquals(0, NdkTool.Ndk_AudioRequireBufferSize(null, plain, 100));

        View drawn = (View) NdkTool.CreateCustomView(form, null, 100, 101, "", -1, -1, 0, 0, null, 0);
        int mark = Engine.calls.size();
        NdkTool.Ndk_AudioInit(null, drawn, 55, 66);
        // 16 bits and 2 channels give a stereo 16-bit track on the renderer's task, while the
        // form's manager stays null.
        NdkTool.Ndk_AudioConfig(null, drawn, 44100, 16, 2);
        assertNull(form.bannerManager);
        AudioTrack track = NdkTool.GetXVMobj(drawn).nativeTask.audioTrack;
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, track.getAudioFormat());
        assertEquals(2, track.getChannelCount());
        for (int size : new int[] {400, 800}) {
            NdkTool.Ndk_AudioRequireBufferSize(null, drawn, size);
            NdkTool.Ndk_AudioGetBuffer(null, drawn);
            NdkTool.Ndk_AudioPlay(null, drawn, size);
        }
        waitFor(() -> NdkTool.Ndk_AudioDrain(null, drawn) == 0);
        // With a thread handle (66) the writer thread signals it as it starts and after each drain.
        waitFor(() -> callsSince(mark, "Ndk_SendSignal(66)").size() == 3);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        NdkTool.Ndk_AudioFinish(null, drawn);
        // Finishing clears the renderer's task along with its track.
        assertNull(NdkTool.GetXVMobj(drawn).nativeTask);
    }

    @Test
    public void eachWaveWritePlaysTheEngineSamplesOnAStaticTrackInTheConfiguredFormat() {
        start();
        byte[] first = new byte[400];
        byte[] second = new byte[600];
        Arrays.fill(second, (byte) 6);
        // Arguments are channels, sample rate and bits: 1 channel at 22050 Hz in 16 bits, then 2
        // channels at 8000 Hz in 8 bits.
        NdkTool.Ndk_WaveConfig(1, 22050, 16);
        NdkTool.Ndk_WaveWrite(first, first.length);
        NdkTool.Ndk_WaveConfig(2, 8000, 8);
        NdkTool.Ndk_WaveWrite(second, second.length);
        // An empty write makes no track, so only two tracks appear in received.
        NdkTool.Ndk_WaveWrite(new byte[0], 0);

        List<AudioTrack> tracks = new ArrayList<>(received.keySet());
        assertEquals(2, tracks.size());
        AudioTrack mono = tracks.get(0);
        assertArrayEquals(first, received.get(mono).toByteArray());
        assertEquals(22050, mono.getSampleRate());
        assertEquals(AudioFormat.CHANNEL_OUT_MONO, mono.getChannelConfiguration());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, mono.getAudioFormat());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, mono.getPlayState());
        AudioTrack stereo = tracks.get(1);
        assertArrayEquals(second, received.get(stereo).toByteArray());
        assertEquals(AudioFormat.CHANNEL_OUT_STEREO, stereo.getChannelConfiguration());
        assertEquals(AudioFormat.ENCODING_PCM_8BIT, stereo.getAudioFormat());
        // The system reports the marker (event 3) at the end of the samples; the track is let go.
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative", from(Object.class, new WeakReference<>(mono)),
                from(int.class, 3), from(int.class, 0), from(int.class, 0), from(Object.class, null));
        idle();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, mono.getState());
        // No marker was delivered for the stereo track, so it stays initialized.
        assertEquals(AudioTrack.STATE_INITIALIZED, stereo.getState());
    }

    @Test
    public void aWaveFileAndAnHlsPlaylistPlayThroughExoPlayerAndTheEngineFollowsTheirStates() throws Exception {
        XccAndroid form = start();
        nativeMediaState(new long[] {3});
        File wav = wave("tone.wav", 3);
        int mark = Engine.calls.size();
        // Sub-id 9 with 1 opens the URI under the given title and leaves the session on
        // form.pendingTask. A file URI to a WAV gets a progressive source.
        NdkTool.xdk_TestRoutine(form, 9, 1, Uri.fromFile(wav).toString(), "Tone");
        PlayerSession session = form.pendingTask;
        assertTrue(session.mediaSource instanceof ProgressiveMediaSource);
        waitFor(() -> session.playbackState == Player.STATE_ENDED);
        // The native state reads 3 throughout; the event codes 2, 1 and 4 follow the play to its
        // end.
        assertEquals(List.of(2L, 1L, 4L), mediaEvents(form, mark));
        byte[] file = Files.readAllBytes(wav.toPath());
        // The first track to receive data gets exactly the WAV's samples, everything after its
        // 44-byte header.
        assertArrayEquals(Arrays.copyOfRange(file, 44, file.length), received.values().iterator().next().toByteArray());
        assertEquals(30, routine(form, 11, 1));
        assertEquals(Player.STATE_ENDED, routine(form, 13, 0));
        // Called with a context that is not a form, the routine returns 0.
        assertEquals(0, NdkTool.xdk_TestRoutine(form.getApplicationContext(), 13, 0, null, null));

        mark = Engine.calls.size();
        // Sub-id 12 with 12 returns 0, and sub-id 11 with 0 then reads 12 back.
        assertEquals(0, routine(form, 12, 12));
        assertEquals(12, routine(form, 11, 0));
        waitFor(() -> session.playbackState == Player.STATE_ENDED);
        // Sub-id 9 with 0 drops the player, and 3 follows the 2, 1, 4 of the replay.
        routine(form, 9, 0);
        assertNull(session.player);
        assertEquals(List.of(2L, 1L, 4L, 3L), mediaEvents(form, mark));

        // The same session plays an HLS playlist, whose WAV segment the player cannot read.
        File list = folder.newFile("list.m3u8");
        Files.write(list.toPath(), "#EXTM3U\n#EXT-X-TARGETDURATION:3\n#EXTINF:3.0,\ntone.wav\n#EXT-X-ENDLIST\n".getBytes());
        mark = Engine.calls.size();
        // The query string does not stop the .m3u8 path from getting an HLS source. The WAV
        // segment cannot be read, so playback stops idle with an error and only 2 and 3 are sent.
        NdkTool.xdk_TestRoutine(form, 9, 1, Uri.fromFile(list) + "?t=1", "List");
        assertTrue(session.mediaSource instanceof HlsMediaSource);
        waitFor(() -> session.playbackState == Player.STATE_IDLE);
        assertNotNull(session.player.getPlayerError());
        assertEquals(List.of(2L, 3L), mediaEvents(form, mark));
        List<String> notified = new ArrayList<>();
        for (Intent intent : shadowOf(form.getApplication()).getAllStartedServices()) {
            notified.add(intent.getAction());
        }
        // The service intents started during this test, in order, as the player's states changed.
        assertEquals(List.of("notify_ended", "notify_ended", "notify_pause", "notify_pause"), notified);
    }

    @Test
    public void offlineLoadErrorsWaitForTheNetworkWithinTheResumeWindow() throws Exception {
        XccAndroid form = start();
        ConnectivityManager manager = form.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // No active network, and the file does not exist yet, so loading fails. The session sets a
        // retry task while the player stays buffering.
        network.setActiveNetworkInfo(null);
        File later = new File(folder.getRoot(), "later.wav");
        NdkTool.xdk_TestRoutine(form, 9, 1, Uri.fromFile(later).toString(), "Later");
        PlayerSession session = form.pendingTask;
        waitFor(() -> session.retryTask != null);
        assertEquals(Player.STATE_BUFFERING, session.player.getPlaybackState());

        wave("later.wav", 1);
        network.setActiveNetworkInfo(online);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The validated capabilities are delivered to every registered callback by hand. The
        // player then finds the file written meanwhile, plays it to the end and clears the retry
        // task.
        network.setNetworkCapabilities(manager.getActiveNetwork(), validated);
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), validated);
        }
        waitFor(() -> session.playbackState == Player.STATE_ENDED);
        assertNull(session.retryTask);

        network.setActiveNetworkInfo(null);
        NdkTool.xdk_TestRoutine(form, 9, 1, Uri.fromFile(new File(folder.getRoot(), "never.wav")).toString(), "Never");
        waitFor(() -> session.retryTask != null);
        // With the network still down, 61 seconds of main-looper time end the wait and the player
        // is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(session.player);
    }

    /** Runs a start intent of the player service as the system does. */
    private PlayerService run(Intent intent) {
        if (service == null) {
            // create() runs onCreate once, with the first intent. Later intents go through
            // onStartCommand only, each with flags 0 and start id 1.
            service = Robolectric.buildService(PlayerService.class, intent).create();
        }
        return service.withIntent(intent).startCommand(0, 1).get();
    }

    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    @Test
    public void theNativeMediaStateShowsUpdatesAndStopsTheNotification() {
        XccAndroid form = start();
        ShadowApplication system = shadowOf(form.getApplication());
        long[] nativeState = {3};
        nativeMediaState(nativeState);
        // Sub-id 9 with 2 gives the session its title, which the notification shows.
        NdkTool.xdk_TestRoutine(form, 9, 2, null, "My Song");
        routine(form, 10, 3);
        // Without the media-service permission, reporting state 3 starts no service.
        assertNull(system.getNextStartedService());
        system.grantPermissions(MEDIA_SERVICE);
        routine(form, 10, 3);
        PlayerService player = run(system.getNextStartedService());
        Notification shown = shadowOf(player).getLastForegroundNotification();
        assertEquals("My Song", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Playing", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Stop", "Previous", "Pause", "Next"), actions(shown));
        assertEquals("default", shown.getChannelId());
        NotificationManager notifications = form.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("com.rensalix.component.PlayerService"));
        // The notification carries the service's own media session token, and the ongoing flag is
        // set while playing. A wake lock is held.
        assertEquals(player.mediaSession.getSessionToken().getToken(), shown.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(player.wakeLock.isHeld());

        nativeState[0] = 4;
        routine(form, 10, 4);
        run(system.getNextStartedService());
        shown = shadowOf(player).getLastForegroundNotification();
        assertEquals("Paused", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Stop", "Previous", "Resume", "Next"), actions(shown));
        // Paused: the service leaves the foreground and drops its wake lock, and the middle action
        // becomes Resume.
        assertTrue(shadowOf(player).isForegroundStopped());
        assertNull(player.wakeLock);
        // Reporting 4 again, and reporting 2 while the native state reads 0, start no further
        // service.
        routine(form, 10, 4);
        nativeState[0] = 0;
        routine(form, 10, 2);
        assertNull(system.getNextStartedService());

        routine(form, 10, 6);
        // Code 6 stops the service and clears its host activity.
        assertEquals(PlayerService.class.getName(), system.getNextStoppedService().getComponent().getClassName());
        assertNull(PlayerService.hostActivity);
    }

    @Test
    public void notificationButtonsAndTheMediaSessionSendPlayPauseAndNextToTheEngine() {
        XccAndroid form = start();
        shadowOf(form.getApplication()).grantPermissions(MEDIA_SERVICE);
        long[] nativeState = {3};
        nativeMediaState(nativeState);
        routine(form, 10, 3);
        PlayerService player = run(shadowOf(form.getApplication()).getNextStartedService());
        int mark = Engine.calls.size();
        for (String action : List.of("pause", "resume", "next", "previous")) {
            run(new Intent(form, PlayerService.class).setAction(action));
        }
        // Pause, resume, next and previous become 9, 8, 11 and 10, in the order sent.
        assertEquals(List.of(9L, 8L, 11L, 10L), mediaEvents(form, mark));

        // The system's media session service hands the session its controllers' commands and keys.
        MediaSession.CallbackStub system = ReflectionHelpers.getField(player.mediaSession.getMediaSession(), "mCbStub");
        mark = Engine.calls.size();
        system.onPlay("com.android.systemui", 0, 1000);
        system.onNext("com.android.systemui", 0, 1000);
        Intent playPause = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        system.onMediaButton("com.android.systemui", 0, 1000, playPause, 0, null);
        // Advancing the main looper a second lets any delayed handling of the key run before the
        // native state changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nativeState[0] = 4;
        system.onMediaButton("com.android.systemui", 0, 1000, playPause, 1, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Play gives 8 and next 11. The play/pause key gives 9 while the state reads 3 and 8 once
        // it reads 4.
        assertEquals(List.of(8L, 11L, 9L, 8L), mediaEvents(form, mark));

        mark = Engine.calls.size();
        run(new Intent(form, PlayerService.class).setAction("stop"));
        // Stop sends 12 and the service stops itself.
        assertEquals(List.of(12L), mediaEvents(form, mark));
        assertEquals(PlayerService.class.getName(), shadowOf(form.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
