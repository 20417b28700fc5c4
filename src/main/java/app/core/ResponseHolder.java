/*
 * Immutable pair holding an okhttp3 Headers object and a RequestBody.
 */
package app.core;

import okhttp3.Headers;

public final class ResponseHolder {
    public final Headers headers;
    public final okhttp3.RequestBody response;

    public ResponseHolder(Headers headers, okhttp3.RequestBody dVar) {
        this.headers = headers;
        this.response = dVar;
    }
}
