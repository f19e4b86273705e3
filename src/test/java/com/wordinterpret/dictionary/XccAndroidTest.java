/*
 * These tests drive the XccAndroid and Activity01 activities under Robolectric and judge them by
 * the text log in Engine.calls, which records each engine entry point with its arguments.
 * Engine.calls is static and shared, so each test first marks its size and checks only the calls
 * logged after that mark. Static settings that a test changes, Engine.answers entries and
 * NdkTool.Initial_Succeed, are put back in a finally block so that later tests get the defaults
 * again.
 */
package com.wordinterpret.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.player.component.Activity01;
import com.player.component.NdkTool;

import enginestub.Engine;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: XccAndroid sets the engine up, creates the form and hands its lifecycle on. */
public class XccAndroidTest extends FormTestBase {

    /** Also the README's start: prints what the engine received and saves the window as a PNG. */
    @Test
    public void startCreatesTheFormAndHandsTheLifecycleToTheEngine() throws Exception {
        int mark = Engine.calls.size();
        ActivityController<XccAndroid> controller = open(XccAndroid.class, null);
        XccAndroid activity = controller.get();

        assertTrue(NdkTool.Initial_Succeed);
        // The Main_Init argument reaches the log as a byte array, and the log prints a byte array
        // in quotes, so the expected text includes the quotes.
        assertTrue(Engine.calls.contains("Ndk_Main_Init(\"assets/main.mp\")"));
        assertNotEquals(0L, activity.componentHandle);
        // The log prints a long with String.valueOf, so a handle of 1 would appear as
        // "Ndk_OnCreate(1)".
        assertTrue(Engine.calls.contains("Ndk_OnCreate(" + activity.componentHandle + ")"));
        List<String> started = namesSince(mark);
        // These comparisons together require create form, then OnCreate, then OnStart, then
        // OnResume among the calls logged after the mark.
        assertTrue(started.indexOf("Ndk_CreateForm") < started.indexOf("Ndk_OnCreate"));
        assertTrue(started.indexOf("Ndk_OnCreate") < started.indexOf("Ndk_OnStart"));
        assertTrue(started.indexOf("Ndk_OnStart") < started.indexOf("Ndk_OnResume"));
        assertTrue(started.contains("Ndk_OnEnterForeground"));
        assertTrue(XccAndroid.adsInitialized);

        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a width or height of zero, so the decor view must already
        // be laid out at this point.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target/start.png");
        // FileOutputStream cannot create a missing directory, so target is created first.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The engine received:\n  " + String.join("\n  ", Engine.calls));
        System.out.println("Window picture: " + png.getAbsolutePath());

        mark = Engine.calls.size();
        controller.pause().stop().destroy();
        idle();
        List<String> stopped = namesSince(mark);
        // OnPause and OnStop must be the first two calls after the mark, in that order.
        assertEquals(List.of("Ndk_OnPause", "Ndk_OnStop"), stopped.subList(0, 2));
        // An index above 1 only places OnDestroy after those two, so other calls may come between
        // them.
        assertTrue(stopped.indexOf("Ndk_OnDestroy") > 1);
        assertTrue(stopped.contains("Ndk_OnEnterBackground"));

        // Without its program file the engine is not set up, and a start calls nothing in it.
        NdkTool.Initial_Succeed = false;
        mark = Engine.calls.size();
        try {
            open(XccAndroid.class, null);
            // Posted main-looper work that falls due within two seconds still runs here, so a
            // delayed engine call would show up in the log.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(List.of(), namesSince(mark));
        } finally {
            // The flag is static and every later test reads it.
            NdkTool.Initial_Succeed = true;
        }
    }

    @Test
    public void aSecondFormOpensInActivity01WithItsNameAsTitle() {
        XccAndroid main = start();
        NdkTool.IntendToClass(Activity01.class, "Settings");
        // The intent is read from the first form's shadow, so the new form must be started through
        // that activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity01.class.getName(), intent.getComponent().getClassName());

        int mark = Engine.calls.size();
        Activity01 second = open(Activity01.class, intent).get();
        assertEquals("Settings", second.getTitle().toString());
        assertTrue(namesSince(mark).contains("Ndk_CreateForm"));
        // Without an answer, Ndk_CreateForm hands out successive counter values, for example 3 and
        // then 4, so the two forms differ.
        assertNotEquals(main.componentHandle, second.componentHandle);
    }

    @Test
    public void backThatTheEngineDoesNotTakeClosesTheForm() {
        XccAndroid activity = start();
        // Ndk_SendEvent has no answer here and so returns 0, and the form is expected to finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        XccAndroid kept = start();
        // args[3] is the eventId parameter. The answer returns 1 only for eventId 27, so the form
        // stays open only if the back key-up reaches the engine with that id.
        Engine.answers.put("Ndk_SendEvent", args -> (Integer) args[3] == 27 ? 1L : 0L);
        try {
            kept.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } finally {
            // With the answer removed, later tests get 0 from Ndk_SendEvent again.
            Engine.answers.remove("Ndk_SendEvent");
        }
        assertFalse(kept.isFinishing());
    }

    @Test
    public void aConfigurationChangeSendsTheResizeEventOncePerNewSize() {
        XccAndroid activity = start();
        // The prefix fixes the handle, param1 0, param2 0 and eventId 22. With handle 5 it reads
        // "Ndk_SendEvent(5, 0, 0, 22," and the remaining arguments may vary.
        String resize = "Ndk_SendEvent(" + activity.componentHandle + ", 0, 0, 22,";
        int mark = Engine.calls.size();
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        // Two calls with an unchanged configuration must produce only one resize event.
        assertEquals(1, callsSince(mark, resize).size());

        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        // The landscape size adds exactly one more event, for two in total since the mark.
        assertEquals(2, callsSince(mark, resize).size());
        // The qualifier change would otherwise stay in place for later tests.
        RuntimeEnvironment.setQualifiers("+port");
    }
}
