package seg.tag;

// A span of input offsets with its cost.
public final class Candidate
{
	/**
	 * Character offsets into the input; end is exclusive. Lower cost is better.
	 */
	public int start;
	public int end;
	public double score;
}
