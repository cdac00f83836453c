package seg.utility;

/**
 * Person-name roles of words, read from nr.txt.
 */
public final class NrDictionary extends TrieDictionary {

	/**
	 * system singleton
	 */
	private static NrDictionary instance = new NrDictionary();

	/**
	 * Fetch again after reset to see the rebuilt trie; a held reference keeps the old one.
	 */
	public static final NrDictionary getInstance() {
		return instance;
	}

	/**
	 * Rebuilds the singleton from nr.txt; earlier references keep the old trie.
	 */
	public static final void reset(){
		instance = new NrDictionary();
	}

	private NrDictionary() {
		super("nr.txt");
	}

}
