/*
 * Classification row for a section header identified by its title alone: equality and hash use
 * only the title, and toString renders Header(title=...).
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Classe: HeaderItem
 * Descrição: Item de cabeçalho com título.
 */
public final class HeaderItem extends ClassificationRow {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HeaderItem)) return false;
        HeaderItem that = (HeaderItem) other;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.title.hashCode();
    }

    @Override
    public final String toString() {
        return Signal.appendAndClose(new StringBuilder("Header(title="), this.title, ")");
    }
}
