package seg.tag;

import java.util.ArrayList;

import seg.segment.SegmentContext;
import seg.segment.Token;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.DictionaryLoader;
import seg.utility.TagList;
import seg.utility.TrieDictionary;

/**
 * Uses the same lattice and Viterbi pass as WordTagger. Candidates are runs of tags 1, 2 and 3,
 * and no words go to the context.
 */
public final class SimpleTagger
{
	/** The language model. */
	public DictionaryLoader model;
	private ArrayList[] lattice;
	
	/** Character buffer arrays. */
	public String[] words;
	protected int[] offsets;
	
	// Words tagged START and END.
	protected short startTag = 100;

	// Words listed under this tag are split in two: the first character, then the rest.
	protected static short separator = 44;

	// Constructor.
	public SimpleTagger(DictionaryLoader model)
	{
		
		words = new String[1000];
		offsets = new int[1001];
		offsets[0] = 0;

		this.model = model;
	}

	protected final double pathCost(int n, int length, TrieDictionary dic, short[] path)
	{
		double sum = 0;
		for (int i = n; i < n + length; ++i)
		{
			int freq = dic.getWeight(this.words[i], path[i]);
			sum += Math.log(this.model.lookupScore(path[i]) + 1) - Math.log(freq + 1);
		}
		return sum;
	}

