package app.core

import android.widget.ImageView
import android.widget.TextView

/** The views of one catalog hub card that the background rotation redraws. */
class HubCardViews(@JvmField val backdrop: ImageView, @JvmField val titleView: TextView)
