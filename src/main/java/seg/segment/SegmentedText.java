package seg.segment;

/**
 * The atoms of a sentence: its head, a Chinese character or other symbol each, a run of Latin
 * letters or of digits, then its tail.
 */
public final class SegmentedText {
	public String[] pieces;
	public int size;

	SegmentedText(final String[] pieces) {
		this.pieces = pieces;
		// size is fixed here to the array's length, and the segmenter loops up to it.
		size = pieces.length;
	}
}
