/*
 * Builds the media3 parts a player needs: a load control whose buffer durations depend on the kind
 * of content and on device memory, a renderers factory, and two track selectors. Both selectors
 * share the same adaptiveness and viewport settings. They differ in whether text tracks are
 * disabled and in the caps on video size and bitrate. Each function constructs a new object on
 * every call.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import androidx.media3.common.C
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Helper to construct LoadControl, RendererFactory and track selector structures.
 */
object PlayerComponents {
    @androidx.media3.common.util.UnstableApi
    fun createLoadControl(context: Context, ultraLowLatency: Boolean, shortForm: Boolean = false, longForm: Boolean = false): DefaultLoadControl {
        // A device counts as low-RAM when the system flags it as such or its per-app memory class
        // is at most 128 MB. If the lookup throws, the device is treated as low-RAM, which selects
        // the smaller buffers.
        val isLowRam = try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.isLowRamDevice || activityManager.memoryClass <= 128
        } catch (e: Exception) {
            true
        }

        // The first matching flag wins: shortForm overrides longForm, and both override
        // ultraLowLatency. For example, longForm on a low-RAM device gives a 8 s minimum, a 32 s
        // maximum, 2.5 s before starting playback and 5 s after a rebuffer.
        val durations = when {
            shortForm -> intArrayOf(800, 3_000, 500, 800)
            longForm -> {
                if (isLowRam) intArrayOf(8_000, 32_000, 2_500, 5_000)
                else intArrayOf(12_000, 48_000, 3_000, 6_000)
            }
            ultraLowLatency -> {
                if (isLowRam) intArrayOf(3_000, 10_000, 1_500, 3_000)
                else intArrayOf(4_000, 15_000, 2_000, 4_000)
            }
            isLowRam -> intArrayOf(4_000, 16_000, 1_500, 3_500)
            else -> intArrayOf(6_000, 24_000, 2_000, 4_500)
        }

        // Because time thresholds take priority over size thresholds, the byte target does not
        // stop loading before the minimum buffer duration is reached.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                durations[0], // minBufferMs
                durations[1], // maxBufferMs
                durations[2], // bufferForPlaybackMs
                durations[3]  // bufferForPlaybackAfterRebufferMs
            )
            .setTargetBufferBytes(-1) // Adaptive byte target
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
    }

    /**
     * Falls back to another decoder when one fails to initialise. Extension renderers are never
     * used; only the built-in ones are.
     */
    fun createRenderersFactory(context: Context): DefaultRenderersFactory {
        return DefaultRenderersFactory(context)
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
    }

    /**
     * Text tracks are disabled outright, so the Portuguese text preference only applies if that
     * flag is later cleared. Video size and bitrate are left uncapped, and only the viewport
     * limits resolution.
     */
    fun createTrackSelector(context: Context): DefaultTrackSelector {
        return DefaultTrackSelector(context).apply {
            parameters = buildUponParameters()
                .setPreferredTextLanguage("pt")
                .setSelectUndeterminedTextLanguage(false)
                .setIgnoredTextSelectionFlags(0)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                .setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setAllowAudioMixedMimeTypeAdaptiveness(true)
                .setExceedRendererCapabilitiesIfNecessary(false)
                .setExceedVideoConstraintsIfNecessary(false)
                .setForceHighestSupportedBitrate(false)
                .setTunnelingEnabled(false)
                .setViewportSizeToPhysicalDisplaySize(context, true)
                .setMaxVideoBitrate(Int.MAX_VALUE)
                .setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
                .build()
        }
    }

    @androidx.media3.common.util.UnstableApi
    fun createLimitedTrackSelector(context: Context, isHardwareGood: Boolean, is64Bit: Boolean): DefaultTrackSelector {
        return DefaultTrackSelector(context).apply {
            // When is64Bit is true, video is capped at 1920x1080 and 25 Mbps. Otherwise it is
            // capped at 3840x2160 with no bitrate cap. Text tracks stay enabled only when
            // isHardwareGood is true.
            val maxWidth = if (is64Bit) 1920 else 3840
            val maxHeight = if (is64Bit) 1080 else 2160
            val maxBitrate = if (is64Bit) 25_000_000 else Int.MAX_VALUE
            parameters = buildUponParameters()
                .setPreferredTextLanguage("pt")
                .setSelectUndeterminedTextLanguage(false)
                .setIgnoredTextSelectionFlags(0)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !isHardwareGood)
                .setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setAllowAudioMixedMimeTypeAdaptiveness(true)
                .setExceedRendererCapabilitiesIfNecessary(false)
                .setExceedVideoConstraintsIfNecessary(false)
                .setForceHighestSupportedBitrate(false)
                .setTunnelingEnabled(false)
                .setViewportSizeToPhysicalDisplaySize(context, true)
                .setMaxVideoBitrate(maxBitrate)
                .setMaxVideoSize(maxWidth, maxHeight)
                .build()
        }
    }
}
