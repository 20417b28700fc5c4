package common

/**
 * The offline rescue state the splash loads before the start decision (prefs offline_rescue):
 * while active, an offline start shows its message.
 */
class OfflineRescueManager(
    @JvmField val enabled: Boolean,
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val expiresAt: Long,
    @JvmField val code: String
) {
    /**
     * expiresAt is compared with currentTimeMillis, so it is epoch milliseconds; a time at or
     * before now makes the rescue inactive.
     */
    companion object {
        /** Enabled and not yet expired. */
        @JvmStatic
        fun isActive(rescue: OfflineRescueManager): Boolean =
            rescue.enabled && System.currentTimeMillis() < rescue.expiresAt
    }
}
