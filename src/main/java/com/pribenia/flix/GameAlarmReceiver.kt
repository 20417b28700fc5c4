/*
 * Turns a game alarm broadcast into a launch of PlayerActivityTv that plays a single channel.
 * Without canal_url nothing happens, and the other read extras default to empty strings.
 */
package com.pribenia.flix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GameAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val canalUrl = intent.getStringExtra("canal_url") ?: return
        val canalNome = intent.getStringExtra("canal_nome")
        val canalLogo = intent.getStringExtra("canal_logo") ?: ""
        val time1 = intent.getStringExtra("time1") ?: ""
        val time2 = intent.getStringExtra("time2") ?: ""
        val camp = intent.getStringExtra("competicao") ?: ""

        val channelCategory = camp
        // For example, teams "A" and "B" give "A × B". If both teams are missing, the name is " ×
        // ".
        val channelName = "$time1 × $time2"
        val logoUrl = canalLogo
        val streamUrl = canalUrl
        val epgAlias = ""
        val epgChannelId = ""
        val categoryId = ""
        
        val tvIntent = Intent(context, PlayerActivityTv::class.java).apply {
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP clears
            // any activities above an existing player in that task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // A one-item playlist: the parallel lists all hold index 0. The stream id is 0 and the
            // EPG and category fields are empty.
            putStringArrayListExtra("play_list_names", arrayListOf(channelName))
            putStringArrayListExtra("play_list_urls", arrayListOf(streamUrl))
            putStringArrayListExtra("play_list_logos", arrayListOf(logoUrl))
            putStringArrayListExtra("play_list_categories", arrayListOf(channelCategory))
            putIntegerArrayListExtra("play_list_stream_ids", arrayListOf(0))
            putStringArrayListExtra("play_list_epg_aliases", arrayListOf(epgAlias))
            putStringArrayListExtra("play_list_epg_channel_ids", arrayListOf(epgChannelId))
            putStringArrayListExtra("play_list_category_ids", arrayListOf(categoryId))
            putExtra("play_list_index", 0)

            // The same values are repeated under the single-channel extra keys.
            putExtra("canal_nome", channelName)
            putExtra("canal_logo", logoUrl)
            putExtra("url", streamUrl)
            putExtra("canal_url", streamUrl)
            putExtra("canal_epg", epgAlias)
            putExtra("canal_categoria", channelCategory)
            putExtra("canal_epg_channel_id", epgChannelId)
            putExtra("canal_category_id", categoryId)
        }
        context.startActivity(tvIntent)
    }
}
