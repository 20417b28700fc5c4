/*
 * Builds SourceResponseBody objects from a string or a byte array. The content is copied into an
 * okio Buffer, and its byte length is recorded.
 */
package app.core

import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

fun toRequestBody(s: String, type: MediaType?): SourceResponseBody {
    val mediaType = type
    var charset: Charset = Charsets.UTF_8
    var resolvedType: MediaType? = type
    if (mediaType != null) {
        val cs = mediaType.charset()
        // With no charset in the type, the text is encoded as UTF-8 and the type gets ";
        // charset=utf-8" appended; for example, text/plain becomes text/plain; charset=utf-8.
        if (cs == null) {
            resolvedType = (mediaType.toString() + "; charset=utf-8").toMediaType()
        } else {
            charset = cs
        }
    }
    val m = okio.Buffer()
    m.writeString(s, 0, s.length, charset)
    // The length is the encoded byte count, not s.length; "é" is 1 char but 2 UTF-8 bytes.
    return asResponseBody(resolvedType, m.size, m)
}

fun asResponseBody(contentType: MediaType?, contentLength: Long, source: okio.BufferedSource): SourceResponseBody {
    return SourceResponseBody(contentType, contentLength, source)
}

fun toRequestBody(bs: ByteArray, type: MediaType?): SourceResponseBody {
    val m = okio.Buffer()
    m.write(bs, 0, bs.size)
    return asResponseBody(type, bs.size.toLong(), m)
}
