package com.pribenia.flix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.core.ActionClickListener
import app.core.PaymentMessageTask
import app.core.PaymentSession
import app.core.PaymentStatusTask
import app.core.PaymentUiTask
import app.core.TaskRunner2
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.NetworkInterface
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Plan purchase screen: one card per plan (at most 3) from planos.php, each with its own payment
 * (a PIX/Mercado Pago QR code, or a PayPal button), polled until approved or expired. Approval
 * shows dialog_pix_sucesso_premium and then returns to HomeActivity.
 */
class PaymentActivity : Activity() {

    @JvmField
    var plans: List<JSONObject> = emptyList()

    /** The cards on screen, each with its own payment. */
    @JvmField
    val pendingPayments = ArrayList<PaymentSession>()

    lateinit var containerPlanos: LinearLayout

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A status request that can't connect within 15 s, or waits over 20 s for data, fails with an
     * exception in the calling check.
     */
    @JvmField
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Set by PlansRenderTask once the payments were started; the status tasks (timer and polling)
     * keep running while it is true. onDestroy clears it.
     */
    @JvmField
    var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        // The layout must contain these views, or the screen fails at start.
        containerPlanos = findViewById<LinearLayout>(R.id.containerPlanos)!!
        findViewById<View>(R.id.btnJsonViewer)!!.setOnClickListener(ActionClickListener(5, this))
        showPlansMessage("Carregando planos...")
        // The plans load off the main thread. The loading message stays until they replace it.
        Thread(ActivityTask(this, 3)).start()
    }

    override fun onDestroy() {
        // Clearing the flag ends the status tasks. Removing the queued posts keeps late UI updates
        // off the closed screen.
        destroyed = false
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9001 is the request code of the PayPal checkout.
        if (requestCode == 9001) {
            // Back from the PayPal checkout: check that card's payment at once.
            val paymentId = data?.getStringExtra("payment_id")
            for (session in pendingPayments) {
                // Without a payment_id (no result data, e.g. back pressed), every open PayPal card
                // is checked. Otherwise only the matching one is.
                if (session.gateway == 3 && !session.finished && (paymentId == null || paymentId == session.paymentId)) {
                    Thread(PaymentUiTask(this, session, 7)).start()
                }
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 + 0.5, so 23 px.
     */
    fun toDp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    fun styleProgressBar(progressBar: ProgressBar) {
        progressBar.indeterminateTintList = ColorStateList.valueOf(ActivityHelper.accentInkColor())
    }

    /** Replaces the cards with one centred message (loading, empty list or error). */
    fun showPlansMessage(message: String) {
        containerPlanos.removeAllViews()
        val text = TextView(this)
        text.text = message
        // -1 is opaque white here, and MATCH_PARENT in the layout params below.
        text.setTextColor(-1)
        text.textSize = 18f
        text.gravity = Gravity.CENTER
        text.layoutParams = LinearLayout.LayoutParams(-1, -1)
        containerPlanos.addView(text)
    }

    /** An intent extra, else the client's value saved in the "iptv" preferences, else "". */
    fun getExtraOrPref(extraKey: String, prefKey: String): String {
        val extra = intent?.getStringExtra(extraKey)
        if (!extra.isNullOrBlank()) {
            return extra
        }
        return getSharedPreferences("iptv", Context.MODE_PRIVATE).getString(prefKey, "") ?: ""
    }

    /** Runs on the payment thread: turns the payment's QR data into an image for the card. */
    fun showQrCode(session: PaymentSession, json: JSONObject) {
        // optString gives "" when the key is missing, so both missing and blank data fail.
        val data = json.optString("qr_code_base64")
        if (data.isBlank()) {
            throw Exception("QR Code n\u00e3o retornado")
        }
        // Accepts a data URI ("...;base64,<data>") as well as bare Base64, since substringAfter
        // keeps the whole string when the marker is absent. Bad Base64 or undecodable bytes throw
        // to the caller.
        val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw Exception("QR Code inv\u00e1lido")
        // Views are only touched on the main thread, so the bitmap is handed over there.
        mainHandler.post(TaskRunner2(this, session, bitmap, 20))
    }

    /**
     * Runs on a worker thread: asks the panel for the payment's status. Returns true once the
     * payment is approved (the approval is then shown on the main thread).
     */
    fun fetchPayment(session: PaymentSession): Boolean {
        // A finished card or one without a payment id makes no request and is not counted.
        if (session.finished || session.paymentId.isBlank()) {
            return false
        }
        // Counted before the request, so a request that fails is counted too. Its exception
        // reaches the caller.
        session.pollCount++
        val json = requestStatus(session, BaseUrl.NativeConfig.getFileOrDefault(11, "thefulltv_status_pix.php"))
        if (isApproved(json)) {
            mainHandler.post(PaymentUiTask(this, session, 1))
            return true
        }
        // A card that expired or was approved meanwhile keeps its final text.
        mainHandler.post { if (!session.finished) PaymentMessageTask(this, json.optString("status"), session, 0).run() }
        return false
    }

    /** Direct check with Mercado Pago through the panel (gateway 1). */
    fun checkMercadoPago(session: PaymentSession) {
        try {
            val json = requestStatus(session, BaseUrl.NativeConfig.getFileOrDefault(13, "thefulltv_check_mp.php"))
            // A failed check is swallowed and leaves the card as it was.
            mainHandler.post(PaymentUiTask(this, session, if (isApproved(json)) 3 else 2))
        } catch (_: Exception) {
        }
    }

    /** Direct check with PayPal through the panel (gateway 3). */
    fun checkPayPal(session: PaymentSession) {
        try {
            val json = requestStatus(session, BaseUrl.NativeConfig.getFileOrDefault(14, "thefulltv_check_paypal.php"))
            mainHandler.post(PaymentUiTask(this, session, if (isApproved(json)) 1 else 4))
        } catch (_: Exception) {
        }
    }

    private fun requestStatus(session: PaymentSession, file: String): JSONObject {
        val url = BaseUrl.appendQuery(BaseUrl.buildUrl(file), "payment_id", session.paymentId)
        // The body is read before the status check, and use closes the response either way. A body
        // that is not JSON throws.
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw Exception("HTTP " + response.code)
            }
            return JSONObject(text)
        }
    }

    private fun isApproved(json: JSONObject): Boolean {
        // Any of these is enough. For example, {"status":"COMPLETED"} or {"paid":true} counts as
        // approved. Status words are matched case-insensitively.
        val status = json.optString("status").lowercase(Locale.ROOT)
        return json.optBoolean("paid", false) || json.optBoolean("approved", false) ||
            status == "approved" || status == "paid" || status == "aprovado" || status == "completed"
    }

    /** Main thread: the first approved payment ends the screen with the success dialog. */
    fun showApproved(session: PaymentSession) {
        // Two checks can report the same approval. Only the first one acts.
        if (session.confirmed) {
            return
        }
        session.confirmed = true
        // finished stops further checks and status text on this card. Clearing destroyed ends the
        // status tasks of every card.
        session.finished = true
        destroyed = false
        session.timerView?.text = "--:--"
        session.statusView?.text = getStatusMessage("approved")
        mainHandler.post(PaymentUiTask(this, session, 5))
    }

    companion object {
        const val ZERO = 0

        /** The device's hardware MAC in the panel's form AA:BB:CC:DD:EE:FF (eth0, else wlan0). */
        @JvmStatic
        fun getMacAddress(): String {
            return try {
                // eth0 is tried first, so a wired device reports its Ethernet MAC. A missing
                // interface, or one without a hardware address, is skipped. The result is "" if
                // neither gives one or lookup throws. Each byte is two upper-case hex digits, e.g.
                // 10 gives "0A".
                for (name in arrayOf("eth0", "wlan0")) {
                    val mac = NetworkInterface.getByName(name)?.hardwareAddress ?: continue
                    return mac.joinToString(":") { String.format(Locale.US, "%02X", it) }
                }
                ""
            } catch (_: Exception) {
                ""
            }
        }

        /** Main thread: a check answered that the payment is still not approved. */
        @JvmStatic
        fun showNotApproved(session: PaymentSession) {
            // An expired or approved card keeps its final text.
            if (!session.finished) {
                session.statusView?.text = getStatusMessage("pending")
            }
        }

        /** The text shown for a panel status, e.g. "pending" -> "Aguardando pagamento...". */
        @JvmStatic
        fun getStatusMessage(status: String): String {
            // Matching ignores case and surrounding spaces. A blank status counts as pending, and
            // an unknown one is shown as received.
            return when (status.trim().lowercase(Locale.ROOT)) {
                "", "pending", "pendente", "in_process", "waiting" -> "Aguardando pagamento..."
                "approved", "paid", "aprovado", "completed" -> "Pagamento aprovado"
                "rejected", "recusado", "cancelled", "canceled" -> "Pagamento recusado"
                "expired", "expirado" -> "Pagamento expirado"
                else -> status
            }
        }
    }
}
