/*
 * Maps the decoder's candidate spans onto pieces of the segmented text and adds proper-name span
 * tags for them. Character offsets become piece indices by summing piece lengths, and a span is
 * tagged with the candidate's score only when the context scores that range higher; the method
 * returns whether any tag was added.
 */
package seg.tag;

import java.util.ArrayList;

import seg.segment.ScoreBox;
import seg.segment.SegmentContext;
import seg.segment.SegmentedText;
import seg.utility.DicCore;
import seg.utility.ModelLoaders;
import seg.utility.NzDictionary;
import seg.utility.TrieDictionary;

public final class TransliteratedNameTagger extends Tagger {
    private ViterbiDecoder matcher;

    private short tagCode;

    private static String properNameTag = "\u672a##\u4e13";

    public TrieDictionary dictionary = NzDictionary.getInstance();

    public TransliteratedNameTagger() {
	matcher = new ViterbiDecoder(ModelLoaders.getDefault());
	tagCode = (short) 0x9186;
    }

    public final boolean tag(ArrayList list, SegmentContext context,
	    SegmentedText text, DicCore dictionaries) {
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

	    // The scan resumes from the previous candidate's start piece and cumulative length, so
	    // candidates must arrive in offset order; a start offset inside a piece rounds up to the
	    // next piece boundary.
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
		// box receives the context's score for these pieces, and a candidate that does not beat it
		// is dropped.
		if (box.score > cand.score) {
		    context.addSpanTag(start, end, cand.score, tagCode,properNameTag, null, -1);
		    success = true;
		}
	    }
	}
	return success;
    }
}
