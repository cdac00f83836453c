package seg.tag;

public final class PatternTrie {
	private TrieNode root;
	private static PatternTrie instance = new PatternTrie();
	public static final PatternTrie getInstance() {
		return instance;
	}
	private PatternTrie() {
		String[] patterns = { "BBCD","BBC","BBE"
		,"BBZ","BCD","BEE","BE", "BG", "BXD"
		,"BZ", "CD", "EE", "FB", "Y", "XD" };
		// Values are stored as they are; matchSequence treats any value of 0 or more as the end of
		// a pattern.
		double[] probabilities = {0.003606,0.000021,0.001314,0.000315
		,0.656624,0.000021,0.146116,0.009136,0.000042
		,0.038971,0.090367,0.000273,0.009157,0.034324,0.009735 };
		for(int i=0; i < patterns.length; i++) {
			String pat = patterns[i];
			double val = probabilities[i];
			if(root == null)
				root = new TrieNode(this, (short)(pat.charAt(0) - 'A'));
			TrieNode te = getOrCreateNode(pat);
			te.value = val;
		}
	}
	/**
	 * Search from the root for the node of a tag sequence
	 * @param sm tags to check
	 * @return node located, or null
	 */
	public final TrieNode findNode(short[] sm, int start, int end) {
		return findNodeFrom(sm, root, start, end);
	}
	/**
	 * Search begin at specified subTree
	 * @param sm tags
	 * @param sfx node to begin from
	 * @return node located, or null
	 */
	protected final TrieNode findNodeFrom(short[] sm, TrieNode sfx
	, int offset, int end) {
		if(sm == null)
		    return null;
		// An empty range returns null, so matchSequence reports a mismatch.
		if(end-offset == 0) 
			return null;
		TrieNode te = sfx;
		int limit = offset;
		short current = sm[offset];
		while(te != null) {
			// Ternary search: an equal key consumes one symbol and goes to the middle child,
			// otherwise the search goes left or right.
			int diff = (short)current - (short) te.key;
			if(diff == 0) {
				limit ++;
				if(limit == end) break;
				current = sm[limit];
				te = te.children[1];
			}
			else if(diff < 0)
			    te = te.children[0];
			else 
			    te = te.children[2];
		}
		return te;
	}
	/**
	 * Gets or creates a node with given string as key
	 * @param str the word indicating the key of the node
	 * @return the node for the key
	 * @exception NullPointerException, IllegalArgumentException
	 */
	protected final TrieNode getOrCreateNode(String str) 
	throws NullPointerException, IllegalArgumentException {
		if(str == null) {
			throw new NullPointerException
		("attempt to get or create node with null key");
		}
		if("".equals(str)) {
			throw
		new IllegalArgumentException
				("attempt to get or create node with key of zero length");
		}
		if(root == null) {
			root = new TrieNode(this, (short)(str.charAt(0) - 'A'));
		}
		TrieNode te = root;
		int charIndex = 0;
		while(true) {
			int diff = (short)(str.charAt(charIndex) - 'A')
			- (short) te.key;
			if(diff == 0) {
				charIndex++;
				if(charIndex == str.length())
				    return te;
				// New nodes are created along the path, so a lookup also grows the trie.
				if(te.children[1] == null) {
					te.children[1] = new TrieNode(this
					, (short)(str.charAt(charIndex) - 'A'));
				}
				te = te.children[1];
			}
			else if(diff < 0) {
				if(te.children[0] == null) {
					te.children[0] = new TrieNode(this
					, (short)(str.charAt(charIndex) - 'A'));
				}
				te = te.children[0];
			}
			else {
				if(te.children[2] == null) {
					te.children[2] = new TrieNode(this
					, (short)(str.charAt(charIndex) - 'A'));
				}
				te = te.children[2];
			}
		}
	}
		
	/**
	 * Match a str of property codes in the Trie
	 * @param sm feature codes
	 * @param mk receives the match kind and the matched value
	 */
	public final void matchSequence(short[] sm, int offset
	, int end, MatchResult mk){
		TrieNode te = findNode(sm,offset,end);
		if(te == null) {
			mk.kind = MatchKind.MISMATCH;
			// Double.MIN_VALUE is the smallest positive double, not a negative number, so callers
			// must check kind rather than value.
			mk.value = Double.MIN_VALUE;
		}
		else if(te.value >= 0) {
			mk.kind = MatchKind.MATCH;
			mk.value = te.value;
		}
		else if(!hasTerminal(te.children[1],false)) {
			mk.kind = MatchKind.MISMATCH;
			mk.value = Double.MIN_VALUE;
		}
		else {
			mk.kind = MatchKind.MATCH_PREFIX;
			mk.value = Double.MIN_VALUE;
		}
	}
	/**
	 * Check whether the subtree holds a node with a value
	 * @return true if such a node was found
	 */
	private final boolean hasTerminal(TrieNode parent
	, boolean found){
		if(parent == null) return found;
		// The left and right subtrees belong to sibling keys, but they are also searched, so a
		// value anywhere under the children counts.
		found = hasTerminal(parent.children[0], found);
		if(found) return true;
		if(parent.value >= 0) {
			found = true;
			return found;
		}
		found = hasTerminal(parent.children[1], found);
		found = hasTerminal(parent.children[2], found);
		return found;
	}
}
