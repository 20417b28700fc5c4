package app.core

/** The program on air now on one channel, with the next title, as EpgManager reads it from the guide. */
data class EpgProgram(
    @JvmField val title: String?,
    @JvmField val nextTitle: String?,
    @JvmField val startLabel: String,
    @JvmField val endLabel: String,
    @JvmField val startSec: Long,
    @JvmField val stopSec: Long,
    @JvmField val fetchedAt: Long
) {
    // Names the players and lists read for the same values.
    @JvmField val start: String = startLabel
    /**
     * These body properties are not constructor parameters, so they stay out of equals, hashCode
     * and toString, and copy recomputes them from the new arguments.
     */
    @JvmField val end: String = endLabel
    @JvmField val startSeconds: Long = startSec
    @JvmField val endSeconds: Long = stopSec
    /** "HH:mm – HH:mm", or blank when the labels are. */
    @JvmField val time: String = if (startLabel.isBlank() && endLabel.isBlank()) "" else "$startLabel – $endLabel"
    /** The guide entry names no channel. */
    @JvmField val channelName: String = ""
}
