package seg.utility;

/**
 * Role context of other proper names, read from nz.ctx.txt.
 */
public final class ModelLoaders extends DictionaryLoader {

	/**
	 * system singleton
	 */
	private static ModelLoaders instance = new ModelLoaders();

	public static final ModelLoaders getDefault() {
		return instance;
	}

	/**
	 * Rebuilds the singleton from nz.ctx.txt; earlier references keep the old data.
	 */
	public static final void reset(){
		instance = new ModelLoaders();
	}

	/**
	 * Private, so getDefault and reset are the only ways to reach an instance.
	 */
	private ModelLoaders() {
		super("nz.ctx.txt");
	}

}
