package app.core

/** One programme parsed from the XMLTV guide, times in milliseconds. */
data class ProgrammeSlot(
    @JvmField val title: String,
    @JvmField val start: Long,
    @JvmField val end: Long
) {
    /**
     * This body property always equals start. It is left out of equals, hashCode and copy.
     */
    @JvmField val startTime: Long = start
}
