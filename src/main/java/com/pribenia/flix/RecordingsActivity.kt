/*
 * Shows a full-screen list of recordings whose views are all built in code, with the list fed by a
 * MultiListAdapter. carregarLista scans off the main thread, first the SAF recordings stored
 * through IptvHelper and then a local Movies/Recordings folder. It posts the combined list back
 * through the main-thread handler. Selection, click and key events go to listener objects built
 * with numeric codes and this activity. openItem starts RecordingPlayerActivity for a row in
 * items.
 */
package com.pribenia.flix

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.core.ComparatorFactory
import app.core.DispatchRunnable
import app.core.IptvHelper
import app.core.ItemClickListener
import app.core.KeyActionListener
import app.core.ListUtils
import app.core.MultiListAdapter
import app.core.RecordingItem
import app.core.SourceSelectedListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecordingsActivity : Activity() {

    lateinit var root: FrameLayout
    lateinit var listView: ListView
    lateinit var emptyTxt: TextView
    lateinit var hintTxt: TextView
    lateinit var titleTxt: TextView

    lateinit var adapter: MultiListAdapter

    var selectedIndex = INITIAL_INDEX
    /**
     * Bound to the main looper, so anything posted from background work runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * openItem indexes into this list, and while it is empty every index returns early.
     */
    var items: ArrayList<RecordingItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen on and hides the status and navigation bars, and sticky immersive mode
        // lets them reappear only briefly after a swipe.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }

        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(18), dpToPx(18), dpToPx(18), dpToPx(18))
            setBackgroundColor(Color.parseColor("#121212"))
        }

        titleTxt = TextView(this).apply {
            text = "Gravações"
            setTextColor(Color.WHITE)
            textSize = 20f
            setPadding(0, 0, 0, dpToPx(6))
        }

        hintTxt = TextView(this).apply {
            text = "OK abrir • DEL apagar • MENU atualizar • BACK voltar"
            setTextColor(Color.parseColor("#BFFFFFFF"))
            textSize = 12f
            setPadding(0, 0, 0, dpToPx(10))
        }

        emptyTxt = TextView(this).apply {
            text = "Nenhuma gravação encontrada"
            setTextColor(Color.parseColor("#D0FFFFFF"))
            textSize = 14f
            gravity = Gravity.CENTER
            visibility = View.GONE
            setPadding(0, dpToPx(20), 0, dpToPx(20))
        }

        listView = ListView(this).apply {
            divider = null
            isVerticalScrollBarEnabled = false
            choiceMode = AbsListView.CHOICE_MODE_SINGLE
            isFocusable = true
            isFocusableInTouchMode = true
        }

        adapter = MultiListAdapter(this, 2)
        listView.adapter = adapter

        listView.onItemSelectedListener = SourceSelectedListener(4, this)

        listView.onItemClickListener = ItemClickListener(this, 3)

        listView.setOnKeyListener(KeyActionListener(7, this))

        panel.addView(titleTxt)
        panel.addView(hintTxt)
        panel.addView(emptyTxt)
        // A zero height with weight 1 makes the list take whatever vertical space the three text
        // views leave.
        panel.addView(listView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
        ))

        val pp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply { setMargins(dpToPx(26), dpToPx(26), dpToPx(26), dpToPx(26)) }

        root.addView(panel, pp)
        setContentView(root)

        carregarLista()
    }

    /**
     * Scales by screen density and truncates: 18 dp gives 36 px at density 2.0 and 27 px at
     * density 1.5.
     */
    fun dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()

    fun loadList() = carregarLista()

    fun carregarLista() {
        // The scan runs off the UI thread, and its result reaches the UI only through the handler
        // post at the end.
        ListUtils.runAsync {
            val list = ArrayList<RecordingItem>()

            // Day/month/year with 24-hour time, used for both sources.
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale("pt", "BR"))

            // 1) Google Drive (SAF)
            val driveItems = IptvHelper.loadRecordings(this).sortedWith(ComparatorFactory(21))
            for (it in driveItems) {
                val title = if (!it.fileName.isBlank()) it.fileName else it.name
                val meta = "Google Drive • ${sdf.format(Date(it.createdAt))} • ${formatSize(this, it.sizeBytes)}"
                // Drive rows are built with a uri and no path, so openItem sends file_uri and
                // DeleteRecordingAction takes the document branch.
                list.add(
                    RecordingItem(
                        title = title,
                        meta = meta,
                        uri = it.uri
                    )
                )
            }

            // 2) Arquivos locais
            try {
                val outDir = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings")
                // Creates the folder when it is missing, so that listFiles has a directory to
                // read.
                if (!outDir.exists()) outDir.mkdirs()

                // A null from listFiles counts as no files. Files of 64 bytes or less are skipped,
                // so a 64-byte file is left out and a 65-byte one is listed.
                val localItems = (outDir.listFiles() ?: emptyArray())
                    .filter { it.isFile && it.length() > 64L }
                    .sortedWith(ComparatorFactory(22))

                for (f in localItems) {
                    val meta = "Local • ${sdf.format(Date(f.lastModified()))} • ${formatSize(this, f.length())}"
                    list.add(
                        RecordingItem(
                            title = f.name,
                            meta = meta,
                            path = f.absolutePath
                        )
                    )
                }
            } catch (e: Exception) {
                // ignore
            }

            // Sends the list to the main thread with Drive rows first, followed by local files.
            handler.post(DispatchRunnable(11, this, list))
        }
    }

    fun openItem(index: Int) {
        // An index outside items does nothing.
        val item = items.getOrNull(index) ?: return
        try {
            val p = item.path
            val u = item.uri
            val i = Intent(this, RecordingPlayerActivity::class.java).apply {
                // Each extra is added only when it is non-blank, so a row with both values blank
                // starts the player with no extras.
                if (!u.isBlank()) putExtra("file_uri", u)
                if (!p.isBlank()) putExtra("file_path", p)
            }
            startActivity(i)
        } catch (e: Exception) {
            handler.post(DispatchRunnable(10, this, "Não foi possível abrir"))
        }
    }

    companion object {
        const val INITIAL_INDEX: Int = 0

        /**
         * Picks the largest 1024-based unit the size reaches and prints two decimals with a dot
         * separator through Locale.US. For example, 1536 gives 1.50 KB, 1048576 gives 1.00 MB and
         * 500 gives 500 B. The activity parameter is not read.
         */
        fun formatSize(activity: RecordingsActivity, bytes: Long): String {
            // Zero and negative sizes print as 0 B.
            if (bytes <= 0) return "0 B"
            val kb = 1024.0
            val mb = kb * 1024.0
            val gb = mb * 1024.0
            val b = bytes.toDouble()
            return when {
                b >= gb -> "%.2f GB".format(Locale.US, b / gb)
                b >= mb -> "%.2f MB".format(Locale.US, b / mb)
                b >= kb -> "%.2f KB".format(Locale.US, b / kb)
                else -> "$bytes B"
            }
        }
    }
}
