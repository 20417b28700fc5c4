/*
 * Runs one of three deferred steps, chosen by the constructor that built it: moving from the
 * splash screen to login with prefilled values, finishing a login, or loading a page of items for
 * a premium screen. The generic fields are shared by all modes. In modes 0 and 1, name, whatsapp,
 * dueDate and dnsList hold strings and a DNS list; in mode 2 they hold a TextView, a View, an
 * ImageView and a callback, and run casts them back to match. Modes 0 and 1 first check that the
 * activity is still alive. Mode 2 wraps its work in try blocks and posts its view updates to the
 * activity's handler instead of touching views directly.
 */
package app.core

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pribenia.flix.InitialSplashActivity
import com.pribenia.flix.LoginActivity
import com.pribenia.flix.Premium4UnifiedActivity
import java.util.ArrayList

class ActivityLaunchTask : Runnable {
    private val mode: Int
    private val activity: Any
    private val dns: String
    private val user: String
    private val password: String
    /**
     * Shared slot: a name string in modes 0 and 1, and the TextView in mode 2.
     */
    private val name: Any?
    private val whatsapp: Any?
    private val dueDate: Any?
    private val dnsList: Any?

    constructor(
        activity: InitialSplashActivity,
        dns: String,
        user: String,
        password: String,
        name: String?,
        whatsapp: String?,
        dueDate: String?,
        dnsList: ArrayList<String>?
    ) {
        // Mode 0 keeps dnsList as a nullable ArrayList because run passes it to
        // putStringArrayListExtra.
        this.mode = 0
        this.activity = activity
        this.dns = dns
        this.user = user
        this.password = password
        this.name = name
        this.whatsapp = whatsapp
        this.dueDate = dueDate
        this.dnsList = dnsList
    }

    constructor(
        activity: LoginActivity,
        dns: String,
        user: String,
        password: String,
        dnsList: List<String>,
        name: String?,
        whatsapp: String?,
        dueDate: String?
    ) {
        // Mode 1 keeps dnsList as a List, which run casts back. This constructor takes dnsList
        // before name, unlike the mode 0 constructor, so take care with argument order at call
        // sites.
        this.mode = 1
        this.activity = activity
        this.dns = dns
        this.user = user
        this.password = password
        this.name = name
        this.whatsapp = whatsapp
        this.dueDate = dueDate
        this.dnsList = dnsList
    }

    constructor(
        activity: Premium4UnifiedActivity,
        dns: String,
        user: String,
        password: String,
        textView: TextView,
        view: View,
        imageView: ImageView,
        callback: (Any?) -> Any?
    ) {
        // The views and the callback go into the name, whatsapp, dueDate and dnsList slots, and
        // run unpacks them in that same order; the two places must stay in step.
        this.mode = 2
        this.activity = activity
        this.dns = dns
        this.user = user
        this.password = password
        this.name = textView
        this.whatsapp = view
        this.dueDate = imageView
        this.dnsList = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.mode) {
            0 -> {
                val activity = this.activity as InitialSplashActivity
                // Launches only if canLaunch allows it and the splash is neither finishing nor
                // destroyed, so a run that arrives after the screen closed does nothing.
                if (InitialSplashActivity.canLaunch(activity) && !activity.isFinishing && !activity.isDestroyed) {
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.addFlags(335544320)
                    intent.putExtra("auto_login", true)
                    // These extra keys must match what the receiving screen reads. Null name,
                    // whatsapp, due date or list values are put as they are.
                    intent.putExtra("prefill_dns", this.dns)
                    intent.putExtra("prefill_user", this.user)
                    intent.putExtra("prefill_pass", this.password)
                    intent.putExtra("prefill_nome", this.name as String?)
                    intent.putExtra("prefill_whatsapp", this.whatsapp as String?)
                    intent.putExtra("prefill_vencimento", this.dueDate as String?)
                    intent.putStringArrayListExtra("prefill_dns_list", this.dnsList as ArrayList<String>?)
                    activity.startActivity(intent)
                    // Finishing right after starting the login screen removes the splash from the
                    // task.
                    activity.finish()
                }
            }
            1 -> {
                val activity = this.activity as LoginActivity
                // Returns early if the screen is closing or isJaEntrouHome reports true for it, so
                // a late run does not call finishLoginAndPrepareCatalog.
                if (activity.isFinishing || activity.isDestroyed || LoginActivity.isJaEntrouHome(activity)) return
                LoginActivity.finishLoginAndPrepareCatalog(
                    activity,
                    activity.macAddress,
                    this.dns,
                    this.user,
                    this.password,
                    this.dnsList as List<String>,
                    this.name as String?,
                    this.whatsapp as String?,
                    this.dueDate as String?
                )
            }
            else -> {
                val activity = this.activity as Premium4UnifiedActivity
                val textView = this.name as TextView
                val view = this.whatsapp as View
                val imageView = this.dueDate as ImageView
                val callback = this.dnsList as ((Any?) -> Any?)
                try {
                    // Requests a page using dns, the fixed value 5 and user. Any exception here
                    // jumps to the outer catch, so nothing is saved.
                    val items = activity.fetchPage(this.dns, 5, this.user)
                    // Saving happens only for a non-empty result. Each save has its own try, so a
                    // failed shelf save does not stop the item save, and neither stops the post
                    // that follows.
                    if (items.isNotEmpty()) {
                        try {
                            activity.repo.saveTmdbHomeShelf(this.password, items)
                        } catch (e: Exception) { }
                        try {
                            // Stores only the first item, under the password string as its key.
                            ContentStore.instance.saveItems(activity, mapOf(this.password to items.first()))
                        } catch (e: Exception) { }
                    }
                    // The list is posted even when it is empty, so the views are updated after
                    // every fetch that succeeds.
                    activity.handler.post(MultiTaskRunnable(items, textView, view, activity, imageView, callback))
                } catch (e: Exception) {
                    // A failure in fetchPage or in the post above leads to a DispatchRunnable with
                    // mode 5, the text view and the view.
                    activity.handler.post(DispatchRunnable(5, textView, view))
                }
            }
        }
    }
}
