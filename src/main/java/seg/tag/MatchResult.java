package seg.tag;

/**
 * What PatternTrie.matchSequence found for a tag sequence: the kind of match and, for a MATCH,
 * the pattern's value.
 */
public final class MatchResult {
	/**
	 * A result not yet filled has no kind and value -1.
	 */
	public MatchKind kind = null;
	public double value = -1;
}
