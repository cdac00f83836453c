/*
 * Single instance built by passing tr.ctx.txt to the DictionaryLoader constructor at class load
 * and handed out by getInstance; reset replaces it with a new one.
 */
package seg.utility;

/**
 * 用于人名识别
 */
public final class TrContextDictionary extends DictionaryLoader {

	/**
	 * system singleton
	 */
	private static TrContextDictionary instance = new TrContextDictionary();

	/**
	 * 取得系统单例
	 */
	public static final TrContextDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new TrContextDictionary();
	}
	

	private TrContextDictionary() {
		super("tr.ctx.txt");
	}
}
