package seg.tag;

/**
 * 三叉查找树的节点
 */

public final class TrieNode {
	/**
	 * Double.MIN_VALUE is positive, so under the value >= 0 test an unset node counts as terminal.
	 */
	protected double value = Double.MIN_VALUE; // the value of the key
	protected TrieNode[] children = new TrieNode[3];
	     // 0 is less, 1 is equal, 2 is greater
	protected short key;
	/**
	 * The trie argument is not stored.
	 */
	protected TrieNode(PatternTrie root, short key) {
		this.key = key;
	}
}
