/*
 * Handles clicks on the settings screen. Each ConfigClickListener carries one action code, and
 * onClick dispatches on it to open a section, start another activity, show a single-choice dialog,
 * apply a fixed theme and restart, or build one of three dialogs in code. The choice dialogs read
 * the current value from shared preferences, turn it into a preselected index, and pass the arrays
 * and prefs to listener classes set on the choice items. The built dialogs follow one order:
 * create the views, show the dialog, style it, link D-pad focus through generated view IDs, then
 * attach listeners that hold the same views and dialog. The category dialog keeps its state in
 * shared Ref holders and a single list, so its tabs, move buttons, list and save and restore
 * listeners all act on the same data.
 */
package app.core

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import com.pribenia.flix.ActivityHelper
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.GameSchedulesActivity
import kotlin.jvm.internal.Ref

/**
 * Holds the activity and an action code. onClick reads action on every click, so one instance
 * always runs the same branch.
 */
class ConfigClickListener(val activity: ConfigActivity, val action: Int) : View.OnClickListener {
    override
    fun onClick(view: View?) {
        // Codes 0 to 11 each have a branch. Any other value, such as 12 or -1, falls to the else
        // branch, which starts ConfigActivity again and ignores any exception from startActivity.
        when (action) {
            // Codes 11 down to 8 differ only in the third argument, the section name: series,
            // filmes, canais and inicio. The first argument is inicio for all four.
            11 -> navigateToSection("inicio", activity, "series")
            10 -> navigateToSection("inicio", activity, "filmes")
            9 -> navigateToSection("inicio", activity, "canais")
            8 -> navigateToSection("inicio", activity, "inicio")
            7 -> {
                // The preselection below assumes index 0 is auto, 1 is ts and 2 is m3u8, so
                // reordering these labels must be matched there.
                val types: Array<String> = arrayOf("🔄  Auto (detecta automaticamente)", "📺  .ts  — MPEG-TS (stream nativo)", "📡  .m3u8 — HLS (stream adaptativo)")
                // The Elvis fallback covers a stored null as well as a missing key, so current is
                // never null.
                val current: String = activity.prefs.getString("player_stream_type", "auto") ?: "auto"
                // Anything other than ts or m3u8 leaves index 0 (Auto) preselected, including auto
                // itself or an unknown stored value such as mp4.
                var checkedItem: Int = 0
                if (current == "ts") checkedItem = 1
                else if (current == "m3u8") checkedItem = 2
                // There is no positive button, so the single-choice listener is the only hook that
                // sees a pick. Cancelar gets a null listener and only dismisses the dialog.
                AlertDialog.Builder(activity)
                .setTitle("Tipo de Player / Stream")
                .setSingleChoiceItems(types, checkedItem, StreamTypeChoiceListener(0, activity, types))
                .setNegativeButton("Cancelar", null).show()
            }
            // Opens the game schedules screen over the settings activity, with no extras.
            6 -> activity.startActivity(Intent(activity, GameSchedulesActivity::class.java))
            5 -> {
                // Opens the app_settings file by name instead of using activity.prefs.
                var prefs: SharedPreferences = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                var atual: String = prefs.getString("app_timezone", "America/Sao_Paulo") ?: "America/Sao_Paulo"

                // titulos and ids are parallel arrays: the label at index i stands for the zone ID
                // at index i, so both must be edited together.
                var titulos: Array<String> = arrayOf("América/São Paulo", "América/Manaus", "América/Belém", "América/Fortaleza", "América/Rio Branco", "UTC")
                var ids: Array<String> = arrayOf("America/Sao_Paulo", "America/Manaus", "America/Belem", "America/Fortaleza", "America/Rio_Branco", "UTC")

                // indexOf returns -1 for a stored ID that is not in the list, such as
                // Europe/Lisbon. The clamp then preselects index 0, América/São Paulo.
                var selected: Int = ids.indexOf(atual)
                if (selected < 0) selected = 0

                // LanguageTimezoneClickListener gets the IDs, the value read before the dialog
                // opened and the same prefs. Mode 1 here and mode 0 in the language branch are the
                // only difference between the two constructions.
                AlertDialog.Builder(activity)
                    .setTitle("Escolher fuso horário")
                    .setSingleChoiceItems(titulos, selected, LanguageTimezoneClickListener(ids, atual, activity, prefs, 1))
                    .setNegativeButton("Cancelar", null).show()
            }
            4 -> {
                var prefs: SharedPreferences = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                // The default pt_BR matches codes[0], so on a first run Português (Brasil) is
                // preselected.
                val atual: String = prefs.getString("app_lang", "pt_BR") ?: "pt_BR"

                // Display names and language codes are parallel arrays, matched index for index.
                var idiomas: Array<String> = arrayOf("Português (Brasil)", "Español", "English")
                var codes: Array<String> = arrayOf("pt_BR", "es", "en")

                // A stored code outside the list, such as fr, gives -1 and falls back to 0.
                var selected: Int = codes.indexOf(atual)
                if (selected < 0) selected = 0

                AlertDialog.Builder(activity).setTitle("Escolher idioma")
                    .setSingleChoiceItems(idiomas, selected, LanguageTimezoneClickListener(codes, atual, activity, prefs, 0))
                    .setNegativeButton("Cancelar", null).show()
            }
            3 -> {
                try {
                    // key and value are fixed strings, so the manual path below is the one that
                    // runs and the toast shows the Google TV message.
                    val key: String = "manual"
                    val value: String = "premium_4"

                    // Writes the mode, the manual theme name and the current time through one
                    // editor. apply() updates the in-memory prefs at once and writes to disk in
                    // the background, so later reads in this process see the new values.
                    activity.getHomePrefs().edit().putString("theme_mode", key).putString("theme_manual", value).putLong("time", System.currentTimeMillis()).apply()

                    if (key == "manual") {
                        try {
                            // A failure in the theme cache is swallowed here, so the toast,
                            // saveSettings and the restart still run. An exception elsewhere in
                            // the block is caught by the outer try and skips the steps after it.
                            ThemeCache.instance.setTheme(value)
                        } catch (e: Exception) {}
                    } else activity.applyDefaultTheme()

                    Toast.makeText(activity, if (key == "auto") "Tema automático ativado" else "Tema Google TV ativo", Toast.LENGTH_SHORT).show()

                    // saveSettings runs before the restart is posted, so it finishes during this
                    // click, before RestartActivityRunnable can run.
                    activity.saveSettings()

                    // The 350 ms delay lets the toast and the pref write go through first;
                    // RestartActivityRunnable with code 0 then runs on the main thread.
                    Handler(Looper.getMainLooper()).postDelayed(RestartActivityRunnable(activity, 0), 350)
                } catch (e: Exception) {}
            }
            2 -> saveQualidade(activity)
            1 -> editarPerfil(activity)
            0 -> ordemCategorias(activity)
            else -> {
                try {
                    var intent: Intent = Intent(activity, ConfigActivity::class.java)
                    activity.startActivity(intent)
                } catch (e: Exception) {}
            }
        }
    }
    /**
     * Builds the quality dialog in code. The checkboxes load from activity.prefs and default to
     * true, and saving is left to PinDialogClickListener (mode 2).
     */
    private fun saveQualidade(c: ConfigActivity) {
        // These values are in dp and go through dpToPx. paddV sets only the top padding of root;
        // the bottom uses a fixed 12 dp.
        val paddH: Int = 18
        val paddV: Int = 14
        val spacing: Int = 10
        
        // Title
        val titulo: TextView = TextView(c)
        titulo.setText("Configurações de qualidade")
        titulo.setTextColor(Color.WHITE)
        titulo.setTextSize(16f)
        // Passing the current typeface keeps its family and only adds bold.
        titulo.setTypeface(titulo.getTypeface(), Typeface.BOLD)

        // Description
        val descricao: TextView = TextView(c)
        descricao.setText("Com o botão no player ativado, a lista mostra o canal agrupado e o player executa a qualidade escolhida: SD, HD ou FHD. O padrão é HD.")
        // #CCFFFFFF is white at alpha 0xCC, about 80 percent opacity, which sets the description
        // apart from the pure white title.
        descricao.setTextColor(Color.parseColor("#CCFFFFFF"))
        descricao.setTextSize(13f)
        descricao.setPadding(0, c.dpToPx(6), 0, c.dpToPx(14))

        // Checkboxes
        val cbPlayerQuality: CheckBox = CheckBox(c)
        // Every focusable view gets a generated ID because the setNextFocus*Id calls further down
        // link views by ID. Without one, getId() returns NO_ID and the link does nothing.
        cbPlayerQuality.setId(View.generateViewId())
        cbPlayerQuality.setText("Mostrar botão de qualidade no player")
        // A missing key reads as true, so on a first run the player button box and all three
        // qualities start checked.
        cbPlayerQuality.setChecked(c.prefs.getBoolean("show_channel_quality", true))
        cbPlayerQuality.setTextColor(Color.WHITE)
        cbPlayerQuality.setFocusable(true)
        cbPlayerQuality.setFocusableInTouchMode(true)

        val cbQAuto: CheckBox = CheckBox(c)
        cbQAuto.setId(View.generateViewId())
        cbQAuto.setText("AUTO")
        cbQAuto.setChecked(false)
        cbQAuto.setVisibility(View.GONE)
        cbQAuto.setTextColor(Color.WHITE)
        cbQAuto.setFocusable(false)
        cbQAuto.setFocusableInTouchMode(false)

        val cbQSd: CheckBox = CheckBox(c)
        cbQSd.setId(View.generateViewId())
        cbQSd.setText("SD")
        cbQSd.setChecked(c.prefs.getBoolean("q_sd", true))
        cbQSd.setTextColor(Color.WHITE)
        cbQSd.setFocusable(true)
        cbQSd.setFocusableInTouchMode(true)

        val cbQHd: CheckBox = CheckBox(c)
        cbQHd.setId(View.generateViewId())
        cbQHd.setText("HD")
        cbQHd.setChecked(c.prefs.getBoolean("q_hd", true))
        cbQHd.setTextColor(Color.WHITE)
        cbQHd.setFocusable(true)
        cbQHd.setFocusableInTouchMode(true)

        val cbQFhd: CheckBox = CheckBox(c)
        cbQFhd.setId(View.generateViewId())
        cbQFhd.setText("FHD")
        cbQFhd.setChecked(c.prefs.getBoolean("q_fhd", true))
        cbQFhd.setTextColor(Color.WHITE)
        cbQFhd.setFocusable(true)
        cbQFhd.setFocusableInTouchMode(true)

        // Hint
        val aviso: TextView = TextView(c)
        aviso.setText("Quando o botão do player estiver desligado, a lista das categorias mostra todas as versões originais do canal.")
        aviso.setTextColor(Color.parseColor("#99FFFFFF"))
        aviso.setTextSize(12f)
        aviso.setPadding(0, c.dpToPx(8), 0, 0)

        // Quality group
        val grupo: LinearLayout = LinearLayout(c)
        grupo.setOrientation(LinearLayout.VERTICAL)
        // Rounded background from the activity's drawable helper. The group holds only SD, HD, FHD
        // and the hint; the player checkbox sits above it, directly in root.
        grupo.setBackground(c.createRoundedDrawable(14, Color.parseColor("#121212"), Color.parseColor("#33FFFFFF"), 2))
        grupo.setPadding(c.dpToPx(14), c.dpToPx(10), c.dpToPx(14), c.dpToPx(10))
        grupo.addView(cbQSd)
        grupo.addView(cbQHd)
        grupo.addView(cbQFhd)
        grupo.addView(aviso)

        // Buttons
        val botoes: LinearLayout = LinearLayout(c)
        botoes.setOrientation(LinearLayout.HORIZONTAL)
        botoes.setGravity(Gravity.CENTER_VERTICAL)
        botoes.setPadding(0, c.dpToPx(18), 0, 0)

        val salvar: Button = Button(c)
        salvar.setId(View.generateViewId())
        // Width 0 with weight 1 makes Salvar and Cancelar split the row equally. The 8 dp end
        // margin on Salvar is the only gap between them.
        val salvarParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, c.dpToPx(50), 1f)
        salvarParams.marginEnd = c.dpToPx(8)
        salvar.setLayoutParams(salvarParams)
        salvar.setText("Salvar")
        salvar.setAllCaps(false)
        salvar.setTextColor(Color.WHITE)
        salvar.setFocusable(true)
        salvar.setFocusableInTouchMode(true)

