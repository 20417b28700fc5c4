/*
 * Appendable wrapper that puts two spaces in front of each line written through it. atLineStart
 * carries over between calls, so the indent is written lazily before the next character after a
 * newline, not with the newline itself.
 */
package app.core;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
    public boolean atLineStart = true;
    public final Appendable delegate;

    public IndentingAppendable(Appendable appendable) {
        this.delegate = appendable;
    }

    @Override
    public final Appendable append(char c) throws IOException {
        if (this.atLineStart) {
            this.atLineStart = false;
            this.delegate.append("  ");
        }
        this.atLineStart = c == '\n';
        this.delegate.append(c);
        return this;
    }

    @Override
    public final Appendable append(CharSequence sequence) throws IOException {
        if (sequence == null) {
            sequence = "";
        }
        append(sequence, 0, sequence.length());
        return this;
    }

    /**
     * An empty range still writes a pending indent and then leaves atLineStart false.
     */
    public final Appendable append(CharSequence sequence, int i, int i2) throws IOException {
        if (sequence == null) {
            sequence = "";
        }
        if (this.atLineStart) {
            this.atLineStart = false;
            this.delegate.append("  ");
        }
        boolean z = false;
        // Only the range's last character sets the new state; e.g. appending "a\nb" indents once
        // at the start and writes no indent after the inner newline.
        if (i2 > i && sequence.charAt(i2 - 1) == '\n') {
            z = true;
        }
        this.atLineStart = z;
        this.delegate.append(sequence, i, i2);
        return this;
    }
}
