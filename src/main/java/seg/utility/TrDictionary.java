/*
 * Holds one TrieDictionary read from tr.txt when the class loads; getInstance returns it and reset
 * reloads the file into a new one.
 */
package seg.utility;

public final class TrDictionary extends TrieDictionary {

	/**
	 * system singleton
	 */
	private static TrDictionary instance = new TrDictionary();

	/**
	 * 取得系统单例
	 */
	public static final TrDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new TrDictionary();
	}
	

	private TrDictionary() {
		super("tr.txt");
	}

}
