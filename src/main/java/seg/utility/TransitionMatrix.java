package seg.utility;

public final class TransitionMatrix {

	public int[][] counts; // content representing stats on count of transition between tags
	double total;

	/**
	 * Builds a tag-transition probability table; pairs with no count, or with a zero start
	 * probability, get 0.000001.
	 */
	public final double[][] smooth(final UnigramProbs startTagStats) {

		final double[][] result = new double[counts.length][counts.length];
		double subscriptTagCount;
		double unigramProb;

		final double bigramWeight = 0.9;// value of parameter that determines blend between normalized
		// unsmoothed bigram probs and prob based on relative frequency

		for (int i = 0; i < counts.length; i++) {
			for (int k = 0; k < counts.length; k++) {

				subscriptTagCount = counts[i][k];

				if (subscriptTagCount == 0) {
					result[i][k] = 0.000001;
				} else if ((unigramProb = startTagStats.frequencies[i]) == 0) {// unigram count for subscriptTag == 0
					result[i][k] = 0.000001;
				} else { // bigram 0 count not a problem here!
					// Example: count 9, unigramProb 0.5, total 100 gives 0.9*9/0.5 + 0.1*0.5/100 =
					// 16.2005.
					result[i][k] = (bigramWeight * subscriptTagCount / unigramProb) + (0.1 * unigramProb / total);
				}
			}
		}

		return result;
	}

}
