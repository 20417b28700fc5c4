/*
 * Requests a trial account by POSTing the device MAC, a name and a WhatsApp number as JSON, then
 * hands the parsed reply to a task on the UI thread. A failed status either schedules a retry or
 * shows a result. A successful reply must yield credentials and a DNS source. Exceptions lead to
 * delayed retries.
 */
package com.pribenia.flix

import app.core.DeferredTask
import app.core.LoginResultRunnable
import app.core.LoginResultTask
import app.core.LoginRetryTask
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class TrialRequestTask(
    private val activity: LoginActivity,
    private val nome: String,
    private val whatsapp: String,
    private val attempt: Int,
    private val showErrors: Boolean,
) : () -> Unit {
    override fun invoke() {
        try {
            activity.clearLocalData(false)
            val payload = JSONObject()
                .put("mac", activity.macAddress)
                .put("device_type", "tv")
                .put("nome", if (nome.isBlank()) activity.buildClientName() else nome)
                .put("whatsapp", if (whatsapp.isBlank()) activity.getMacDigitsSuffix() else whatsapp)
                
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = payload.toString().toRequestBody(mediaType)
            
            val requestBuilder = Request.Builder()
            requestBuilder.url(com.pribenia.flix.BaseUrl.buildRouteUrl(com.pribenia.flix.BaseUrl.NativeConfig.getFileOrDefault(1, "teste.php")))
            requestBuilder.method("POST", requestBody)
            requestBuilder.header("Accept", "application/json")
            requestBuilder.header("Content-Type", "application/json")
            
            val request = requestBuilder.build()
            val response = activity.getHttpClient().newCall(request).execute()
            // The body is read and parsed before close(), and a missing body is parsed as an empty
            // string.
            val raw = response.body?.string()?.trim() ?: ""
            val json = com.pribenia.flix.LoginActivity.parseLoginResponse(activity, raw)
            val httpOk = response.isSuccessful
            response.close()

            // Throwing here sends a non-2xx reply to the catch below, which handles it like a
            // network failure.
            if (!httpOk) throw IOException(com.pribenia.flix.LoginActivity.extractMessage("http_error", json))
            val status = com.pribenia.flix.LoginActivity.resolveLoginStatus(activity, json)
            if (status != "success") {
                // A busy database is retried while attempt is below 4, after waiting attempt ×
                // 1800 ms (3 gives 5400 ms). The retry is passed flag 0, while exception retries
                // pass 1.
                if (attempt < 4 && com.pribenia.flix.LoginActivity.isDatabaseBusyResponse(activity, json, status)) {
                    Thread.sleep(attempt * 1800L)
                    activity.runOnUiThread(LoginRetryTask(activity, nome, whatsapp, showErrors, attempt, 0))
                } else {
                    activity.runOnUiThread(LoginResultTask(showErrors, activity, status, json))
                }
                return
            }

            val dados = json.optJSONObject("dados") ?: JSONObject()
            // Each credential takes the first non-blank of three keys, so a reply with only pass
            // still yields a password.
            var login = dados.optString("username").trim()
            if (login.isBlank()) login = dados.optString("user").trim()
            if (login.isBlank()) login = dados.optString("login").trim()

            var password = dados.optString("senha").trim()
            if (password.isBlank()) password = dados.optString("password").trim()
            if (password.isBlank()) password = dados.optString("pass").trim()

            val expiration = dados.optString("vencimento").trim()
            val resolvedClient = dados.optString("nome_cliente").trim().ifBlank { nome }
            val resolvedPhone = dados.optString("whatsapp").trim().ifBlank { whatsapp }
            val dnsList = activity.collectDnsList(json)
            val dnsSalva = json.optString("dns_salva", "").trim().trimEnd('/')

            // If the login, the password or both DNS sources are missing, the attempt ends with
            // result code 0.
            if (login.isBlank() || password.isBlank() || (dnsSalva.isBlank() && dnsList.isEmpty())) {
                activity.runOnUiThread(LoginResultRunnable(showErrors, activity, 0))
                return
            }

            activity.runOnUiThread(DeferredTask(activity, dados, login, password, dnsSalva, dnsList, resolvedClient, resolvedPhone, expiration))
        } catch (e: Exception) {
            // Exceptions are retried while attempt is below 3, after sleeping attempt × 1600 ms (2
            // gives 3200 ms). After that, result code 1 is shown.
            if (attempt < 3) {
                Thread.sleep(attempt * 1600L)
                activity.runOnUiThread(LoginRetryTask(activity, nome, whatsapp, showErrors, attempt, 1))
            } else {
                activity.runOnUiThread(LoginResultRunnable(showErrors, activity, 1))
            }
        }
    }
}
