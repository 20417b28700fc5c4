/*
 * Iterates a gson LinkedTreeMap by following each node's prev link from map.f.prev until it
 * reaches map.f again. It yields keys when type is 1 and the nodes themselves otherwise. A count
 * copied from map.e guards against outside changes, and remove keeps that copy in step after its
 * own change.
 */
package app.core;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NodeIterator
implements Iterator {
    public TreeNode lastReturned;
    public TreeNode nextNode;
    public int expectedModCount;
    public final LinkedTreeMap map;
    public final int type;

    public NodeIterator(LinkedTreeMap map, int type) {
        this.type = type;
        this.map = map;
        this.nextNode = map.f.prev;
        this.lastReturned = null;
        this.expectedModCount = map.e;
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != this.map.f;
    }

    /**
     * Returns the node itself, not a value field.
     */
    public final Object nextValue() {
        return this.nextNode();
    }

    @Override
    public Object next() {
        switch (this.type) {
            case 1: {
                return this.nextNode().key;
            }
        }
        return this.nextValue();
    }

    public final TreeNode nextNode() {
        TreeNode treeNode = this.nextNode;
        LinkedTreeMap linkedTreeMap = this.map;
        // Reaching map.f again means the walk is over.
        if (treeNode == linkedTreeMap.f) {
            throw new NoSuchElementException();
        }
        // Throws if map.e differs from the copy taken at construction or at this iterator's last
        // remove.
        if (linkedTreeMap.e != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        this.nextNode = treeNode.prev;
        this.lastReturned = treeNode;
        return treeNode;
    }

    @Override
    public final void remove() {
        TreeNode treeNode = this.lastReturned;
        if (treeNode == null) {
            throw new IllegalStateException();
        }
        LinkedTreeMap linkedTreeMap = this.map;
        // lastReturned is cleared afterward, so a second remove without a next throws. The count
        // is then re-read so this removal does not trip the next check.
        linkedTreeMap.c(treeNode, true);
        this.lastReturned = null;
        this.expectedModCount = linkedTreeMap.e;
    }
}
