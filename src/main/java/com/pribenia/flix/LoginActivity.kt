package com.pribenia.flix

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.core.ActivityLaunchTask
import app.core.DeferredAction
import app.core.DialogClickListener
import app.core.DispatchRunnable2
import app.core.EditTextFocusListener
import app.core.IptvHelper
import app.core.KeyActionListener
import app.core.ListUtils
import app.core.LoginDialogClickListener
import app.core.LoginFocusListener
import app.core.LoginImageLoader
import app.core.LoginRadioListener
import app.core.QrDialogShowListener
import app.core.TaskDispatcher
import app.core.UserDatabaseHelper
import app.core.ViewAttachTask
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The login screen (layout `login`): sign-in by user/password, by the device MAC or by an
 * activation code against the panel, the free trial, support and QR dialogs, and the catalog
 * preparation that ends in the home. Every request runs off the main thread and is tagged with the
 * current login attempt, so answers of a superseded attempt are dropped.
 */
class LoginActivity : Activity() {

    lateinit var textStatus: TextView
    lateinit var btnLogin: Button
    lateinit var btnTestarGratis: Button
    lateinit var txtMacStatus: TextView
    lateinit var txtSuporteLogin: TextView
    lateinit var rootContent: View
    lateinit var mainCardsRow: View
    lateinit var txtVersao: TextView
    lateinit var loadingOverlay: View
    lateinit var loadingText: TextView
    lateinit var loadingProgress: ProgressBar
    lateinit var loadingPercent: TextView
    lateinit var loadingGif: ImageView
    lateinit var loginModeGroup: RadioGroup
    lateinit var radioLoginNormal: RadioButton
    lateinit var radioLoginMac: RadioButton
    lateinit var radioLoginCode: RadioButton
    lateinit var inputUsuario: EditText
    lateinit var inputSenha: EditText
    lateinit var inputActivationCode: EditText
    lateinit var codeFieldsContainer: View
    lateinit var bgLogin: ImageView
    lateinit var imgLogo: ImageView
    lateinit var txtLoginTitle: TextView
    lateinit var imgQrFooter: ImageView
    lateinit var txtMacFooter: TextView

    /** The catalog progress shown so far; StatusPollRunnable never lets it go back. */
    @JvmField var displayedPercent = 0
    /** Consecutive "done" ticks of the catalog poll. */
    @JvmField var doneTicks = 0
    @JvmField val pollHandler = Handler(Looper.getMainLooper())
    @JvmField var pollRunnable: Runnable? = null
    /** Interval of the panel status poll (TaskDispatcher 13). */
    @JvmField var pollInterval = 5000L
    /** Interval of the MAC release poll (MacReleasePollingTask). */
    @JvmField var macPollIntervalMs = 4000L

    private var loginMode = "normal"
    private var testButtonEnabledFromPanel = true
    private var testEnabledFromPanel = true
    private var qrcodeEnabledFromPanel = true
    private var autoMacTestEnabledFromPanel = false
    @Volatile private var configPollingBusy = false
    @Volatile private var currentLoginAttemptId = 0L
    @Volatile private var jaEntrouHome = false
    @Volatile private var emRequisicao = false
    @Volatile private var macWaitingPollingAttemptId = 0L
    @Volatile private var macPolling = false
    @Volatile private var waiting = false
    @Volatile private var autoTrialFailedThisSession = false
    @Volatile private var autoTrialTriggered = false
    @Volatile private var homeWarmStarted = false
    @Volatile private var homeWarmDone = false
    @Volatile private var homeWarmStartedAt = 0L
    @Volatile private var polling = false
    @Volatile private var completed = false
    private var prefillNome = ""
    private var prefillWhatsapp = ""
    private var prefillVencimento = ""

