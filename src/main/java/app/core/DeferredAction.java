/*
 * Runnable that carries one deferred step, picked by kind, along with a target object, a payload
 * and a long, so a handler can run it later. run() casts target and payload to the types each kind
 * expects. Kinds 0 to 2 pass the stored long, the LoginActivity and the payload to LoginActivity's
 * static helpers. Kind 14 launches a lookup callback for the current login attempt, and kind 3
 * brings up a NativeGameActivity's emulation core. Any other kind reports a rendered first frame
 * to a media3 video event dispatcher.
 */
package app.core;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.pribenia.flix.LoginActivity;
import com.pribenia.flix.NativeGameActivity;
import com.pribenia.flix.NativeRetroSurfaceView;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final long position;
    public final Object target;
    public final Object payload;

    /**
     * Login-screen form: the activity becomes the target, so kinds 0 to 2 can cast it back to
     * LoginActivity.
     */
    public DeferredAction(long position, LoginActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.position = position;
        this.target = activity;
        this.payload = payload;
    }

    /**
     * General form for any target; the long comes after the payload here, unlike in the login
     * constructor.
     */
    public DeferredAction(Object target, Object payload, long position, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    /**
     * A step of the login screen's current attempt (kind 14: one MAC lookup).
     */
    public DeferredAction(LoginActivity activity, int kind) {
        // Kind 14 reads only the activity, so the payload stays null and the long stays 0.
        this(activity, null, 0L, kind);
    }

    @Override
    public final void run() {
        Object target = this.target;
        long position = this.position;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                LoginActivity.showStatusIfCurrentAttempt(position, (LoginActivity) target, (String) payload);
                return;
            case 1:
                LoginActivity.openDeviceBlockedScreen(position, (LoginActivity) target, (JSONObject) payload);
                return;
            case 2:
                LoginActivity.showConnectionErrorIfCurrent(position, (LoginActivity) target, (Exception) payload);
                return;
            case 14: {
                LoginActivity loginActivity = (LoginActivity) target;
                // Still waiting for the release 5 s later: the MAC is looked up once for the current attempt.
                if (!loginActivity.isFinishing() && !loginActivity.isDestroyed() && !LoginActivity.isJaEntrouHome(loginActivity)) {
                    ListUtils.launch(true, true, "login-mac-lookup", 0,
                            new com.pribenia.flix.MacLookupCallback(LoginActivity.getCurrentLoginAttemptId(loginActivity), loginActivity), 20);
                }
                return;
            }
            // Kind 3: the payload names the core, and only "ps1" gets the extra surface tuning and
            // the delayed core checks. Any Throwable, including an unset lateinit view, ends in
            // showError with the message, or with the exception's simple class name when the
            // message is null.
            case 3:
                String baseClass = (String) payload;
                NativeGameActivity activity = (NativeGameActivity) target;
                try {
                    if (baseClass.equals("ps1")) {
                        NativeRetroSurfaceView coreSurfaceView = activity.coreSurfaceView;
                        if (coreSurfaceView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("surface");
                            throw null;
                        }
                        // For ps1 the surface has low-RAM mode turned off, frame skip set to 1,
                        // and filtering and dithering enabled on its bitmap paint.
                        coreSurfaceView.lowRamMode = false;
                        coreSurfaceView.frameSkip = 1;
                        Paint bitmapPaint = coreSurfaceView.bitmapPaint;
                        bitmapPaint.setFilterBitmap(true);
                        bitmapPaint.setDither(true);
                    }
                    activity.updateLayout();
                    View view = activity.touchOverlay;
                    if (view != null) {
                        // 0 is View.VISIBLE. The touch overlay is skipped when null, while the
                        // error box, status and tutorial views must already be set.
                        view.setVisibility(0);
                    }
                    View errorBox = activity.errorBox;
                    if (errorBox == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorBox");
                        throw null;
                    }
                    errorBox.setVisibility(8);
                    TextView status = activity.statusView;
                    if (status == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("status");
                        throw null;
                    }
                    status.setText(activity.romTitle);
                    activity.hideOverlays();
                    try {
                        View view2 = activity.tutorialView;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tutorial");
                            throw null;
                        }
                        // Fades the tutorial out over 220 ms and then runs ActionRunnable2 kind 4;
                        // if starting the animation throws, the catch just hides it (8 is
                        // View.GONE).
                        view2.animate().alpha(0.0F).setDuration(220L).withEndAction(new ActionRunnable2(activity, 4)).start();
                    } catch (Exception unused) {
                        View view3 = activity.tutorialView;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tutorial");
                            throw null;
                        }
                        view3.setVisibility(8);
                    }
                    Handler handler = activity.handler;
                    try {
                        // Queued before the core starts; ActionRunnable2 kind 5 runs 1800 ms later
                        // on the activity's handler.
                        handler.postDelayed(new ActionRunnable2(activity, 5), 1800L);
                        // Audio and the core both receive the same stored long.
                        activity.startAudio(position);
                        activity.startNetplayIfNeeded();
                        NativeRetroSurfaceView coreSurfaceView2 = activity.coreSurfaceView;
                        if (coreSurfaceView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("surface");
                            throw null;
                        }
                        coreSurfaceView2.startCore(position);
                        View view4 = activity.coreSurfaceView;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("surface");
                            throw null;
                        }
                        view4.requestFocus();
                        if (baseClass.equals("ps1")) {
                            // Two follow-up checks for ps1 only, at 3.5 s and 8.5 s, which differ
                            // only by their boolean flag.
                            handler.postDelayed(new CoreCheckRunnable(activity, position, false), 3500L);
                            handler.postDelayed(new CoreCheckRunnable(activity, position, true), 8500L);
                            return;
                        }
                        return;
                    } catch (Throwable th) {
                        // This catch reports failures in audio, netplay or core start; failures in
                        // the earlier setup reach the outer catch, which uses the same message
                        // fallback.
                        String message = th.getMessage();
                        String str = message;
                        if (message == null) {
                            str = th.getClass().getSimpleName();
                        }
                        activity.showError(str);
                        return;
                    }
                } catch (Throwable th2) {
                    String message2 = th2.getMessage();
                    String str2 = message2;
                    if (message2 == null) {
                        str2 = th2.getClass().getSimpleName();
                    }
                    activity.showError(str2);
                    return;
                }
            // Every unlisted kind: the target must be a media3 EventDispatcher, and the payload is
            // passed as its output argument.
            default:
                ((VideoRendererEventListener.EventDispatcher) target).renderedFirstFrame(payload);
                return;
        }
    }
}
