/*
 * Checks the Lucene token streams of CnTokenizer and PlaceFilter, and CnTokenizer.segmentIndex, by
 * writing each token as one text line and comparing the result with an expected string. The static
 * switches makeTag and segSZ are shared by every test. restoreSwitches runs after each test and
 * sets both back to true, so a test that turns one off does not change the next test.
 */
package seg.result;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Enumeration;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.junit.After;
import org.junit.Test;

public class CnTokenizerTest {

	@After
	public void restoreSwitches() {
		CnTokenizer.makeTag = true;
		CnTokenizer.segSZ = true;
	}

	/**
	 * Writes one line per token as "term start-end type +increment" and calls next() until it
	 * returns null, so the stream is used up.
	 */
	private static String tokens(TokenStream stream) throws Exception {
		StringBuffer out = new StringBuffer();
		for (Token t; (t = stream.next()) != null;) {
			out.append(t.termText()).append(' ').append(t.startOffset()).append('-').append(t.endOffset())
					.append(' ').append(t.type()).append(" +").append(t.getPositionIncrement()).append('\n');
		}
		return out.toString();
	}

	@Test
	public void tokenizerGivesEveryWordWithOffsetsAndType() throws Exception {
		// The space between ” and 你好 gives no token, yet 你好 starts at 8, so offsets count every
		// character of the raw text, whitespace included.
		assertEquals("“ 0-1 w +1\n王 1-2 nr +1\n晓峰 2-4 nr +1\n来 4-5 v +1\n了 5-6 ul +1\n” 6-7 w +1\n你好 8-10 l +1\n",
				tokens(new CnTokenizer(new StringReader("“王晓峰来了” 你好"))));
	}

	@Test
	public void aMarkAfterAMarkIsItsOwnTokenAndLaterOffsetsHold() throws Exception {
		assertEquals("你好 0-2 l +1\n？ 2-3 w +1\n！ 3-4 w +1\n再见 4-6 v +1\n",
				tokens(new CnTokenizer(new StringReader("你好？！再见"))));
	}

	@Test
	public void tokenizerTypesAreEmptyWithoutMakeTag() throws Exception {
		// With makeTag off the type is empty, which leaves two spaces between the offsets and the
		// increment.
		CnTokenizer.makeTag = false;
		assertEquals("他 0-1  +1\n住 1-2  +1\n在 2-3  +1\n安平 3-5  +1\n镇 5-6  +1\n。 6-7  +1\n",
				tokens(new CnTokenizer(new StringReader("他住在安平镇。"))));
	}

	@Test
	public void segmentIndexTakesTheDictionaryWordsAtEachPosition() {
		StringBuffer out = new StringBuffer();
		// The second argument is a base offset: with 10, 研究生 spans 10-13 for text positions 0-3.
		// Words may overlap, as 研究生 10-13 and 生命 12-14 do.
		for (Enumeration e = new CnTokenizer().segmentIndex("研究生命起源", 10).tokens(); e.hasMoreElements();) {
			CnToken token = (CnToken) e.nextElement();
			out.append(token.termText).append(' ').append(token.startOffset).append('-').append(token.endOffset)
					.append(' ').append(token.type).append('\n');
		}
		assertEquals("究 11-12 d\n研究生 10-13 n\n生命 12-14 n\n起源 14-16 n\n", out.toString());
	}

	@Test
	public void placeFilterAddsTheShortFormsOfPlaceAndYearWords() throws Exception {
		// segSZ off keeps 安平镇 whole, so PlaceFilter gets it. Each short form follows its word with
		// increment 0 and zero-length offsets at the word's start, as in 安平 5-5.
		CnTokenizer.segSZ = false;
		assertEquals("今年 0-2 t +1\n今 0-0 t +0\n他 2-3 r +1\n住 3-4 v +1\n在 4-5 p +1\n安平镇 5-8 ns +1\n安平 5-5 ns +0\n",
				tokens(new PlaceFilter(new CnTokenizer(new StringReader("今年他住在安平镇")))));
	}
}
