package com.pribenia.flix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.core.ActionClickListener
import app.core.PixUiTask
import app.core.StatusTextUpdater
import app.core.TaskRunnable3
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.NetworkInterface
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Single-plan payment screen: creates the payment for the plan given in the intent (extra "plano",
 * the plan's JSON), shows its QR code (or the PayPal checkout), counts down 5 minutes and polls
 * until approved; approval shows the success dialog and returns to HomeActivity.
 */
class PixActivity : Activity() {

    lateinit var progressBar: ProgressBar
    lateinit var qrImage: ImageView
    lateinit var statusText: TextView
    lateinit var timerText: TextView
    lateinit var subPixText: TextView
    lateinit var helpTitle: TextView
    lateinit var helpText: TextView
    lateinit var actionButton: Button

    /** The device MAC sent with the payment (shown in the success dialog). */
    @JvmField
    var qrCode: String = ""

    @JvmField
    var planDays = 0

    @JvmField
    var amount = 0.0

    /** The plan's name. */
    @JvmField
    var lastStatus: String = ""

    @JvmField
    var paymentId: String = ""

    /** The payment's gateway (0..3, -1 before the payment exists). */
    @JvmField
    var attempts = -1

    /** The PayPal approval URL. */
    @JvmField
    var lastResponse: String? = null

    @JvmField
    var pollCount = 0

    /** A direct provider check is in flight. */
    @JvmField
    var checking = false

    @JvmField
    var polling = false

    @JvmField
    var timeoutSeconds = 300

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    private var approved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pix)
        progressBar = findViewById<ProgressBar>(R.id.progress)!!
        qrImage = findViewById<ImageView>(R.id.imgQR)!!
        statusText = findViewById<TextView>(R.id.txtStatus)!!
        timerText = findViewById<TextView>(R.id.txtTimer)!!
        subPixText = findViewById<TextView>(R.id.txtSubPix)!!
        helpTitle = findViewById<TextView>(R.id.txtTituloAjuda)!!
        helpText = findViewById<TextView>(R.id.txtAjudaPagamento)!!
        actionButton = findViewById<Button>(R.id.btnAcaoPagamento)!!
        actionButton.setOnClickListener(ActionClickListener(6, this))
        statusText.text = "Gerando pagamento..."
        timerText.text = "--:--"
        // A missing or malformed "plano" extra becomes an empty object, so the payment thread
        // still starts.
        val plan = try {
            JSONObject(intent.getStringExtra("plano") ?: "{}")
        } catch (_: Exception) {
            JSONObject()
        }
        // Creating the payment uses the network, so it runs off the main thread; its results come
        // back through handler.
        Thread(TaskRunnable(5, this, plan)).start()
    }

    override fun onDestroy() {
        // polling is turned off before the callbacks are removed, so a check already running on a
        // worker returns false instead of posting more updates.
        polling = false
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9001 is the PayPal checkout request. The !polling test keeps a second return from
        // starting a second poll chain.
        if (requestCode == 9001 && paymentId.isNotBlank() && !approved) {
            // Back from the PayPal checkout: start waiting for the approval.
            statusText.text = "Aguardando pagamento..."
            if (!polling) {
                polling = true
                handler.post(app.core.PixStatusTask(this, 0))
            }
        }
    }

    /** An intent extra, else the client's value saved in the "iptv" preferences, else "". */
    fun getStringPref(extraKey: String, prefKey: String): String {
        val extra = intent?.getStringExtra(extraKey)
        if (!extra.isNullOrBlank()) {
            return extra
        }
        // getString can still return null for a stored null, so the result falls back to "".
        return getSharedPreferences("iptv", Context.MODE_PRIVATE).getString(prefKey, "") ?: ""
    }

    /** Runs on the payment thread: turns the payment's QR data into the image shown. */
    fun showQrCode(json: JSONObject) {
        val data = json.optString("qr_code_base64")
        if (data.isBlank()) {
            throw Exception("QR Code n\u00e3o retornado")
        }
        // substringAfter returns the whole string when "base64," is absent, so both a data URI
        // ("data:image/png;base64,...") and bare base64 decode; invalid base64 throws out of this
        // method.
        val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw Exception("QR Code inv\u00e1lido")
        // Views may only be touched on the main thread, so the bitmap is posted there.
        handler.post(TaskRunnable3(24, this, bitmap))
    }

    /** Worker thread: the panel's status of the payment; true once approved. */
    fun checkPaymentStatus(): Boolean {
        // Stops without a request once polling is off or before a payment exists. Request errors
        // are not caught here, so they reach the caller.
        if (!polling || paymentId.isBlank()) {
            return false
        }
        val json = requestStatus(BaseUrl.NativeConfig.getFileOrDefault(11, "thefulltv_status_pix.php"))
        if (isApproved(json)) {
            handler.post(PixUiTask(this, 4))
            return true
        }
        handler.post(StatusTextUpdater(json.optString("status"), this, 0))
        return false
    }

    /** Direct check with Mercado Pago through the panel (gateway 1). */
    fun checkMercadoPago() {
        // checking is cleared in finally even when the request throws; a failed check is swallowed
        // and leaves the screen text as it is.
        checking = true
        try {
            val json = requestStatus(BaseUrl.NativeConfig.getFileOrDefault(13, "thefulltv_check_mp.php"))
            handler.post(PixUiTask(this, if (isApproved(json)) 6 else 7))
        } catch (_: Exception) {
        } finally {
            checking = false
        }
    }

    /** Direct check with PayPal through the panel (gateway 3). */
    fun checkPayPal() {
        checking = true
        try {
            val json = requestStatus(BaseUrl.NativeConfig.getFileOrDefault(14, "thefulltv_check_paypal.php"))
            handler.post(PixUiTask(this, if (isApproved(json)) 8 else 9))
        } catch (_: Exception) {
        } finally {
            checking = false
        }
    }

    /**
     * Appends payment_id to the panel URL. A non-2xx reply throws "HTTP <code>" and a non-JSON
     * body throws from JSONObject; use closes the response either way.
     */
    private fun requestStatus(file: String): JSONObject {
        val url = BaseUrl.appendQuery(BaseUrl.buildUrl(file), "payment_id", paymentId)
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw Exception("HTTP " + response.code)
            }
            return JSONObject(text)
        }
    }

    private fun isApproved(json: JSONObject): Boolean {
        // Lowercasing with Locale.ROOT keeps "PAID" matching "paid" under a Turkish locale, where
        // a dotless ı would appear. Either boolean flag or any of the four status words counts as
        // approved.
        val status = json.optString("status").lowercase(Locale.ROOT)
        return json.optBoolean("paid", false) || json.optBoolean("approved", false) ||
            status == "approved" || status == "paid" || status == "aprovado" || status == "completed"
    }

    /** Main thread: the payment is approved; polling stops and the success dialog shows. */
    fun showApproved() {
        // Both the poll and a direct check can report approval; the approved flag makes the dialog
        // show once, and a closing screen is left alone.
        if (approved || isFinishing || isDestroyed) {
            return
        }
        approved = true
        polling = false
        // Queued countdown and poll tasks are dropped before the success task is posted; posting
        // it first would let this removal cancel it.
        handler.removeCallbacksAndMessages(null)
        timerText.text = "--:--"
        statusText.text = statusMessage("approved")
        handler.post(PixUiTask(this, 1))
    }

    /** Main thread: a check answered that the payment is not approved yet. */
    fun showNotApproved() {
        // A late "pending" answer must not overwrite the approved text, nor update the text once
        // polling has stopped.
        if (!approved && polling) {
            statusText.text = statusMessage("pending")
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun getMacAddress(): String = PaymentActivity.getMacAddress()

        @JvmStatic
        fun statusMessage(status: String): String = PaymentActivity.getStatusMessage(status)
    }
}
