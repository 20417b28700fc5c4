/*
 * Checks the locally stored MAC account against the panel and brings local state in line with it.
 * It reads the saved user, fetches the panel's record for that MAC, and logs out or shows the
 * blocked screen when the panel says so. If DNS, username and password match, only a changed
 * expiration text is stored. If any of them differ, the new credentials are saved, the device hash
 * is recomputed and the channel cache and index services are started. Every failure ends the sync
 * silently.
 */
package com.pribenia.flix

import android.content.Context
import android.content.Intent
import org.json.JSONArray
import app.core.IptvHelper
import app.core.UserDatabaseHelper

class MacPanelSyncAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        run {
            // A failing database read counts as no stored user, so the sync does nothing.
            val local = try {
                UserDatabaseHelper.getInstance(context).readUser()
            } catch (e: Exception) {
                null
            }
            if (local != null) {
                try {
                    val macInfo = ((local["mac"] as String?) ?: "").trim()
                    if (macInfo.isBlank()) return@run
                    // A blank MAC or a null panel reply ends the sync without changes.
                    val info = AccessManager.fetchMacInfo(context, macInfo) ?: return@run
                    
                    // Suspension or a not_registered or inactive status logs the user out. Any
                    // other status except ok is ignored.
                    if (info.suspended || info.status == "not_registered" || info.status == "inactive") {
                        AccessManager.logout(context, "Sua conta não está mais ativa no painel.")
                        return@run
                    } else if (info.status != "ok") {
                        return@run
                    }
                    
                    if (info.screenBlocked) {
                        AccessManager.showBlockedScreen(context, info.blockedMessage, info.blockedTitle, info.blockedAction, info.blockedClosable, info.blockedLink)
                        return@run
                    }
                    
                    val localDns = (local["dns"] as String?)?.trim()?.trim('/')
                    val localUser = local["username"]
                    val localPass = local["password"]
                    val localExpiration = local["vencimento"] as String? ?: ""
                    
                    val remoteChannels = info.channelsJson
                    val remoteDns = info.dns
                    val remoteUser = info.username
                    val remotePass = info.password
                    val remoteExp = info.expiresText
                    val remoteName = info.clientName
                    val remoteWhatsapp = info.whatsapp
                    
                    var update = false
                    // Only DNS, username or password mark the account as changed. A new expiration
                    // text alone never does.
                    if (localDns != remoteDns) update = true
                    if (localUser != remoteUser) update = true
                    if (localPass != remotePass) update = true
                    
                    val expText = remoteExp.trim()
                    val oldExp = localExpiration.trim()
                    
                    if (!update) {
                        // Same credentials: only store a changed expiration date reported by the panel.
                        if (expText.isNotBlank() && expText != oldExp) {
                            // Blank remote fields fall back to the stored values, so a partial
                            // panel reply keeps existing local data.
                            UserDatabaseHelper.getInstance(context).saveUser(macInfo, remoteDns.ifBlank { local["dns"] as String? ?: "" }, remoteUser.ifBlank { local["username"] as String? ?: "" }, remotePass.ifBlank { local["password"] as String? ?: "" }, expText, remoteName.ifBlank { local["nome_cliente"] as String? ?: "" }, if (remoteWhatsapp.isNotBlank()) remoteWhatsapp else local["whatsapp"] as String? ?: "")
                            
                            if (expText.isNotBlank()) {
                                // Records the new expiration text and the time of this check.
                                context.applicationContext.getSharedPreferences("iptv", 0).edit().putString("last_expiration_text", expText).putLong("last_validated_at", System.currentTimeMillis()).apply()
                            }
                        }
                    } else {
                        // Credentials changed on the panel: store them and rebuild the channel cache.
                        val database = UserDatabaseHelper.getInstance(context)
                        val clientName = remoteName.ifBlank { local["nome_cliente"] as String? ?: "" }
                        val whatsapp = remoteWhatsapp.ifBlank { local["whatsapp"] as String? ?: "" }
                        // Remote DNS, user, password and expiration are saved as given, even when
                        // blank. Only the name and WhatsApp fall back to local values.
                        database.saveUser(macInfo, remoteDns, remoteUser, remotePass, remoteExp, clientName, whatsapp)
                        // The hash joins MAC, DNS, user and password with '|'. Setting
                        // cache_pronto to false marks the cache as not ready.
                        context.getSharedPreferences("iptv", 0).edit().putString("device_hash", AccessManager.md5("$macInfo|$remoteDns|$remoteUser|$remotePass")).putBoolean("cache_pronto", false).apply()
                        
                        try {
                            // The channels text must parse as a JSON array before the helper
                            // credentials are saved. Each follow-up step has its own try, so one
                            // failure does not stop the next.
                            val arr = JSONArray(remoteChannels)
                            IptvHelper.saveCredentials(context, remoteDns, remoteUser, remotePass, arr.toString(), remoteName, remoteWhatsapp, remoteExp)
                        } catch (ignored: Exception) {}
                        
                        try {
                            M3UCacheService.start(context, true, MacPanelSyncSkipAuthExtra)
                        } catch (ignored: Exception) {}
                        
                        try {
                            context.startService(Intent(context, M3UIndexForegroundService::class.java))
                        } catch (ignored: Exception) {}
                    }
                } catch (ignored: Exception) {}
            }
        }
    }
}
