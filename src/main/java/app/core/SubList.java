/*
 * Read-only, random-access view of another list from fromIndex up to but not including toIndex;
 * reads go to the backing list live, while the size is fixed at construction.
 */
package app.core;

import java.util.RandomAccess;
import kotlin.jvm.internal.Intrinsics;

public final class SubList extends AbstractReadOnlyList implements RandomAccess {
    public final int length;
    public final AbstractReadOnlyList list;
    public final int offset;

    public SubList(AbstractReadOnlyList list, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.list = list;
        this.offset = fromIndex;
        Coroutines.checkRangeIndexes(fromIndex, toIndex, list.getSize());
        this.length = toIndex - fromIndex;
    }

    @Override
    public int getSize() {
        return this.length;
    }

    @Override
    public Object get(int index) {
        int size = this.length;
        // Example: a view built with 2 and 5 has size 3, so get(1) returns list.get(3) and get(3)
        // throws.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(StringUtils.concat(index, size, "index: ", ", size: "));
        }
        return this.list.get(index + this.offset);
    }
}
