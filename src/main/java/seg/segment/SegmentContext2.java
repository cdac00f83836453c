package seg.segment;

import java.util.ArrayList;

import seg.result.SentenceContext;
import seg.shortPath.Edge;
import seg.shortPath.Graph;
import seg.shortPath.ShortestPathSolver;
import seg.utility.BigramDictionary;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.DicCoreResult;
import seg.utility.DicCoreStatus;

/**
 * Cuts a sentence into words: the word graph of its atoms from the core dictionary, and the
 * cheapest path through it by word bigrams.
 */
public final class SegmentContext2 {

	// The word graph of the last sentence; the taggers add the names they find to it.
	public SegmentContext wordNet;

	// The atoms of the last sentence.
	public SegmentedText atoms;

	// Set when the last sentence has fewer than two Chinese characters, so it holds no name.
	public boolean skipRecognition;

	/**
	 * Segments head + sentence + tail. The words come back head first and tail last, or null when
	 * the word graph has no path.
	 */
	public final ArrayList segment(final SentenceContext context, final double smoothing, final DicCore dic,
			final BigramDictionary bigrams) {
		// Atom 0 is always the head; the tail is an atom only when it is nonempty.
		atoms = new SegmentedText(atomsOf(context));
		final String[] pieces = atoms.pieces;
		final int n = atoms.size;
		// A new graph on each call drops the spans the taggers added for the previous sentence.
		wordNet = new SegmentContext(n);
		for (int i = 0; i < n; i++) {
			// Every dictionary word that starts at atom i.
			boolean single = false;
			String text = pieces[i];
			// text holds atoms i to j - 1 and grows while the dictionary has longer words
			// beginning with it.
			for (int j = i + 1;; j++) {
				final DicCoreResult found = dic.lookup(text);
				if (found.status == DicCoreStatus.exactExist) {
					// A word that reaches the last atom while a tail exists takes tag 4; every
					// other word takes 0.
					final boolean tail = j == n && context.tail.length() > 0;
					wordNet.addSpanTag(i, j, 0, (short) (tail ? 4 : 0), text, null, -1);
					single |= j == i + 1;
				}
				// exactExist keeps extending too, since a word may begin longer ones.
				if (found.status == DicCoreStatus.exist || j == n) {
					break;
				}
				text += pieces[j];
			}
			// An atom that is no word by itself: a run of digits (m) or letters (nx) stands for its
			// class word, and another symbol is punctuation (w).
			if (!single) {
				// Atoms are single characters or same-type runs, so the first character gives the
				// type.
				final short type = CharTypes.charType(pieces[i].charAt(0));
				if (type == CharTypes.digit) {
					wordNet.addSpanTag(i, i + 1, 0, (short) 27904, "未##数", null, -1);
				} else if (type == CharTypes.letter) {
					wordNet.addSpanTag(i, i + 1, 0, (short) 28280, "未##串", null, -1);
				} else {
					wordNet.addSpanTag(i, i + 1, 0, (short) (type == CharTypes.other ? 30464 : 0), pieces[i], null, -1);
				}
			}
		}
		skipRecognition = CharTypes.countCjkChars(context.sentence) < 2;
		return bestPath(smoothing, bigrams, dic);
	}

	/**
	 * Solves the word graph again, with the spans that the taggers have added.
	 */
	public final ArrayList resegment(final double smoothing, final BigramDictionary bigrams, final DicCore dic) {
		return bestPath(smoothing, bigrams, dic);
	}

	private static final String[] atomsOf(final SentenceContext context) {
		final ArrayList atoms = new ArrayList();
		atoms.add(context.head);
		final String s = context.sentence;
		for (int i = 0, j; i < s.length(); i = j) {
			final short type = CharTypes.charType(s.charAt(i));
			for (j = i + 1; j < s.length() && (type == CharTypes.letter || type == CharTypes.digit)
					&& CharTypes.charType(s.charAt(j)) == type; j++) {
			}
			atoms.add(s.substring(i, j));
		}
		if (context.tail.length() > 0) {
			atoms.add(context.tail);
		}
		return (String[]) atoms.toArray(new String[atoms.size()]);
	}

	/**
	 * -log of the probability that second follows first: the bigram estimate smoothed with the
	 * unigram one.
	 */
	private static final double cost(final Token first, final Token second, final double smoothing,
			final BigramDictionary bigrams, final DicCore dic) {
		// Example: smoothing 0.5, second counted 9, total 99, bigram 2, first counted 3: 0.05 +
		// 0.25 = 0.3, cost about 1.20. Smoothing 0 with no bigram count costs positive infinity.
		return -Math.log(smoothing * (dic.countOf(second.word) + 1.0) / (dic.totalFrequency + 1)
				+ (1 - smoothing) * bigrams.getFreq(first.word, second.word) / (dic.countOf(first.word) + 1.0));
	}

	/**
	 * The cheapest path from the first atom's word to the end. Graph node k is word k in the order
	 * of their starts, and one more node is the end; edges run backwards, as ShortestPathSolver
	 * searches from the last node.
	 */
	private final ArrayList bestPath(final double smoothing, final BigramDictionary bigrams, final DicCore dic) {
		final int n = atoms.size;
		final ArrayList words = new ArrayList();
		// first[i] is where atom i's words begin in words; first[n] closes the last range.
		final int[] first = new int[n + 1];
		for (int i = 0; i < n; i++) {
			first[i] = words.size();
			words.addAll(wordNet.spans[i]);
		}
		first[n] = words.size();
		final int end = words.size();
		final Graph graph = new Graph(end + 1);
		for (int k = 0; k < end; k++) {
			final Token word = (Token) words.get(k);
			// Words reaching the last atom join the end node at no cost; first[n + 1] does not
			// exist.
			if (word.end == n) {
				graph.addEdge(new Edge(k, end, 0));
				continue;
			}
			// A word that ends where no word starts gets no edge and cannot lie on a path.
			for (int next = first[word.end]; next < first[word.end + 1]; next++) {
				graph.addEdge(new Edge(k, next, cost(word, (Token) words.get(next), smoothing, bigrams, dic)));
			}
		}
		final ShortestPathSolver solver = new ShortestPathSolver(graph);
		if (solver.cost == Double.MAX_VALUE) {
			return null;
		}
		final int[] path = new int[end + 2];
		solver.extractPath(path);

		final ArrayList result = new ArrayList();
		Token previous = null;
		int start = 0;
		for (int k = 0; path[k] != end; k++) {
			final Token word = (Token) words.get(path[k]);
			// The first word on the path costs nothing; each later one costs its bigram cost from
			// the word before.
			final double wordCost = previous == null ? 0 : cost(previous, word, smoothing, bigrams, dic);
			final StringBuffer text = new StringBuffer();
			// The text is rebuilt from the atoms, so a class word reads as its own characters;
			// each atom gets an equal share, 1.5 over 3 atoms being 0.5 each.
			for (int i = start; i < word.end; i++) {
				text.append(atoms.pieces[i]);
				wordNet.atomCosts[i] = wordCost / (word.end - start);
			}
			final Token token = new Token(text.toString(), word.tag);
			token.prob = word.prob;
			token.end = word.end;
			result.add(token);
			previous = word;
			start = word.end;
		}
		return result;
	}
}
