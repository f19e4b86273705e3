package com.rensalix.component;

/**
 * Holds the arguments of Ndk_SendMessageToMainThread to replay later. Both modes make the same
 * call.
 */
public final class DeferredMainThreadMessage implements Runnable {
	public final int mode;
	public final long arg1;
	public final int arg2;
	public final long arg3;
	public final long arg4;
	public final long arg5;
	public final Object obj1;
	public final Object obj2;

	/**
	 * Arguments are, in order: target, message id, ulParam, sender, kind, then two objects.
	 */
	public DeferredMainThreadMessage(
			final long valTargetRef, final int valMsgId, final long valUlParam, final long valSenderRef,
			final long valKind, final Object para, final Object extra, final int runMode) {

		mode = runMode;
		arg1 = valTargetRef;
		arg2 = valMsgId;
		arg3 = valUlParam;
		arg4 = valSenderRef;
		arg5 = valKind;
		obj1 = para;
		obj2 = extra;
	}

	@Override public final void run() {
		switch(mode) {
			case 0 : NdkTool.Ndk_SendMessageToMainThread(arg1, arg2, arg3, arg4, arg5, obj1, obj2); break;
			default : NdkTool.Ndk_SendMessageToMainThread(arg1, arg2, arg3, arg4, arg5, obj1, obj2);
		}
	}
}
