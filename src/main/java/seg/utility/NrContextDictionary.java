/*
 * Keeps a single instance built by passing nr.ctx.txt to the DictionaryLoader constructor at class
 * load; reset replaces it with a fresh one.
 */
package seg.utility;

public final class NrContextDictionary extends DictionaryLoader {

	/**
	 * system singleton
	 */
	private static NrContextDictionary instance = new NrContextDictionary();

	public static final NrContextDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new NrContextDictionary();
	}
	
	private NrContextDictionary() {
		super("nr.ctx.txt");
	}


	
}
