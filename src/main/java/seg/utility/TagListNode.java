package seg.utility;

/**
 * One node of a TagList: a tag with its weight, and the next node.
 */
public final class TagListNode {
	public WeightedTag item;
	/**
	 * null ends the list; walks such as addTag's stop there.
	 */
	public TagListNode next = null;

	public TagListNode(final WeightedTag item) {
		this.item = item;
	}
}
