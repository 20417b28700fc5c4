package app.core

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig

/** The font-provider emoji config; metadataLoader gives the loader the background init starts itself. */
class EmojiFontConfig(context: Context, request: FontRequest) : FontRequestEmojiCompatConfig(context, request) {
    val metadataLoader: EmojiCompat.MetadataRepoLoader
        get() = metadataRepoLoader
}
