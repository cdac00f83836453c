package seg.utility;

/**
 * Array search.
 */
public final class B {

	/**
	 * Returns the index of s in array, or -1 when it is not there.
	 */
	public static final int a(final String s, final String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}
}
