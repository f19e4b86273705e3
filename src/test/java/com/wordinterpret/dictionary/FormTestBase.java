package com.wordinterpret.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import enginestub.Engine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts forms the way a phone does and closes them after each test, so that the counts of
 * resumed forms stay true from one test to the next; the answers a test gave the engine go too. All tests share one Robolectric sandbox,
 * which is the one that loads the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FormTestBase {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        idle();
        return controller;
    }

    protected XccAndroid start() {
        return open(XccAndroid.class, null).get();
    }

    @After
    public void closeForms() {
        for (ActivityController<? extends Activity> controller : opened) {
            Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (state != Lifecycle.State.DESTROYED) {
                controller.destroy();
            }
        }
        idle();
        Engine.answers.clear();
    }

    /** The engine calls made since the given mark, without their arguments. */
    protected static List<String> namesSince(int mark) {
        List<String> names = new ArrayList<>();
        for (String call : Engine.calls.subList(mark, Engine.calls.size())) {
            names.add(call.substring(0, call.indexOf('(')));
        }
        return names;
    }

    /** The engine calls made since the given mark that start with the given text. */
    protected static List<String> callsSince(int mark, String start) {
        List<String> found = new ArrayList<>();
        for (String call : Engine.calls.subList(mark, Engine.calls.size())) {
            if (call.startsWith(start)) {
                found.add(call);
            }
        }
        return found;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
