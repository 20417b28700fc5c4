package app.core

import android.view.View
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.PlayerActivityTv

/**
 * Click on a channel row's heart in the player's channel list (StandingsAdapter mode 1, which
 * builds it with mode 3): adds or removes the channel from the live favourites and redraws the row.
 */
class ChannelClickListener(
    private val activity: PlayerActivityTv,
    private val position: Int,
    private val channel: Channel,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            // Any failure of the database toggle is swallowed, so the row is still redrawn.
            CatalogDatabase(activity).toggleFavorite("live", channel.name, channel.logo, channel.url, channel.category)
        } catch (_: Exception) {
        }
        // Only this row is refreshed. Nothing happens when the list or its adapter is null.
        activity.channelList?.adapter?.notifyItemChanged(position)
    }
}
