package com.pribenia.flix

import android.content.Context
import java.net.URLEncoder

/**
 * The maker's panel: its base URL, the app token and the URLs of its endpoints.
 *
 * The base URL is a setting: the system property `flix.base_url` wins, then the key `base_url` of
 * the prefs file `base_url_config`; unset, it is blank. The app token is hidden in the code and
 * stays undecoded, so it is blank.
 */
object BaseUrl {
    const val PREFS_NAME = "base_url_config"
    const val PREFS_KEY = "base_url"
    const val PROPERTY = "flix.base_url"

    @Volatile
    private var baseUrl: String = ""

    @JvmStatic
    fun initialize(context: Context) {
        baseUrl = HostSetting.read(context, PROPERTY, PREFS_NAME, PREFS_KEY)
    }

    /** The panel base without a trailing slash, e.g. `http://host:port`. */
    @JvmStatic
    fun getBaseUrl(): String {
        if (baseUrl.isEmpty()) {
            return System.getProperty(PROPERTY).orEmpty().trim().trimEnd('/')
        }
        return baseUrl
    }

    /** The app token; the code hides it and it is not decoded, so it is blank. */
    @JvmStatic
    fun getAppToken(): String = ""

    /** A panel endpoint file under the API folder: `{base}/api/{file}`. */
    @JvmStatic
    fun buildRouteUrl(file: String): String = joinPath(getBaseUrl(), NativeConfig.nSegment(1), sanitizePath(file))

    @JvmStatic
    fun buildUrl(file: String): String = buildRouteUrl(file)

    /** A path relative to the base: `{base}/{path}`. */
    @JvmStatic
    fun resolveUrl(path: String): String = joinPath(getBaseUrl(), sanitizePath(path))

    /** `{base}/player_api.php?k=v&...` of an IPTV host. */
    @JvmStatic
    fun buildPlayerApiUrl(base: String, queryParams: Map<String, String>): String {
        var url = joinPath(base.trim(), "player_api.php")
        for ((key, value) in queryParams) {
            url = appendQueryParam(url, key, value)
        }
        return url
    }

    /** Joins the non-blank parts with single slashes; the first part keeps its scheme. */
    @JvmStatic
    fun joinPath(vararg parts: String?): String {
        val out = StringBuilder()
        for (raw in parts) {
            val part = raw?.trim().orEmpty()
            if (part.isEmpty()) continue
            if (out.isEmpty()) {
                out.append(part.trimEnd('/'))
            } else {
                val clean = part.trim('/')
                if (clean.isEmpty()) continue
                out.append('/').append(clean)
            }
        }
        return out.toString()
    }

    @JvmStatic
    fun appendQuery(url: String, key: String, value: String?): String = appendQueryParam(url, key, value)

    @JvmStatic
    fun appendQueryParam(url: String, key: String, value: String?): String {
        val separator = if (url.contains('?')) '&' else '?'
        return url + separator + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value.orEmpty(), "UTF-8")
    }

    @JvmStatic
    fun appendCacheBuster(url: String, stamp: Long): String = appendQueryParam(url, "v", stamp.toString())

    /** Trims blanks and leading/trailing slashes. */
    @JvmStatic
    fun sanitizePath(path: String?): String = path?.trim()?.trim('/').orEmpty()

    /** An app page (e.g. `logo.php`) under the API folder. */
    @JvmStatic
    fun pagePath(path: String?): String = joinPath(NativeConfig.nSegment(1), sanitizePath(path))

    /**
     * The endpoint file names and path segments. Their real values are hidden in the code and not
     * decoded: every lookup answers the default its caller passes.
     */
    object NativeConfig {
        /** Segment 1 is the API folder; MacConfigFetchTask and CacheBuster write it as `api`. */
        private const val API_SEGMENT = "api"

        fun getFileOrDefault(index: Int, defaultFile: String): String = defaultFile

        /** The endpoint's path below the base: `api/{file}`. */
        fun segmentPath(index: Int, defaultFile: String): String = joinPath(nSegment(1), getFileOrDefault(index, defaultFile))

        fun nSegment(index: Int): String = API_SEGMENT
    }
}
