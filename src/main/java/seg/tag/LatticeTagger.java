/*
 * Tags a token list with a lattice and a Viterbi search, then turns runs of tags 1 to 3 into
 * scored character spans. tag calls buildLattice, which splits tokens into words, fills words and
 * offsets and builds one node list per word; bestTagSequence runs computeViterbi and follows prev
 * links back from the end node; extractWords reads the result with the same words and offsets. All
 * three share instance state, so they must run in that order, and each call overwrites the last.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.SegmentContext;
import seg.segment.Token;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.DictionaryLoader;
import seg.utility.TagList;
import seg.utility.TagListNode;
import seg.utility.TrieDictionary;

public final class LatticeTagger
{

    /**
     * Position 0 holds only the start node and the last position holds only the tag 101 end node.
     */
    private ArrayList[] lattice;

    public DictionaryLoader model;

    /**
     * Both arrays are capped at 1000 words, and buildLattice stops reading words at that limit;
     * offsets has one more slot for the end of the last word.
     */
    public String[] words = new String[1000];

    protected int[] offsets = new int[1001];

    protected short startTag = 'd';

    protected static short separator = ',';

    public LatticeTagger(DictionaryLoader m)
    {
	offsets[0] = 0;
	model = m;
    }

    /**
     * Sums log(tag score + 1) - log(weight + 1) over the words; e.g. tag score 9 and weight 99
     * give log 10 - log 100 ≈ -2.30, so frequent words lower the score.
     */
    protected final double segmentScore(int start, int length, TrieDictionary dictionary, short[] tags)
    {
	int i, wordfreq;
	double score = 0, tempscore;

	for (i = start; i < start + length; i++) {
	    wordfreq = dictionary.getWeight(words[i], tags[i]);
	    tempscore = Math.log(model.lookupScore(tags[i]) + 1) - Math.log(wordfreq + 1);
	    score += tempscore;
	}
	return score;
    }

    /**
     * Each node takes the predecessor with the least -log(pair score) plus accumulated cost, links
     * it as prev and adds that sum to its own cost, so every cost becomes the best path cost from
     * the start node.
     */
    protected final void computeViterbi()
    {

	int i, j, k;
	double prevcost, pathcost;
	LatticeNode prevnode = null;

	for (i = 1; i < lattice.length; i++) {
	    for (k = 0; k < lattice[i].size(); k++) {
		pathcost = Double.MAX_VALUE;
		for (j = 0; j < lattice[i - 1].size(); j++) {
		    prevcost = -Math.log(model.getPairScore(((LatticeNode) lattice[i - 1].get(j)).tag, ((LatticeNode) lattice[i].get(k)).tag));

		    prevcost += ((LatticeNode) lattice[i - 1].get(j)).cost;

		    if (prevcost < pathcost) {
			prevnode = (LatticeNode) lattice[i - 1].get(j);
			pathcost = prevcost;
		    }
		}
		((LatticeNode) lattice[i].get(k)).prev = prevnode;
		((LatticeNode) lattice[i].get(k)).cost = ((LatticeNode) lattice[i].get(k)).cost +  pathcost;
	    }
	}
    }

    /**
     * tags[0] is never written and stays 0; the last slot holds the end tag 101.
     */
    protected final short[] bestTagSequence()
    {
	short[] tags = new short[lattice.length];
	computeViterbi();
	int i, finaltarget;

	finaltarget = lattice.length - 1;
	i = finaltarget;

	tags[i] =  ((LatticeNode) lattice[finaltarget].get(0)).tag;

	LatticeNode nextnode = ((LatticeNode) lattice[finaltarget].get(0)).prev;
	for (i = finaltarget - 1; i > 0; i--) {
	    tags[i] = nextnode.tag;
	    nextnode = nextnode.prev;
	}
	return tags;
    }

    protected final void buildLattice(ArrayList list, DicCore dictionaries, final TrieDictionary dictionary)
    {
	int i, j, k = 0, suffix = 0;
	TagList tags;

	// Segment into words.
	i = 0;
	j = 0;
	// A token carrying the separator tag takes two passes: the first emits its first character and
	// keeps i, the second emits the rest and advances, so "ab" becomes "a" and "b".
	while ((i < list.size()) && (j < 1000)) {
	    if (dictionary.hasTag(((Token) list.get(i)).word, separator)) {
		if (suffix == 0) {
		    words[j] = ((Token) list.get(i)).word.substring(0, 1);
		    j++;
		    suffix = 1;
		} else {
		    words[j] = ((Token) list.get(i)).word.substring(1);
		    j++;
		    suffix = 0;
		    i++;
		}
	    } else {
		words[j] = ((Token) list.get(i)).word;
		j++;
		i++;
	    }
	    // offsets[j] is where word j starts, so the halves of a split token keep the token's
	    // character positions.
	    offsets[j] = offsets[j - 1] + words[j - 1].length();
	}

	// Build lattice

	lattice = new ArrayList[j];

	int totalf;
	lattice[0] = new ArrayList(1);
	LatticeNode nextnode = new LatticeNode();
	nextnode.tag =  startTag;
	nextnode.cost = 0.0;
	lattice[0].add(nextnode);

	// Only words 1 to j-2 get tag candidates; words 0 and j-1 sit under the start and end nodes.
	for (i = 1; i < lattice.length - 1; i++) {
	    lattice[i] = new ArrayList(1);

	    // Add tags from tag dictionary, if any
	    totalf = 1;
	    tags = dictionary.getTags(words[i]);
	    if (tags != null) {
		totalf = tags.size() + 1;
		TagListNode tagnode = tags.getHead();
		while (tagnode != null) {
		    nextnode = new LatticeNode();
		    nextnode.tag = tagnode.item.tag;
		    // totalf is the tag count plus one; e.g. weight 9, tag score 19 and two tags give -log
		    // 10 + log 22 ≈ 0.79.
		    nextnode.cost = -Math.log(1 + tagnode.item.weight) + Math.log(model.lookupScore(tagnode.item.tag) + totalf);
		    lattice[i].add(nextnode);
		    tagnode = tagnode.next;
		}
	    }
	    // Add tag 0 from the core dictionary, if any.
	    k = dictionaries.getFrequency(words[i]);
	    // A negative frequency means no core entry; fallback tags are added only if the tag
	    // dictionary gave none either.
	    if (k >= 0) {
		nextnode = new LatticeNode();
		nextnode.tag =  0;
		nextnode.cost = -Math.log(1 + k) + Math.log(model.lookupScore(0) + totalf);

		lattice[i].add(nextnode);
	    }
	    else {
		// Fall back to default tag estimates for words
		// that have no dictionary entry.
		if (lattice[i].size() == 0) {
		    addFallbackNodes(i);
		}
	    }
	}

	lattice[i] = new ArrayList(1);
	nextnode = new LatticeNode();
	nextnode.tag = 101;
	nextnode.cost = 0.0;
	lattice[i].add(nextnode);
    }

    /**
     * Fallback costs are reciprocals of tag scores, not logs; every word gets tag 0, longer words
     * also get 11 to 13, and a single character also gets 11 to 13 plus 1 to 4 when its type is
     * other or chinese.
     */
    protected final void addFallbackNodes(int position)
    {
	LatticeNode nextnode;
	int len;

	nextnode = new LatticeNode();
	nextnode.tag =  0;
	nextnode.cost = 1.0 / (1.0 + model.lookupScore(0));

	lattice[position].add(nextnode);
	len = words[position].length();
	if (len >= 2) {

	    nextnode = new LatticeNode();
	    nextnode.tag = 11;
	    nextnode.cost = 1.0 / (8.0 * model.lookupScore(11));

	    lattice[position].add(nextnode);
	    nextnode = new LatticeNode();
	    nextnode.tag = 12;
	    nextnode.cost = 1.0 / (8.0 * model.lookupScore(12));

	    lattice[position].add(nextnode);
	    nextnode = new LatticeNode();
	    nextnode.tag = 13;
	    nextnode.cost = 1.0 / (8.0 * model.lookupScore(13));

	    lattice[position].add(nextnode);
	}
	else if (len == 1) {
	    short firstchartype;

	    nextnode = new LatticeNode();
	    nextnode.tag = 0;
	    nextnode.cost = 1.0 / (1.0 + model.lookupScore(0));

	    lattice[position].add(nextnode);
	    firstchartype = CharTypes.charType(words[position].charAt(0));
	    if (firstchartype == CharTypes.other || firstchartype == CharTypes.chinese) {
		nextnode = new LatticeNode();
		nextnode.tag = 1;
		nextnode.cost = 1.0 / (1.0 + model.lookupScore(1));

		lattice[position].add(nextnode);
		nextnode = new LatticeNode();
		nextnode.tag = 2;
		nextnode.cost = 1.0 / (1.0 + model.lookupScore(2));

		lattice[position].add(nextnode);
		nextnode = new LatticeNode();
		nextnode.tag = 3;
		nextnode.cost = 1.0 / (1.0 + model.lookupScore(3));

		lattice[position].add(nextnode);
		nextnode = new LatticeNode();
		nextnode.tag = 4;
		nextnode.cost = 1.0 / (1.0 + model.lookupScore(4));

		lattice[position].add(nextnode);
	    }
	    nextnode = new LatticeNode();
	    nextnode.tag = 11;
	    nextnode.cost = 1.0 / (8.0 * model.lookupScore(11));

	    lattice[position].add(nextnode);
	    nextnode = new LatticeNode();
	    nextnode.tag = 12;
	    nextnode.cost = 1.0 / (8.0 * model.lookupScore(12));

	    lattice[position].add(nextnode);
	    nextnode = new LatticeNode();
	    nextnode.tag =  13;
	    nextnode.cost = 1.0 / (8.0 * model.lookupScore(13));

	    lattice[position].add(nextnode);
	}
    }

    /**
     * The run loops stop only on a tag outside 1 to 3; the end tag 101 in the last slot ends every
     * run.
     */
    protected final ArrayList extractWords(DicCore dictionaries, TrieDictionary dictionary, short[] tags)
    {
	int i, j, k, l, start = 1, end = 1;

	double factor = 1.0, score;
	Candidate match;

	ArrayList candidates = new ArrayList();

	i = 1;

	// A candidate is a run of tag 1, then tag 2, then tag 3, or a run starting at tag 2. factor
	// grows with the run lengths, adds log(factor) to the score and starts again at 1 for the next
	// candidate.
	while (i < tags.length) {
	    // Span starting with tag 1.
	    if (tags[i] == 1) {
		start = i;
		// Run of tag 1
		j = i + 1;
		while (tags[j] == 1) {
		    // Each tag 1 past the second adds one, so 1,1,1 gives factor 2.
		    if (j > start + 1)
			factor += 1.0;
		    j++;
		}

		// Run of tag 2
		k = j;
		while (tags[j] == 2) {
		    j++;
		}

		// Run of tag 3
		l = j;
		while (tags[j] == 3) {
		    if (j > l)
			factor += 1.0;
		    j++;
		}
		end = j;
	    }
	    else {
		if (tags[i] == 2) {
		    factor += 1.0;
		    start = i;

		    // Run of tag 2
		    k = i + 1;
		    while (tags[k] == 2) {
			k++;
		    }

		    // Run of tag 3
		    l = k;
		    while (tags[k] == 3) {
			if (k > l)
			    factor += 1.0;
			k++;
		    }
		    end = k;
		}
	    }
	    // The span covers words start to end-1, but segmentScore gets end-start+1 words; e.g. tags
	    // 1,2,3 at positions 5 to 7 give end 8, characters offsets[5] to offsets[8] and scored
	    // words 5 to 8.
	    if (end > start) {
		match = new Candidate();
		match.start = offsets[start];
		match.end = offsets[end];
		score = segmentScore(start, end - start + 1, dictionary, tags);
		match.score = score + Math.log(factor);
		candidates.add(match);
		start = end;
		factor = 1.0;
	    }
	    // A lone tag 1 still gives end = start + 1; when nothing matched, end is not past i and
	    // the scan steps one word.
	    if (i < end) {
		i = end;
	    }
	    else {
		i++;
	    }
	}
	return candidates;
    }

    public final ArrayList tag(ArrayList list, DicCore dictionaries, TrieDictionary dictionary, SegmentContext context)
    {
	buildLattice(list, dictionaries, dictionary);
	return extractWords(dictionaries, dictionary, bestTagSequence());
    }
}
