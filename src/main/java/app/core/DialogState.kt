package app.core

/**
 * What a notice dialog shows: title, message, an optional image (the QR code) and an optional
 * auto-close countdown. callback runs when the countdown ends; onBack runs on the back key when
 * the dialog is cancelable.
 */
data class DialogState @JvmOverloads constructor(
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val buttonText: String? = null,
    @JvmField val imageUrl: String? = null,
    @JvmField val autoCloseSeconds: Int = 0,
    @JvmField val callback: (() -> Unit)? = null,
    @JvmField val onBack: (() -> Unit)? = null,
    @JvmField val cancelable: Boolean = true
)
