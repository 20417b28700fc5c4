package app.core

/**
 * Stands for the callback of media3 HLS's sample stream wrapper (HlsSampleStreamWrapper is
 * package-private): told once the wrapper has prepared its tracks.
 */
interface SampleStreamWrapperCallback {
    /**
     * Called after the wrapper's tracks are prepared.
     */
    fun onPrepared()
}
