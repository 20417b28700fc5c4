package app.core;

import sun.misc.Unsafe;

public abstract class CasHelper {
	/**
	 * Returns true on the first successful swap, and false once the field holds anything other
	 * than expected.
	 */
	public static boolean casReference(Unsafe unsafe, com.google.common.util.concurrent.AbstractFuture future, long offset,
			Object expected, Object update) {
		// Retries while the field still holds the expected value.
		do {
			if (unsafe.compareAndSwapObject(future, offset, expected, update)) {
				return true;
			}
		} while (unsafe.getObject(future, offset) == expected);
		return false;
	}
}