    private val loginHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build()
    }

    /** The device MAC every panel call sends (AA:BB:CC:DD:EE:FF). */
    val macAddress: String
        get() = GameScheduleHelper.normalizedMac(this)

    val isLowRamDevice: Boolean
        get() = try {
            (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        } catch (_: Exception) {
            false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        textStatus = findViewById<TextView>(R.id.textStatus)!!
        btnLogin = findViewById<Button>(R.id.btnLogin)!!
        btnTestarGratis = findViewById<Button>(R.id.btnTestarGratis)!!
        txtMacStatus = findViewById<TextView>(R.id.txtMacStatus)!!
        txtSuporteLogin = findViewById<TextView>(R.id.txtSuporteLogin)!!
        rootContent = findViewById<View>(R.id.rootContent)!!
        mainCardsRow = findViewById<View>(R.id.mainCardsRow)!!
        txtVersao = findViewById<TextView>(R.id.txtVersao)!!
        loadingOverlay = findViewById<View>(R.id.loadingOverlay)!!
        loadingText = findViewById<TextView>(R.id.loadingText)!!
        loadingProgress = findViewById<ProgressBar>(R.id.loadingProgress)!!
        loadingPercent = findViewById<TextView>(R.id.loadingPercent)!!
        loadingGif = findViewById<ImageView>(R.id.loadingGif)!!
        loginModeGroup = findViewById<RadioGroup>(R.id.loginModeGroup)!!
        radioLoginNormal = findViewById<RadioButton>(R.id.radioLoginNormal)!!
        radioLoginMac = findViewById<RadioButton>(R.id.radioLoginMac)!!
        radioLoginCode = findViewById<RadioButton>(R.id.radioLoginCode)!!
        inputUsuario = findViewById<EditText>(R.id.inputUsuario)!!
        inputSenha = findViewById<EditText>(R.id.inputSenha)!!
        inputActivationCode = findViewById<EditText>(R.id.inputActivationCode)!!
        codeFieldsContainer = findViewById<View>(R.id.codeFieldsContainer)!!
        bgLogin = findViewById<ImageView>(R.id.bgLogin)!!
        imgLogo = findViewById<ImageView>(R.id.imgLogo)!!
        txtLoginTitle = findViewById<TextView>(R.id.txtLoginTitle)!!
        imgQrFooter = findViewById<ImageView>(R.id.imgQrFooter)!!
        txtMacFooter = findViewById<TextView>(R.id.txtMacFooter)!!

        LoginImageLoader.loadLoginBackground(this, bgLogin)
        LoginImageLoader.loadLogo(this, imgLogo)
        setupEditText(inputUsuario, 0)
        setupEditText(inputSenha, 1)
        setupEditText(inputActivationCode, 2)
        styleButton(btnLogin)
        styleButton(btnTestarGratis)
        loginModeGroup.setOnCheckedChangeListener(LoginRadioListener(this))
        btnLogin.setOnClickListener { submitLogin() }
        btnTestarGratis.setOnClickListener { showTrialDialog() }
        txtSuporteLogin.setOnKeyListener(KeyActionListener(2, this))
        try {
            txtVersao.text = "v" + packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        } catch (_: Exception) {
        }
        txtMacFooter.text = "MAC: $macAddress"
        updateLoginModeFields()

        val extras = intent
        val forceClean = extras.getBooleanExtra("force_clean_login", false)
        prefillNome = extras.getStringExtra("prefill_nome").orEmpty()
        prefillWhatsapp = extras.getStringExtra("prefill_whatsapp").orEmpty()
        prefillVencimento = extras.getStringExtra("prefill_vencimento").orEmpty()
        val prefillDns = extras.getStringExtra("prefill_dns").orEmpty().trim().trimEnd('/')
        val prefillUser = extras.getStringExtra("prefill_user").orEmpty()
        val prefillPass = extras.getStringExtra("prefill_pass").orEmpty()
        inputUsuario.setText(prefillUser)
        inputSenha.setText(prefillPass)
        if (extras.getBooleanExtra("logged_out", false)) {
            textStatus.text = extras.getStringExtra("logout_reason").orEmpty().ifBlank { "Você saiu da sua conta." }
        } else if (extras.getBooleanExtra("session_expired", false)) {
            textStatus.text = if (prefillVencimento.isBlank()) "Seu acesso venceu. Fale com seu revendedor."
            else "Seu acesso venceu em $prefillVencimento. Fale com seu revendedor."
        }

        ListUtils.launch(true, true, "login-startup", 0, LoginStartupTask(this), 20)
        // The splash hands over an account the panel already authorized: the login goes on
        // without input, through the same step as a login from this screen.
        if (!forceClean && extras.getBooleanExtra("auto_login", false) &&
            prefillDns.isNotBlank() && prefillUser.isNotBlank() && prefillPass.isNotBlank()
        ) {
            val dnsList = extras.getStringArrayListExtra("prefill_dns_list") ?: arrayListOf(prefillDns)
            btnLogin.post(ActivityLaunchTask(this, prefillDns, prefillUser, prefillPass, dnsList, prefillNome, prefillWhatsapp, prefillVencimento))
            return
        }
        polling = true
        checkStatus(false, false)
        pollHandler.postDelayed(TaskDispatcher(13, this), pollInterval)
    }

    override fun onDestroy() {
        polling = false
        macPolling = false
        pollRunnable?.let { pollHandler.removeCallbacks(it) }
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun getHttpClient(): OkHttpClient = loginHttpClient

    /** The config poll in the background: [silent] keeps a failure quiet, [refresh] marks a poll tick. */
    fun checkStatus(silent: Boolean, refresh: Boolean) {
        if (refresh) {
            if (configPollingBusy) return
            configPollingBusy = true
        }
        ListUtils.launch(true, true, "login-config", 0, ConfigLoginCallback(this, silent, refresh), 20)
    }

    fun setLoginMode(mode: String) {
        val normalized = mode.trim().lowercase(Locale.US).ifBlank { "normal" }
        runOnUiThread {
            loginMode = normalized
            when (normalized) {
                "mac" -> radioLoginMac.isChecked = true
                "code", "codigo" -> radioLoginCode.isChecked = true
                else -> radioLoginNormal.isChecked = true
            }
            updateLoginModeFields()
        }
    }

    /** Shows the fields of the checked login mode. */
    fun updateLoginModeFields() {
        loginMode = when (loginModeGroup.checkedRadioButtonId) {
            R.id.radioLoginMac -> "mac"
            R.id.radioLoginCode -> "code"
            else -> "normal"
        }
        val normal = loginMode == "normal"
        inputUsuario.visibility = if (normal) View.VISIBLE else View.GONE
        inputSenha.visibility = if (normal) View.VISIBLE else View.GONE
        codeFieldsContainer.visibility = if (loginMode == "code") View.VISIBLE else View.GONE
        txtLoginTitle.text = when (loginMode) {
            "mac" -> "Entrar pelo MAC"
            "code" -> "Entrar com código"
            else -> "Entrar com usuário e senha"
        }
        btnTestarGratis.visibility = if (testButtonEnabledFromPanel && testEnabledFromPanel) View.VISIBLE else View.GONE
        imgQrFooter.visibility = if (qrcodeEnabledFromPanel) View.VISIBLE else View.GONE
    }

    /** The login button: checks the fields of the mode, then sends the login request. */
    private fun submitLogin() {
        if (emRequisicao || jaEntrouHome) return
        var user = ""
        var pass = ""
        when (loginMode) {
            "normal" -> {
                user = inputUsuario.text?.toString()?.trim().orEmpty()
                pass = inputSenha.text?.toString()?.trim().orEmpty()
                if (user.isBlank()) {
                    textStatus.text = "Informe o usuário"
                    inputUsuario.requestFocus()
                    return
                }
                if (pass.isBlank()) {
                    textStatus.text = "Informe a senha"
                    inputSenha.requestFocus()
                    return
                }
            }
            "code" -> {
                user = inputActivationCode.text?.toString()?.trim().orEmpty()
                if (user.isBlank()) {
                    textStatus.text = "Informe o código"
                    inputActivationCode.requestFocus()
                    return
                }
            }
        }
        val attemptId = ++currentLoginAttemptId
        setLoginInProgress("Validando acesso...", true)
        ListUtils.launch(
            true, true, "login-request", 0,
            ExecuteLoginCallback(this, loginMode, user, pass, "", null, attemptId, null, prefillNome, prefillWhatsapp, prefillVencimento),
            20
        )
    }

    /** Clears the stored account; [keepUserPrefs] keeps the rest of prefs "iptv". */
    fun clearLocalData(keepUserPrefs: Boolean) {
        try {
            IptvHelper.clearIptvPrefs(this)
        } catch (_: Exception) {
        }
        if (!keepUserPrefs) {
            try {
                getSharedPreferences("iptv", Context.MODE_PRIVATE).edit().clear().commit()
            } catch (_: Exception) {
            }
        }
    }

    /** The credentials of a login reply, at the top level or under "dados"/"data". */
    fun parseCredentials(json: JSONObject): JSONObject {
        val nested = json.optJSONObject("dados") ?: json.optJSONObject("data") ?: JSONObject()
        fun pick(vararg keys: String): String {
            for (key in keys) {
                val value = (if (json.opt(key) is JSONArray) "" else json.optString(key).trim())
                    .ifBlank { if (nested.opt(key) is JSONArray) "" else nested.optString(key).trim() }
                if (value.isNotBlank()) return value
            }
            return ""
        }
        return JSONObject()
            .put("dns", pick("dns", "dns_salva", "host", "server"))
            .put("username", pick("username", "user", "login"))
            .put("password", pick("password", "senha", "pass"))
    }

    /** The DNS list of a reply (dns_list, else dns), trimmed, without trailing slash or repeats. */
    fun collectDnsList(json: JSONObject): List<String> {
        val out = ArrayList<String>()
        val array = json.optJSONArray("dns_list") ?: json.optJSONArray("dns")
        if (array != null) {
            for (i in 0 until array.length()) {
                val dns = array.optString(i).trim().trimEnd('/')
                if (dns.isNotBlank() && dns !in out) out.add(dns)
            }
        }
        if (out.isEmpty()) {
            val single = json.optString("dns").trim().trimEnd('/')
            if (single.isNotBlank() && !single.startsWith("[")) out.add(single)
        }
        return out
    }

    fun resolveLoginMessage(json: JSONObject): String = extractMessage("Não foi possível entrar. Verifique seus dados.", json)

    fun postErrorIfCurrent(message: String, requestId: Long) {
        runOnUiThread {
            if (requestId == currentLoginAttemptId && !jaEntrouHome) {
                setLoginInProgress(null, false)
                textStatus.text = message
            }
        }
    }

    fun postStatusText(text: String) {
        runOnUiThread { textStatus.text = text }
    }

    /** Disables the form while [loading]; [message], when given, goes to the status line. */
    fun setLoading(message: String?, loading: Boolean) {
        btnLogin.isEnabled = !loading
        btnTestarGratis.isEnabled = !loading
        if (message != null) textStatus.text = message
    }

    fun setLoginInProgress(message: String?, inProgress: Boolean) {
        emRequisicao = inProgress
        setLoading(message, inProgress)
    }

    fun postRefreshLoginState() {
        runOnUiThread {
            if (!isFinishing && !isDestroyed) updateLoginModeFields()
        }
    }

    fun resetControls() {
        emRequisicao = false
        btnLogin.isEnabled = true
        btnTestarGratis.isEnabled = true
        loadingOverlay.visibility = View.GONE
        rootContent.visibility = View.VISIBLE
        mainCardsRow.visibility = View.VISIBLE
    }

    fun styleButton(button: Button) {
        button.isFocusable = true
        button.onFocusChangeListener = LoginFocusListener(button, 1.0f, this)
        applyButtonStyle(button, 1.0f, this, button.isFocused)
    }

    private fun setupEditText(editText: EditText, index: Int) {
        editText.onFocusChangeListener = EditTextFocusListener(editText, 1.03f, this, index)
        applyInputStyle(editText, 1.03f, this, index, editText.isFocused)
    }

    /** Keeps only the digits of a phone number. */
    fun normalizePhone(phone: String): String = phone.filter { it.isDigit() }

    fun buildClientName(): String = "Cliente " + getMacDigitsSuffix()

    /** The last six hex digits of the MAC. */
    fun getMacDigitsSuffix(): String = macAddress.filter { it.isLetterOrDigit() }.takeLast(6)

    /** The trial dialog's confirm: shows the request on screen and sends it. */
    fun startLogin(showErrors: Boolean, nome: String, attempt: Int, whatsapp: String) {
        if (jaEntrouHome) return
        emRequisicao = false
        setLoading("Gerando teste...", true)
        startTrialRequest(showErrors, nome, attempt, whatsapp)
    }

    fun startTrialRequest(showErrors: Boolean, nome: String, attempt: Int, whatsapp: String) {
        if (emRequisicao || jaEntrouHome) return
        emRequisicao = true
        ListUtils.launch(true, true, "login-trial", 0, TrialRequestTask(this, nome, whatsapp, attempt, showErrors), 20)
    }

    /** The panel's automatic trial, once per session, when the panel allows it. */
    fun startAutoTrialIfAllowed() {
        if (!autoMacTestEnabledFromPanel || !testEnabledFromPanel || autoTrialTriggered || autoTrialFailedThisSession || jaEntrouHome) return
        autoTrialTriggered = true
        setLoading("Gerando teste automático...", true)
        startTrialRequest(true, "", 1, "")
    }

    private fun showTrialDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_teste_gratis, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        val nameField = view.findViewById<EditText>(R.id.inputNomeTeste)!!
        val phoneField = view.findViewById<EditText>(R.id.inputWhatsappTeste)!!
        view.findViewById<Button>(R.id.btnConfirmarTesteDialog)!!
            .setOnClickListener(DialogClickListener(nameField, this, phoneField, dialog, 5))
        view.findViewById<Button>(R.id.btnCancelarTesteDialog)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
        nameField.requestFocus()
    }

    /** The support dialog: the support QR code, "Tentar novamente" and "Fechar". */
    fun showSupportDialog() {
        val container = android.widget.LinearLayout(this)
        container.orientation = android.widget.LinearLayout.VERTICAL
        container.setPadding(40, 30, 40, 30)
        val qr = SafeImageView(this)
        container.addView(qr, android.widget.LinearLayout.LayoutParams(360, 360))
        val error = TextView(this)
        container.addView(error)
        val retry = Button(this)
        retry.text = "Tentar novamente"
        container.addView(retry)
        val close = Button(this)
        close.text = "Fechar"
        container.addView(close)
        val dialog = AlertDialog.Builder(this).setTitle("Suporte").setView(container).create()
        retry.setOnClickListener(LoginDialogClickListener(dialog, this, 0))
        close.setOnClickListener(LoginDialogClickListener(dialog, this, 1))
        dialog.setOnShowListener(QrDialogShowListener(this, qr, error, retry))
        dialog.show()
    }

    /** The MAC lookup GET on the panel endpoint. */
    fun buildMacLookupUrl(): String {
        var url = ApiUrls.endpoint()
        url = BaseUrl.appendQueryParam(url, "api_action", "mac_lookup")
        url = BaseUrl.appendQueryParam(url, "mac", macAddress)
        return BaseUrl.appendQueryParam(url, "device_type", "tv")
    }

    /**
     * Acts on a MAC lookup: credentials log in, a block opens the block screen, "waiting" keeps
     * waiting for the panel. Returns whether a release poll should go on.
     */
    fun handleMacLookupResponse(json: JSONObject, requestId: Long, fromPolling: Boolean): Boolean {
        if (requestId != currentLoginAttemptId || jaEntrouHome) return false
        val status = resolveLoginStatus(this, json)
        if (json.optBoolean("blocked", false)) {
            runOnUiThread(DeferredAction(requestId, this, json, 1))
            return false
        }
        val credentials = parseCredentials(json)
        if ((status == "ok" || status == "success") &&
            credentials.optString("username").isNotBlank() && credentials.optString("password").isNotBlank()
        ) {
            val dnsList = collectDnsList(json)
            runOnUiThread(
                app.core.LoginSuccessTask(
                    requestId, this, credentials.optString("username"), credentials.optString("password"),
                    credentials.optString("dns").trim().trimEnd('/'), dnsList.toMutableList(),
                    prefillNome, prefillWhatsapp, json, prefillVencimento
                )
            )
            return false
        }
        if (status == "waiting" || status == "pending") {
            if (!fromPolling) runOnUiThread(DeferredAction(requestId, this, "Aguardando liberação", 0))
            return true
        }
        if (status == "not_registered" || isMacNotRegisteredResponse(this, json)) {
            runOnUiThread(app.core.LoginStatusTask(requestId, this, 3))
            return false
        }
        postErrorIfCurrent(resolveLoginMessage(json), requestId)
        return false
    }

    /** Shows the catalog progress (ViewAttachTask 0 animates the bar and the label). */
    fun updateProgress(percent: Int, phase: String, ready: Boolean) {
        val label = when (phase) {
            "live" -> "canais"
            "movies", "vod" -> "filmes"
            "series" -> "séries"
            "warm_home" -> "início"
            else -> "catálogo"
        }
        runOnUiThread(ViewAttachTask(this, percent, ready, label))
    }

    /** Back from the loading overlay to the form, after a failed catalog download. */
    fun restoreLoginUi() {
        completed = false
        try {
            loadingOverlay.visibility = View.GONE
            rootContent.visibility = View.VISIBLE
            mainCardsRow.visibility = View.VISIBLE
            txtVersao.visibility = View.VISIBLE
        } catch (_: Exception) {
        }
        setLoginInProgress(null, false)
    }

    /** Devices that need a longer grace before the home opens (low RAM or few cores). */
    fun isSlowDevice(): Boolean = isLowRamDevice || Runtime.getRuntime().availableProcessors() <= 2

    /** Opens the home once the catalog is ready (posted by StatusPollRunnable). */
    fun openHome() {
        if (isFinishing || isDestroyed) return
        jaEntrouHome = true
        val intent = Intent(this, Premium4UnifiedActivity::class.java)
        intent.putExtra("start_section", "home")
        intent.putExtra("selected_tab", "home")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    companion object {
        const val INIT_MARKER = 0
        const val DEFAULT_VALUE = 0
        @JvmField var stateFlag = 0

        @JvmStatic fun isJaEntrouHome(act: LoginActivity): Boolean = act.jaEntrouHome
        @JvmStatic fun getCurrentLoginAttemptId(act: LoginActivity): Long = act.currentLoginAttemptId
        @JvmStatic fun clearEmRequisicao(act: LoginActivity) { act.emRequisicao = false }
        @JvmStatic fun isPolling(act: LoginActivity): Boolean = act.polling
        @JvmStatic fun isCompleted(act: LoginActivity): Boolean = act.completed

        @JvmStatic fun setTestButtonEnabledFromPanel(act: LoginActivity, enabled: Boolean) { act.testButtonEnabledFromPanel = enabled }
        @JvmStatic fun setTestEnabledFromPanel(act: LoginActivity, enabled: Boolean) { act.testEnabledFromPanel = enabled }
        @JvmStatic fun isTestEnabledFromPanel(act: LoginActivity): Boolean = act.testEnabledFromPanel
        /** The trial is on until the panel says otherwise. */
        @JvmStatic fun isTestEnabledByDefault(act: LoginActivity): Boolean = true
        @JvmStatic fun setQrcodeEnabledFromPanel(act: LoginActivity, enabled: Boolean) { act.qrcodeEnabledFromPanel = enabled }
        @JvmStatic fun setAutoMacTestEnabledFromPanel(act: LoginActivity, enabled: Boolean) { act.autoMacTestEnabledFromPanel = enabled }
        @JvmStatic fun clearConfigPollingBusy(act: LoginActivity) { act.configPollingBusy = false }

        @JvmStatic fun setAutoTrialFailedThisSession(act: LoginActivity) { act.autoTrialFailedThisSession = true }
        @JvmStatic fun setAutoTrialTriggered(act: LoginActivity) { act.autoTrialTriggered = true }

        @JvmStatic fun isHomeWarmStarted(act: LoginActivity): Boolean = act.homeWarmStarted
        @JvmStatic fun isHomeWarmDone(act: LoginActivity): Boolean = act.homeWarmDone
        @JvmStatic fun markHomeWarmStarted(act: LoginActivity) { act.homeWarmStarted = true }
        @JvmStatic fun setHomeWarmStartedAt(at: Long, act: LoginActivity) { act.homeWarmStartedAt = at }
        @JvmStatic fun getHomeWarmStartedAt(act: LoginActivity): Long = act.homeWarmStartedAt
        @JvmStatic fun setLoginWarmFinished(act: LoginActivity) { act.homeWarmDone = true }
        @JvmStatic fun resetHomeWarmState(act: LoginActivity) {
            act.homeWarmStarted = false
            act.homeWarmDone = false
        }
        @JvmStatic fun resetHomeWarmTimer(act: LoginActivity) { act.homeWarmStartedAt = 0L }

        /** The panel config poll: app.php route get_config with the app token and the MAC. */
        @JvmStatic
        fun buildConfigUrl(act: LoginActivity): String {
            var url = BaseUrl.buildRouteUrl("app.php")
            url = BaseUrl.appendQueryParam(url, "route", "get_config")
            url = BaseUrl.appendQueryParam(url, "app_token", BaseUrl.getAppToken())
            return BaseUrl.appendQueryParam(url, "mac", act.macAddress)
        }

        /** The login POST for mode normal (user/password), code ([user] holds the code) or mac. */
        @JvmStatic
        fun buildLoginRequest(
            act: LoginActivity, mode: String, user: String, pass: String, server: String, mac: String, dnsOverride: String?
        ): Request {
            val form = FormBody.Builder()
                .add("api_action", "login")
                .add("login_mode", mode)
                .add("mac", mac)
                .add("device_type", "tv")
                .add("app_token", BaseUrl.getAppToken())
            when (mode) {
                "code" -> form.add("code", user)
                "mac" -> {}
                else -> form.add("username", user).add("password", pass)
            }
            if (server.isNotBlank()) form.add("server", server)
            if (!dnsOverride.isNullOrBlank()) form.add("dns", dnsOverride)
            return Request.Builder().url(ApiUrls.endpoint()).post(form.build()).header("Accept", "application/json").build()
        }

        @JvmStatic
        fun isMacNotRegisteredResponse(act: LoginActivity, json: JSONObject): Boolean =
            json.has("mac_registered") && !json.optBoolean("mac_registered", true) ||
                json.optString("status").trim().lowercase(Locale.US) == "not_registered"

        /** A failure to reach the server (no route, DNS, timeout, dropped connection). */
        @JvmStatic
        fun isNetworkError(error: Throwable): Boolean = error is IOException

        /** The reply's message (message, mensagem, error), else [fallback]. */
        @JvmStatic
        fun extractMessage(fallback: String, json: JSONObject?): String {
            if (json == null) return fallback
            for (key in arrayOf("message", "mensagem", "msg", "error")) {
                val value = json.optString(key).trim()
                if (value.isNotBlank()) return value
            }
            return fallback
        }

        @JvmStatic
        fun formatError(prefix: String, json: JSONObject?): String {
            val message = extractMessage("", json)
            return if (message.isBlank()) prefix else "$prefix: $message"
        }

        /** The reply as JSON; a body that is not JSON becomes {"status":"error","message":body}. */
        @JvmStatic
        fun parseLoginResponse(act: LoginActivity, raw: String): JSONObject =
            try {
                JSONObject(raw)
            } catch (_: Exception) {
                JSONObject().put("status", "error").put("message", raw.take(200))
            }

        /** "status", lowercased; a reply with success=true and no status counts as "success". */
        @JvmStatic
        fun resolveLoginStatus(act: LoginActivity, json: JSONObject): String {
            val status = json.optString("status").trim().lowercase(Locale.US)
            if (status.isBlank() && json.optBoolean("success", false)) return "success"
            return status
        }

        @JvmStatic
        fun isDatabaseBusyResponse(act: LoginActivity, json: JSONObject, status: String): Boolean {
            val text = (status + " " + extractMessage("", json)).lowercase(Locale.US)
            return status == "busy" || text.contains("database is locked") || text.contains("too many connections")
        }

        @JvmStatic fun isMacPollingCurrent(sessionId: Long, act: LoginActivity): Boolean =
            act.macPolling && act.macWaitingPollingAttemptId == sessionId && !act.jaEntrouHome && !act.isFinishing && !act.isDestroyed
        @JvmStatic fun getMacWaitingPollingAttemptId(act: LoginActivity): Long = act.macWaitingPollingAttemptId
        @JvmStatic fun clearMacPollingFlag(act: LoginActivity) { act.macPolling = false }

        /** One MAC lookup of the release poll; false ends the poll. */
        @JvmStatic
        fun runMacLookup(sessionId: Long, act: LoginActivity): Boolean =
            try {
                val request = Request.Builder().url(act.buildMacLookupUrl()).get().build()
                act.getHttpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return true
                    val json = try {
                        JSONObject(response.body?.string().orEmpty())
                    } catch (_: Exception) {
                        JSONObject()
                    }
                    act.handleMacLookupResponse(json, sessionId, true)
                }
            } catch (_: Exception) {
                true
            }

        /** Starts waiting for the panel to release the MAC, with a release poll for this attempt. */
        @JvmStatic
        fun beginWaiting(act: LoginActivity) {
            act.waiting = true
            if (act.macPolling && act.macWaitingPollingAttemptId == act.currentLoginAttemptId) return
            act.macWaitingPollingAttemptId = act.currentLoginAttemptId
            act.macPolling = true
            ListUtils.launch(true, true, "login-mac-wait", 0, MacReleasePollingTask(act, act.currentLoginAttemptId), 20)
        }

        @JvmStatic
        fun showWaitingState(act: LoginActivity) {
            act.txtMacStatus.text = "MAC: ${act.macAddress}. Aguardando liberação no painel."
        }

        @JvmStatic
        fun showConnectionRetryIfCurrent(sessionId: Long, act: LoginActivity) {
            if (sessionId == act.currentLoginAttemptId && !act.jaEntrouHome) {
                act.setLoginInProgress(null, false)
                act.textStatus.text = "Erro de conexão. Tentando novamente..."
            }
        }

        @JvmStatic
        fun showWaitingReleaseIfCurrent(sessionId: Long, act: LoginActivity) {
            if (sessionId == act.currentLoginAttemptId && !act.jaEntrouHome) {
                act.setLoginInProgress(null, false)
                showWaitingState(act)
                act.textStatus.text = "Aguardando liberação"
            }
        }

        @JvmStatic
        fun showStatusIfCurrentAttempt(position: Long, act: LoginActivity, message: String) {
            if (position == act.currentLoginAttemptId && !act.jaEntrouHome) act.textStatus.text = message
        }

        @JvmStatic
        fun showConnectionErrorIfCurrent(position: Long, act: LoginActivity, error: Exception) {
            if (position == act.currentLoginAttemptId && !act.jaEntrouHome) {
                act.setLoginInProgress(null, false)
                act.textStatus.text = if (isNetworkError(error)) "Erro de conexão. Verifique sua internet" else "Não foi possível validar seu acesso agora"
            }
        }

        /** The panel blocked this device: the block screen with the reply's texts. */
        @JvmStatic
        fun openDeviceBlockedScreen(position: Long, act: LoginActivity, json: JSONObject) {
            if (position != act.currentLoginAttemptId) return
            act.polling = false
            act.macPolling = false
            AccessManager.showBlockedScreen(
                act,
                json.optString("block_message", json.optString("message")),
                json.optString("block_title"),
                json.optString("block_reason"),
                json.optBoolean("block_show_qrcode", true),
                json.optString("block_qrcode_url")
            )
            act.finish()
        }

        /** Focus style of the form buttons: full alpha and a slight zoom when focused. */
        @JvmStatic
        fun applyButtonStyle(button: Button, alpha: Float, act: LoginActivity, hasFocus: Boolean) {
            button.alpha = if (hasFocus) alpha else alpha * 0.85f
            val scale = if (hasFocus) 1.05f else 1.0f
            button.scaleX = scale
            button.scaleY = scale
        }

        /** Focus style of the form fields: [scale] when focused, 1 otherwise. */
        @JvmStatic
        fun applyInputStyle(editText: EditText, scale: Float, act: LoginActivity, index: Int, hasFocus: Boolean) {
            val value = if (hasFocus) scale else 1.0f
            editText.scaleX = value
            editText.scaleY = value
            editText.alpha = if (hasFocus) 1.0f else 0.9f
        }

        /**
         * A login whose server and account are already resolved (MultiTaskRunnable kind 1): the
         * DNS candidate sets, in order, become the DNS list; the rest comes from the reply.
         */
        @JvmStatic
        fun loginWithResolvedDetails(
            act: LoginActivity, dns: String, user: String, dnsSets: ArrayList<LinkedHashSet<String>>, pass: String, json: JSONObject
        ) {
            val dnsList = ArrayList<String>()
            for (set in dnsSets) for (candidate in set) if (candidate.isNotBlank() && candidate !in dnsList) dnsList.add(candidate)
            finishLoginAndPrepareCatalog(
                act, act.macAddress, dns, user, pass, dnsList,
                json.optString("nome_cliente").ifBlank { act.prefillNome },
                json.optString("whatsapp").ifBlank { act.prefillWhatsapp },
                json.optString("vencimento").ifBlank { act.prefillVencimento }
            )
        }

        /**
         * The end of every login: saves the account, shows the loading overlay, starts the catalog
         * download and polls its progress (StatusPollRunnable), which opens the home when ready.
         */
        @JvmStatic
        fun finishLoginAndPrepareCatalog(
            act: LoginActivity, mac: String, dns: String, user: String, pass: String,
            dnsList: List<String>, nome: String?, whatsapp: String?, vencimento: String?
        ) {
            if (act.isFinishing || act.isDestroyed || act.jaEntrouHome) return
            act.completed = true
            act.polling = false
            act.macPolling = false
            act.emRequisicao = true
            val host = dns.trim().trimEnd('/').ifBlank { dnsList.firstOrNull().orEmpty() }
            val list = if (dnsList.isEmpty() && host.isNotBlank()) listOf(host) else dnsList
            try {
                UserDatabaseHelper.getInstance(act).saveUser(mac, host, user, pass, vencimento.orEmpty(), nome.orEmpty(), whatsapp.orEmpty())
            } catch (_: Exception) {
            }
            IptvHelper.saveCredentials(act, host, user, pass, JSONArray(list).toString(), nome.orEmpty(), whatsapp.orEmpty(), vencimento.orEmpty())
            act.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                .putBoolean("cache_pronto", false)
                .putString("download_phase", "")
                .putInt("download_percent", 0)
                .remove("download_error")
                .commit()
            act.runOnUiThread(DispatchRunnable2(26, act, "Preparando catálogo..."))
            try {
                act.startService(Intent(act, M3UCacheService::class.java))
            } catch (_: Exception) {
            }
            act.displayedPercent = 0
            act.doneTicks = 0
            resetHomeWarmState(act)
            resetHomeWarmTimer(act)
            val poll = StatusPollRunnable(act, 1)
            act.pollRunnable = poll
            act.pollHandler.postDelayed(poll, 700L)
        }
    }
}
