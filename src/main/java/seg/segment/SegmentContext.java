package seg.segment;

import java.util.ArrayList;

/**
 * The word graph of one sentence over its atom positions. Each word is a Token whose word is the
 * key its statistics are looked up under.
 */
public final class SegmentContext {

	/**
	 * spans[i] holds the words that start at atom i.
	 */
	final ArrayList[] spans;

	/**
	 * Each atom's share of the cost that the best path pays for the word over it.
	 */
	final double[] atomCosts;

	/**
	 * Every atom gets its own empty list, so spans[i] is never null even where no word starts.
	 */
	SegmentContext(final int atomCount) {
		spans = new ArrayList[atomCount];
		for (int i = 0; i < atomCount; i++) {
			spans[i] = new ArrayList();
		}
		atomCosts = new double[atomCount];
	}

	/**
	 * Puts into box what the best path costs over the atoms start to end. The callers pass null
	 * for word; it is not read.
	 */
	public final void scoreSpan(final int start, final int end, final String word, final ScoreBox box) {
		// Overwrites box.score; an empty span, start >= end, scores 0.
		box.score = 0;
		for (int i = start; i < end; i++) {
			box.score += atomCosts[i];
		}
	}

	/**
	 * Adds a word over the atoms start to end, looked up under word, with its tag and score. The
	 * callers pass null and -1 for the last two; they are not read.
	 */
	public final void addSpanTag(final int start, final int end, final double score, final short tag,
			final String word, final Object extra, final int extraIndex) {
		// Only end is stored; the start is the index of the list the token joins.
		final Token token = new Token(word, tag);
		token.prob = score;
		token.end = end;
		spans[start].add(token);
	}
}
