package seg.result;

import java.util.Enumeration;

/**
 * Singly linked list of CnToken kept in offset order: a token goes before the first node that does
 * not both start and end before it. maxStart and maxEnd hold the largest start and end seen.
 */
public final class TokenChain {
	public int maxEnd = 0;
	public int maxStart = 0;
	// * Leading node of chain table
	private CnToken head = null;

	public TokenChain() {
	}

	/**
	 * Added tokens to chain table according to the occurrence of word
	 * 
	 * @param start
	 *            - starting offset position of current token
	 * @param end
	 *            - ending offset position of current token
	 * @param currentPOS
	 *            - part of speech tags
	 * @param word
	 *            - word
	 */
	public final void addToken(int start, int end, short currentPOS, String word) {
		// to preserve pointer to beginning of linked list
		CnToken related = head;

		// pointer to leading node of current insertion
		CnToken prev = null;

		// * Check tokens with maximun length
		if (start > maxStart) maxStart = start;
		if (end > maxEnd) maxEnd = end;

		// Skips nodes that both start and end before the new span. It stops at the first node
		// starting at or after start, or ending at or after end.
		while ((related != null) && (related.startOffset < start) && (related.endOffset < end)) {
			prev = related;
			related = related.next;
		}

		// * new Token, not in chain table
		if (related == null) {
			CnToken word_node = new CnToken();

			word_node.endOffset = end;
			word_node.startOffset = start;
			word_node.type = CnTokenizer.posTagOf(currentPOS);
			word_node.termText = word;
			word_node.next = related;

			if (prev == null) {
				head = word_node;
			} else {
				prev.next = word_node;
			}
		} else if (related.startOffset == start) {
			related.type = CnTokenizer.posTagOf(currentPOS);
			related.termText = word;
			related.endOffset = end;
		}
		// A different end from the node reached: the new node is linked in before it.
		else if (related.endOffset != end) {
			CnToken word_node = new CnToken();

			word_node.endOffset = end;
			word_node.startOffset = start;
			word_node.type = CnTokenizer.posTagOf(currentPOS);
			word_node.termText = word;
			word_node.next = related;

			if (prev == null) {
				head = word_node;
			} else {
				prev.next = word_node;
			}
		}

	}// addToken

	/**
	 * 
	 * return tokens enumeration in chain table
	 * 
	 * @return tokens enumeration
	 */
	public final Enumeration tokens() {

		// A sentinel node whose next is the head, so the first nextElement returns the head. An
		// empty chain yields no elements.
		Enumeration tokens = new Enumeration() {

			CnToken current = new CnToken();
			{
				current.next = headOf(TokenChain.this);
			}

			public final Object nextElement() {
				current = current.next;
				return current;
			}

			public final boolean hasMoreElements() {
				if (current.next != null) {
					return true;
				} else {
					return false;
				}
			}
		};

		return tokens;
	}

	final static CnToken headOf(TokenChain tokens) {
		return tokens.head;
	}

}
