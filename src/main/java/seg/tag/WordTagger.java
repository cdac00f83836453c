package seg.tag;

import java.util.ArrayList;

import seg.segment.SegmentContext;
import seg.segment.Token;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.DictionaryLoader;
import seg.utility.NrDictionary;
import seg.utility.TagList;
import seg.utility.TrieDictionary;
import seg.utility.WeightedTag;

/**
 * Tags a term sequence over a lattice, finds the cheapest tag sequence and returns the spans of
 * that sequence that the pattern scanner matches.
 */
public final class WordTagger
{
	/**
	 * Shared by all instances; isValidBigram reads weights from here, not from a dictionary passed
	 * in.
	 */
	public static TrieDictionary dictionary = NrDictionary.getInstance();
	
	/** The language model. */
	public DictionaryLoader model;
	private ArrayList[] lattice;
	
	/** Character buffer arrays. */
	public String[] words;
	protected int[] offsets;
	
	// Words tagged START and END.
	protected short startTag = 100;
	private static PatternTrie scanner = PatternTrie.getInstance();

	// Character tags used in word segmentation.
	private static short beginTag = 1;
	private static short firstCharTag = 2;
	private static short secondCharTag = 3;
	private static short lastCharTag = 4;
	// Word (names) tags.
	private static short wordStartTag = 1;
	private static short secondCharWordTag = 2;
	// filters for checking whether we found a valid word or not.
	private static int freqThreshold = 1;
	private static int secondFreqThreshold = 1;

	// Words listed under this tag are split in two: the first character, then the rest.
	protected static short separator = 44;

	// Constructor.
	public WordTagger(DictionaryLoader model)
	{
		
		words = new String[1000];
		offsets = new int[1001];
		// offsets[k] is the character offset where words[k] starts, and offsets[k + 1] =
		// offsets[k] + words[k].length(). For words "ab", "c" this gives 0, 2, 3.
		offsets[0] = 0;

		this.model = model;
	}

	/** 
	 * Decides whether bi-characters form a word or not. Does this by
	 * taking the mutual information of the characters and comparing it
	 * to log probabilities that each occurrs in different positions in a
	 * word.
	 */
	public final boolean isValidBigram(String word)
	{

		if (word.length() != 2)
			return false;

		// character unigram probabilities.
		String dch1 = word.substring(0, 1);
		String dch2 = word.substring(1, 2);
		// Each count is smoothed by +1, so a zero count gives log(1) = 0 rather than negative
		// infinity.
		double dch1Second_log = Math.log(dictionary.getWeight(dch1, WordTagger.firstCharTag) + 1) -
			Math.log(this.model.lookupScore(WordTagger.firstCharTag) + 1);
		double dch2Third_log = Math.log(dictionary.getWeight(dch2, WordTagger.secondCharTag) + 1) -
			Math.log(this.model.lookupScore(WordTagger.secondCharTag) + 1);
		// mutual information
		double mutInfoDch_log = Math.log(this.model.getPairScore(WordTagger.firstCharTag,
				WordTagger.secondCharTag) + 1) - 
			Math.log(this.model.lookupScore(WordTagger.firstCharTag) + 1);

		double dch1Second_word_log = Math.log(dictionary.getWeight(dch1, WordTagger.beginTag) + 1) -
			Math.log(this.model.lookupScore(WordTagger.beginTag) + 1);
		double dch2Third_word_log = Math.log(dictionary.getWeight(dch2, WordTagger.lastCharTag) + 1) -
			Math.log(this.model.lookupScore(WordTagger.lastCharTag) + 1);
		double mutInfoWordDch_log = Math.log(this.model.getPairScore(WordTagger.beginTag,
				WordTagger.lastCharTag) + 1) - 
			Math.log(this.model.lookupScore(WordTagger.beginTag) + 1);


		// True only when the character-position score is strictly greater than the word-tag score;
		// a tie counts as no bigram.
		return !(dch1Second_word_log + dch2Third_word_log + mutInfoWordDch_log >=
				dch1Second_log + dch2Third_log + mutInfoDch_log);
	}

