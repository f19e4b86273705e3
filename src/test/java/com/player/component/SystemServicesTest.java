/*
 * Drives NdkTool's Android-facing calls from the engine's side inside a started XccAndroid form
 * under Robolectric, then checks two kinds of record: what the framework shadows saw, and which
 * engine callbacks the stub logged in Engine.calls. Before the step under test, each test notes
 * Engine.calls.size() as a mark, and callsSince then reads only later calls, so start-up traffic
 * is left out. Engine.answers lets a test script the engine's reply to a named callback, for
 * example to read a file list back or fill a menu. Posted and delayed work on the main looper runs
 * only when idle or idleFor moves it along.
 */
package com.player.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.wordinterpret.dictionary.FormTestBase;
import com.wordinterpret.dictionary.XccAndroid;

import enginestub.Engine;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

/** Issue 7: the system services that the engine asks of Android, played from the engine's side. */
public class SystemServicesTest extends FormTestBase {
    /**
     * Output buffer that NdkTool getters fill and text() reads back; JUnit makes a new instance
     * per test method, so each test starts with its own buffer and lists.
     */
    private final byte[] buffer = new byte[512];
    /**
     * Collects names read by the scripted file-list answer or request paths seen by the HTTP
     * handler; tests sort it before comparing when the listing order is not fixed.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Menus the engine was handed while building; index 0 is the options menu and index 1 the
     * context menu, kept so the test can select items afterwards.
     */
    private final List<Object> built = new ArrayList<>();

    /**
     * Moves the main looper's clock forward, so delayed posts such as timer ticks, the dialog
     * timeout and the rotation report come due and run.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each getter writes into the same buffer, so this must be read right after the getter whose
     * result is wanted.
     */
    private String text() {
        return Engine.text(buffer);
    }

    /** The engine answers a file list by reading every name in it. */
    private void readNamesOfListsSent() {
        Engine.answers.put("Ndk_XSendMessage", a -> {
            // A non-array payload counts as one entry at index 0, and an array of two gives two
            // reads; the loop also stops at the first read that yields no bytes.
            int count = a[5] instanceof Object[] ? ((Object[]) a[5]).length : 1;
            for (int i = 0; i < count && NdkTool.xdk_ReadFileName(a[5], i, buffer) > 0; i++) {
                names.add(text());
            }
            return 0L;
        });
    }

