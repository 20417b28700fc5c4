/*
 * Handles clicks for several screens with one listener, choosing the behaviour by actionId and
 * casting source, host and payload to the types that behaviour expects, so a mismatched
 * combination throws ClassCastException. Action 0 downloads an update package through
 * DownloadManager and registers a receiver for its completion. Action 1 installs a downloaded
 * package, first sending the user to the unknown-sources settings when the app may not install
 * packages. Action 2 opens a channel guide in the player, and any other id routes a home card by
 * the clicked view's id.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.pribenia.flix.GameWebViewActivity
import com.pribenia.flix.HomeActivity
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.Premium4UnifiedActivity
import com.pribenia.flix.R
import java.io.File

class ActionClickListener2(
    @JvmField
    val source: KeyEvent.Callback,
    @JvmField
    val host: Activity,
    @JvmField
    val payload: Any,
    @JvmField
    val actionId: Int,
) : View.OnClickListener {

    /**
     * Each branch dismisses the dialog held in source before acting, except the last, where source
     * is the clicked card view.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val url = payload as String
                val timeTaken = HomeActivity.NONE
                val dialogUpdate = source as Dialog
                dialogUpdate.dismiss()
                val activity = host as HomeActivity
                activity.updateChecked = false
                try {
                    // The old file is deleted so the download writes to the same path that is
                    // later handed to the completion receiver.
                    val file = File(activity.getExternalFilesDir(null), "update.apk")
                    if (file.exists()) {
                        file.delete()
                    }
                    activity.showProgressDialog()
                    val request = DownloadManager.Request(Uri.parse(url))
                        .setTitle("Atualização")
                        .setDescription("Baixando nova versão")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setDestinationInExternalFilesDir(activity, null, "update.apk")
                    val downloadManager = activity.getSystemService("download") as DownloadManager
                    val id = downloadManager.enqueue(request)
                    // Progress polling is started with the enqueued id before the completion
                    // receiver is registered.
                    activity.pollDownloadProgress(id)

                    // Any earlier receiver is unregistered first so only one completion receiver
                    // stays attached. Failures, such as the receiver no longer being registered,
                    // are ignored.
                    activity.downloadReceiver?.let { oldReceiver ->
                        try {
                            activity.unregisterReceiver(oldReceiver)
                        } catch (e: Exception) {
                        }
                    }

                    val newReceiver = HomeActivity.BaixarAPK2(id, activity, file)
                    activity.downloadReceiver = newReceiver

                    val intentFilter = IntentFilter("android.intent.action.DOWNLOAD_COMPLETE")
                    // API 33 and above register through AndroidApiHelper, while older versions
                    // call registerReceiver directly.
                    if (Build.VERSION.SDK_INT >= 33) {
                        AndroidApiHelper.registerDownloadReceiver(activity, newReceiver, intentFilter)
                    } else {
                        activity.registerReceiver(newReceiver, intentFilter)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity.dismissProgressDialog()
                    Toast.makeText(activity, "Falha ao baixar atualização: ${e.message}", Toast.LENGTH_LONG).show()
                }

            }

            1 -> {
                val timeTaken = HomeActivity.NONE
                val dialogUpdate = source as Dialog
                dialogUpdate.dismiss()
                val file = payload as File
                val activity = host as HomeActivity
                // The file is stored on the activity before either path, so it is still available
                // after the user returns from the settings screen.
                activity.pendingApkFile = file
                // Below API 26 the permission check is skipped and installation starts at once.
                if (android.os.Build.VERSION.SDK_INT >= 26 && !activity.packageManager.canRequestPackageInstalls()) {
                    val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}"))
                    try {
                        // If no activity can handle the settings intent, the exception is
                        // swallowed and nothing is installed.
                        activity.startActivityForResult(settingsIntent, activity.installRequestCode)
                    } catch (e: Exception) {
                    }
                } else {
                    activity.installApk(file)
                }
            }

            2 -> {
                val id = PlayerActivityTv.defaultSeq
                val view = source as Dialog
                view.dismiss()
                (host as PlayerActivityTv).showChannelGuideDialog(payload as PlayerItem)
            }

            else -> {
                Premium4UnifiedActivity.NONE
                val id2 = (source as View).id
                val id3 = R.id.cardTrendingMovie
                val activity2 = host as Premium4UnifiedActivity
                val item = payload as HomeItem
                // The trending movie and trending series cards both open the item unchanged.
                if (id2 == id3) {
                    activity2.openHomeItem(item)
                } else if (id2 == R.id.cardTrendingSeries) {
                    activity2.openHomeItem(item)
                } else if (id2 == R.id.cardReleases) {
                    activity2.startActivity(Intent(activity2, GameWebViewActivity::class.java))
                } else if (id2 == R.id.cardKids) {
                    activity2.openCategory("kids")
                } else if (id2 == R.id.cardNovelas) {
                    val s = item.categoryId
                    // Blank values fall back to "novelas". For example, an empty categoryId with
                    // name "Drama" gives category "novelas" and subtitle "Drama".
                    val vod_category = (if (s.isBlank()) "novelas" else s)
                    val vod_category_name = item.name
                    val name = (if (vod_category_name.isBlank()) "novelas" else vod_category_name)
                    // Only subtitle, media type, section and category change; the rest is kept
                    activity2.openHomeItem(item.copy(
                    subtitle = name,
                    mediaType = "tv",
                    targetSection = "series",
                    category = vod_category
                                    ))
                        } else {
                        // Any other card id opens the category named by the item's section.
                        activity2.openCategory(item.section)
                    }
            }
        }
    }
}