        val cancelar: Button = Button(c)
        cancelar.setId(View.generateViewId())
        cancelar.setLayoutParams(LinearLayout.LayoutParams(0, c.dpToPx(50), 1f))
        cancelar.setText("Cancelar")
        cancelar.setAllCaps(false)
        cancelar.setTextColor(Color.WHITE)
        cancelar.setFocusable(true)
        cancelar.setFocusableInTouchMode(true)

        botoes.addView(salvar)
        botoes.addView(cancelar)

        // Root container
        val root: LinearLayout = LinearLayout(c)
        root.setOrientation(LinearLayout.VERTICAL)
        root.setPadding(c.dpToPx(paddH), c.dpToPx(paddV), c.dpToPx(paddH), c.dpToPx(12))
        root.addView(titulo)
        root.addView(descricao)
        root.addView(cbPlayerQuality)
        val espaco: Space = Space(c)
        // -1 is MATCH_PARENT. This Space adds a 10 dp gap between the player checkbox and the
        // quality group.
        espaco.setLayoutParams(LinearLayout.LayoutParams(-1, c.dpToPx(spacing)))
        root.addView(espaco)
        root.addView(grupo)
        root.addView(botoes)

        // Dialog
        val dialog: AlertDialog = AlertDialog.Builder(c).setTitle("Qualidade").setView(root).setCancelable(true).create()
        dialog.show()

