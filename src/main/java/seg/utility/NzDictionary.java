/*
 * Single TrieDictionary over nz.txt, built when the class loads and rebuilt from the file by
 * reset.
 */
package seg.utility;

public final class NzDictionary extends TrieDictionary {

	/**
	 * system singleton
	 */
	private static NzDictionary instance = new NzDictionary();

	/**
	 * 取得系统单例
	 */
	public static final NzDictionary getInstance() {
		return instance;
	}
	
	public static final void reset(){
		instance = null;
		instance = new NzDictionary();
	}
	
	private NzDictionary() {
		super("nz.txt");
	}

}
