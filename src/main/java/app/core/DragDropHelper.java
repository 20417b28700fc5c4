/*
 * Passes dropped drag-and-drop content to a view's receive-content handling, after asking the
 * activity for permission to read the URIs in the drag. acceptDragIntoText first moves the cursor
 * to the character under the drop point inside a batch edit, so the content is inserted there;
 * acceptDragIntoView passes it on directly. Both report the drop as accepted whatever the receiver
 * does with it.
 */
package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public abstract class DragDropHelper {
    public static boolean acceptDragIntoText(DragEvent dragEvent, TextView textView, Activity activity) {
        ContentInfoCompat.Builder clipDataBuilder;
        activity.requestDragAndDropPermissions(dragEvent);
        int offsetForPosition = textView.getOffsetForPosition(dragEvent.getX(), dragEvent.getY());
        // The finally block ends the batch edit even if receiving throws; the cast below requires
        // Spannable text.
        textView.beginBatchEdit();
        try {
            Selection.setSelection((Spannable) textView.getText(), offsetForPosition);
            ClipData clipData = dragEvent.getClipData();
            // On API 31 and later the builder uses the platform one; earlier releases get the legacy
            // builder with the same clip and source value 3.
            clipDataBuilder = new ContentInfoCompat.Builder(clipData, 3);
            ViewCompat.performReceiveContent(textView, clipDataBuilder.build());
            return true;
        } finally {
            textView.endBatchEdit();
        }
    }

    public static boolean acceptDragIntoView(DragEvent dragEvent, View view, Activity activity) {
        activity.requestDragAndDropPermissions(dragEvent);
        ClipData clipData = dragEvent.getClipData();
        ContentInfoCompat.Builder clipDataBuilder;
        // Source 3 is ContentInfoCompat.SOURCE_DRAG_AND_DROP.
        clipDataBuilder = new ContentInfoCompat.Builder(clipData, 3);
        ViewCompat.performReceiveContent(view, clipDataBuilder.build());
        return true;
    }
}
