/*
 * Walks a view and every view beneath it, and calls onRelease on each listener stored in that
 * view's listener-holder tag, starting from the last one.
 */
package app.core

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.PoolingContainerListener

object PoolingContainerUtil {
    val poolingListenerTag = PoolingTags.pooling_container_listener_holder_tag
    val isPoolingContainerTag = PoolingTags.is_pooling_container_tag

    fun notifyPoolingContainers(view: View) {
        for (currentView in view.allViews) {
            var holder = currentView.getTag(poolingListenerTag) as ListHolder?
            if (holder == null) {
                // A view with no holder gets a new empty one stored under the tag, so it has no
                // listeners to release now.
                holder = ListHolder()
                currentView.setTag(poolingListenerTag, holder)
            }

            val listeners = holder.items
            val lastIndex = listeners.lastIndex
            // Each registered listener is released, the last one first.
            for (i in lastIndex downTo 0) {
                (listeners[i] as PoolingContainerListener).onRelease()
            }
        }
    }
}
