/*
 * Holds one instance built from ns.ctx.txt through the DictionaryLoader constructor at class load,
 * returned by getInstance; reset throws it away and builds another.
 */
package seg.utility;

/**
 * 用于地名识别
 */
public final class NsContextDictionary extends DictionaryLoader {

	/**
	 * system singleton
	 */
	private static NsContextDictionary instance = new NsContextDictionary();

	public static final NsContextDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new NsContextDictionary();
	}
	

	private NsContextDictionary() {
		super("ns.ctx.txt");
	}

}
