package seg.utility;

/**
 * What the core dictionary holds for a text: exactExist, the text is a word (it may begin longer
 * words too); prefix, the text only begins longer words; exist, no word begins with the text, so a
 * walk that extends it ends here.
 */
public enum DicCoreStatus {
	/**
	 * The segmenter adds a word on exactExist and stops extending on exist.
	 */
	exist, exactExist, prefix
}