	protected final void relaxPaths()
	{
		LatticeNode v = null;

		for (int u = 1; u < this.lattice.length; ++u)
		{
			for (int i = 0; i < this.lattice[u].size(); ++i)
			{
				double min = Double.MAX_VALUE;
				// score(v) + scoreBigram(v,i)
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

	protected final void buildLattice(
	  ArrayList terms, 
	  DicCore core, 
	  TrieDictionary dic)
	{
		int characterSeq = 0;
		int termIdx = 0;
		int idx = 0;

		while (termIdx < terms.size() && idx < 1000)
		{
			// Add terms from our term/tag frequency table...
			if (!dic.hasTag(((Token)terms.get(termIdx)).word,
				SimpleTagger.separator))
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
				}
			}
			offsets[idx + 1] = offsets[idx] + words[idx].length();
			if (characterSeq == 0)
				++termIdx;
			++idx;
		}

		// Initialize the lattice/trellis matrix rows (length of the segments).
		this.lattice = new ArrayList[idx];
		// Add the start token.
		this.lattice[0] = new ArrayList(1);
		LatticeNode node = new LatticeNode();
		node.tag = this.startTag;
		node.cost = 0;
		this.lattice[0].add(node);
		// Add the middle tokens that have tags.
		int i;
		for (i = 1; i < this.lattice.length - 1; ++i)
		{
			this.lattice[i] = new ArrayList(1);
			String word = words[i];

			// After a character of type 7, look up dots and hyphens in their full-width forms.
			if (!"".equals(words[i - 1]) && i > 0 && CharTypes.charType(words[i - 1].
					charAt(0)) == CharTypes.chinese)
			{
				// Only the dictionary lookup uses the full-width form; the core frequency below
				// still uses the word as given.
				if (".".equals(words[i]) || "\u00B7".equals(words[i]))
					word = "\uFF0E";
				else if ("-".equals(words[i]))
					word = "\uFF0D";
			}

			TagList all = dic.getTags(word);
			int nWords = 1;

			if (all != null)
			{
				nWords = all.size() + 1;

				// Add tags from word list to trellis matrix.
				var tag = all.getHead();
				while (tag != null)
				{
					node = new LatticeNode();
					node.tag = tag.item.tag;
					node.cost = -Math.log(1 + tag.item.weight) +
						Math.log(this.model.lookupScore(tag.item.tag) + nWords);
					this.lattice[i].add(node);
					tag = tag.next;
				}
			}
			int freq;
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

	protected final void addUnknownTags(int index)
	{
		LatticeNode node;
		// +1 smoothing, so a zero tag count still gives a finite cost.
		int unigramCount = 1;

		int wordLen = this.words[index].length();

		// Add tag 0 by default...
		node = new LatticeNode();
		node.tag = 0;
		node.cost = 1 / (this.model.lookupScore(0) + unigramCount);
		this.lattice[index].add(node);

		// Non-CJK alphabetic words get tags 0, 1, 11, 2, 3, 12 and 13. Other non-CJK words get
		// only 0. A single CJK character of type 7 or 17 gets 0, 1, 2, 3 and 11 added. Other CJK
		// words get only 0.
		if (!CharTypes.isCjkString(this.words[index]))
		{
			if (CharTypes.isAlphaString(this.words[index]))
			{
				node = new LatticeNode();
				node.tag = 1;
				node.cost = 1 / (this.model.lookupScore(1) +
						unigramCount);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 11;
				node.cost = 1 / (this.model.lookupScore(11) +
						unigramCount);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 2;
				node.cost = 1 / (this.model.lookupScore(2) *
						2 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 3;
				node.cost = 1 / (this.model.lookupScore(3) *
						2 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 12;
				node.cost = 1 / (this.model.lookupScore(12) *
						2 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 13;
				node.cost = 1 / (this.model.lookupScore(13) *
						2 + 1);
				this.lattice[index].add(node);
				return;
			}
		}
		else
		{
			short tag;
			if (wordLen == 1 && ((tag = CharTypes.charType(this.words[index].charAt(0))) == CharTypes.other || tag == CharTypes.chinese))
			{
				node = new LatticeNode();
				node.tag = 1;
				node.cost = 1 / (this.model.lookupScore(1) *
						2 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 2;
				node.cost = 1 / (this.model.lookupScore(2) * 2 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 3;
				node.cost = 1 / (this.model.lookupScore(3) * 2 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 11;
				node.cost = 1 / (this.model.lookupScore(11) * 4 + 1);
				this.lattice[index].add(node);

				node = new LatticeNode();
				node.tag = 12;
				node.cost = 1 / (this.model.lookupScore(12) * 4 + 1);

				node = new LatticeNode();
				node.tag = 13;
				node.cost = 1 / (this.model.lookupScore(13) * 4 + 1);
			}
		}
	}

	protected final ArrayList collectEdges(TrieDictionary dic, short[] path)
	{
		// Grows with the run lengths and starts again at 1 for the next candidate.
		double density = 1.0;
		ArrayList nodes = new ArrayList();

		int i;
		int startIndex = 1;
		int endIndex = startIndex;

		// Note: Skip the START tag.
		i = 1;
		while (i < path.length)
		{
			int chunk;

			// Runs that start with tag 1...
			if (path[i] == 1)
			{
				startIndex = i;
				endIndex = i + 1;
				// These scans need no bounds check, since end tag 101 in the last slot stops them.
				while (path[endIndex] == 1)
				{
					// A run of n tag-1 entries adds n - 2 for n of 2 or more, so three 1s add 1.
					if (endIndex > startIndex + 1)
						++density;
					++endIndex;
				}

				while (path[endIndex] == 2)
				{
					++endIndex;
				}

				chunk = endIndex;
				while (path[endIndex] == 3)
				{
					// A run of m tag-3 entries adds m - 1.
					if (endIndex > chunk)
						++density;
					++endIndex;
				}
			}
			// Runs that start with tag 2...
			else if (path[i] == 2)
			{
				++density;
				startIndex = i;
				endIndex = i + 1;
				while (path[endIndex] == 2)
				{
					++endIndex;
				}

				chunk = endIndex;
				while (path[endIndex] == 3)
				{
					if (endIndex > chunk)
						++density;
					++endIndex;
				}
			}

			// Record the run as a candidate.
			if (endIndex > startIndex)
			{
				Candidate element = new Candidate();
				element.start = this.offsets[startIndex];
				element.end = this.offsets[endIndex];
				// The cost covers words startIndex up to endIndex, exclusive.
				element.score = pathCost(startIndex, endIndex - startIndex,
						dic, path) + Math.log(density);
				nodes.add(element);
				startIndex = endIndex;
				density = 1.0;
			}

			// Continue right after the recorded run.
			if (i < endIndex)
			{
				// Jump past the recorded run so no entry starts two candidates.
				i = endIndex;
				continue;
			}
			++i;
		}
		return nodes;
	}

	public final ArrayList tag(ArrayList terms, DicCore core, TrieDictionary dic, SegmentContext context)
	{
		this.buildLattice(terms, core, dic);
		return this.collectEdges(dic, this.bestTagSequence());
	}
}
