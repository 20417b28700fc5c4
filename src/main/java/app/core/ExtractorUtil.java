/*
 * Trivial extractor helpers: one returns an empty immutable list whatever the extractor, the other
 * returns the extractor unchanged.
 */
package app.core;

import androidx.media3.extractor.Extractor;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class ExtractorUtil {

     public static List emptyList(Extractor extractor) {
        return ImmutableList.of();
    }

    public static Extractor unwrap(Extractor extractor) {
        return extractor;
    }
}
