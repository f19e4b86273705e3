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

    /**
     * type is the last constructor argument, not the first.
     */
    public MainThreadMessage(long l, int i, long l1, long l2, long l3, Object obj, Object obj1, int j)
    {
        type = j;
        component = l;
        code = i;
        arg1 = l1;
        arg2 = l2;
        arg3 = l3;
        payload1 = obj;
        payload2 = obj1;
    }

    public final void run()
    {
        // Both branches make the same call, so type currently does not change behaviour.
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
