package app.core;

import okhttp3.Request;

/** OkHttp's Request.Builder under the name the code uses. */
public class RequestBuilder extends Request.Builder {
}
