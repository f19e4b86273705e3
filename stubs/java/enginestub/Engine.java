/*
 * Each call is logged as its name with its arguments in brackets, for example Ndk_OnPause(3); byte
 * arrays show as quoted text up to their first zero byte, numbers and null as they are, and any
 * other object only by its simple class name. FormTestBase's namesSince cuts these lines at the
 * first '(' and callsSince matches their starts, so tests depend on this form.
 */
package enginestub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * Stand-in for the engine libxvm.so, which is not part of this project. stubs/xvm.c hands each
 * native method of com.player.component.NdkTool on to the static method of the same name here.
 * Every call is written as one line to standard error and kept in {@link #calls}. A test plays the
 * engine's part by putting an answer for a call's name into {@link #answers}; without one,
 * Ndk_CreateForm gives a new non-zero handle, the resource calls read the named resource as a file
 * path, and every other call returns 0, null or nothing. It creates no widgets by itself.
 */
public final class Engine {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, Function<Object[], Object>> answers = new ConcurrentHashMap<>();
    private static final AtomicLong forms = new AtomicLong();

    private Engine() {
    }

    private static Object call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(show(args[i]));
        }
        String text = line.append(')').toString();
        System.err.println("engine: " + text);
        calls.add(text);
        Function<Object[], Object> answer = answers.get(name);
        return answer == null ? null : answer.apply(args);
    }

    private static String show(Object arg) {
        if (arg instanceof byte[]) {
            return '"' + text((byte[]) arg) + '"';
        }
        if (arg == null || arg instanceof Number) {
            return String.valueOf(arg);
        }
        return arg.getClass().getSimpleName();
    }

    /** The bytes up to the first zero byte, as UTF-8. */
    public static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    private static long number(Object answer) {
        return answer == null ? 0 : ((Number) answer).longValue();
    }

    public static long Ndk_CreateForm(Object formClass) {
        Object answer = call("Ndk_CreateForm", formClass);
        return answer != null ? number(answer) : forms.incrementAndGet();
    }

    public static int Ndk_ResourceGetSize(byte[] name) {
        Object answer = call("Ndk_ResourceGetSize", name);
        return answer != null ? (int) number(answer) : (int) new File(text(name)).length();
    }

    public static int Ndk_ResourceGetData(byte[] name, byte[] buffer) {
        Object answer = call("Ndk_ResourceGetData", name, buffer);
        if (answer != null) {
            return (int) number(answer);
        }
        try (FileInputStream in = new FileInputStream(text(name))) {
            int read = 0;
            for (int n; read < buffer.length && (n = in.read(buffer, read, buffer.length - read)) > 0; read += n) {
            }
            return read;
        } catch (IOException e) {
            return 0;
        }
    }

    public static void Ndk_OnPause(long componentHandle) {
        call("Ndk_OnPause", componentHandle);
    }

    public static void Ndk_OnResume(long componentHandle) {
        call("Ndk_OnResume", componentHandle);
    }

    public static void Ndk_OnDestroy(long componentHandle) {
        call("Ndk_OnDestroy", componentHandle);
    }

    public static void Ndk_OnOptionsMenu(long componentHandle, Object obj_menu) {
        call("Ndk_OnOptionsMenu", componentHandle, obj_menu);
    }

    public static void Ndk_OnMenuItemSelected(long componentHandle, int nItem) {
        call("Ndk_OnMenuItemSelected", componentHandle, nItem);
    }

    public static void SetClippingRect(long xccform, int x, int y, int w, int h) {
        call("SetClippingRect", xccform, x, y, w, h);
    }

    public static void Ndk_OnEditTextChanged(long componentHandle, byte[] String_obj) {
        call("Ndk_OnEditTextChanged", componentHandle, String_obj);
    }

    public static void Ndk_OnCheckedChanged(long componentHandle, int Check_buttonId) {
        call("Ndk_OnCheckedChanged", componentHandle, Check_buttonId);
    }

    public static void Ndk_Main_Init(byte[] InitParams) {
        call("Ndk_Main_Init", InitParams);
    }

    public static void Ndk_Setup(int sdk_version, Object RootContext, int shared_id, byte[] themename, byte[] defmode, byte[] sharepreffile, byte[] executableName, byte[] langInfo) {
        call("Ndk_Setup", sdk_version, RootContext, shared_id, themename, defmode, sharepreffile, executableName, langInfo);
    }

    public static void Ndk_OnRestart(long xccform) {
        call("Ndk_OnRestart", xccform);
    }

    public static void Ndk_SendSignal(long xccform) {
        call("Ndk_SendSignal", xccform);
    }

    public static int AndroidSurfaceChanged(long handle, Object surface) {
        return (int) number(call("AndroidSurfaceChanged", handle, surface));
    }

    public static void AndroidSurfaceCreated(long handle, Object surface) {
        call("AndroidSurfaceCreated", handle, surface);
    }

    public static void AndroidSurfaceDestroyed(long handle, Object surface) {
        call("AndroidSurfaceDestroyed", handle, surface);
    }

    public static void NdkInfoCreate(Object context, int value1, int value2, int value3, int value4, int value5, long handle, int flags) {
        call("NdkInfoCreate", context, value1, value2, value3, value4, value5, handle, flags);
    }

    public static void Ndk_OnCreate(long componentHandle) {
        call("Ndk_OnCreate", componentHandle);
    }

    public static void Ndk_OnCreateContextMenu(long componentHandle, Object menu, Object view) {
        call("Ndk_OnCreateContextMenu", componentHandle, menu, view);
    }

    public static void Ndk_OnEnterBackground() {
        call("Ndk_OnEnterBackground");
    }

    public static void Ndk_OnEnterForeground() {
        call("Ndk_OnEnterForeground");
    }

    public static void Ndk_OnSensorChanged(long componentHandle, int sensorType, double x, double y, double z) {
        call("Ndk_OnSensorChanged", componentHandle, sensorType, x, y, z);
    }

    public static void Ndk_OnStart(long componentHandle) {
        call("Ndk_OnStart", componentHandle);
    }

    public static void Ndk_OnStop(long componentHandle) {
        call("Ndk_OnStop", componentHandle);
    }

    public static long Ndk_SendEvent(long handle, long param1, long param2, int eventId, long param3, long param4, long param5, Object obj) {
        return number(call("Ndk_SendEvent", handle, param1, param2, eventId, param3, param4, param5, obj));
    }

    public static Object Ndk_SendEvent_retobj(long handle, int eventId, long param1, long param2, long param3) {
        return call("Ndk_SendEvent_retobj", handle, eventId, param1, param2, param3);
    }

    public static long Ndk_SendMessageToMainThread(long handle, int message, long param1, long param2, long param3, Object obj1, Object obj2) {
        return number(call("Ndk_SendMessageToMainThread", handle, message, param1, param2, param3, obj1, obj2));
    }

    public static long Ndk_XSendMessage(long handle, int message, long param1, long param2, long param3, Object obj) {
        return number(call("Ndk_XSendMessage", handle, message, param1, param2, param3, obj));
    }

    public static void Ndk_grClose(long handle) {
        call("Ndk_grClose", handle);
    }

    public static void Ndk_record_close(long handle) {
        call("Ndk_record_close", handle);
    }

    public static int getTargetColorType() {
        return (int) number(call("getTargetColorType"));
    }
}
