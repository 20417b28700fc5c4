package com.pribenia.flix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.CacheBuster
import app.core.LoginImageLoader
import com.bumptech.glide.Glide

/**
 * The block screen (layout `activity_device_blocked`): the title, message and QR code the panel
 * sent (extras block_title, block_message, block_reason, block_show_qrcode, block_qrcode_url).
 * While it is in front, StatusPollRunnable kind 0 asks the panel every 3 s whether the MAC is
 * still blocked; once released, the app starts again at the launcher.
 */
class DeviceBlockedActivity : Activity() {

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    private var recheck: Runnable? = null

    lateinit var blockedBg: ImageView
    lateinit var imgBlockedLogo: ImageView
    lateinit var imgBlockedQr: ImageView
    lateinit var txtBlockedTitle: TextView
    lateinit var txtBlockedBody: TextView
    lateinit var txtBlockedMac: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_blocked)
        blockedBg = findViewById<ImageView>(R.id.blockedBg)!!
        imgBlockedLogo = findViewById<ImageView>(R.id.imgBlockedLogo)!!
        imgBlockedQr = findViewById<ImageView>(R.id.imgBlockedQr)!!
        txtBlockedTitle = findViewById<TextView>(R.id.txtBlockedTitle)!!
        txtBlockedBody = findViewById<TextView>(R.id.txtBlockedBody)!!
        txtBlockedMac = findViewById<TextView>(R.id.txtBlockedMac)!!
        LoginImageLoader.loadLoginBackground(this, blockedBg)
        LoginImageLoader.loadLogo(this, imgBlockedLogo)
        showBlockedInfo()
    }

    override fun onResume() {
        super.onResume()
        val poll = recheck ?: StatusPollRunnable(this, 0)
        recheck = poll
        mainHandler.removeCallbacks(poll)
        mainHandler.postDelayed(poll, 3000L)
    }

    override fun onPause() {
        recheck?.let { mainHandler.removeCallbacks(it) }
        super.onPause()
    }

    /** Shows the block texts of the intent extras. */
    fun showBlockedInfo() {
        val reason = intent.getStringExtra("block_reason").orEmpty()
        txtBlockedTitle.text = intent.getStringExtra("block_title").orEmpty()
            .ifBlank { if (reason == "expired") "Acesso vencido" else "Acesso bloqueado" }
        txtBlockedBody.text = intent.getStringExtra("block_message").orEmpty()
            .ifBlank { "Seu acesso está bloqueado ou vencido. Fale com seu revendedor." }
        txtBlockedMac.text = "MAC: " + GameScheduleHelper.normalizedMac(this)
        if (intent.getBooleanExtra("block_show_qrcode", true)) {
            imgBlockedQr.visibility = View.VISIBLE
            val qrUrl = intent.getStringExtra("block_qrcode_url").orEmpty().ifBlank { CacheBuster.getAppImageUrl("qrcode.php") }
            try {
                Glide.with(this).load(qrUrl).into(imgBlockedQr)
            } catch (_: Exception) {
            }
        } else {
            imgBlockedQr.visibility = View.GONE
        }
    }

    /** The panel released the device: the app starts again at the launcher, which checks the access anew. */
    fun leaveBlockedScreen() {
        if (isFinishing || isDestroyed) return
        recheck?.let { mainHandler.removeCallbacks(it) }
        val intent = Intent(this, InitialSplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    companion object {
        const val IDLE_STATE = 0
    }
}
