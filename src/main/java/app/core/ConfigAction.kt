/*
 * Bundles an icon resource id, a label and a click callback, with equality and hashing over all
 * three fields, so two instances match only when their callbacks are also equal.
 */
package app.core

class ConfigAction(
    val iconRes: Int,
    val label: String,
    val onClick: () -> Unit
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigAction) return false
        if (label != other.label) return false
        if (iconRes != other.iconRes) return false
        if (onClick != other.onClick) return false
        return true
    }

    override fun hashCode(): Int = onClick.hashCode() + (label.hashCode() * 31 + iconRes) * 31

    override fun toString(): String = "ConfigAction(label=$label, iconRes=$iconRes, onClick=$onClick)"
}
