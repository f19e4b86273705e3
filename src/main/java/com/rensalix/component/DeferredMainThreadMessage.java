/*
 * Captures the arguments of a native message so it can be posted as a Runnable. Whichever thread
 * runs it then delivers them through NdkTool.Ndk_SendMessageToMainThread. All fields are final and
 * set once in the constructor.
 */
package com.rensalix.component;

public final class DeferredMainThreadMessage implements Runnable {
	public final int mode;
	public final long targetRef;
	public final int msgId;
	public final long ulParam;
	public final long senderRef;
	public final long kind;
	public final Object param1;
	public final Object param2;

	public DeferredMainThreadMessage(
			final long valTargetRef, final int valMsgId, final long valUlParam, final long valSenderRef,
			final long valKind, final Object para, final Object extra, final int runMode) {

		mode = runMode;
		targetRef = valTargetRef;
		msgId = valMsgId;
		ulParam = valUlParam;
		senderRef = valSenderRef;
		kind = valKind;
		param1 = para;
		param2 = extra;
	}

	@Override public final void run() {
		// Both branches make the identical call, so mode does not change delivery.
		switch(mode) {
			case 0 : NdkTool.Ndk_SendMessageToMainThread(targetRef, msgId, ulParam, senderRef, kind, param1, param2); break;
			default : NdkTool.Ndk_SendMessageToMainThread(targetRef, msgId, ulParam, senderRef, kind, param1, param2);
		}
	}
}
