/*
 * Exercises Tagger's text result, which is "word|tag" pairs joined by two spaces, and its list of
 * CnToken with offsets. The tests cover punctuation, whitespace, long input, person,
 * transliterated, place and other proper names, tag choice by neighbouring words, and words built
 * from several pieces. The switches makeTag, segName and segSZ are static and shared.
 * restoreSwitches sets each of them back to true after every test, so a test may turn one off
 * without changing the next.
 */
package seg.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import seg.segment.Token;
import seg.tag.ViterbiTagger;
import seg.utility.DicCore;
import seg.utility.LexicalContextDictionary;

public class TaggerTest {

	@After
	public void restoreSwitches() {
		Tagger.makeTag = true;
		Tagger.segName = true;
		Tagger.segSZ = true;
	}

	@Test
	public void normalResultTagsWordsPunctuationAndKeepsWhitespace() {
		// The space in the input stays in the text result as an extra space before 再见. With
		// makeTag off, only the words and their separators remain.
		assertEquals("你好|l  ，|w  世界|n   再见|v  ", Tagger.getNormalSegResult("你好，世界 再见"));
		Tagger.makeTag = false;
		assertEquals("你好  ，  世界   再见  ", Tagger.getNormalSegResult("你好，世界 再见"));
	}

	@Test
	public void aMarkAtTheStartOrAfterAnotherMarkIsKept() {
		// A mark at the start of the text, and a mark right after another mark, each come back as
		// a token. The offsets 0, 1, 3, 4 and 5 account for every character.
		assertEquals("！|w  你好|l  ？|w  ！|w  再见|v  ", Tagger.getNormalSegResult("！你好？！再见"));
		StringBuffer seen = new StringBuffer();
		for (Object token : Tagger.getFormatSegResult("！你好？！再见")) {
			seen.append(((CnToken) token).termText).append(((CnToken) token).startOffset).append(' ');
		}
		assertEquals("！0 你好1 ？3 ！4 再见5 ", seen.toString());
	}

	@Test
	public void aSentenceOfOverAThousandWordsIsTagged() {
		StringBuffer text = new StringBuffer();
		StringBuffer tagged = new StringBuffer();
		// 400 repetitions of three words give 1200 words in one sentence with no punctuation.
		for (int i = 0; i < 400; i++) {
			text.append("他来了");
			tagged.append("他|r  来|v  了|ul  ");
		}
		assertEquals(tagged.toString(), Tagger.getNormalSegResult(text.toString()));
	}

	@Test
	public void everydayWordsAreWholeAndTagged() {
		assertEquals("他们|r  正在|t  学习|v  中文|nz  ，|w  我们|r  今天|t  去|v  公园|n  。|w  ",
				Tagger.getNormalSegResult("他们正在学习中文，我们今天去公园。"));
	}

	@Test
	public void formatResultOffsetsIndexTheText() {
		// The tokens must tile the text. Each starts where the one before it ended, its term is
		// the substring at its offsets, and the last one ends at the text's length. The space is a
		// token too, with an empty type.
		String text = "你好，世界 王晓峰来了。";
		ArrayList tokens = Tagger.getFormatSegResult(text);
		StringBuffer seen = new StringBuffer();
		int end = 0;
		for (int i = 0; i < tokens.size(); i++) {
			CnToken token = (CnToken) tokens.get(i);
			assertEquals(end, token.startOffset);
			assertEquals(text.substring(token.startOffset, token.endOffset), token.termText);
			seen.append(token.termText).append('|').append(token.type).append(' ');
			end = token.endOffset;
		}
		assertEquals(text.length(), end);
		assertEquals("你好|l ，|w 世界|n  | 王|nr 晓峰|nr 来|v 了|ul 。|w ", seen.toString());
	}

