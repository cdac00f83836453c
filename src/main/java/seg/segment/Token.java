package seg.segment;

/**
 * A word of the word graph or of a segmentation. A tag of 0 leaves the choice among the core
 * dictionary's tags to the tagger, a positive tag is fixed, and a negative tag marks a span that a
 * tagger found, whose score is in prob. end is the atom where the word ends.
 */
public final class Token extends SegWord {
	public double prob = 0;
	/**
	 * Exclusive: a word over atoms 2 and 3 has end 4, where the next word starts.
	 */
	public int end;

	public Token(final String word, final short tag) {
		super(word, tag);
	}
}