        // Focus styles
        c.applyFocusStyle(salvar)
        c.applyFocusStyle(cancelar)

        // Focus navigation
        cbPlayerQuality.setNextFocusDownId(cbQSd.getId())
        cbQSd.setNextFocusUpId(cbPlayerQuality.getId())
        cbQSd.setNextFocusDownId(cbQHd.getId())
        cbQHd.setNextFocusUpId(cbQSd.getId())
        cbQHd.setNextFocusDownId(cbQFhd.getId())
        cbQFhd.setNextFocusUpId(cbQHd.getId())
        cbQFhd.setNextFocusDownId(salvar.getId())

        salvar.setNextFocusUpId(cbQFhd.getId())
        salvar.setNextFocusRightId(cancelar.getId())
        cancelar.setNextFocusLeftId(salvar.getId())
        cancelar.setNextFocusUpId(cbQFhd.getId())

        // Button listeners
        salvar.setOnClickListener(PinDialogClickListener(cbQSd, cbQHd, cbQFhd, c, cbPlayerQuality, dialog))

        // Mode 1 here, against mode 0 in the profile dialog, is the only difference between the
        // two cancel setups.
        cancelar.setOnClickListener(DialogCancelClickListener(dialog, 1))

        // The 120 ms post on the decor view waits for the dialog layout to finish before ViewAction
        // acts on the player-quality checkbox. If the window is null, the call is skipped.
        dialog.getWindow()?.getDecorView()?.postDelayed(ViewAction(cbPlayerQuality, 0), 120)
    }
    /**
     * Builds the profile dialog, with the Nome and WhatsApp fields prefilled from the activity's
     * clientName and whatsappNumber. Showing, styling, focus wiring and listeners come in the same
     * order as in the quality dialog, and Salvar goes through DialogClickListener in mode 3.
     */
    private fun editarPerfil(c: ConfigActivity) {
        val root: LinearLayout = LinearLayout(c)
        root.setOrientation(LinearLayout.VERTICAL)
        root.setPadding(c.dpToPx(18), c.dpToPx(14), c.dpToPx(18), c.dpToPx(8))

        // Name
        val nomeLabel: TextView = TextView(c)
        nomeLabel.setText("Nome")
        nomeLabel.setTextColor(Color.parseColor("#DDFFFFFF"))
        nomeLabel.setTextSize(13f)

        val nome: EditText = EditText(c)
        nome.setId(View.generateViewId())
        nome.setText(c.clientName)
        nome.setTextColor(Color.WHITE)
        nome.setHintTextColor(Color.GRAY)
        nome.setHint("Digite seu nome")
        // setSingleLine keeps the name field from growing into several lines.
        nome.setInputType(InputType.TYPE_CLASS_TEXT)
        nome.setPadding(c.dpToPx(16), c.dpToPx(14), c.dpToPx(16), c.dpToPx(14))
        nome.setSingleLine(true)

        // WhatsApp
        val whatsappLabel: TextView = TextView(c)
        whatsappLabel.setText("WhatsApp")
        whatsappLabel.setTextColor(Color.parseColor("#DDFFFFFF"))
        whatsappLabel.setTextSize(13f)
        whatsappLabel.setPadding(0, c.dpToPx(14), 0, 0)

        val whatsapp: EditText = EditText(c)
        whatsapp.setId(View.generateViewId())
        whatsapp.setText(c.whatsappNumber)
        whatsapp.setTextColor(Color.WHITE)
        whatsapp.setHintTextColor(Color.GRAY)
        whatsapp.setHint("Digite seu WhatsApp")
        // TYPE_CLASS_PHONE asks the keyboard for a phone-number keypad.
        whatsapp.setInputType(InputType.TYPE_CLASS_PHONE)
        whatsapp.setPadding(c.dpToPx(16), c.dpToPx(14), c.dpToPx(16), c.dpToPx(14))
        whatsapp.setSingleLine(true)

        // Buttons
        val botoes: LinearLayout = LinearLayout(c)
        botoes.setOrientation(LinearLayout.HORIZONTAL)
        botoes.setGravity(Gravity.CENTER_VERTICAL)
        botoes.setPadding(0, c.dpToPx(16), 0, 0)

        val salvar: Button = Button(c)
        salvar.setId(View.generateViewId())
        val salvarParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, c.dpToPx(50), 1f)
        salvarParams.marginEnd = c.dpToPx(8)
        salvar.setLayoutParams(salvarParams)
        salvar.setText("Salvar")
        salvar.setAllCaps(false)
        salvar.setTextColor(Color.WHITE)
        salvar.setTextSize(13f)
        salvar.setFocusable(true)
        salvar.setFocusableInTouchMode(true)

        val cancelar: Button = Button(c)
        cancelar.setId(View.generateViewId())
        cancelar.setLayoutParams(LinearLayout.LayoutParams(0, c.dpToPx(50), 1f))
        cancelar.setText("Cancelar")
        cancelar.setAllCaps(false)
        cancelar.setTextColor(Color.WHITE)
        cancelar.setTextSize(13f)
        cancelar.setFocusable(true)
        cancelar.setFocusableInTouchMode(true)

        botoes.addView(salvar)
        botoes.addView(cancelar)

        // Assembly
        root.addView(nomeLabel)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the inputs span the dialog
        // while the labels keep their own width.
        root.addView(nome, LinearLayout.LayoutParams(-1, -2))
        root.addView(whatsappLabel)
        root.addView(whatsapp, LinearLayout.LayoutParams(-1, -2))
        root.addView(botoes)

        // Dialog
        val dialog: AlertDialog = AlertDialog.Builder(c).setTitle("Perfil").setView(root).setCancelable(true).create()
        dialog.show()

        // Focus styles
        c.applyInputStyle(nome)
        c.applyInputStyle(whatsapp)
        c.applyFocusStyle(salvar)
        c.applyFocusStyle(cancelar)

        // Focus navigation
        nome.setNextFocusDownId(whatsapp.getId())
        whatsapp.setNextFocusUpId(nome.getId())
        whatsapp.setNextFocusDownId(salvar.getId())
        salvar.setNextFocusUpId(whatsapp.getId())
        salvar.setNextFocusRightId(cancelar.getId())
        cancelar.setNextFocusLeftId(salvar.getId())
        cancelar.setNextFocusUpId(whatsapp.getId())

        // Button listeners
        salvar.setOnClickListener(DialogClickListener(c, nome, whatsapp, dialog, 3))

        cancelar.setOnClickListener(DialogCancelClickListener(dialog, 0))

        // The same 120 ms post as in the quality dialog runs DelayedFocusRunnable on the name
        // field once layout is done. With a null window it does not run.
        dialog.getWindow()?.getDecorView()?.postDelayed(DelayedFocusRunnable(nome, 1), 120)
    }

    /**
     * Builds the category order dialog as a plain Dialog whose root draws its own rounded
     * background. categories, type and currentIndex are created once here, and the same instances
     * go to the adapter, every button listener, the list listeners and the show listener, so a
     * change made by one of them is seen by all the others.
     */
    private fun ordemCategorias(c: ConfigActivity) {
        val dialog: Dialog = Dialog(c)
        val ativ: Int = ActivityHelper.accentInkColor()
        val categories: ArrayList<CheckableItem> = ArrayList<CheckableItem>()
        // Ref.ObjectRef and Ref.IntRef are mutable holders. The listeners share the holder, so
        // switching type or moving the selection updates one value that they all read. type starts
        // as live.
        val type: Ref.ObjectRef<String> = Ref.ObjectRef<String>().apply { element = "live" }
        // IntRef starts at 0, so the first row counts as current until an item is clicked or
        // selected.
        val currentIndex: Ref.IntRef = Ref.IntRef()

        val root: LinearLayout = LinearLayout(c)
        root.setOrientation(LinearLayout.VERTICAL)
        root.setPadding(c.dpToPx(24), c.dpToPx(20), c.dpToPx(24), c.dpToPx(20))
        // The border uses the accent ink color from ActivityHelper, the same color that every tab
        // button and the adapter receive.
        root.setBackground(c.createRoundedDrawable(22, Color.parseColor("#F0131313"), ativ, 1))

        val titulo: TextView = TextView(c)
        titulo.setText("Ordem das categorias")
        titulo.setTextColor(Color.WHITE)
        titulo.setTextSize(21f)
        titulo.setTypeface(titulo.getTypeface(), Typeface.BOLD)

        val subtitulo: TextView = TextView(c)
        subtitulo.setText("Escolha canais, filmes ou séries. Suba, desça ou oculte categorias da lista.")
        subtitulo.setTextColor(Color.parseColor("#C8FFFFFF"))
        subtitulo.setTextSize(13f)
        subtitulo.setPadding(0, c.dpToPx(4), 0, c.dpToPx(12))

        val canais: View = ConfigActivity.createTabButton(c, ativ, "Canais")
        val filmes: View = ConfigActivity.createTabButton(c, ativ, "Filmes")
        val series: View = ConfigActivity.createTabButton(c, ativ, "Séries")

        val tipos: LinearLayout = LinearLayout(c)
        tipos.setOrientation(LinearLayout.HORIZONTAL)
        // Three equal-weight tabs, with an 8 dp end margin on the first two, give equal widths and
        // two gaps. The action row and the bottom row use the same pattern.
        tipos.addView(canais, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f).apply { marginEnd = c.dpToPx(8) })
        tipos.addView(filmes, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f).apply { marginEnd = c.dpToPx(8) })
        tipos.addView(series, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f))

        val list: ListView = ListView(c)
        // The list needs a generated ID because each tab's setNextFocusDownId points to it.
        list.setId(View.generateViewId())
        list.setDividerHeight(c.dpToPx(6))
        list.setPadding(0, c.dpToPx(8), 0, c.dpToPx(8))
        list.setFocusable(true)
        list.setFocusableInTouchMode(true)
        // A transparent selector and cache color hint remove the platform's own row highlight and
        // scrolling background tint.
        list.setSelector(ColorDrawable(Color.TRANSPARENT))
        list.setSelector(ColorDrawable(Color.TRANSPARENT))
        list.setCacheColorHint(Color.TRANSPARENT)
        // The adapter is built over the categories list, which is still empty here, and over
        // currentIndex. The listeners below receive this same adapter.
        val adapter: ItemListAdapter = ItemListAdapter(categories, c, currentIndex, ativ)
        list.setAdapter(adapter)

        val subir: Button = ConfigActivity.createTabButton(c, ativ, "Subir")
        val descer: View = ConfigActivity.createTabButton(c, ativ, "Descer")
        val ocultar: Button = ConfigActivity.createTabButton(c, ativ, "Ocultar")
        val restaurar: View = ConfigActivity.createTabButton(c, ativ, "Restaurar")
        val salvar: View = ConfigActivity.createTabButton(c, ativ, "Salvar")
        val fechar: View = ConfigActivity.createTabButton(c, ativ, "Fechar")

        // Button listeners
        canais.setOnClickListener(CategoryActionClickListener(type, categories, currentIndex, adapter, ocultar, c, dialog, list, 0))
        filmes.setOnClickListener(CategoryActionClickListener(type, categories, currentIndex, adapter, ocultar, c, dialog, list, 1))
        series.setOnClickListener(CategoryActionClickListener(type, categories, currentIndex, adapter, ocultar, c, dialog, list, 2))

        // Subir passes -1 and Descer passes +1 as the step for moveItem. Both share the same list,
        // index, ListView, adapter and hide button.
        subir.setOnClickListener { ConfigActivity.moveItem(categories, currentIndex, list, adapter, ocultar, -1) }
        descer.setOnClickListener { ConfigActivity.moveItem(categories, currentIndex, list, adapter, ocultar, 1) }

        // The Ocultar listener gets the shared list and index, the adapter and its own button,
        // with mode 1.
        ocultar.setOnClickListener(DialogClickListener(categories, currentIndex, adapter, ocultar, 1))
        // Restaurar uses the second CategoryActionClickListener constructor, with the same shared
        // state in a different order.
        restaurar.setOnClickListener(CategoryActionClickListener(dialog, ocultar, list, c, categories, currentIndex, type, adapter))
        // Salvar's listener gets the type holder, not a string, so it sees whichever tab is
        // current when it is pressed.
        salvar.setOnClickListener(DialogClickListener(c, type, categories, dialog))

        // Fechar uses DialogDismissClickListener with mode 1.
        fechar.setOnClickListener(DialogDismissClickListener(dialog, 1))

        // A tap stores the row position as currentIndex and then calls refreshHideButton, so the
        // Ocultar button follows the last row picked.
        list.setOnItemClickListener { _, _, position, _ -> currentIndex.element = position; ConfigActivity.refreshHideButton(ocultar, categories, currentIndex, adapter) }

        list.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // D-pad selection runs the same two steps as a tap, so moving focus through the list
            // updates the current row and the hide button without a click.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentIndex.element = position
                ConfigActivity.refreshHideButton(ocultar, categories, currentIndex, adapter)
            }

            // When the selection is lost, currentIndex keeps its last value.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        // ListExitKeyListener gets Subir as its target view, with mode 0.
        list.setOnKeyListener(ListExitKeyListener(subir, 0))

        val actions: LinearLayout = LinearLayout(c)
        actions.setOrientation(LinearLayout.HORIZONTAL)
        actions.addView(subir, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f).apply { marginEnd = c.dpToPx(8) })
        actions.addView(descer, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f).apply { marginEnd = c.dpToPx(8) })
        actions.addView(ocultar, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f))

        val bottom: LinearLayout = LinearLayout(c)
        bottom.setOrientation(LinearLayout.HORIZONTAL)
        bottom.setPadding(0, c.dpToPx(10), 0, 0)
        bottom.addView(restaurar, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f).apply { marginEnd = c.dpToPx(8) })
        bottom.addView(salvar, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f).apply { marginEnd = c.dpToPx(8) })
        bottom.addView(fechar, LinearLayout.LayoutParams(0, c.dpToPx(42), 1f))

        // The focus links lay the dialog out as a grid. The tab row leads down to the list,
        // Subir's left link returns to the list, and each action button leads down to the one
        // below it: Subir to Restaurar, Descer to Salvar and Ocultar to Fechar.
        canais.setNextFocusRightId(filmes.getId())
        filmes.setNextFocusLeftId(canais.getId())
        filmes.setNextFocusRightId(series.getId())
        series.setNextFocusLeftId(filmes.getId())

        canais.setNextFocusDownId(list.getId())
        filmes.setNextFocusDownId(list.getId())
        series.setNextFocusDownId(list.getId())

        subir.setNextFocusRightId(descer.getId())
        descer.setNextFocusLeftId(subir.getId())
        descer.setNextFocusRightId(ocultar.getId())
        ocultar.setNextFocusLeftId(descer.getId())

        subir.setNextFocusLeftId(list.getId())
        subir.setNextFocusDownId(restaurar.getId())
        descer.setNextFocusDownId(salvar.getId())
        ocultar.setNextFocusDownId(fechar.getId())

        restaurar.setNextFocusRightId(salvar.getId())
        salvar.setNextFocusLeftId(restaurar.getId())
        salvar.setNextFocusRightId(fechar.getId())
        fechar.setNextFocusLeftId(salvar.getId())

        root.addView(titulo)
        root.addView(subtitulo)
        root.addView(tipos)
        // A fixed 310 dp height makes the list scroll inside it, so the action rows below stay in
        // place however many categories there are.
        root.addView(list, LinearLayout.LayoutParams(-1, c.dpToPx(310)))
        root.addView(actions)
        root.addView(bottom)

        dialog.setContentView(root)
        // A transparent window background lets the rounded drawable on root show as the dialog's
        // shape in place of the default frame.
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The show listener is set before show(), so it runs on this first display. It receives
        // the same dialog, hide button, list, shared state and adapter.
        dialog.setOnShowListener(CategoryDialogShowListener(dialog, ocultar, list, c, categories, currentIndex, type, adapter))

        dialog.show()
    }
}
