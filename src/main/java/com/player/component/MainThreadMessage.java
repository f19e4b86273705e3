/*
 * Wraps one call to NdkTool.Ndk_SendMessageToMainThread as a Runnable, capturing a component
 * handle, a message code, three long arguments and two objects. run makes that call with them
 * unchanged. Both branches on type make the same call, so type does not change the outcome. kind
 * comes last in the constructor but is never passed on.
 */
package com.player.component;

public final class MainThreadMessage implements Runnable
{
    public final int type;
    public final long component;
    public final int code;
    public final long arg1;
    public final long arg2;
    public final long arg3;
    public final Object payload1;
    public final Object payload2;

    public MainThreadMessage(long handle, int message, long param1, long param2, long param3, Object first, Object second, int kind)
    {
        type = kind;
        component = handle;
        code = message;
        arg1 = param1;
        arg2 = param2;
        arg3 = param3;
        payload1 = first;
        payload2 = second;
    }

    public final void run()
    {
        switch (type)
        {
        case 0:
            NdkTool.Ndk_SendMessageToMainThread(component, code, arg1, arg2, arg3, payload1, payload2);
            return;

        default:
            NdkTool.Ndk_SendMessageToMainThread(component, code, arg1, arg2, arg3, payload1, payload2);
            break;
        }
    }
}
