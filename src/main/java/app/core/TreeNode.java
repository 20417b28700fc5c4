package app.core;

import java.util.Map;

// Nó de árvore binária com key, value, height, referências parent/left/right
// e a lista dupla prev/next para manter a ordem de inserção.
//
// O construtor com argumentos liga o novo nó entre prev e next;
// o construtor sem argumentos cria o nó sentinela (head).
public final class TreeNode implements Map.Entry {

    /**
     * Node of an AVL-style tree; height starts at 1 for a new leaf.
     */
    public TreeNode left;
    public TreeNode right;
    public Object value;
    public final Object key;
    public TreeNode next;
    public TreeNode prev;
    public TreeNode parent;
    public int height;

    public TreeNode() {
        this.key = null;
        // next/prev apontam para o próprio nó (sentinel de lista circular).
        this.next = this;
        this.prev = this;
    }

    /**
     * Links itself into the circular list between prev and next, so both must already be in that
     * list.
     */
    public TreeNode(TreeNode parent, Object key, TreeNode prev, TreeNode next) {
        this.parent = parent;
        this.key = key;
        this.height = 1;
        this.prev = prev;
        this.next = next;
        next.prev = this;
        prev.next = this;
    }

    @Override
    public final boolean equals(Object other) {
        // Follows the Map.Entry contract, comparing with any entry type and treating null keys and
        // values as equal to null.
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            if (this.key == null ? entry.getKey() == null : this.key.equals(entry.getKey())) {
                if (this.value == null ? entry.getValue() == null : this.value.equals(entry.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int keyHash = (this.key != null ? this.key.hashCode() : 0);
        int valueHash = (this.value != null ? this.value.hashCode() : 0);
        // XOR of key and value hashes, as Map.Entry requires.
        return keyHash ^ valueHash;
    }

    @Override
    public final Object setValue(Object newValue) {
        Object oldValue = this.value;
        this.value = newValue;
        return oldValue;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
