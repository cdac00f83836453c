/*
 * Turns the matcher's candidate spans over the token list into person-name span tags on the
 * segmentation context. Each candidate's character offsets are mapped onto piece indices of text,
 * and the span is tagged with the candidate's score only when the context already scores that span
 * higher; tag returns whether any span was tagged.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.ScoreBox;
import seg.segment.SegmentContext;
import seg.segment.SegmentedText;
import seg.utility.DicCore;
import seg.utility.NrContextDictionary;
import seg.utility.NrDictionary;

public final class PersonNameDictTagger extends Tagger
{
    public WordTagger matcher;

    private short tagCode;

    private static String personTag = "\u672a##\u4eba";

    public NrDictionary dictionary = NrDictionary.getInstance();

    public PersonNameDictTagger()
    {
	matcher = new WordTagger(NrContextDictionary.getInstance());
	tagCode = (short) 0x918E;
    }

    public final boolean tag(ArrayList list, SegmentContext context, SegmentedText text, DicCore dictionaries)
    {
	int start = 0, end;
	int matchposi = 0;
	int cum = 0, i, j, k;
	ScoreBox box = new ScoreBox();
	boolean success = false;
	ArrayList spans = matcher.tag(list, dictionaries, dictionary, context);

	for (i = 0; i < spans.size(); i++) {
	    Candidate cand = (Candidate) spans.get(i);

	    k = cum;
	    j = matchposi;

	    // Pieces are walked by cumulative length from where the previous candidate stopped, so
	    // candidates must come in increasing order; a start inside a piece moves to the next
	    // piece, e.g. lengths 2,3,1 with start 1 and end 5 give pieces 1 up to 2.
	    while ((j < text.size) && (k < cand.start)) {
		k += text.pieces[j].length();
		j++;
	    }

	    start = j;
	    cum = k;
	    matchposi = j;

	    // determine end point of potential match
	    while ((j < text.size) && (k < cand.end)) {
		k += text.pieces[j].length();
		j++;
	    }
	    end = j;

	    if (start < end) {
		context.scoreSpan(start, end, null, box);
		if (box.score > cand.score) {
		    context.addSpanTag(start, end, cand.score, tagCode, personTag, null, -1);
		    success = true;
		}
	    }
	}
	return success;
    }
}
