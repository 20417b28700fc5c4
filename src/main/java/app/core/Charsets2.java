package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** UTF-8, also as DEFAULT: the charset Kotlin's text functions use when none is given. */
public final class Charsets2 {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset DEFAULT = UTF_8;

    private Charsets2() {
    }
}