    /**
     * Adds a fresh accelerometer to the form's sensor manager shadow, so a listener registered
     * afterwards has a sensor to attach to.
     */
    private static Sensor accelerometer(Activity form) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(form.getSystemService(SensorManager.class)).addSensor(sensor);
        return sensor;
    }

    /**
     * Hands one event with these values straight to the registered listeners, without idling, so
     * callers read Engine.calls right after it.
     */
    private static void tilt(Activity form, Sensor sensor, float... values) {
        shadowOf(form.getSystemService(SensorManager.class))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void timersFireAtTheirIntervalsUntilKilled() {
        XccAndroid form = start();
        assertEquals(0, NdkTool.Ndk_XSetTimer(form, 7, 0, 0, 50, 1));
        // A new timer id gets the next return value, while setting id 100 a second time returns 1
        // again: a repeated id reuses its slot rather than adding one.
        assertEquals(1, NdkTool.Ndk_XSetTimer(form, 7, 100, 0, 50, 1));
        assertEquals(2, NdkTool.Ndk_XSetTimer(form, 7, 200, 0, 80, 1));
        assertEquals(1, NdkTool.Ndk_XSetTimer(form, 7, 100, 0, 50, 1));
        int mark = Engine.calls.size();
        idleFor(420);
        // The third message argument equals the value returned when the timer was set: slot 1 at
        // 50 ms fires 420/50 = 8 times, and slot 2 at 80 ms fires 5 times (400 ≤ 420 < 480); id
        // 100 set twice still gives one stream.
        assertEquals(8, callsSince(mark, "Ndk_XSendMessage(7, 31, 1, 0, 0, null)").size());
        assertEquals(5, callsSince(mark, "Ndk_XSendMessage(7, 31, 2, 0, 0, null)").size());

        NdkTool.Ndk_XKillTimer(form, 0, 100, 0);
        mark = Engine.calls.size();
        idleFor(420);
        assertEquals(List.of(), callsSince(mark, "Ndk_XSendMessage(7, 31, 1,"));
        assertEquals(5, callsSince(mark, "Ndk_XSendMessage(7, 31, 2,").size());
        // After this call no timer message arrives at all, so both the timer set with id 0 and the
        // one set with 200 stop.
        NdkTool.Ndk_XKillTimer(form, 0, 0, 0);
        mark = Engine.calls.size();
        idleFor(420);
        assertEquals(List.of(), callsSince(mark, "Ndk_XSendMessage"));
    }

    @Test
    public void messagesReachTheEngineOnTheMainThreadAfterTheCurrentWork() throws Exception {
        start();
        List<Boolean> onMain = new ArrayList<>();
        // Records whether the callback runs on the main looper; the ternary yields 0L either way
        // and exists only to make the lambda an expression.
        Engine.answers.put("Ndk_SendMessageToMainThread", a -> onMain.add(Looper.myLooper() == Looper.getMainLooper()) ? 0L : 0L);
        int mark = Engine.calls.size();
        NdkTool.SendMessageToMainThread(5, 40, 1, 2, 3, "word", null);
        // Even from the main thread the message is queued rather than delivered inline, so nothing
        // has been recorded before idle.
        assertTrue(onMain.isEmpty());
        // A second post from a worker thread; join ensures it is queued before idle runs both in
        // posting order.
        Thread worker = new Thread(() -> NdkTool.SendMessageToMainThread(5, 41, 0, 0, 0, null, null));
        worker.start();
        worker.join();
        idle();
        assertEquals(List.of("Ndk_SendMessageToMainThread(5, 40, 1, 2, 3, String, null)",
                "Ndk_SendMessageToMainThread(5, 41, 0, 0, 0, null, null)"), callsSince(mark, "Ndk_SendMessageToMainThread"));
        assertEquals(List.of(true, true), onMain);
    }

    @Test
    public void settingsOutliveTheFormAndTheNextFormOpensInFullScreen() {
        ActivityController<XccAndroid> first = open(XccAndroid.class, null);
        // An unset shared int reads as 0.
        assertEquals(0, NdkTool.SharedVar_GetInt("fontSize"));
        NdkTool.SharedVar_SetInt("fontSize", 18);
        NdkTool.xdkc_FullScreen(first.get(), 0, 1, 1);
        // The form is fully destroyed here; the next form still reads both values, so the storage
        // outlives the activity.
        first.pause().stop().destroy();

        XccAndroid next = start();
        assertEquals(18, NdkTool.SharedVar_GetInt("fontSize"));
        // Setting full screen with these arguments also stored hideNavigationBar as 1, and the new
        // form reports the full-screen state as changed.
        assertEquals(1, NdkTool.SharedVar_GetInt("hideNavigationBar"));
        assertTrue(NdkTool.checkChanged_FullScreen(next));
    }

    @Test
    public void dialogButtonsCancelAndTimeOutReachTheEngine() {
        XccAndroid form = start();
        int mark = Engine.calls.size();
        NdkTool.xdk_ShowDialog(form, 5, 9, "Delete", "Delete the word?", "", "Delete", "Keep", 0, 2);
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        Button yes = custom.getButton(AlertDialog.BUTTON_POSITIVE);
        ViewGroup bar = (ViewGroup) yes.getParent();
        // With custom labels, the positive button sits before the negative one in the button bar.
        assertTrue(bar.indexOfChild(yes) < bar.indexOfChild(custom.getButton(AlertDialog.BUTTON_NEGATIVE)));
        yes.performClick();
        idle();
        // Empty button labels fall back to the default negative label checked below.
        NdkTool.xdk_ShowDialog(form, 5, 9, "Delete", "Delete the word?", "", "", "", 0, 2);
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("否 No", plain.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        plain.cancel();
        idle();
        // These arguments make the dialog close itself within a second, and the closing is
        // reported with 3 as the sixth value.
        NdkTool.xdk_ShowDialog(form, 5, 0, "Saved", "", "", "", "", 1, 3);
        AlertDialog timed = (AlertDialog) ShadowDialog.getLatestDialog();
        idleFor(1000);
        assertFalse(timed.isShowing());
        // A non-activity context shows no dialog: the latest dialog is still the timed one, and no
        // fourth event appears.
        NdkTool.xdk_ShowDialog(form.getApplicationContext(), 5, 0, "not a form", "", "", "", "", 0, 0);
        assertEquals(timed, ShadowDialog.getLatestDialog());
        // The fifth value echoes the number passed as the third argument (9, 9, 0), and the sixth
        // tells how the dialog ended: 1 positive click, 2 cancel, 3 timeout.
        assertEquals(List.of("Ndk_SendEvent(5, 0, 0, 53, 9, 1, 0, null)", "Ndk_SendEvent(5, 0, 0, 53, 9, 2, 0, null)",
                "Ndk_SendEvent(5, 0, 0, 53, 0, 3, 0, null)"), callsSince(mark, "Ndk_SendEvent(5,"));
    }

    @Test
    public void toastsShowAndGoAndBeepsPlayTheirTones() {
        XccAndroid form = start();
        NdkTool.Toast(form, "Saved");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // An empty text shows no new toast (the count stays 1), and ToastRelease cancels the one
        // still shown.
        NdkTool.Toast(form, "");
        NdkTool.ToastRelease();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        // Only two of the three calls play a tone; the second tone played has type 89.
        NdkTool.Beep(1);
        NdkTool.Beep(4);
        NdkTool.Beep(9);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(89, ShadowToneGenerator.getPlayedTones().get(1).type());
    }

    @Test
    public void theEngineBuildsTheMenusAndHearsTheChosenItem() {
        XccAndroid form = start();
        // The scripted answer fills the menu passed as argument 1 and keeps it; the ternary only
        // turns the add into an expression that returns null.
        Engine.answers.put("Ndk_OnOptionsMenu", a -> {
            NdkTool.MenuAddItem(a[1], 11, "Open", "");
            NdkTool.MenuAddItem(a[1], 12, "Save", "");
            return built.add(a[1]) ? null : null;
        });
        // Invalidating the menu makes the form ask the engine to build it again, which happens
        // once the looper idles.
        form.invalidateOptionsMenu();
        idle();
        assertEquals("Save", ((Menu) built.get(0)).getItem(1).getTitle());
        int mark = Engine.calls.size();
        ((Menu) built.get(0)).performIdentifierAction(12, 0);

        View word = new View(form);
        form.setContentView(word);
        // Once the view is registered, long-press menus for it are built by the engine through
        // Ndk_OnCreateContextMenu.
        NdkTool.ContextMenu_Register(form, word);
        Engine.answers.put("Ndk_OnCreateContextMenu", a -> {
            // Argument 2 and argument 1 are passed on to the context-menu helpers in that order,
            // and the menu kept is argument 1.
            NdkTool.ContextMenu_SetHeaderTitle(a[2], a[1], "說");
            NdkTool.ContextMenu_AddItem(a[2], a[1], 21, "Copy");
            NdkTool.ContextMenu_AddItem(a[2], a[1], 22, "Share");
            return built.add(a[1]) ? null : null;
        });
        assertTrue(word.showContextMenu());
        ((Menu) built.get(1)).performIdentifierAction(22, 0);
        // Both the options item and the context item reach the engine as the form's
        // componentHandle plus the chosen item id, in selection order.
        assertEquals(List.of("Ndk_OnMenuItemSelected(" + form.componentHandle + ", 12)",
                "Ndk_OnMenuItemSelected(" + form.componentHandle + ", 22)"), callsSince(mark, "Ndk_OnMenuItemSelected"));
    }

    @Test
    public void foldersAreFoundMadeAndRemoved() {
        // External storage must read as mounted, or there is no external files folder to resolve.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        XccAndroid form = start();
        NdkTool.GetInternalDir(buffer);
        // Internal and cache folder paths come back with a trailing slash, while GetDirPath
        // returns the folder path without one.
        assertEquals(form.getFilesDir() + "/", text());
        NdkTool.GetDirPath("data", buffer);
        assertEquals(form.getDir("data", 0).getPath(), text());
        NdkTool.getCacheDir(buffer);
        assertEquals(form.getCacheDir() + "/", text());
        NdkTool.GetExternalDir(buffer);
        File external = form.getExternalFilesDir(null);
        assertEquals(external + "/", text());

        // A relative path is resolved under the external files folder, and an absolute path inside
        // it is accepted too; both report 1.
        assertEquals(1, NdkTool.MakeExternalDir("books/old"));
        assertEquals(1, NdkTool.MakeExternalDir(external + "/books/new"));
        readNamesOfListsSent();
        // The ext: prefix maps to the external files folder, and the listing holds the full paths
        // of both new folders.
        NdkTool.xdk_FindFiles(8, 4, "ext:books", "");
        names.sort(null);
        assertEquals(List.of(external + "/books/new", external + "/books/old"), names);
        // Removal takes the folder together with the subfolders made above.
        NdkTool.RemoveExternalDir("books");
        assertFalse(new File(external, "books").exists());
        int mark = Engine.calls.size();
        NdkTool.xdk_FindFiles(8, 4, "ext:books", "");
        // Listing a folder that no longer exists sends one message with a null payload and no
        // names.
        assertEquals(List.of("Ndk_XSendMessage(8, 1, 4, 0, 0, null)"), callsSince(mark, "Ndk_XSendMessage"));
    }

    @Test
    public void filesAreCopiedListedAndNamed() throws Exception {
        File dir = start().getFilesDir();
        Files.writeString(new File(dir, "a").toPath(), "alpha");
        Files.writeString(new File(dir, "b").toPath(), "beta");
        NdkTool.CopyFile(new File(dir, "a"), new File(dir, "a2"));
        int mark = Engine.calls.size();
        // A source given as a path string and a target given as a one-element File array are both
        // accepted; success is reported with 1 as the fourth value, and failure with 0.
        NdkTool.xdk_CopyFile(8, 3, dir + "/b", new File[] {new File(dir, "b2")});
        assertEquals("alpha", Files.readString(new File(dir, "a2").toPath()));
        assertEquals("beta", Files.readString(new File(dir, "b2").toPath()));
        // A missing or empty source is reported as not copied.
        NdkTool.xdk_CopyFile(8, 3, dir + "/none", new File[] {new File(dir, "c")});
        NdkTool.xdk_CopyFile(8, 3, new File[0], dir + "/c");
        assertEquals(List.of("Ndk_XSendMessage(8, 1, 3, 1, 0, 0)", "Ndk_XSendMessage(8, 1, 3, 0, 0, 0)",
                "Ndk_XSendMessage(8, 1, 3, 0, 0, 0)"), callsSince(mark, "Ndk_XSendMessage"));

        readNamesOfListsSent();
        // The dot is read here as the internal files folder, giving full paths of the four files
        // written above.
        NdkTool.xdk_FindFiles(8, 4, ".", "");
        names.sort(null);
        assertEquals(List.of(dir + "/a", dir + "/a2", dir + "/b", dir + "/b2"), names);
        names.clear();
        // The res: prefix lists packaged assets, with names starting with "assets/".
        NdkTool.xdk_FindFiles(8, 4, "res:", "");
        assertTrue(names.contains("assets/main.mp"));
    }

    @Test
    public void pickersHandThePickedContentToTheEngine() {
        XccAndroid form = start();
        Uri picked = Uri.parse("content://docs/document/42");
        // The content resolver answers this URI with one row whose _display_name is words.txt,
        // which is where the name sent to the engine comes from.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("_display_name"));
        cursor.setResults(new Object[][] {{"words.txt"}});
        shadowOf(form.getContentResolver()).setCursor(picked, cursor);
        readNamesOfListsSent();
        int mark = Engine.calls.size();
        // Picking a file launches ACTION_OPEN_DOCUMENT for a result, and the returned URI reaches
        // the engine as a StringUri payload.
        NdkTool.xdk_GetFile(form, 8, 5, "", "words.txt");
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, new Intent().setData(picked));

        NdkTool.xdk_SaveFile(form, 8, 6, "notes.txt", "txt");
        Intent save = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("notes.txt", save.getStringExtra(Intent.EXTRA_TITLE));
        // A canceled save sends no message to the engine and shows the toast checked below
        // instead.
        shadowOf(form).receiveResult(save, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("無法儲存文件", ShadowToast.getTextOfLatestToast());

        ClipData two = ClipData.newRawUri("", picked);
        two.addItem(new ClipData.Item(Uri.fromFile(new File("/books/b.txt"))));
        Intent result = new Intent();
        result.setClipData(two);
        // A multi-item ClipData result is sent as a Uri array under id 6, the id given to
        // xdk_SaveFile, and each entry's name is read: the content URI through its display name,
        // the file URI as its path.
        form.onActivityResult(3, Activity.RESULT_OK, result);
        assertEquals(List.of("Ndk_XSendMessage(8, 1, 5, 0, 0, StringUri)", "Ndk_XSendMessage(8, 1, 6, 0, 0, Uri[])"),
                callsSince(mark, "Ndk_XSendMessage"));
        assertEquals(List.of("url:/words.txt", "url:/words.txt", "/books/b.txt"), names);
    }

    /** The update server is a stand-in on the loopback address; DownloadManager is the host's. */
    @Test
    public void aNewDataFileIsDownloadedCopiedInAndThenWaitedFor() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the URL below is built from the
        // one it chose.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data/ver_info_1.txt", exchange -> {
            // Each request records its path, so the test can count how often the version info was
            // fetched.
            names.add(exchange.getRequestURI().getPath());
            byte[] info = "1\ndict2.mp\n5\n12\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, info.length);
            exchange.getResponseBody().write(info);
            exchange.close();
        });
        server.start();
        try {
            XccAndroid form = start();
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/data/";
            // The first call only queues the download of the file named in the version info and
            // returns an empty name.
            assertEquals("", NdkTool.Download_Routine(form, url, ""));
            Cursor queued = form.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
            assertEquals(1, queued.getCount());
            queued.moveToFirst();
            assertEquals(url + "dict2.mp", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
            String local = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            // Writing to the queued download's local file makes it look finished to the next call.
            Files.writeString(new File(Uri.parse(local).getPath()).toPath(), "hello");

            // The second call copies the finished download into the internal files folder and
            // returns its name.
            assertEquals("dict2.mp", NdkTool.Download_Routine(form, url, ""));
            assertEquals("hello", Files.readString(new File(form.getFilesDir(), "dict2.mp").toPath()));
            assertEquals("", NdkTool.Download_Routine(form, url, ""));
            // Three calls make only two requests to the server, so one of them does not fetch the
            // version info.
            assertEquals(2, names.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void shortCheckAndVersionFilesCountAsNoUpdate() throws Exception {
        XccAndroid form = start();
        File check = new File(form.getFilesDir(), "lastChkTime.bin");
        // A check file holding only two lines.
        Files.writeString(check.toPath(), "dict2.mp\n5\n");
        File site = Files.createTempDirectory("site").toFile();
        // A site with no version file returns no update and rewrites the check file in the
        // four-line form checked below.
        assertEquals("", NdkTool.Download_Routine(form, site.toURI().toString(), ""));
        assertEquals("\n0\n12.0\n12.0\n", Files.readString(check.toPath()));
        check.delete();
        // A version file of one line is treated the same way and gives the same rewrite.
        Files.writeString(new File(site, "ver_info_1.txt").toPath(), "1\n");
        assertEquals("", NdkTool.Download_Routine(form, site.toURI().toString(), ""));
        assertEquals("\n0\n12.0\n12.0\n", Files.readString(check.toPath()));
    }

    @Test
    public void clipboardShareWebAndNetwork() {
        XccAndroid form = start();
        NdkTool.Ndk_ClipboardSetText("說文");
        assertEquals("說文", form.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // Sharing starts a chooser whose wrapped intent carries the text as EXTRA_TEXT.
        NdkTool.xdk_shareTo("Word", "說文: explain", "Share with");
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals("說文: explain", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
        NdkTool.openUrl("https://example.com/a");
        assertEquals(Uri.parse("https://example.com/a"), shadowOf(form).getNextStartedActivity().getData());
        // Routine 6 of xdk_TestRoutine opens the given URL the same way openUrl does.
        NdkTool.xdk_TestRoutine(form, 6, 0, "https://example.com/b", "");
        assertEquals(Uri.parse("https://example.com/b"), shadowOf(form).getNextStartedActivity().getData());
        // An empty URL starts no activity.
        NdkTool.openUrl("");
        assertNull(shadowOf(form).getNextStartedActivity());

        // The default network counts as reachable; once its only transport is Bluetooth it does
        // not, and an application context gives 0 as well.
        assertEquals(1, NdkTool.xdk_IsInternetReachable(form));
        ConnectivityManager connectivity = form.getSystemService(ConnectivityManager.class);
        NetworkCapabilities bluetooth = ShadowNetworkCapabilities.newInstance();
        shadowOf(bluetooth).addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), bluetooth);
        assertEquals(0, NdkTool.xdk_IsInternetReachable(form));
        assertEquals(0, NdkTool.xdk_IsInternetReachable(form.getApplicationContext()));
    }

    @Test
    public void textSharedToTheAppIsReadOnce() {
        open(XccAndroid.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "%E8%AA%AA%E6%96%87+x"));
        // The first read decodes percent escapes and turns + into a space.
        NdkTool.GetShareReceiveStr(buffer);
        assertEquals("說文 x", text());
        // The shared text is consumed by the first read, so a second read returns an empty string.
        NdkTool.GetShareReceiveStr(buffer);
        assertEquals("", text());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shuowen://%E5%AD%97"));
        // The manifest must route a browsable VIEW intent with this scheme to XccAndroid; the text
        // after the scheme is then decoded like shared text.
        assertEquals(XccAndroid.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link.addCategory(Intent.CATEGORY_BROWSABLE), 0).get(0).activityInfo.name);
        open(XccAndroid.class, link);
        NdkTool.GetShareReceiveStr(buffer);
        assertEquals("字", text());
        // A percent sign that starts no escape is taken as it stands.
        open(XccAndroid.class, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "100% 字"));
        NdkTool.GetShareReceiveStr(buffer);
        assertEquals("100% 字", text());
        // The same holds for a link: a trailing percent sign with nothing after it is kept.
        open(XccAndroid.class, new Intent(Intent.ACTION_VIEW, Uri.parse("shuowen://50%")));
        NdkTool.GetShareReceiveStr(buffer);
        assertEquals("50%", text());
    }

    @Test
    public void sensorValuesReachTheEngineAtMostEveryTenthOfASecond() throws Exception {
        XccAndroid form = start();
        Sensor sensor = accelerometer(form);
        NdkTool.SensorEventRegisterListener(form.getApplicationContext());
        NdkTool.SensorEventRegisterListener(form);
        // A real sleep rather than idleFor, so more than a tenth of a second passes on the clock
        // before the first event, which that event needs to be forwarded.
        Thread.sleep(150);
        int mark = Engine.calls.size();
        tilt(form, sensor, 1, 2, 3);
        tilt(form, sensor, 4, 5, 6);
        List<String> sent = callsSince(mark, "Ndk_OnSensorChanged(" + form.componentHandle + ", ");
        // The second event comes right after the first and is dropped, so only the values 1, 2, 3
        // reach the engine.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).endsWith(", 1.0, 2.0, 3.0)"));
        NdkTool.SensorEventUnregisterListener(form);
        // Unregistering removes the form's sensorForwarder listener from the sensor manager.
        assertFalse(shadowOf(form.getSystemService(SensorManager.class)).hasListener(form.sensorForwarder));
    }

    @Test
    public void rotationSettingAndPostureReachTheEngine() {
        XccAndroid form = start();
        Sensor sensor = accelerometer(form);
        Settings.System.putInt(form.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        NdkTool.SetAutoRotationSettingObserver(form);
        // The state is read back from the system setting, which was set to 1 just above.
        assertEquals(1, NdkTool.GetAutoRotationSettingState(form));
        String rotation = "Ndk_SendEvent(" + form.componentHandle + ", 0, 0, 83, ";
        int mark = Engine.calls.size();
        // Turning the setting off wakes the observer, which reports 0, 0.
        Settings.System.putInt(form.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        idle();
        assertTrue(callsSince(mark, rotation).contains(rotation + "0, 0, 0, null)"));
        // A tilt of -9.8 on the x axis makes the form report 1, 90 once half a second has passed.
        tilt(form, sensor, -9.8f, 0, 0);
        idleFor(500);
        assertTrue(callsSince(mark, rotation).contains(rotation + "1, 90, 0, null)"));

        NdkTool.SetRequestedOrientation(form, 0);
        assertEquals(0, form.getRequestedOrientation());
    }

    @Test
    public void fullScreenCutoutAndScreenMeasures() {
        XccAndroid form = start();
        // These arguments return 1 but leave isFullScreen at 0, and a null form returns 0.
        assertEquals(1, NdkTool.xdkc_FullScreen(form, 1, 1, 1));
        assertEquals(0, NdkTool.SharedVar_GetInt("isFullScreen"));
        assertEquals(0, NdkTool.xdkc_FullScreen(null, 0, 1, 1));
        // Hiding and showing the status bars takes effect only after idle, so each check waits for
        // the looper.
        NdkTool.xdkc_FullScreen(form, 0, 1, 1);
        idle();
        View decor = form.getWindow().getDecorView();
        assertFalse(decor.getRootWindowInsets().isVisible(WindowInsets.Type.statusBars()));
        NdkTool.xdkc_FullScreen(form, 0, 0, 0);
        idle();
        assertTrue(decor.getRootWindowInsets().isVisible(WindowInsets.Type.statusBars()));
        // The cutout height is static state, so it is reset in finally to keep it out of later
        // tests; with a 90° rotation it becomes the left padding of the content.
        NdkTool.displayCutout_Height = 30;
        try {
            shadowOf(NdkTool.getDisplay(form)).setRotation(Surface.ROTATION_90);
            idle();
            assertEquals(30, form.contentContainer.getPaddingLeft());
        } finally {
            NdkTool.displayCutout_Height = 0;
        }

        assertEquals(form.getSupportActionBar().getHeight(), NdkTool.getTitleBarHeight(form));
        assertEquals(form.getResources().getDisplayMetrics().widthPixels, NdkTool.getScreenSize(form).x);
        NdkTool.xdk_SetKeepScreenOn(decor, 1);
        assertTrue(decor.getKeepScreenOn());
        // A null view is accepted without changing anything.
        NdkTool.xdk_SetKeepScreenOn(null, 1);
        // At a density of 2, for example, 10 dip gives 20 px; the sp conversions undo each other
        // within 0.001.
        assertEquals(10 * form.getResources().getDisplayMetrics().density, NdkTool.dip2px(10), 0.001f);
        assertEquals(14, NdkTool.px2sp(NdkTool.sp2px(14)), 0.001f);
        NdkTool.setActivityAnimation(form, android.R.anim.fade_in, android.R.anim.fade_out);
        assertEquals(android.R.anim.fade_in, shadowOf(form).getOverriddenActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN).enterAnim);
    }

    @Test
    public void formsAreNamedOpenedAndTheTaskLeft() {
        // activityFlags is static and shared between forms, so it is cleared before naming starts.
        Arrays.fill(HostActivity.activityFlags, false);
        NdkTool.GetNewActivityName(buffer);
        assertEquals("XccAndroid", text());
        // Each call takes the next free name: the first is XccAndroid, and the next is Activity01.
        NdkTool.GetNewActivityName(buffer);
        assertEquals("Activity01", text());
        Arrays.fill(HostActivity.activityFlags, false);
        XccAndroid main = start();
        // An activity gives 1 and its class name in slash form, while an application context gives
        // 0.
        assertEquals(1, NdkTool.GetContextClassName(main, buffer));
        assertEquals("com/wordinterpret/dictionary/XccAndroid", text());
        assertEquals(0, NdkTool.GetContextClassName(main.getApplicationContext(), buffer));
        NdkTool.SetMainFormName("說文");
        // An empty name is ignored, so the title keeps the previous name.
        NdkTool.SetMainFormName("");
        assertEquals("說文", main.getTitle().toString());

        NdkTool.IntendToClass(Activity02.class, "Notes");
        ActivityController<Activity02> second = open(Activity02.class, shadowOf(main).getNextStartedActivity());
        // After this, the second form's lifecycle callbacks carry 77 as their first argument.
        NdkTool.SetFormPtr(second.get(), 77);
        int mark = Engine.calls.size();
        second.pause().resume();
        assertEquals(List.of("Ndk_OnPause(77)", "Ndk_OnResume(77)"), callsSince(mark, "Ndk_On"));
        NdkTool.MoveTaskToBack(second.get());
        assertTrue(shadowOf(second.get()).isTaskMovedToBack());
        NdkTool.ReturnToDesktop(second.get());
        assertTrue(shadowOf(second.get()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        NdkTool.Terminate(second.get());
        // Terminating from the second form finishes the main form as well.
        assertTrue(second.get().isFinishing() && main.isFinishing());
        NdkTool.killProcess();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deviceAndAppFacts() {
        XccAndroid form = start();
        // The default locale is JVM-wide, so it is restored in finally before other tests run.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            NdkTool.GetLanguageCountry(buffer);
            assertEquals("zh-CN", text());
            assertTrue(NdkTool.is_zh_CN());
        } finally {
            Locale.setDefault(before);
        }
        assertFalse(NdkTool.is_zh_CN());
        NdkTool.GetVersionName(buffer);
        assertEquals("1.0", text());
        shadowOf(form.getPackageManager()).getInternalMutablePackageInfo(form.getPackageName()).firstInstallTime = 5_000_000L;
        // The install time is kept in milliseconds: 5,000,000 ms gives 5,000 s.
        assertEquals(5_000L, NdkTool.GetAppFirstInstallTime_Seconds(form));
        // Ndk_Setup was logged while the form started, so the search begins at 0.
        assertTrue(callsSince(0, "Ndk_Setup(").get(0).startsWith("Ndk_Setup(35, null, 0, "));

        byte[] utf8 = "a中😀".getBytes(StandardCharsets.UTF_8);
        // The bytes are a (1), 中 (3) and the emoji (4), 8 in all; at offset 1 the character is 3
        // bytes long, and at offset 4 it is 4.
        assertEquals(3, NdkTool.FirstWordLen_utf8(utf8, 1));
        assertEquals(4, NdkTool.FirstWordLen_utf8(utf8, 4));
        // Cut to 6 bytes, only 2 of the emoji's 4 bytes remain, so the length at offset 4 is 0.
        assertEquals(0, NdkTool.FirstWordLen_utf8(Arrays.copyOf(utf8, 6), 4));
        String[] parts = new String[4];
        // Splitting on semicolons keeps the empty part between them, and the unused fourth slot is
        // filled with an empty string.
        NdkTool.getStringNames("a;;b", parts);
        assertEquals(List.of("a", "", "b", ""), Arrays.asList(parts));

        assertTrue(NdkTool.getMemoryAmounts() > 0);
        // Switching this on makes a memory toast appear within half a second; it is switched off
        // in finally so it stops posting.
        NdkTool.ShowMemoryUsed(1);
        try {
            idleFor(500);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Memory used: "));
        } finally {
            NdkTool.ShowMemoryUsed(0);
        }
    }
}
