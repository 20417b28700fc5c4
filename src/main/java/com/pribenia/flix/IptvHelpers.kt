package com.pribenia.flix

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.KeyEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.core.Account
import app.core.DialogClickListener2
import app.core.InputResetClickListener
import app.core.KeyMapClickListener
import app.core.LoginImageLoader
import app.core.RetroInputSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Small helpers the screens share. Only the members whose dependencies exist are here; the
 * dialogs (startCacheDownloadDefault, prepare, syncState, showBlockedCategoriesDialog ...) are
 * still to be written.
 */
object IptvHelpers {
    /**
     * "Central de controles" of the retro games for the system profile: one button per action of
     * DialogClickListener2 (0 controller type, 1 remote mapping, 2 tutorial on/off, 3 on-screen
     * controls on/off). onDone runs after every change.
     */
    @JvmStatic
    fun showControlCentral(activity: Activity, profile: String, onDone: () -> Unit) {
        val prefs = activity.getSharedPreferences("retro_input_settings", Context.MODE_PRIVATE)
        // Every listener gets this holder before the dialog exists. The element is only set once
        // show() returns below, so the listeners read it when clicked, not when built.
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(activity, 18), dpToPx(activity, 12), dpToPx(activity, 18), dpToPx(activity, 8))
        }
        box.addView(TextView(activity).apply {
            text = "Sistema: " + RetroInputSettings.getProfileName(profile)
            setTextColor(Color.WHITE)
            textSize = 14f
        })
        val labels = listOf(
            "Tipo de controle: " + RetroInputSettings.getProfileName(RetroInputSettings.getActiveProfile(activity)),
            "Mapear controle remoto",
            "Tutorial: " + (if (prefs.getBoolean("tutorial", false)) "ligado" else "desligado"),
            "Controles na tela: " + (if (prefs.getBoolean("touch_controls", true)) "ligados" else "desligados")
        )
        // The action number each listener gets is the button's position in labels. Reordering the
        // list changes which action a button runs (0 type, 1 mapping, 2 tutorial, 3 on-screen
        // controls).
        labels.forEachIndexed { action, label ->
            box.addView(Button(activity).apply {
                text = label
                isAllCaps = false
                setOnClickListener(DialogClickListener2(activity, onDone, dialogRef, action))
            })
        }
        dialogRef.element = AlertDialog.Builder(activity)
            .setTitle("Central de controles")
            .setView(box)
            .setNegativeButton("Fechar", null)
            .show()
    }

    /** Picks the active controller profile; the choice runs onDone and reopens the control central. */
    @JvmStatic
    fun showControllerTypeDialog(activity: Activity, onDone: () -> Unit) {
        // A profile that is not a String throws ClassCastException here.
        val profiles = RetroInputSettings.profiles.map { it as String }
        val names = profiles.map { RetroInputSettings.getProfileName(it) }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle("Tipo de controle")
            .setSingleChoiceItems(names, profiles.indexOf(RetroInputSettings.getActiveProfile(activity))) { dialog, which ->
                RetroInputSettings.setActiveProfile(activity, profiles[which])
                // The profile is saved before onDone runs and before the central reopens, so both
                // see the new choice.
                onDone()
                dialog.dismiss()
                showControlCentral(activity, profiles[which], onDone)
            }
            .setNegativeButton("Voltar") { _, _ -> showControlCentral(activity, RetroInputSettings.getActiveProfile(activity), onDone) }
            .show()
    }

    /** The remote mapping of a profile is its input settings dialog. */
    @JvmStatic
    fun showRemoteMappingDialog(activity: Activity, profile: String, onDone: () -> Unit) = showInputSettings(activity, profile, onDone)

    /**
     * Input settings of one profile: a button per controller button showing the key mapped to it
     * (KeyMapClickListener asks for a new key, then the dialog reopens), and the two resets of
     * InputResetClickListener (0 clears this profile's mappings, 1 restores the full defaults).
     */
    @JvmStatic
    fun showInputSettings(activity: Activity, slug: String, callback: () -> Unit) {
        val dialogRef = Ref.ObjectRef<AlertDialog?>()
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(activity, 18), dpToPx(activity, 12), dpToPx(activity, 18), dpToPx(activity, 8))
        }
        // After a key is mapped, callback runs and a new dialog is built, so every label re-reads
        // its mapped key.
        val reopen: () -> Unit = {
            callback()
            showInputSettings(activity, slug, callback)
        }
        RetroInputSettings.getButtonLabels(slug).forEachIndexed { index, label ->
            val key = RetroInputSettings.getMappedKey(activity, index, slug)
            // Key code 0 reads as unmapped. Any other code loses its prefix, for example 96 gives
            // "KEYCODE_BUTTON_A", shown as "BUTTON_A".
            val keyName = if (key == 0) "não mapeado" else KeyEvent.keyCodeToString(key).removePrefix("KEYCODE_")
            box.addView(Button(activity).apply {
                text = "$label: $keyName"
                isAllCaps = false
                setOnClickListener(KeyMapClickListener(dialogRef, activity, slug, index, label as String, reopen))
            })
        }
        box.addView(Button(activity).apply {
            text = "Limpar mapeamento"
            isAllCaps = false
            // The resets get callback rather than reopen, so reopening after a reset is left to
            // InputResetClickListener.
            setOnClickListener(InputResetClickListener(activity, slug, callback, dialogRef, 0))
        })
        box.addView(Button(activity).apply {
            text = "Restaurar padrões"
            isAllCaps = false
            setOnClickListener(InputResetClickListener(activity, slug, callback, dialogRef, 1))
        })
        dialogRef.element = AlertDialog.Builder(activity)
            .setTitle("Controles: " + RetroInputSettings.getProfileName(slug))
            .setView(ScrollView(activity).apply { addView(box) })
            .setNegativeButton("Voltar") { _, _ -> showControlCentral(activity, slug, callback) }
            .show()
    }

    /** Density-independent pixels to pixels, truncated like the other dpToPx helpers of the app. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    @JvmStatic
    fun dp(context: Context, dp: Int): Int = dpToPx(context, dp)

    /** After a successful index the daily catalog update is not due again today (prefs iptv last_auto_update_day). */
    @JvmStatic
    fun markDbAutoUpdateNotDue(context: Context) {
        // The day is written in Locale.US with the same pattern autoUpdateIfDue compares against
        // as text. Both places must keep that pattern.
        context.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
            .putString("last_auto_update_day", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
            .apply()
    }

    /** After a failed download or index the catalog update is due again: the day of the last success is cleared. */
    @JvmStatic
    fun forceDbAutoUpdate(context: Context) {
        context.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
            .remove("last_auto_update_day")
            .apply()
    }

    private const val CACHE_SERVICE = "com.pribenia.flix.M3UCacheService"
    /**
     * The request code and the intent together identify the PendingIntent. Keeping both fixed lets
     * cancel and FLAG_UPDATE_CURRENT reach the alarm already armed.
     */
    private const val DB_AUTO_UPDATE_REQUEST_CODE = 24041

    /** At the splash: the panel base URL is read before any start call. */
    @JvmStatic
    fun initialize(context: Context) {
        BaseUrl.initialize(context)
    }

    /** At the splash: the login screen's images are fetched ahead. */
    @JvmStatic
    fun preload(context: Context) {
        LoginImageLoader.preloadImages(context)
    }

    /** Arms the daily catalog update (M3UCacheService with auto_update), replacing an armed one. */
    @JvmStatic
    fun scheduleDbAutoUpdate(context: Context) {
        val appContext = context.applicationContext
        // Without an AlarmManager nothing is armed, and the caller is not told.
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val intent = Intent().setClassName(appContext, CACHE_SERVICE)
            .putExtra("auto_update", true)
            .putExtra("update_reason", "scheduled_24h")
        // FLAG_IMMUTABLE: the alarm only needs the extras set here. Recent Android versions
        // require the mutability to be stated.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        // From API 26 a service started from the background must be a foreground service, so the
        // alarm uses getForegroundService.
        val pending = if (Build.VERSION.SDK_INT >= 26) {
            PendingIntent.getForegroundService(appContext, DB_AUTO_UPDATE_REQUEST_CODE, intent, flags)
        } else {
            PendingIntent.getService(appContext, DB_AUTO_UPDATE_REQUEST_CODE, intent, flags)
        }
        // Cancelling first means each call moves the first run to one day after this call.
        alarmManager.cancel(pending)
        // RTC does not wake the device, and the inexact repeat lets the system shift each run.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY, pending)
    }

    /**
     * Starts the catalog update when today's has not succeeded yet (prefs iptv last_auto_update_day),
     * no download runs and an account is stored.
     */
    @JvmStatic
    fun autoUpdateIfDue(context: Context) {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences("iptv", Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The update is due only when the stored day differs from today and no download is flagged
        // running.
        if (prefs.getString("last_auto_update_day", "") == today || prefs.getBoolean("download_running", false)) return
        val host = prefs.getString("host", "").orEmpty().trim().trimEnd('/')
        val user = prefs.getString("user", "").orEmpty().trim()
        val pass = prefs.getString("pass", "").orEmpty().trim()
        // A missing credential leaves the update unstarted, with no message.
        if (host.isEmpty() || user.isEmpty() || pass.isEmpty()) return
        val intent = Intent().setClassName(appContext, CACHE_SERVICE)
        AutoUpdateIntentConfigurator("scheduled_24h", Account(host, user, pass, "", "", "", "")).invoke(intent)
        if (Build.VERSION.SDK_INT >= 26) appContext.startForegroundService(intent) else appContext.startService(intent)
    }

    /**
     * Parental blocks of one catalog type ("live", "movie", "series"): the type's categories with a tick on
     * each blocked one; "Salvar" stores the ticked set as prefs blocked_<type>_cats (MultiDialogClickListener 1).
     */
    @JvmStatic
    fun showBlockedCategoriesDialog(prefs: android.content.SharedPreferences, activity: Premium4UnifiedActivity, type: String) {
        val database = CatalogDatabase(activity)
        val categories: List<String> = try {
            when (type) {
                "live" -> database.getLiveCategories()
                "movie" -> database.getMovieCategories()
                else -> database.getSeriesCategories()
            }
        } catch (_: Exception) {
            // Any database failure gives an empty list, so the dialog shows no categories.
            emptyList()
        }
        // This is a mutable copy that keeps the stored order. The set returned by getStringSet
        // must not be modified. Ticks only change this copy until "Salvar".
        val blocked = LinkedHashSet(prefs.getStringSet("blocked_" + type + "_cats", emptySet()).orEmpty())
        val names = categories.toTypedArray()
        // Stored names no longer in the catalog stay in the set and are saved again.
        val checked = BooleanArray(names.size) { names[it] in blocked }
        AlertDialog.Builder(activity)
            .setTitle("Bloquear categorias")
            .setMultiChoiceItems(names, checked) { _, which, isChecked ->
                if (isChecked) blocked.add(names[which]) else blocked.remove(names[which])
            }
            .setPositiveButton("Salvar", app.core.MultiDialogClickListener(prefs, type, blocked, activity, 1))
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
