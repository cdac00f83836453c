package seg.utility;

/**
 * each word with different tagType are taken as different descriptor. one descriptor with a weight.
 */
public final class WeightedTag {
	
	/**
	 * Tag and weight pair; several of these can describe one word.
	 */
	public short tag = 0;
	public int weight = 0;

	
	public WeightedTag(final short tag, final int weight) {
		this.tag = tag;
		this.weight = weight;
	}

	@Override
	public final String toString(){
		return tag+":"+weight;
	}

}