	// Whether a Chinese word is valid or not.
	public final boolean isValidWord(
	  String word, 
	  StringBuffer charsA, 
	  StringBuffer charsB,
	  StringBuffer charsC, 
	  TrieDictionary dic)
	{

		// Only words of two to four characters are considered.
		int wordLen = word.length();
		// The buffers are appended to and never cleared: charsA gets the prefix key, charsB a
		// promoted second character, and charsC the rest.
		if (wordLen < 2 || wordLen > 4)
			return false;

		// All characters must be of type 7 or 17.
		for (int i = 0; i < wordLen; ++i)
		{
			short charType = CharTypes.charType(word.charAt(i));
			if (charType != CharTypes.chinese &&
					charType != CharTypes.other)
				return false;
		}

		// Get the prefix key.
		charsA.append(word.substring(0, 2));
		// keyLen ends as 2, 1 or 0, and charsA then holds that many characters.
		int keyLen = 0;
		// Prefix key is two characters?
		if (dic.hasTag(charsA.toString(), WordTagger.wordStartTag))
			keyLen = 2;
		else
		{
			// First is exact one character?
			charsA.deleteCharAt(1);
			if (dic.hasTag(charsA.toString(), WordTagger.wordStartTag))
				keyLen = 1;
			else charsA.deleteCharAt(0);
		}

		// Add the word remaining.
		String wordC = word.substring(keyLen);
		// Empty only when the whole two-character word is itself a prefix key; such a word is
		// rejected.
		if ("".equals(wordC))
			return false;
		charsC.append(wordC);
		// See whether the second character is a first character, too.
		if (wordLen > 3)
		{
			// Only four-character words reach here. The character right after the key moves to
			// charsB if it can also start a word.
			char dch2 = word.charAt(keyLen);
			String ch2 = word.substring(keyLen, keyLen + 1);
			if (dic.hasTag(ch2, WordTagger.wordStartTag))
			{ // Promote the character to charsB, delete from charsC.
				charsB.append(dch2);
				charsC = charsC.deleteCharAt(0);
			 }
		}

		// Extract from the word remaining the first char.
		char firstChar = charsC.charAt(0);

		/* Without a two-character prefix key, filter out characters
		 * that just happen to be put next to each other.
		 */
		if (keyLen != 2)
		{
			// With no prefix key, only two-character words go on.
			if (keyLen == 0 && wordLen > 2)
				return false;

			// Reject when more than two characters remain.
			if (charsC.length() > 2)
				return false;

			// Frequency of the prefix key.
			int keyFreq = dic.getWeight(charsA.toString(), WordTagger.wordStartTag);

			// See if the word is even worth considering.
			if (CharTypes.countCjkChars(word) >= 2)
			{
				// The word is rejected only when both the key and the next character fall below
				// their thresholds.
				int freq = dic.getWeight(charsC.substring(0, 1), WordTagger.secondCharWordTag);
				if (keyFreq < WordTagger.freqThreshold && freq <
						WordTagger.secondFreqThreshold)
					return false;
			}
			// A rare prefix key followed only by counted characters.
			if (keyFreq < 10 && CharTypes.countCjkChars(charsC.toString()) == wordLen - keyLen)
				return false;
		}

		// Give high priority to two-character words.
		if (wordLen == 2 && this.isValidBigram(word))
			return false;
		// A two-character word gets here only if isValidBigram turned it down.
		return true;
	}

