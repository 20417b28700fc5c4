/*
 * Two-method contract for MotionEvent input: a consumption check and a handler callback.
 */
package app.core;

import android.view.MotionEvent;

public interface MotionHandler {

    boolean isMotionConsumed(MotionEvent event);

    void onMotion(MotionEvent event);


}
