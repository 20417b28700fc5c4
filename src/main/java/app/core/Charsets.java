package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset constants the code reads here: UTF-8, also as CHARSET (the cache-key charset). */
public interface Charsets {
    Charset UTF_8 = StandardCharsets.UTF_8;
    Charset CHARSET = UTF_8;
}
