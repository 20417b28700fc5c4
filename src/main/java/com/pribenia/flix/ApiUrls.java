/*
 * Static builders that assemble three server URLs from BaseUrl helpers and NativeConfig path
 * pieces; no field caches a result, so each call builds its string anew.
 */
package com.pribenia.flix;

public abstract class ApiUrls {
    public static final String heartbeatUrl() {
        return BaseUrl.resolveUrl(BaseUrl.NativeConfig.INSTANCE.segmentPath(8, "heartbeat.php"));
    }

    public static final String endpoint() {
        // The panel's API endpoint: the form field api_action picks the call (mac_lookup, login).
        return BaseUrl.buildRouteUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(0, "api.php"));
    }

    public static final String appUserUrl() {
        // Base URL, NativeConfig segment 1 and app.php are joined as a path, then route=users and
        // app_token are appended in that order.
        return BaseUrl.appendQuery(BaseUrl.appendQuery(BaseUrl.joinPath(BaseUrl.getBaseUrl(),
                BaseUrl.NativeConfig.INSTANCE.nSegment(1), "app.php"), "route", "users"), "app_token",
                BaseUrl.getAppToken());
    }
}
