/*
 * Opens NativeGameActivity with a prepared local ROM file and its catalog metadata, then schedules
 * cleanup of the detail progress.
 */
package com.pribenia.flix

import android.content.Intent
import app.core.GameItem
import app.core.PreparedRom
import org.json.JSONObject

class RetroRomCatalogActivityLaunchGame(private val activity: RetroRomCatalogActivity, private val game: GameItem, private val download: PreparedRom, private val title: String, private val platform: String, private val details: JSONObject) : Function0<Unit> {
    override fun invoke() {
        if (activity.lastDetailSlug == game.slug) activity.showDetailProgress(100, "Abrindo jogo...")
        // Flagging a reload before leaving lets the catalog refresh when the user returns.
        activity.needsReload = true
        val gameIntent = Intent(activity, NativeGameActivity::class.java)
        gameIntent.putExtra("local_rom_file", download.file.absolutePath)
        gameIntent.putExtra("remote_rom_title", title)
        gameIntent.putExtra("remote_rom_platform", platform)
        gameIntent.putExtra("remote_rom_slug", game.slug)
        gameIntent.putExtra("remote_rom_platform_slug", activity.platformSlug)
        // Uses the cover from the details JSON, or the game's own coverImage when that key is
        // absent.
        gameIntent.putExtra("remote_cover_image", details.optString("cover_image", game.coverImage))
        gameIntent.putExtra("force_game_fullscreen", true)
        activity.startActivity(gameIntent)
        // RetroRomCatalogActivityClearPending runs 700 ms later and resets the state only if this
        // game is still in detail.
        activity.runDelayed(700L, RetroRomCatalogActivityClearPending(activity, game))
    }
}