	/**
	 * Terms under the separator tag take two entries: the first character, then the rest.
	 * termIdx advances only after the second entry. Only the second part goes to the context, at
	 * span end - 1 to end.
	 */
	protected final void buildLattice(
	  ArrayList terms,
	  DicCore core,
	  TrieDictionary dic,
	  SegmentContext context)
	{
		int characterSeq = 0;
		int termIdx = 0;
		int idx = 0;

		// At most 1000 entries are filled.
		while (termIdx < terms.size() && idx < 1000)
		{
			// Add terms from our term/tag frequency table...
			if (!dic.hasTag(((Token)terms.get(termIdx)).word,
				WordTagger.separator))
			{
				words[idx] = ((Token)terms.get(termIdx)).word;
			}
			else // Terms listed under the separator tag are split in two.
			{
				if (characterSeq == 0)
				{ // If the sequence is on the first character...
					words[idx] = ((Token)terms.get(termIdx)).word.substring(0, 1);
					characterSeq = 1;
				}
				else
				{ // Otherwise, on the second...
					words[idx] = ((Token)terms.get(termIdx)).word.substring(1);
					characterSeq = 0;

					// Try and create a word context-node out of this word.
					TagList tags = core.getTags(words[idx]);
					if (tags != null)
					{
						WeightedTag weighted = tags.getHead().item;

						// Add word (id) to this context.
						context.addSpanTag(
						  ((Token)terms.get(termIdx)).end - 1,
						  ((Token)terms.get(termIdx)).end,
						  weighted.weight,
						  weighted.tag,
						  words[idx],
						  null,
						  -1);

					}
				}
			}
			offsets[idx + 1] = offsets[idx] + words[idx].length();
			if (characterSeq == 0)
				++termIdx;
			++idx;
		}
		 
		// Initialize the lattice/trellis matrix rows.
		this.lattice = new ArrayList[idx];
		// Add the start token.
		this.lattice[0] = new ArrayList(1);
		// Row 0 and the last row hold the start and end nodes in place of words[0] and the last
		// word, which get no tag rows.
		LatticeNode node = new LatticeNode();
		node.tag = this.startTag;
		node.cost = 0;
		this.lattice[0].add(node);
		// Add the middle tokens that have tags.
		int i;
		for (i = 1; i < this.lattice.length - 1; ++i)
		{
			this.lattice[i] = new ArrayList(1);

			TagList all = dic.getTags(words[i]);
			int nWords = 1;
			// nWords is the number of dictionary tags plus one, for a possible tag 0 from the core
			// dictionary.
			if (all != null) {
				nWords = all.size() + 1;

				// Add tags from word list to trellis matrix.
				var tag = all.getHead();
				while (tag != null)
				{
					node = new LatticeNode();
					node.tag = tag.item.tag;
					// Costs: lower is better. With weight 9, tag count 99 and nWords 2, the cost
					// is -log 10 + log 101, about 2.31.
					node.cost = -Math.log(1 + tag.item.weight) + Math.log(this.model.lookupScore(tag.item.tag) + nWords);
					this.lattice[i].add(node);
					tag = tag.next;
				}
			 }
			int freq;
			// A negative frequency means the core dictionary lacks the word. Unknown-word tags are
			// added only when neither dictionary gave a tag.
			if ((freq = core.getFrequency(words[i])) >= 0)
			{
				node = new LatticeNode();
				node.tag = 0;
				node.cost = -Math.log(1 + freq) + Math.log(this.model.lookupScore(0) + nWords);
				this.lattice[i].add(node);
			}
			else if (this.lattice[i].size() == 0)
				this.addUnknownTags(i);
		 }
		 
		// Add the end token.
		this.lattice[i] = new ArrayList(1);
		node = new LatticeNode();
		node.tag = 101;
		node.cost = 0;
		this.lattice[i].add(node);
	}

	/**
	 * Fills an empty row with guessed tags, each costing 1 / (count + 1) or 1 / (count * 8).
	 */
	protected final void addUnknownTags(int index)
	{
		// Handle the multiplication sign.
		if (this.words[index].length() > 0 && "\u00D7\u00D7".indexOf(this.words[index]) >= 0)
		{
			LatticeNode node = new LatticeNode();
			node.tag = 6;
			node.cost = 1 / (this.model.lookupScore(6) + 1);
			this.lattice[index].add(node);
			return;
		}

		// Add tag 0 by default...
		LatticeNode node = new LatticeNode();
		node.tag = 0;
		node.cost = 1 / (this.model.lookupScore(0) + 1);
		this.lattice[index].add(node);

		// Words of two or more characters get 0, 11, 12 and 13. A single character gets 0, 11, 12
		// and 13, plus 1 to 4 if its type is 7 or 17. An empty word gets only 0.
		int wordLen = this.words[index].length();

		// Longer words only get tags 11 to 13.
		if (wordLen >= 2)
		{
			node = new LatticeNode();
			node.tag = 11;
			node.cost = 1 / (this.model.lookupScore(11)
				* 8);
			this.lattice[index].add(node);

			node = new LatticeNode();
			node.tag = 12;
			node.cost = 1 / (this.model.lookupScore(12)
				* 8);
			this.lattice[index].add(node);

			node = new LatticeNode();
			node.tag = 13;
			node.cost = 1 / (this.model.lookupScore(13)
				* 8);
			this.lattice[index].add(node);
			return;
		}

		if (wordLen != 1)
			return;

		short tag = CharTypes.charType(this.words[index].charAt(0));
		if (tag == CharTypes.other || tag == CharTypes.chinese)
		{
			node = new LatticeNode();
			node.tag = 1;
			node.cost = 1 / (this.model.lookupScore(1) + 1);
			this.lattice[index].add(node);

			node = new LatticeNode();
			node.tag = 2;
			node.cost = 1 / (this.model.lookupScore(2) + 1);
			this.lattice[index].add(node);

			node = new LatticeNode();
			node.tag = 3;
			node.cost = 1 / (this.model.lookupScore(3) + 1);
			this.lattice[index].add(node);

			node = new LatticeNode();
			node.tag = 4;
			node.cost = 1 / (this.model.lookupScore(4) + 1);
			this.lattice[index].add(node);
		}

		node = new LatticeNode();
		node.tag = 11;
		node.cost = 1 / (this.model.lookupScore(11)
			* 8);
		this.lattice[index].add(node);

		node = new LatticeNode();
		node.tag = 12;
		node.cost = 1 / (this.model.lookupScore(12)
			* 8);
		this.lattice[index].add(node);

		node = new LatticeNode();
		node.tag = 13;
		node.cost = 1 / (this.model.lookupScore(13)
			* 8);
		this.lattice[index].add(node);
	}

