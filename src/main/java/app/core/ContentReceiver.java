/*
 * Bridges the platform's OnReceiveContentListener to an androidx listener. Each incoming
 * ContentInfo is wrapped, passed to the androidx receiver, and whatever content it leaves
 * unhandled is converted back.
 */
package app.core;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

import androidx.core.view.ContentInfoCompat;

import java.util.Objects;

public final class ContentReceiver implements OnReceiveContentListener {
    public final androidx.core.view.OnReceiveContentListener receiver;

    public ContentReceiver(androidx.core.view.OnReceiveContentListener contentHolder) {
        this.receiver = contentHolder;
    }

    @Override
    public final ContentInfo onReceiveContent(View view, ContentInfo contentInfo) {
        ContentInfoCompat wrapper = ContentInfoCompat.toContentInfoCompat(contentInfo);
        ContentInfoCompat handleContent = this.receiver.onReceiveContent(view, wrapper);
        // Null means the receiver consumed everything. Getting the same wrapper back returns the
        // original object and skips a conversion.
        if (handleContent == null) {
            return null;
        }
        if (handleContent == wrapper) {
            return contentInfo;
        }
        ContentInfo contentInfo2 = handleContent.toContentInfo();
        Objects.requireNonNull(contentInfo2);
        return (ContentInfo) contentInfo2;
    }
}
