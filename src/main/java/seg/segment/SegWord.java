package seg.segment;

/**
 * One word of a segmentation and its part-of-speech tag, two letters packed as first * 256 +
 * second.
 */
public class SegWord {
	public String word;
	/**
	 * For example v is 118 * 256 = 30208, and nx is 110 * 256 + 120 = 28280.
	 */
	public short tag;

	public SegWord(final String word, final short tag) {
		this.word = word;
		this.tag = tag;
	}
}
