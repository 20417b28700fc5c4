/*
 * Comparator whose behaviour is fixed by the integer mode given at construction. compare switches
 * on that mode and casts both arguments to the type the mode expects, so an instance must only see
 * objects of that type or a ClassCastException follows. Modes cover strings, files, pairs and
 * several record types, mostly through Kotlin's compareValues. Some modes pass the second argument
 * first so that they sort in descending order. Any mode above 27 falls to the default branch.
 */
package app.core;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class ComparatorFactory implements Comparator {
	/**
	 * Selects the branch taken in compare and stays the same for the life of the instance.
	 */
	public final int mode;

	public ComparatorFactory(int mode) {
		this.mode = mode;
	}

	@Override
	public final int compare(Object first, Object second) {
		switch (this.mode) {
			case 0: {
				String left = (String) first;
				String right = (String) second;
				// Characters before index 4 are ignored; a shorter common prefix falls back to the lengths.
				int min = Math.min(left.length(), right.length());
				// Example: "ab-x1" and "zz-x2" first differ at index 4, giving -1, while "abcdX"
				// and "zzzzX" compare equal.
				for (int index = 4; index < min; index++) {
					char leftChar = left.charAt(index);
					char rightChar = right.charAt(index);
					if (leftChar != rightChar) {
						return Intrinsics.compare(leftChar, rightChar) >= 0 ? 1 : -1;
					}
				}
				int leftLength = left.length();
				int rightLength = right.length();
				if (leftLength == rightLength) {
					return 0;
				}
				return leftLength >= rightLength ? 1 : -1;
			}
			case 1: {
				Integer firstNumber = kotlin.text.StringsKt.toIntOrNull(((NumberedEntry) first).numberText);
				// Text that does not parse as an int becomes Integer.MAX_VALUE, so such entries
				// sort after numbered ones and tie with each other; "7" against "abc" gives -1.
				int firstValue = firstNumber != null ? firstNumber.intValue() : Integer.MAX_VALUE;
				Integer secondNumber = kotlin.text.StringsKt.toIntOrNull(((NumberedEntry) second).numberText);
				return ComparisonsKt.compareValues(firstValue, secondNumber != null ? secondNumber.intValue() : Integer.MAX_VALUE);
			}
			case 2:
				return ComparisonsKt.compareValues(IptvHelper.sortKey((String) first), IptvHelper.sortKey((String) second));
			case 3: {
				String left = ((String) first).toLowerCase(Locale.getDefault());
				String right = ((String) second).toLowerCase(Locale.getDefault());
				return ComparisonsKt.compareValues(left, right);
			}
			case 4: {
				// Regular entries sort first, then radio, then 24h, then adult ones.
				int firstRank;
				int secondRank;
				String normalized = DrawableUtils.normalizeCategoryName((String) first);
				// A name containing "adult", or "18" anywhere (as in "2018"), gets rank 3 and no
				// other rule is checked.
				if (!kotlin.text.StringsKt.contains(normalized, "adult", false) && !kotlin.text.StringsKt.contains(normalized, "18", false)) {
					// These checks are case-sensitive on the normalized name, and "24" counts only
					// as a whole space-separated word, so "news 24" ranks 2 but "1240" ranks 0.
					if (kotlin.text.StringsKt.contains(normalized, "24h", false) || (new Regex("(^|\\s)24($|\\s)").containsMatchIn(normalized))) {
						firstRank = 2;
					} else {
						firstRank = kotlin.text.StringsKt.contains(normalized, "radio", false) ? 1 : 0;
					}
				} else {
					firstRank = 3;
				}
				String normalized2 = DrawableUtils.normalizeCategoryName((String) second);
				if (!kotlin.text.StringsKt.contains(normalized2, "adult", false) && !kotlin.text.StringsKt.contains(normalized2, "18", false)) {
					if (kotlin.text.StringsKt.contains(normalized2, "24h", false) || (new Regex("(^|\\s)24($|\\s)").containsMatchIn(normalized2))) {
						secondRank = 2;
					} else {
						secondRank = kotlin.text.StringsKt.contains(normalized2, "radio", false) ? 1 : 0;
					}
				} else {
					secondRank = 3;
				}
				// Both names go through the same rules, and only the ranks are compared, so names
				// of equal rank compare as 0.
				return ComparisonsKt.compareValues(firstRank, secondRank);
			}
			case 5:
				return ComparisonsKt.compareValues(((ProgrammeSlot) first).startTime, ((ProgrammeSlot) second).startTime);
			case 6:
				return ComparisonsKt.compareValues(((GuideData) first).sortIndex, ((GuideData) second).sortIndex);
			case 7:
				return ComparisonsKt.compareValues(((GuideData) first).sortIndex, ((GuideData) second).sortIndex);
			case 8:
				return ComparisonsKt.compareValues(((GuideData) first).sortIndex, ((GuideData) second).sortIndex);
			case 9: {
				// Locale.ROOT keeps file-name order independent of the device language, unlike
				// modes 3 and 13, which use the default locale.
				String lowerCase = ((File) first).getName().toLowerCase(Locale.ROOT);
				String lowerCase2 = ((File) second).getName().toLowerCase(Locale.ROOT);
				return ComparisonsKt.compareValues(lowerCase, lowerCase2);
			}
			case 10:
				return ComparisonsKt.compareValues(((SortableEntry) first).sortValue, ((SortableEntry) second).sortValue);
			case 11:
				return ComparisonsKt.compareValues(((ScheduledAlarm) first).triggerTime, ((ScheduledAlarm) second).triggerTime);
			case 12: {
				ScrollState scrollState = (ScrollState) first;
				ScrollState scrollState2 = (ScrollState) second;
				// Entries with a recyclerView sort before those without.
				if ((scrollState.recyclerView == null) != (scrollState2.recyclerView == null)) {
					return scrollState.recyclerView == null ? 1 : -1;
				}
				boolean dirty = scrollState.dirty;
				if (dirty != scrollState2.dirty) {
					// A dirty entry sorts before a clean one.
					return dirty ? -1 : 1;
				}
				// A higher scrollPosition comes first; on a tie, the smaller scrollOffset comes
				// first.
				int positionDelta = scrollState2.scrollPosition - scrollState.scrollPosition;
				return positionDelta != 0 ? positionDelta : scrollState.scrollOffset - scrollState2.scrollOffset;
			}
			case 13: {
				String left = ((String) first).toLowerCase(Locale.getDefault());
				String right = ((String) second).toLowerCase(Locale.getDefault());
				return ComparisonsKt.compareValues(left, right);
			}
			case 14:
				// The arguments are swapped, so this sorts by the second value, largest first.
				return ComparisonsKt.compareValues((Integer) ((Pair) second).getSecond(), (Integer) ((Pair) first).getSecond());
			case 15:
				// Modes 15 and 16 also swap their arguments, ordering by addedAt and by rank,
				// largest first.
				return ComparisonsKt.compareValues(((Candidate) second).addedAt, ((Candidate) first).addedAt);
			case 16:
				return ComparisonsKt.compareValues(((ItemInfo) second).rank, ((ItemInfo) first).rank);
			case 17:
				// Relies on the objects' natural ordering.
				return ((Comparable) first).compareTo((Comparable) second);
			case 18:
				// Swapped arguments sort by the first value, largest first.
				return ComparisonsKt.compareValues((Integer) ((Pair) second).getFirst(), (Integer) ((Pair) first).getFirst());
			case 19:
				return ComparisonsKt.compareValues(((NetplayPlayer) first).number, ((NetplayPlayer) second).number);
			case 20:
				// Mode 20 puts the oldest file first; modes 21 and 22 swap their arguments, so the
				// newest recording or file comes first.
				return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
			case 21:
				return ComparisonsKt.compareValues(((RecordingEntry) second).createdAt, ((RecordingEntry) first).createdAt);
			case 22:
				return ComparisonsKt.compareValues(((File) second).lastModified(), ((File) first).lastModified());
			case 23:
				return ComparisonsKt.compareValues(((ScheduledEvent) first).startTimestamp, ((ScheduledEvent) second).startTimestamp);
			case 24:
				return ComparisonsKt.compareValues(((IndexedItem) first).index, ((IndexedItem) second).index);
			case 25:
				return ComparisonsKt.compareValues(((IndexedItem) first).index, ((IndexedItem) second).index);
			case 26:
				return ComparisonsKt.compareValues(((IndexedItem) first).index, ((IndexedItem) second).index);
			case 27:
				return ComparisonsKt.compareValues(((IndexedItem) first).index, ((IndexedItem) second).index);
			// Integer difference of the positions, ascending.
			default: {
				PositionedItem left = (PositionedItem) first;
				PositionedItem right = (PositionedItem) second;
				return left.position - right.position;
			}
		}
	}
}
