/*
 * Maps the candidates found over the token list onto the pieces of the segmented text and records
 * each as a person-name span. A span is tagged with the candidate's score only if the context's
 * own score for that span range is higher, and tag reports true when at least one span was tagged.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.ScoreBox;
import seg.segment.SegmentContext;
import seg.segment.SegmentedText;
import seg.utility.DicCore;
import seg.utility.TrContextDictionary;
import seg.utility.TrDictionary;
import seg.utility.TrieDictionary;

public final class PersonNameTagger extends Tagger
{
    private SimpleTagger matcher;

    private short tagCode;

    private static String personTag = "\u672a##\u4eba";

    public TrieDictionary dictionary = TrDictionary.getInstance();

    public PersonNameTagger()
    {
	matcher = new SimpleTagger(TrContextDictionary.getInstance());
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

	    // cum and matchposi carry the scan forward between candidates, so offsets must not go
	    // backwards; e.g. piece lengths 2,3,1 and offsets 2 to 6 give pieces 1 up to 3.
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
		// The tag is added only when the candidate's score is below the context's score for the
		// span.
		if (box.score > cand.score) {
		    context.addSpanTag(start, end, cand.score, tagCode, personTag, null, -1);
		    success = true;
		}
	    }
	}
	return success;
    }
}
