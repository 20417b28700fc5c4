package app.core

/** One category of the order editor: its name and whether it is hidden. */
data class CheckableItem(
    @JvmField var name: String,
    @JvmField var hidden: Boolean = false
) {
    /** The editor's check mark is the hidden flag. */
    var checked: Boolean
        get() = hidden
        set(value) {
            // Setting checked writes hidden, so a checked category is a hidden one.
            hidden = value
        }
}
