/*
 * Runs one login attempt: it clears local data, sends the request from buildLoginRequest with the
 * device MAC, and turns the reply into a UI-thread task tagged with requestId. The call blocks, so
 * it must run off the main thread. A "waiting" status gives LoginStatusTask 1 in mac mode and 2
 * otherwise. "ok" or "success" gives LoginSuccessTask with resolved credentials and DNS list. An
 * unregistered MAC in mac mode gives 3, and anything else becomes an error message through
 * postErrorIfCurrent.
 */
package com.pribenia.flix

import app.core.LoginStatusTask
import app.core.LoginSuccessTask
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

internal class ExecuteLoginCallback(
    private val activity: LoginActivity,
    private val mode: String,
    private val defaultUser: String,
    private val defaultPassword: String,
    private val server: String,
    private val dnsOverride: String?,
    private val requestId: Long,
    private val extraUrls: ArrayList<String>?,
    private val tokenA: String,
    private val tokenB: String,
    private val callbackData: String?
) : Function0<Unit> {
    override fun invoke() {
        try {
            // Local data is cleared before the request, so it is gone even when the login then
            // fails.
            activity.clearLocalData(keepUserPrefs = false)
            // Failures while executing the call are handled here and return early; the outer catch
            // covers later steps such as reading the body.
            val response = try {
                activity.getHttpClient().newCall(
                    LoginActivity.Companion.buildLoginRequest(
                        activity,
                        mode,
                        defaultUser,
                        defaultPassword,
                        server,
                        activity.macAddress,
                        dnsOverride
                    )
                ).execute()
            } catch (error: Exception) {
                postFailure(error)
                return
            }

            response.use {
                // Any non-2xx reply gets the generic message, whatever the body says.
                if (!it.isSuccessful) {
                    activity.postErrorIfCurrent("Não foi possível validar seu acesso agora", requestId)
                    return
                }

                val body = it.body?.string().orEmpty().trim()
                // An unparseable body becomes an empty object, so status is "" and control falls
                // to the mac-not-registered check or the else branch.
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    JSONObject()
                }
                // The status is trimmed and lowercased, so " OK " matches "ok".
                val status = json.optString("status").trim().lowercase(Locale.US)
                // Branch order matters: the MAC-not-registered check is reached only when status
                // is neither waiting nor ok/success.
                when {
                    status == "waiting" && mode == "mac" -> {
                        activity.runOnUiThread(LoginStatusTask(requestId, activity, 1))
                    }

                    status == "waiting" -> {
                        activity.runOnUiThread(LoginStatusTask(requestId, activity, 2))
                    }

                    status in listOf("ok", "success") -> {
                        val credentials = activity.parseCredentials(json)
                        var dnsCandidates =
                            if (extraUrls.isNullOrEmpty()) {
                                activity.collectDnsList(json)
                            } else {
                                extraUrls.map { dns -> dns.trim().trim('/') }.filter { dns -> dns.isNotBlank() }
                            }
                        // A non-blank dnsOverride wins; null or blank falls back to the "dns"
                        // field of the parsed credentials.
                        var resolvedDnsOverride = dnsOverride?.trim()?.trim('/').orEmpty()
                        if (resolvedDnsOverride.isBlank()) {
                            resolvedDnsOverride = credentials.optString("dns").trim().trim('/')
                        }
                        // A blank server value keeps the user and password this callback was
                        // given.
                        val resolvedUsername = credentials.optString("username").trim().ifBlank { defaultUser }
                        val resolvedPassword = credentials.optString("password").trim().ifBlank { defaultPassword }
                        dnsCandidates = dnsCandidates.toMutableList()
                        activity.runOnUiThread(
                            LoginSuccessTask(
                                requestId,
                                activity,
                                resolvedUsername,
                                resolvedPassword,
                                resolvedDnsOverride,
                                dnsCandidates,
                                tokenA,
                                tokenB,
                                json,
                                callbackData
                            )
                        )
                    }

                    mode == "mac" && LoginActivity.Companion.isMacNotRegisteredResponse(activity, json) -> {
                        activity.runOnUiThread(LoginStatusTask(requestId, activity, 3))
                    }

                    else -> {
                        // The message text comes from resolveLoginMessage, applied to the reply
                        // JSON.
                        activity.postErrorIfCurrent(
                            activity.resolveLoginMessage(json),
                            requestId
                        )
                    }
                }
            }
        } catch (error: Exception) {
            postFailure(error)
        }
    }

    private fun postFailure(error: Exception) {
        // isNetworkError picks the connection message; any other exception gets the generic
        // validation message.
        val message = if (LoginActivity.Companion.isNetworkError(error)) {
            "Erro de conexão. Verifique sua internet"
        } else {
            "Não foi possível validar seu acesso agora"
        }
        activity.postErrorIfCurrent(message, requestId)
    }
}
