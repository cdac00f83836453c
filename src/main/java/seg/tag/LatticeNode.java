package seg.tag;

// Tag/node representation is a single node in the trellis matrix.
final class LatticeNode
{
	/**
	 * Cheapest predecessor, set by relaxPaths; null for the start node.
	 */
	public LatticeNode prev;
	public short tag;

	// Cost of the node, relaxed to the cheapest path cost.
	public double cost;

	public final String toString()
	{
		return new StringBuffer("tag:").append(this.tag).append(" freq:").
			append(this.cost).toString();
	}
}
