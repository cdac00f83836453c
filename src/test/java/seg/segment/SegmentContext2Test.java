/*
 * Runs SegmentContext2.segment on a sentence framed by the begin and end markers and prints the
 * words, plus the tag of the last one, to show how the smoothing weight moves the cut. It also
 * checks the tags given to runs of digits and of Latin letters.
 */
package seg.segment;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import seg.result.SentenceContext;
import seg.result.Tagger;
import seg.utility.BigramDictionary;
import seg.utility.DicCore;

public class SegmentContext2Test {

	/**
	 * The last word is the tail marker. segment tags it 4 because it is a dictionary word that
	 * ends at the last atom while a tail is present.
	 */
	private static String cut(String sentence, double smoothing) {
		SentenceContext context = new SentenceContext();
		context.head = "始##始";
		context.sentence = sentence;
		context.tail = "末##末";
		ArrayList words = new SegmentContext2().segment(context, smoothing, DicCore.getInstance(),
				BigramDictionary.getInstance());
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < words.size(); i++) {
			Token token = (Token) words.get(i);
			out.append(token.word).append(i == words.size() - 1 ? "|" + token.tag : " ");
		}
		return out.toString();
	}

	@Test
	public void bigramCountsDecideBetweenCompetingCuts() {
		// By unigram counts alone 研究生 + 命 is cheaper; the bigrams 研究@生命 and 生命@起源 win.
		assertEquals("始##始 研究生 命 起源 末##末|4", cut("研究生命起源", 1.0));
		assertEquals("始##始 研究 生命 起源 末##末|4", cut("研究生命起源", 0.1));
	}

	@Test
	public void digitsAreTaggedMAndLatinRunsNx() {
		// In the word graph the digit run stands as 未##数 tagged m, and the Latin run as 未##串
		// tagged nx. The output still shows 3 and IBM, because bestPath rebuilds each word's text
		// from its atoms.
		assertEquals("我|r  买|v  了|ul  3|m  台|q  IBM|nx  电脑|n  ", Tagger.getNormalSegResult("我买了3台IBM电脑"));
	}
}
