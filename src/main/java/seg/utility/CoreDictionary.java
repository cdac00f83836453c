package seg.utility;

import java.util.HashMap;

/**
 * The core dictionary: each word with its part-of-speech tags and their counts, read from a
 * word:tag:count file, and each word's index for the bigram table.
 */
public class CoreDictionary extends TrieDictionary {

	/**
	 * Number of indexed words; indexes run from 0 to wordCount - 1.
	 */
	public int wordCount = 0;

	/**
	 * Sum of the counts of every word and tag.
	 */
	public int totalFrequency = 0;

	private final HashMap<String, DicEntry> entries = new HashMap<String, DicEntry>();

	public CoreDictionary(final String fileName) {
		super(fileName);
		// Indexes follow the trie's in-order walk: for a, ab and b they are 0, 1 and 2, each word
		// before its longer words.
		index(root, new StringBuffer());
	}

	/**
	 * Gives every word under node an index, in the trie's character order.
	 */
	private final void index(final TrieNode node, final StringBuffer prefix) {
		if (node == null) {
			return;
		}
		index(node.children[0], prefix);
		prefix.append(node.ch);
		if (node.data != null) {
			entries.put(prefix.toString(), new DicEntry(wordCount++));
			totalFrequency += node.data.totalWeight();
		}
		index(node.children[1], prefix);
		// Drops this node's character before visiting the greater sibling, which shares only the
		// shorter prefix.
		prefix.setLength(prefix.length() - 1);
		index(node.children[2], prefix);
	}

	/**
	 * Adds count to the word's tag; a word not indexed yet takes the next index.
	 */
	public final void addTag(final String word, final short tag, final int count) {
		final TrieNode node = getOrCreateNode(word);
		totalFrequency += count;
		// removeTag never drops an index, so a re-added word keeps its old one and wordCount never
		// shrinks.
		if (entries.get(word) == null) {
			entries.put(word, new DicEntry(wordCount++));
		}
		if (node.data == null) {
			node.data = new TagList();
			node.data.add(new WeightedTag(tag, count));
			return;
		}
		// An existing tag only grows; a new tag goes in by insertSorted.
		for (TagListNode n = node.data.getHead(); n != null; n = n.next) {
			if (n.item.tag == tag) {
				n.item.weight += count;
				return;
			}
		}
		node.data.insertSorted(new WeightedTag(tag, count));
	}

	/**
	 * Deletes the word's tag; a word left with no tag is no longer a word.
	 */
	public final void removeTag(final String word, final short tag) {
		final TrieNode node = findNode(word, root);
		if (node == null || node.data == null) {
			return;
		}
		// Subtracted before the removal, so totalFrequency keeps to the sum of the remaining
		// weights.
		totalFrequency -= node.data.getWeight(tag);
		if (node.data.removeTag(tag) && node.data.getHead() == null) {
			node.data = null;
		}
	}

	/**
	 * Total count of the word over its tags, 0 when it is not a word.
	 */
	public final int countOf(final String word) {
		// An unknown word counts 0, so the +1 in the segmenter's cost gives it 1.
		return Math.max(getFrequency(word), 0);
	}

	/**
	 * Total count of the word over its tags, -1 when it is not a word.
	 */
	public final int getFrequency(final String word) {
		final TagList tags = getTags(word);
		return tags == null ? -1 : tags.totalWeight();
	}

	public final DicEntry find(final String word) {
		return getTags(word) == null ? null : entries.get(word);
	}

	public final DicCoreResult lookup(final String text) {
		final TrieNode node = findNode(text, root);
		if (node != null && node.data != null) {
			return new DicCoreResult(DicCoreStatus.exactExist, node.data);
		}
		// children[1] continues the text, so longer words begin with it.
		if (node != null && node.children[1] != null) {
			return new DicCoreResult(DicCoreStatus.prefix, null);
		}
		return new DicCoreResult(DicCoreStatus.exist, null);
	}
}
