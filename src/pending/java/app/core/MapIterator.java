package app.core;

import android.os.Build;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.emoji2.text.flatbuffer.Utf8;
import androidx.emoji2.text.flatbuffer.Utf8Safe;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import kotlin.collections.builders.MapBuilder;

public abstract class MapIterator {

    public int index;

    public int lastIndex;

    public int expectedModCount;
    public Object map;

    public abstract Object getTagValue(View v);

    public MapIterator() {
        if (Utf8.getDefault() == null) {
            Utf8.setDefault(new Utf8Safe());
        }
    }

    // On newer platforms the value goes through the framework; otherwise it is kept as a view tag
    // and accessibility is notified of the change.
    public void applyTagValue(View v, Object z) {
        if (Build.VERSION.SDK_INT >= this.lastIndex) {
            setTagValue(v, z);
            return;
        }
        Object tagValue;
        // Never true here, since the same check above already returned, so the tag path is always
        // taken.
        if (Build.VERSION.SDK_INT >= this.lastIndex) {
            tagValue = getTagValue(v);
        } else {
            tagValue = v.getTag(this.index);
            // A tag of the wrong type is treated as absent, so shouldUpdateTag sees null rather
            // than a foreign object.
            if (!((Class) this.map).isInstance(tagValue)) {
                tagValue = null;
            }
        }
        if (shouldUpdateTag(tagValue, z)) {
            AccessibilityDelegateCompat accessibilityDelegate = ViewCompat.getAccessibilityDelegate(v);
            // ViewCompat unwraps an existing compat adapter to reuse its compat delegate; any other
            // delegate is wrapped so its behaviour is kept.
            AccessibilityDelegateCompat delegateCompat = accessibilityDelegate;
            if (delegateCompat == null) {
                delegateCompat = new AccessibilityDelegateCompat();
            }
            ViewCompat.setAccessibilityDelegate(v, delegateCompat);
            v.setTag(this.index, z);
            // The tag is written before the notification so accessibility reads the new value.
            ViewContentCompat.notifyAccessibilityStateChanged(v, this.expectedModCount);
        }
    }

    /**
     * Reads a short at offset lastIndex + i * 2 of the ByteBuffer in map; indices at or past
     * expectedModCount yield 0 instead of reading.
     */
    public int getShortAt(int i) {
        if (i < this.expectedModCount) {
            return ((ByteBuffer) this.map).getShort(this.lastIndex + i * 2);
        }
        return 0;
    }

    public abstract void setTagValue(View v, Object z);

    public abstract boolean shouldUpdateTag(Object tagValue, Object z);

    /**
     * Fails fast if the builder's modification count moved since this iterator last synced it.
     */
    public void checkForComodification() {
        if (((MapBuilder) this.map).i != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean hasNext() {
        return this.index < ((MapBuilder) this.map).g;
    }

    /**
     * Advances past slots whose entry in d is negative, stopping at the first valid slot or at g.
     */
    public void moveToNextValid() {
        while (true) {
            int i = this.index;
            MapBuilder mapBuilder = (MapBuilder) this.map;
            if (i >= mapBuilder.g || mapBuilder.d[i] >= 0) {
                return;
            } else {
                this.index = i + 1;
            }
        }
    }

    public void remove() {
        // lastIndex of -1 means no current element, either before next() or right after a remove.
        checkForComodification();
        if (this.lastIndex == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        MapBuilder mapBuilder = (MapBuilder) this.map;
        mapBuilder.checkIsMutable$kotlin_stdlib();
        mapBuilder.j(this.lastIndex);
        this.lastIndex = -1;
        // Resyncs after our own removal so the next comodification check does not throw.
        this.expectedModCount = mapBuilder.i;
    }

    /**
     * Intentionally does nothing, skipping the CompanionHolder setup done by the no-arg
     * constructor.
     */
    public MapIterator(int i) {
    }
}
