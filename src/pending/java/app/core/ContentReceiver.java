package app.core;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

import java.util.Objects;

public final class ContentReceiver implements OnReceiveContentListener {
    public final ContentHolder receiver;

    public ContentReceiver(ContentHolder contentHolder) {
        this.receiver = contentHolder;
    }

    @Override
    public final ContentInfo onReceiveContent(View view, ContentInfo contentInfo) {
        ItemWrapper wrapper = new ItemWrapper(new Api31ClipDataBuilder(contentInfo));
        ItemWrapper handleContent = ((ContentHandler) this.receiver).handleContent(view, wrapper);
        // Null means the handler consumed all of the content.
        if (handleContent == null) {
            return null;
        }
        // The same wrapper means nothing changed, so the original ContentInfo is returned.
        if (handleContent == wrapper) {
            return contentInfo;
        }
        ContentInfo contentInfo2 = handleContent.delegate.toContentInfo();
        Objects.requireNonNull(contentInfo2);
        return (ContentInfo) contentInfo2;
    }
}
