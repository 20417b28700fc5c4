/*
 * Runnable that, when run, stores roomName into the shared nameRef box and then loads page 1
 * through NetplayRoomsActivity.loadGamePage with the views, helpers and shared Ref boxes it was
 * built with. The Ref boxes are mutable and shared, so writes made here or in loadGamePage are
 * seen by everyone else holding them.
 */
package app.core

import android.widget.LinearLayout
import android.widget.TextView
import com.pribenia.flix.NetplayRoomsActivity
import kotlin.jvm.internal.Ref

class NetplayNameUpdater(val nameRef: Ref.ObjectRef<String>, val roomName: String, val label: TextView, val row: LinearLayout, val activity: NetplayRoomsActivity, val statusHelper: CreatePlatform, val counterRef: Ref.IntRef, val flagRef: Ref.BooleanRef, val valueRef: Ref.ObjectRef<String>, val callbackHelper: CreateRoomDraft) : Runnable {
    override fun run() {
        nameRef.element = roomName
        NetplayRoomsActivity.loadGamePage(1, row, label, activity, roomName, flagRef, counterRef, valueRef, statusHelper, callbackHelper)
    }
}
