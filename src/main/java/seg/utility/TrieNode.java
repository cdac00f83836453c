/*
 * Ternary-tree node: one character, three child links, and the TagList of a word ending here.
 */
package seg.utility;

/**
 * 每个字节点
 */
public final class TrieNode {

	protected TagList data = null;
	protected TrieNode[] children = new TrieNode[3];

	protected char ch;

	protected TrieNode(final TrieDictionary dict, final char ch) {
		this.ch = ch;
	}
}
