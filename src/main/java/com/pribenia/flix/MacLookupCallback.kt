/*
 * Queries the MAC lookup URL with a blocking GET and hands the parsed JSON, the requestId and
 * false to handleMacLookupResponse. A non-2xx reply or any thrown exception instead posts an error
 * tied to requestId, choosing the connection message when isNetworkError recognises the exception.
 */
package com.pribenia.flix

import okhttp3.Request
import org.json.JSONObject

internal class MacLookupCallback(
    private val requestId: Long,
    private val activity: LoginActivity
) : Function0<Unit> {
    override fun invoke() {
        try {
            val client = activity.getHttpClient()
            val request = Request.Builder()
                .url(activity.buildMacLookupUrl())
                .get()
                .build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    activity.postErrorIfCurrent(
                        "Não foi possível consultar o MAC agora",
                        requestId
                    )
                    return
                }

                val body = response.body?.string().orEmpty().trim()
                // An unparseable body becomes an empty object, which is still passed on instead of
                // failing.
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    JSONObject()
                }
                activity.handleMacLookupResponse(json, requestId, false)
            }
        } catch (error: Exception) {
            val message = if (LoginActivity.Companion.isNetworkError(error)) {
                "Erro de conexão. Verifique sua internet"
            } else {
                "Não foi possível consultar o MAC agora"
            }
            activity.postErrorIfCurrent(message, requestId)
        }
    }
}
