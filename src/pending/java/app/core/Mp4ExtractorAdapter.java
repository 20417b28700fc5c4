/*
 * Connects a FragmentedMp4Extractor to two callback interfaces: as a Guava Function it runs each
 * Track through the extractor's modifyTrack, and as a ReorderingBufferQueue consumer it passes
 * each timestamp and buffer to the extractor's static method.
 */
package app.core;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;

import com.google.common.base.Function;

public final class Mp4ExtractorAdapter implements Function, ReorderingBufferQueue.OutputConsumer {
    public final FragmentedMp4Extractor extractor;

    public Mp4ExtractorAdapter(FragmentedMp4Extractor target) {
        this.extractor = target;
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a Track; anything else throws ClassCastException.
        return this.extractor.modifyTrack((Track) obj);
    }

    @Override // androidx.media3.container.ReorderingBufferQueue.OutputConsumer
    public void consume(long j, ParsableByteArray parsableByteArray) {
        FragmentedMp4Extractor.a(this.extractor, j, parsableByteArray);
    }
}