	@Test
	public void personNameIsFoundAndSplitWhileSegNameIsOn() throws Exception {
		// The whole name 张伟 is not an nr entry of the core dictionary, so the nr tags below do not
		// come from an entry for the full name.
		assertFalse(DicCore.getInstance().isExist("张伟", "nr"));
		assertEquals("我们|r  欢迎|v  王|nr  晓峰|nr  。|w  ", Tagger.getNormalSegResult("我们欢迎王晓峰。"));
		assertEquals("我们|r  欢迎|v  张|nr  伟|nr  。|w  ", Tagger.getNormalSegResult("我们欢迎张伟。"));
		// With segName off, each name comes back as one nr word.
		Tagger.segName = false;
		assertEquals("我们|r  欢迎|v  王晓峰|nr  。|w  ", Tagger.getNormalSegResult("我们欢迎王晓峰。"));
		assertEquals("我们|r  欢迎|v  张伟|nr  。|w  ", Tagger.getNormalSegResult("我们欢迎张伟。"));
	}

	@Test
	public void transliteratedNameIsFound() {
		assertEquals("卡洛斯|nr  来到|v  中国|ns  。|w  ", Tagger.getNormalSegResult("卡洛斯来到中国。"));
		assertEquals("克林顿|nr  和|c  布什|nr  都|d  是|v  美国|ns  总统|n  。|w  ",
				Tagger.getNormalSegResult("克林顿和布什都是美国总统。"));
	}

	@Test
	public void placeNameIsFoundAndSplitFromItsSuffixWhileSegSZIsOn() {
		assertEquals("他|r  住|v  在|p  安平|ns  镇|ns  。|w  ", Tagger.getNormalSegResult("他住在安平镇。"));
		// With segSZ off, the place name and its suffix 镇 stay one ns word.
		Tagger.segSZ = false;
		assertEquals("他|r  住|v  在|p  安平镇|ns  。|w  ", Tagger.getNormalSegResult("他住在安平镇。"));
	}

	@Test
	public void otherProperNameIsFound() {
		assertEquals("雪龙号|nz  抵达|v  南极|ns  。|w  ", Tagger.getNormalSegResult("雪龙号抵达南极。"));
	}

	@Test
	public void neighboursChooseAmongAWordsTags() {
		assertEquals("他|r  的|uj  计划|n  很|d  好|a  。|w  ", Tagger.getNormalSegResult("他的计划很好。"));
		assertEquals("我们|r  计划|v  明天|t  出发|v  。|w  ", Tagger.getNormalSegResult("我们计划明天出发。"));
		// With no end marker, the last word takes its cheapest tag.
		ArrayList words = new ArrayList();
		// The begin marker has the fixed tag 1. Tag 0 on 他 and 计划 leaves their tags to the tagger,
		// which writes its choice into each Token in place.
		words.add(new Token("始##始", (short) 1));
		words.add(new Token("他", (short) 0));
		words.add(new Token("计划", (short) 0));
		new ViterbiTagger(LexicalContextDictionary.getInstance()).assignTags(words, DicCore.getInstance());
		// 30208 is v packed as first * 256 + second: 'v' is 118, 118 * 256 = 30208, and the second
		// letter is 0.
		assertEquals(30208 /* v */, ((Token) words.get(2)).tag);
	}

	@Test
	public void combineTokensMergeRules() {
		// Reduplicated forms such as 一排排 and 听听, a version string mixing Latin letters and digits,
		// and words with suffixes come out whole. With segSZ off, pairs such as 日本 + 队 also come
		// out whole, under the tag shown.
		assertEquals("他|r  一排排|m  走|v  ", Tagger.getNormalSegResult("他一排排走"));
		assertEquals("你|r  听听|v  ", Tagger.getNormalSegResult("你听听"));
		assertEquals("使用|v  V2.0|nx  ", Tagger.getNormalSegResult("使用V2.0"));
		assertEquals("售货员|n  ", Tagger.getNormalSegResult("售货员"));
		Tagger.segSZ = false;
		assertEquals("日本队|nt  赢|v  ", Tagger.getNormalSegResult("日本队赢"));
		assertEquals("日本语|nz  ", Tagger.getNormalSegResult("日本语"));
		assertEquals("非洲裔|n  ", Tagger.getNormalSegResult("非洲裔"));
		assertEquals("杭州市|ns  ", Tagger.getNormalSegResult("杭州市"));
	}
}
