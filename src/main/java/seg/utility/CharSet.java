package seg.utility;

/**
 * A fixed set of characters.
 */
public final class CharSet {

	private final String chars;

	CharSet(final String chars) {
		this.chars = chars;
	}

	public final boolean contains(final char c) {
		// A linear scan; repeated characters in chars change nothing.
		return chars.indexOf(c) >= 0;
	}
}
