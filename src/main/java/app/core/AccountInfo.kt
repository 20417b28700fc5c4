package app.core

import org.json.JSONArray
import org.json.JSONObject

/** The panel's answer to a MAC lookup: account state, IPTV login, client data and the block screen. */
class AccountInfo(
    @JvmField val status: String,
    @JvmField val macRegistered: Boolean,
    @JvmField val logout: Boolean,
    @JvmField val dns: String,
    @JvmField val dnsList: List<String>,
    @JvmField val username: String,
    @JvmField val password: String,
    @JvmField val expiresText: String,
    @JvmField val clientName: String,
    @JvmField val whatsapp: String,
    @JvmField val screenBlocked: Boolean,
    @JvmField val blockedAction: String,
    @JvmField val blockedTitle: String,
    @JvmField val blockedMessage: String,
    @JvmField val blockedClosable: Boolean,
    @JvmField val blockedLink: String,
    @JvmField val data: JSONObject
) {
    /** The panel tells the device to log out. */
    @JvmField val suspended: Boolean = logout
    /** The DNS list as a JSON array, as it is saved in prefs "iptv" dns_list. */
    @JvmField val channelsJson: String = JSONArray(dnsList).toString()
}
