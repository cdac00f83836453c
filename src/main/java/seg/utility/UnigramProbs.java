package seg.utility;

import java.util.Arrays;

/**
 * The keys of a context file in ascending order, each with its frequency.
 */
public final class UnigramProbs {
	public int[] keys;
	public int[] frequencies;

	public UnigramProbs(final int size) {
		keys = new int[size];
		frequencies = new int[size];
	}

	/**
	 * Returns the key's frequency, or -1 when the key is absent.
	 */
	public final int frequencyOf(final int key) {
		// keys must be ascending for binarySearch; with equal keys, any one of them may be found.
		final int index = Arrays.binarySearch(keys, key);
		return index < 0 ? -1 : frequencies[index];
	}
}
