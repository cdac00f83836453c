package seg.tag;

import java.util.ArrayList;

import seg.segment.SegmentContext;
import seg.segment.SegmentedText;
import seg.utility.DicCore;

/**
* Seg abstract tagger
*/

public abstract class Tagger{
	/**
	 * Returns true when at least one new entry was added to context.
	 */
	public abstract boolean tag(ArrayList tokens
	, SegmentContext context,SegmentedText text
	, DicCore core);
}
