import java.io.StringReader;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;

import seg.result.CnTokenizer;
import seg.result.PlaceFilter;
import seg.result.Tagger;

/**
 * The short example: tags the text given on the command line with Tagger.getNormalSegResult, then
 * prints the token stream of CnTokenizer wrapped in PlaceFilter.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Arguments are joined by single spaces, so the offsets printed below count those spaces.
		String text = String.join(" ", args);
		System.out.println(Tagger.getNormalSegResult(text));

		// Whole place words reach PlaceFilter, which adds each one's short form at its position.
		CnTokenizer.segSZ = false;
		TokenStream stream = new PlaceFilter(new CnTokenizer(new StringReader(text)));
		// next returns null after the last token; a short form added by PlaceFilter prints with
		// +0.
		for (Token t; (t = stream.next()) != null;) {
			System.out.println(t.termText() + "\t" + t.startOffset() + "-" + t.endOffset() + "\t" + t.type()
					+ "\t+" + t.getPositionIncrement());
		}
	}
}
