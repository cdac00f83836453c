package seg.utility;

/**
 * A core dictionary word's index, and the bigram counts of the words that follow it.
 */
public final class DicEntry {
	/**
	 * Kept even after CoreDictionary.removeTag leaves the word with no tag.
	 */
	public int index;
	public AvlIntMap bigrams = null;

	DicEntry(final int index) {
		this.index = index;
	}
}
