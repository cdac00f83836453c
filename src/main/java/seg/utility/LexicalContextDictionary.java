/*
 * Holds one eagerly built instance, made by passing lexical.ctx.txt to the DictionaryLoader
 * constructor and exposed through the public field and getInstance; reset discards it and builds
 * another.
 */
package seg.utility;

public final class LexicalContextDictionary extends DictionaryLoader {

	/**
	 * system singleton
	 */
	public static LexicalContextDictionary instance = new LexicalContextDictionary();

	/**
	 * return system singleton
	 */
	public static final LexicalContextDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new LexicalContextDictionary();
	}
	
	private LexicalContextDictionary() {
		super("lexical.ctx.txt");
	}

}
