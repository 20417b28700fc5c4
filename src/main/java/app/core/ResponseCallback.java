/*
 * OkHttp callback that reports the outcome of one request to EpgManager under requestId. A
 * successful response reports the parsed body, while a network failure or a non-success status
 * reports null.
 */
package app.core;

import android.os.Handler;

import com.pribenia.flix.EpgManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseCallback implements Callback {
    public final int requestId;

    public ResponseCallback(int i) {
        this.requestId = i;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException iOException) {
        Handler handler = EpgManager.mainHandler;
        EpgManager.completeRequest(this.requestId, null);
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) throws IOException {
        Throwable failure = null;
        try {
            boolean isSuccessful = response.isSuccessful();
            int i = this.requestId;
            if (isSuccessful) {
                ResponseBody body = response.body();
                // A missing body is parsed as "" rather than reported as null.
                String str = body != null ? body.string() : null;
                EpgManager.completeRequest(i, EpgManager.parseResponse(str == null ? "" : str));
            } else {
                EpgManager.completeRequest(i, null);
            }
        } catch (Throwable t) {
            // Any throwable from reading, parsing or reporting is recorded and rethrown once the
            // response is closed; if it is thrown before completeRequest runs, no result is
            // reported for this request.
            failure = t;
            throw t;
        } finally {
            // Closes the response, attaching any close error to the original failure
            IoUtils.closeSuppressed(response, failure);
        }
    }
}
