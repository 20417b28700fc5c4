package app.core;

/** An entry whose number is kept as text; ComparatorFactory mode 1 orders entries by it. */
public class NumberedEntry {
    /**
     * This is any text, and nothing here checks that it is numeric.
     */
    public final String numberText;

    public NumberedEntry(String numberText) {
        this.numberText = numberText;
    }
}
