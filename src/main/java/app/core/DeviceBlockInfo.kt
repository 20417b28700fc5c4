package app.core

/** The block screen's texts from a panel re-check (DispatchRunnable2 10 copies them into the extras). */
class DeviceBlockInfo(
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val reason: String,
    @JvmField val showQr: Boolean,
    @JvmField val qrUrl: String
)
