package seg.utility;

/**
 * The answer of DicCore.lookup: the status of the text, and its tags when it is a word.
 */
public final class DicCoreResult {
	public DicCoreStatus status;
	/**
	 * lookup fills this only for exactExist and leaves it null otherwise.
	 */
	public TagList tags;

	DicCoreResult(final DicCoreStatus status, final TagList tags) {
		this.status = status;
		this.tags = tags;
	}
}
