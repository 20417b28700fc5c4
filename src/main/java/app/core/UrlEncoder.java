package app.core;

import java.nio.charset.Charset;

import okhttp3.HttpUrl;

/** OkHttp's percent-encoding (HttpUrl canonicalize with its default mask), as FormBody.Builder.add uses it. */
public final class UrlEncoder {
    private UrlEncoder() {
    }

    /** Bits of defaultsMask mark the arguments left at OkHttp's defaults (pos 0, limit length, flags false, charset null). */
    public static String canonicalize(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean unicodeAllowed, Charset charset, int defaultsMask) {
        // Bit 4 is never checked, so encodeSet is always passed as given. Example: a mask of 3
        // encodes the whole input, from 0 to input.length().
        return HttpUrl.Companion.canonicalize$okhttp(input,
                (defaultsMask & 1) != 0 ? 0 : pos,
                (defaultsMask & 2) != 0 ? input.length() : limit,
                encodeSet,
                (defaultsMask & 8) == 0 && alreadyEncoded,
                (defaultsMask & 16) == 0 && strict,
                (defaultsMask & 32) == 0 && plusIsSpace,
                (defaultsMask & 64) == 0 && unicodeAllowed,
                (defaultsMask & 128) != 0 ? null : charset);
    }

    public static String encode(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean unicodeAllowed, Charset charset, int defaultsMask) {
        return canonicalize(input, pos, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, unicodeAllowed, charset,
                defaultsMask);
    }
}
