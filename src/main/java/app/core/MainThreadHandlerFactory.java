/*
 * Handler.Callback whose kind picks what a message with what == 1 means. Kind 0 treats the message
 * object as an ImageTarget and clears its request. Any other kind recycles the message object as a
 * Glide Resource. Other what values return false, so the Handler's own handleMessage gets them.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

public final class MainThreadHandlerFactory implements Handler.Callback {
    public final int kind;

    public MainThreadHandlerFactory(int i) {
        this.kind = i;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                if (message.what != 1) {
                    return false;
                }
                // The message object must be an ImageTarget, or the cast throws
                // ClassCastException.
                ImageTarget imageTarget = (ImageTarget) message.obj;
                // RequestManager.clear(target) for this target type: its request is cleared and dropped.
                Request2 request = imageTarget.getRequest();
                if (request != null) {
                    request.clear();
                    // Dropping the reference stops the target from pointing at a request that has
                    // already been cleared.
                    imageTarget.setRequest(null);
                }
                return true;
            default:
                if (message.what != 1) {
                    return false;
                }
                ((com.bumptech.glide.load.engine.Resource) message.obj).recycle();
                return true;
        }
    }
}
