package seg.segment;

/**
 * Receives a score from the word graph.
 */
public final class ScoreBox {
	/**
	 * scoreSpan overwrites this on each call rather than adding to it.
	 */
	public double score;
}
