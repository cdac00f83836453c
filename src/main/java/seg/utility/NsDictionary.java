/*
 * A TrieDictionary loaded from ns.txt as a single instance at class load; reset builds a fresh
 * trie from the file.
 */
package seg.utility;

public final class NsDictionary extends TrieDictionary {

	/**
	 * system singleton
	 */
	private static NsDictionary instance = new NsDictionary();

	/**
	 * 取得系统单例
	 */
	public static final NsDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new NsDictionary();
	}
	

	private NsDictionary() {
		super("ns.txt");
	}

}