	/**
	 * Sums log(count(tag) + 1) - log(freq + 1) over words n to n + len - 1. With count 99 and freq
	 * 9 that is log 100 - log 10, about 2.30.
	 */
	protected final double pathCost(int n, int len, TrieDictionary dic, short[] path)
	{
		double sum = 0;
		for (int i = n; i < n + len; ++i)
		{
			int freq = dic.getWeight(this.words[i], path[i]);
			sum += Math.log(this.model.lookupScore(path[i]) + 1) - Math.log(freq + 1);
		}
		return sum;
	}

	/**
	 * Collects the spans of the tag sequence that the pattern scanner matches.
	 * @param core, the core dictionary.
	 * @param dic, for tag frequencies.
	 * @param path, the best tag sequence.
	 * @return Returns a list of candidate word segments.
	 */
	protected final ArrayList collectEdges(DicCore core, NrDictionary dic, short[] path)
	{
		// Each start after the START slot grows its span until the scanner reports MISMATCH. Every
		// MATCH along the way adds a candidate from offsets[start] to offsets[end].
		ArrayList nodes = new ArrayList();

		// Match state filled in by the scanner on every matchSequence call.
		final var match = new MatchResult();

		for (int start = 1; start < path.length; ++start)
		{
			int end = start + 1;
			scanner.matchSequence(path, start, end, match);

			while (end < path.length && match.kind != MatchKind.MISMATCH)
			{
				if (match.kind == MatchKind.MATCH)
				{
					// Arrays indices of segment are mapped to
					// the character offsets of the input.

					Candidate element = new Candidate();
					element.start = offsets[start];
					element.end = offsets[end];
					element.score = -Math.log(match.value) + pathCost(start, end - start, dic, path);
					nodes.add(element);
				}
				end++;
				scanner.matchSequence(path, start, end, match);
			}
		}
		return nodes;
	}

	/**
	 * Forward Viterbi pass. Rows are handled in order, so row u - 1 scores already hold the
	 * cheapest path costs when row u adds -log(pair score) to them.
	 */
	protected final void relaxPaths()
	{
		LatticeNode v = null;

		for (int u = 1; u < this.lattice.length; ++u)
		{
			for (int i = 0; i < this.lattice[u].size(); ++i)
			{
				double min = Double.MAX_VALUE;
				// For each vertex v compute scoreBigram(i,v) + scoreUnigram(v)
				for (int j = 0; j < this.lattice[u - 1].size(); ++j)
				{
					double cost = -Math.log(this.model.getPairScore(
								((LatticeNode)this.lattice[u - 1].get(j)).tag,
								((LatticeNode)this.lattice[u].get(i)).tag));
					double newCost = cost + ((LatticeNode)this.lattice[u -
							1].get(j)).cost;
					if (newCost < min)
					{
						min = newCost;
						v = (LatticeNode)this.lattice[u - 1].get(j);
					}
				}

				// Cheaper to relax the cost of the node on the fly.
				((LatticeNode)this.lattice[u].get(i)).prev = v;
				((LatticeNode)this.lattice[u].get(i)).cost += min;
			}
		}
	}

	/**
	 * Starts from the single end node and follows previous links. path[0] is left at 0, so callers
	 * start reading at index 1.
	 */
	protected final short[] bestTagSequence()
	{
		// Relax the lattice and trace back the cheapest tag sequence.
		short[] path = new short[this.lattice.length];
		LatticeNode p = null;
		relaxPaths();

		int f = this.lattice.length - 1;
		path[f] = ((LatticeNode)this.lattice[f].get(0)).tag;
		p = ((LatticeNode)this.lattice[f].get(0)).prev;
		--f;

		for (; f > 0; --f)
		{
			path[f] = p.tag;
			p = p.prev;
		}
		return path;
	}

	/**
	 * Given a sequence of segments (ie, the first stage output).
	 * @param terms, a list of terms.
	 * @param core, the core dictionary.
	 * @param dic, term frequency table.
	 * @param context, the segment context that receives found words.
	 * @return Sequence of word tokens.
	 */
	public final ArrayList tag(ArrayList terms, DicCore core, NrDictionary dic, SegmentContext context)
	{
		buildLattice(terms, core, dic, context);
		return this.collectEdges(core, dic, this.bestTagSequence());
	}
}
