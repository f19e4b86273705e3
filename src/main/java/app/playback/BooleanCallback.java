/*
 * Holds a boolean and, when invoked with a MessageRouter, creates a handle and sends a request
 * carrying that boolean through the same router.
 */
package app.playback;

import functions.Consumer;
import messaging.MessageHandle;
import messaging.MessageRequest;
import messaging.MessageRouter;

public final class BooleanCallback implements Consumer {

    public final boolean value;

    public BooleanCallback(boolean value) {
        this.value = value;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument must be a MessageRouter, or the cast throws ClassCastException.
        MessageRouter messageRouter = (MessageRouter) obj;
        MessageHandle handle = messageRouter.createHandle();
        messageRouter.send(handle, 23, new MessageRequest(handle, this.value, 29));
    }
}
