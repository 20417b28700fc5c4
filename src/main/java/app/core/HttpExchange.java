/*
 * Declares the steps of one HTTP exchange: writing request headers and body, flushing and
 * finishing the request, reading response headers, body and trailers, and cancelling.
 */
package app.core;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public interface HttpExchange {
    long reportedContentLength(Response response);

    void writeRequestHeaders(Request request);

    void finishRequest();

    void flushRequest();

    ByteSink createRequestBody(Request request, long contentLength);

    okhttp3.internal.connection.RealConnection connection();

    Headers trailers();

    void cancel();

    okio.Source openResponseBody(Response response);

    Response.Builder readResponseHeaders(boolean expectContinue);
}
