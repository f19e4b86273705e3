/*
 * Stand-in for the engine libxvm.so, which is not part of this project. Each native method of
 * com.player.component.NdkTool hands its call on to the static Java method of the same name and
 * signature in enginestub.Engine (stubs/java), which answers it. Built by the build with gcc.
 */
#include <jni.h>

static jclass engine;

static jmethodID target(JNIEnv *env, const char *name, const char *sig) {
    if (!engine) engine = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "enginestub/Engine"));
    return (*env)->GetStaticMethodID(env, engine, name, sig);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnPause(JNIEnv *env, jclass cls, jlong componentHandle) {
    jmethodID m = target(env, "Ndk_OnPause", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnResume(JNIEnv *env, jclass cls, jlong componentHandle) {
    jmethodID m = target(env, "Ndk_OnResume", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnDestroy(JNIEnv *env, jclass cls, jlong componentHandle) {
    jmethodID m = target(env, "Ndk_OnDestroy", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnOptionsMenu(JNIEnv *env, jclass cls, jlong componentHandle, jobject obj_menu) {
    jmethodID m = target(env, "Ndk_OnOptionsMenu", "(JLjava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle, obj_menu);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnMenuItemSelected(JNIEnv *env, jclass cls, jlong componentHandle, jint nItem) {
    jmethodID m = target(env, "Ndk_OnMenuItemSelected", "(JI)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle, nItem);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_SetClippingRect(JNIEnv *env, jclass cls, jlong xccform, jint x, jint y, jint w, jint h) {
    jmethodID m = target(env, "SetClippingRect", "(JIIII)V");
    (*env)->CallStaticVoidMethod(env, engine, m, xccform, x, y, w, h);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnEditTextChanged(JNIEnv *env, jclass cls, jlong componentHandle, jbyteArray String_obj) {
    jmethodID m = target(env, "Ndk_OnEditTextChanged", "(J[B)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle, String_obj);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnCheckedChanged(JNIEnv *env, jclass cls, jlong componentHandle, jint Check_buttonId) {
    jmethodID m = target(env, "Ndk_OnCheckedChanged", "(JI)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle, Check_buttonId);
}

JNIEXPORT jlong JNICALL Java_com_player_component_NdkTool_Ndk_1CreateForm(JNIEnv *env, jclass cls, jobject formClass) {
    jmethodID m = target(env, "Ndk_CreateForm", "(Ljava/lang/Object;)J");
    return (*env)->CallStaticLongMethod(env, engine, m, formClass);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1Main_1Init(JNIEnv *env, jclass cls, jbyteArray InitParams) {
    jmethodID m = target(env, "Ndk_Main_Init", "([B)V");
    (*env)->CallStaticVoidMethod(env, engine, m, InitParams);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1Setup(JNIEnv *env, jclass cls, jint sdk_version, jobject RootContext, jint shared_id, jbyteArray themename, jbyteArray defmode, jbyteArray sharepreffile, jbyteArray executableName, jbyteArray langInfo) {
    jmethodID m = target(env, "Ndk_Setup", "(ILjava/lang/Object;I[B[B[B[B[B)V");
    (*env)->CallStaticVoidMethod(env, engine, m, sdk_version, RootContext, shared_id, themename, defmode, sharepreffile, executableName, langInfo);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnRestart(JNIEnv *env, jclass cls, jlong xccform) {
    jmethodID m = target(env, "Ndk_OnRestart", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, xccform);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1SendSignal(JNIEnv *env, jclass cls, jlong xccform) {
    jmethodID m = target(env, "Ndk_SendSignal", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, xccform);
}

JNIEXPORT jint JNICALL Java_com_player_component_NdkTool_AndroidSurfaceChanged(JNIEnv *env, jclass cls, jlong handle, jobject surface) {
    jmethodID m = target(env, "AndroidSurfaceChanged", "(JLjava/lang/Object;)I");
    return (*env)->CallStaticIntMethod(env, engine, m, handle, surface);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_AndroidSurfaceCreated(JNIEnv *env, jclass cls, jlong handle, jobject surface) {
    jmethodID m = target(env, "AndroidSurfaceCreated", "(JLjava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, engine, m, handle, surface);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_AndroidSurfaceDestroyed(JNIEnv *env, jclass cls, jlong handle, jobject surface) {
    jmethodID m = target(env, "AndroidSurfaceDestroyed", "(JLjava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, engine, m, handle, surface);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_NdkInfoCreate(JNIEnv *env, jclass cls, jobject context, jint value1, jint value2, jint value3, jint value4, jint value5, jlong handle, jint flags) {
    jmethodID m = target(env, "NdkInfoCreate", "(Ljava/lang/Object;IIIIIJI)V");
    (*env)->CallStaticVoidMethod(env, engine, m, context, value1, value2, value3, value4, value5, handle, flags);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnCreate(JNIEnv *env, jclass cls, jlong componentHandle) {
    jmethodID m = target(env, "Ndk_OnCreate", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnCreateContextMenu(JNIEnv *env, jclass cls, jlong componentHandle, jobject menu, jobject view) {
    jmethodID m = target(env, "Ndk_OnCreateContextMenu", "(JLjava/lang/Object;Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle, menu, view);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnEnterBackground(JNIEnv *env, jclass cls) {
    jmethodID m = target(env, "Ndk_OnEnterBackground", "()V");
    (*env)->CallStaticVoidMethod(env, engine, m);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnEnterForeground(JNIEnv *env, jclass cls) {
    jmethodID m = target(env, "Ndk_OnEnterForeground", "()V");
    (*env)->CallStaticVoidMethod(env, engine, m);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnSensorChanged(JNIEnv *env, jclass cls, jlong componentHandle, jint sensorType, jdouble x, jdouble y, jdouble z) {
    jmethodID m = target(env, "Ndk_OnSensorChanged", "(JIDDD)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle, sensorType, x, y, z);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnStart(JNIEnv *env, jclass cls, jlong componentHandle) {
    jmethodID m = target(env, "Ndk_OnStart", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1OnStop(JNIEnv *env, jclass cls, jlong componentHandle) {
    jmethodID m = target(env, "Ndk_OnStop", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, componentHandle);
}

JNIEXPORT jint JNICALL Java_com_player_component_NdkTool_Ndk_1ResourceGetData(JNIEnv *env, jclass cls, jbyteArray name, jbyteArray buffer) {
    jmethodID m = target(env, "Ndk_ResourceGetData", "([B[B)I");
    return (*env)->CallStaticIntMethod(env, engine, m, name, buffer);
}

JNIEXPORT jint JNICALL Java_com_player_component_NdkTool_Ndk_1ResourceGetSize(JNIEnv *env, jclass cls, jbyteArray name) {
    jmethodID m = target(env, "Ndk_ResourceGetSize", "([B)I");
    return (*env)->CallStaticIntMethod(env, engine, m, name);
}

JNIEXPORT jlong JNICALL Java_com_player_component_NdkTool_Ndk_1SendEvent(JNIEnv *env, jclass cls, jlong handle, jlong param1, jlong param2, jint eventId, jlong param3, jlong param4, jlong param5, jobject obj) {
    jmethodID m = target(env, "Ndk_SendEvent", "(JJJIJJJLjava/lang/Object;)J");
    return (*env)->CallStaticLongMethod(env, engine, m, handle, param1, param2, eventId, param3, param4, param5, obj);
}

JNIEXPORT jobject JNICALL Java_com_player_component_NdkTool_Ndk_1SendEvent_1retobj(JNIEnv *env, jclass cls, jlong handle, jint eventId, jlong param1, jlong param2, jlong param3) {
    jmethodID m = target(env, "Ndk_SendEvent_retobj", "(JIJJJ)Ljava/lang/Object;");
    return (*env)->CallStaticObjectMethod(env, engine, m, handle, eventId, param1, param2, param3);
}

JNIEXPORT jlong JNICALL Java_com_player_component_NdkTool_Ndk_1SendMessageToMainThread(JNIEnv *env, jclass cls, jlong handle, jint message, jlong param1, jlong param2, jlong param3, jobject obj1, jobject obj2) {
    jmethodID m = target(env, "Ndk_SendMessageToMainThread", "(JIJJJLjava/lang/Object;Ljava/lang/Object;)J");
    return (*env)->CallStaticLongMethod(env, engine, m, handle, message, param1, param2, param3, obj1, obj2);
}

JNIEXPORT jlong JNICALL Java_com_player_component_NdkTool_Ndk_1XSendMessage(JNIEnv *env, jclass cls, jlong handle, jint message, jlong param1, jlong param2, jlong param3, jobject obj) {
    jmethodID m = target(env, "Ndk_XSendMessage", "(JIJJJLjava/lang/Object;)J");
    return (*env)->CallStaticLongMethod(env, engine, m, handle, message, param1, param2, param3, obj);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1grClose(JNIEnv *env, jclass cls, jlong handle) {
    jmethodID m = target(env, "Ndk_grClose", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, handle);
}

JNIEXPORT void JNICALL Java_com_player_component_NdkTool_Ndk_1record_1close(JNIEnv *env, jclass cls, jlong handle) {
    jmethodID m = target(env, "Ndk_record_close", "(J)V");
    (*env)->CallStaticVoidMethod(env, engine, m, handle);
}

JNIEXPORT jint JNICALL Java_com_player_component_NdkTool_getTargetColorType(JNIEnv *env, jclass cls) {
    jmethodID m = target(env, "getTargetColorType", "()I");
    return (*env)->CallStaticIntMethod(env, engine, m);
}
