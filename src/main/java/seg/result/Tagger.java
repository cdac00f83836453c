/*
 * Splits raw text into phrases at punctuation and whitespace, segments and tags each phrase, and
 * renders the tokens either as a "word|tag" string or as a list of offset-carrying CnToken
 * objects. segmentSentence runs the segmenter, then the person, place and transliterated name
 * recognizers (resegmenting if any of them reports a hit), then Viterbi tagging, and finally
 * combineTokens, which rewrites the token list into the shared result field. getNormalSegResult
 * and getFormatSegResult each build their own Tagger and read result after every successful
 * segmentSentence call. A SentenceContext carries the head and tail markers that tell the
 * segmenter where a phrase sits. The static switches (makeTag, segName, segSZ, smoothingPara) and
 * the static dictionaries are shared by every instance, and reLoad resets the dictionary
 * singletons.
 */
package seg.result;

import java.util.ArrayList;

import seg.segment.SegmentContext2;
import seg.segment.Token;
import seg.tag.PersonNameDictTagger;
import seg.tag.PersonNameTagger;
import seg.tag.PlaceNameTagger;
import seg.tag.TransliteratedNameTagger;
import seg.tag.ViterbiTagger;
import seg.utility.BigramDictionary;
import seg.utility.CharSet;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.LexicalContextDictionary;
import seg.utility.NrContextDictionary;
import seg.utility.NsContextDictionary;
import seg.utility.NsDictionary;
import seg.utility.NzDictionary;
import seg.utility.NrDictionary;
import seg.utility.ModelLoaders;
import seg.utility.TrContextDictionary;
import seg.utility.TrDictionary;

public class Tagger {

	/**
	 * Holds the Token list built by the last successful combineTokens call. Each call replaces the
	 * list, so a caller must read it before segmenting the next phrase.
	 */
	public ArrayList result;

	// * sentence ending punctuations
	private static final CharSet sentenceEndSet = CharTypes
			.charSetOf("。！？：；…");

	// * punctuations that can pause sentence
	private static final CharSet pauseSet = CharTypes.charSetOf("、，（）“”‘’");

	// * trailing punctuations
	private static final CharSet tailPunctSet = CharTypes.charSetOf("!?:;/");

	// * arbitrary punctuations
	private static final CharSet quoteSet = CharTypes.charSetOf(",()\"'");

	// * single whitespaces
	private static final CharSet whitespaceSet = CharTypes.charSetOf("\t\n\r \u3000");

	// * all punctuations put together
	private static final CharSet allPunctSet = CharTypes
			.charSetOf("。！？：；…、，（）“”‘’!?:;/,()\"'\t\n\r \u3000");

	// * value of probability smoothing
	public static double smoothingPara = 0.1;

	// * make tag or not
	public static boolean makeTag = true;

	// * split person name or not
	public static boolean segName = true;

	// * split suffix or not
	public static boolean segSZ = true;

	// Segmentation engine
	private SegmentContext2 segmenter = new SegmentContext2();

	// Dictionaries
	private static DicCore dicCore = DicCore.getInstance();

	// * Bigram Probability Dictionary
	private static BigramDictionary bigramDictionary = BigramDictionary.getInstance();

	/**
	 * Resets every dictionary and model singleton the pipeline uses. Only the two static fields
	 * below are fetched again; recognizers already constructed keep whatever they obtained at
	 * construction.
	 */
	public static void reLoad() {
		LexicalContextDictionary.reset();
		DicCore.reset();
		BigramDictionary.reset();
		NrDictionary.reset();
		NzDictionary.reset();

		TrDictionary.reset();
		NsDictionary.reset();
		NrContextDictionary.reset();
		ModelLoaders.reset();
		NsContextDictionary.reset();
		TrContextDictionary.reset();

		// These static fields still hold the references taken at class load, so they are
		// reassigned to whatever getInstance returns after the resets.
		dicCore = DicCore.getInstance();
		bigramDictionary = BigramDictionary.getInstance();
	}

	// * Main tree of tagging chain. Used to guess the most appropriate tags of
	// string
	private ViterbiTagger posTagger = new ViterbiTagger(LexicalContextDictionary.getInstance());

	// * Sub-tree of tagging chain. Used to split person names.
	private PersonNameDictTagger personNameDictTagger = new PersonNameDictTagger();

	// * Sub-tree of tagging chain.
	private seg.tag.Tagger personNameTagger = new PersonNameTagger();

	// * Sub-tree of tagging chain. Also used to split suffixes
	private PlaceNameTagger placeNameTagger = new PlaceNameTagger();

	// * Sub-tree of tagging chain.
	private seg.tag.Tagger transliteratedNameTagger = new TransliteratedNameTagger();

	/**
	 * Instances are created by the two static entry points below, and each call gets a fresh
	 * segmenter and recognizer chain.
	 */
	protected Tagger() {

	}

	/**
	 * Merges and splits tagged tokens into result
	 * 
	 * @param words
	 */
	private final void combineTokens(ArrayList words) {
		// The loop reads words with index i. A branch that merges tokens advances i past the
		// tokens it absorbed and sets isAdd; otherwise the token is copied unchanged at the end. k
		// always equals result.size(), so each add appends.
		int k = 0;
		int j = 0;
		int len = 0;
		boolean isAdd = false;
		result = new ArrayList();

		for (int i = 0; i < words.size(); i++) {
			len = ((Token) words.get(i)).word.length();
			isAdd = false;
			// 28274 is "nr" in the tag table. With segName off, nr tokens skip this branch and can
			// still reach the later branches.
			if (((Token) words.get(i)).tag == 28274
					&& segName) { // Person name
				StringBuffer names = new StringBuffer();
				StringBuffer texts = new StringBuffer();
				StringBuffer middles = new StringBuffer();
				// isValidWord fills the three buffers. Each non-empty buffer becomes its own nr
				// token, in the order names, texts, middles; if the call fails, the token is kept
				// whole.
				if (personNameDictTagger.matcher.isValidWord(((Token) words.get(i)).word, names, texts, middles,
						personNameDictTagger.dictionary)) {
					if (!"".equals(names.toString()))
						result.add(k++,
								new Token(names.toString(), (short) 28274));

					if (!"".equals(texts.toString()))
						result.add(k++,
								new Token(texts.toString(), (short) 28274));

					if (middles.toString() != null
							&& !"".equals(middles.toString()))
						result.add(k++,
								new Token(middles.toString(), (short) 28274));

					isAdd = true;
				}
			} else if ((((Token) words.get(i)).tag == 28275
					|| ((Token) words.get(i)).tag == 28160 || ((Token) words
					.get(i)).tag == 28276)
					&& segSZ) { // split suffix
				// This branch covers ns, n and nt tokens, and on success gives a stem and a suffix
				// token, both keeping the original tag. Once segSZ is on, a matching token never
				// reaches the later ns or "员" branches, even when splitSuffix fails.
				StringBuffer tmpResult = new StringBuffer();

				StringBuffer suffix = new StringBuffer();

				if (placeNameTagger.splitSuffix(((Token) words.get(i)).word,
						tmpResult, suffix)) {
					result.add(k++, new Token(tmpResult.toString(),
							((Token) words.get(i)).tag));
					result.add(k++, new Token(suffix.toString(),
							((Token) words.get(i)).tag));
					isAdd = true;
				}

			}

			else if (words.size() > (i + 2)
					&& ((Token) words.get(i)).tag == 27904
					&& ((Token) words.get(i + 1)).word.length() == 1
					&& ((Token) words.get(i + 1)).word.equals(((Token) words
							.get(i + 2)).word)) {

				// An m token followed by two identical single-character tokens becomes one m
				// token; for example "一", "遍", "遍" gives "一遍遍".
				String s1 = ((Token) words.get(i)).word;
				String s2 = s1 + ((Token) words.get(i + 1)).word;
				String s3 = s2 + ((Token) words.get(i + 2)).word;

				result.add(k++, new Token(s3, (short) 27904));

				i += 2;
				isAdd = true;

			}

			else if (len == 1
					&& words.size() > (i + 1)
					&& ((Token) words.get(i)).word.equals(((Token) words
							.get(i + 1)).word)
					&& ((Token) words.get(i + 1)).tag != 119
					&& ((Token) words.get(i + 1)).tag != POSUNKNOW
					&& ((Token) words.get(i + 1)).tag != 30464) {
				// Two equal single-character tokens are merged unless the second is tagged 119,
				// POSUNKNOW or w. For example "看","看" tagged v gives "看看" with tag v.
				String s1 = ((Token) words.get(i)).word;
				String s2 = s1 + ((Token) words.get(i + 1)).word;

				// The default is a. The tag is kept as e if the first token is e. It becomes v if
				// either tag falls in 30208..30463 (tag / 0x100 == 118, the v, vd, vg and vn
				// codes). Otherwise it becomes n if either tag falls in the 28160..28415 n range.
				int tpos1 = 24832;

				if (((Token) words.get(i)).tag == 25856)
					tpos1 = 25856;

				else if ((((Token) words.get(i)).tag / 0x100) == 118
						|| (((Token) words.get(i + 1)).tag / 0x100) == 118)
					tpos1 = 0x7600;
				else if ((((Token) words.get(i)).tag / 0x100) == 110
						|| (((Token) words.get(i + 1)).tag / 0x100) == 110)
					tpos1 = 28160;

				// i now points at the second token of the pair, so words.get(i + 1) below is the
				// token after the pair. A single character there is absorbed as well when the pair
				// is v and it is n, or the pair is a and its tag is in the a range.
				i++;
				if (((Token) words.get(i + 1)).word.length() == 1
						&& ((tpos1 == 0x7600 && ((Token) words.get(i + 1)).tag == 28160)
								|| (tpos1 == 24832 && ((((Token) words
										.get(i + 1)).tag / 0x100) == 97)))) {
					s2 = s2 + ((Token) words.get(i + 1)).word;
					i++;
				}

				result.add(k++, new Token(s2, (short) tpos1));
				isAdd = true;
			}

			// combine a single char with a following two-char word starting
			// with it
			else if ((len == 1)
					&& words.size() > (i + 1)
					&& ((Token) words.get(i + 1)).word.startsWith(((Token) words
							.get(i)).word)
					&& ((Token) words.get(i + 1)).word.length() == 2
					&& ((((Token) words.get(i)).tag / 0x100 == 118)
							|| ((Token) words.get(i)).tag == 24832 || ((Token) words
							.get(i)).tag == 25600)) {

				// A single v, a or d character followed by a two-character word starting with it
				// is merged. For example "高" + "高兴" gives "高高兴". The result is v if either token
				// is in the v range, otherwise a.
				String s1 = ((Token) words.get(i)).word;
				String s2 = s1 + ((Token) words.get(i + 1)).word;

				int tpos1 = 24832;

				if ((((Token) words.get(i)).tag / 0x100) == 118
						|| (((Token) words.get(i + 1)).tag / 0x100) == 118)
					tpos1 = 0x7600;

				result.add(k++, new Token(s2, (short) tpos1));
				i++;
				isAdd = true;
			}

			else if ((len == 1)
					&& words.size() > (i + 1)
					&& ((Token) words.get(i + 1)).word.length() == 2
					&& ((Token) words.get(i + 1)).word.startsWith(((Token) words
							.get(i)).word)
					&& ((Token) words.get(i + 1)).word.endsWith(((Token) words
							.get(i + 2)).word)) {

				// The AABB pattern: for example "高", "高兴", "兴" becomes "高高兴兴", which takes the
				// middle token's tag. It is reached only when the previous branch rejected the
				// first token's tag.
				String s1 = ((Token) words.get(i)).word;
				String s2 = s1 + ((Token) words.get(i + 1)).word;
				String s3 = s2 + ((Token) words.get(i + 2)).word;

				short tpos1 = ((Token) words.get(i + 1)).tag;
				result.add(k++, new Token(s3, tpos1));

				i += 2;
				isAdd = true;
			}


			else if (((Token) words.get(i)).tag == 28275
					&& words.size() > (i + 1)) {
				// An ns token absorbs the next token as ns if the lexicon gives that word tag 4.
				// It becomes nt before "队", nz before any one of 语文字杯, and n before "裔"; otherwise
				// it is copied unchanged.
				if (placeNameTagger.lexicon.hasTag(
						((Token) words.get(i + 1)).word, (short) 4)) {
					String s1 = ((Token) words.get(i)).word;
					String s2 = s1 + ((Token) words.get(i + 1)).word;

					result.add(k++, new Token(s2, (short) 28275));
					i++;
					isAdd = true;
				} else if ("队".equals(((Token) words.get(i + 1)).word)) {
					String s1 = ((Token) words.get(i)).word;
					String s2 = s1 + ((Token) words.get(i + 1)).word;

					result.add(k++, new Token(s2, (short) 28276));
					i++;
					isAdd = true;
				}

				else if (((Token) words.get(i + 1)).word.length() == 1
						&& "语文字杯".indexOf(((Token) words.get(i + 1)).word) >= 0) {
					String s1 = ((Token) words.get(i)).word;
					String s2 = s1 + ((Token) words.get(i + 1)).word;

					result.add(k++, new Token(s2, (short) 28282));
					i++;
					isAdd = true;
				}

				else if ("裔".equals(((Token) words.get(i + 1)).word)) {
					String s1 = ((Token) words.get(i)).word;
					String s2 = s1 + ((Token) words.get(i + 1)).word;

					result.add(k++, new Token(s2, (short) 28160));
					i++;
					isAdd = true;
				}

			}

			// v or n word followed by "员"
			else if ((((Token) words.get(i)).tag == 30208 || ((Token) words
					.get(i)).tag == 28160)
					&& words.size() > (i + 1)) {
				// For n-tagged tokens this branch is reachable only when segSZ is off, because the
				// suffix branch claims them first.
				if ("员".equals(((Token) words.get(i + 1)).word)) {
					String s1 = ((Token) words.get(i)).word;
					String s2 = s1 + ((Token) words.get(i + 1)).word;

					result.add(k++, new Token(s2, (short) 28160));
					i++;
					isAdd = true;
				}
			}

			// merge a run of 28280 tokens with dots and digit tokens
			else if (((Token) words.get(i)).tag == 28280) {
				// Absorbs the following run of nx tokens, "." or "．" tokens, and m tokens made
				// only of digits. For example "V", ".", "2" gives one nx token "V.2".
				String localS = ((Token) words.get(i)).word;

				while (words.size() > (i + 1)) {

					if (((Token) words.get(i + 1)).tag == 28280) {
						localS = localS + ((Token) words.get(i + 1)).word;
						i++;
					} else {
						if (".．".indexOf(((Token) words.get(i + 1)).word) >= 0) {
							localS = localS + ((Token) words.get(i + 1)).word;
							i++;
						}

						else if (((Token) words.get(i + 1)).tag == 27904
								&& CharTypes.isDigits(((Token) words.get(i + 1)).word)) {
							localS = localS + ((Token) words.get(i + 1)).word;
							i++;
						} else
							break;
					}
				}

				result.add(k++, new Token(localS, (short) 28280));
				isAdd = true;
			}
			// Tokens that no branch rewrote are copied as they are.
			if (!isAdd)
				result.add(k++, words.get(i));
		}
	}

	/**
	 * Word-segment for strings with out any tags
	 */
	public final boolean segmentSentence(SentenceContext sentence) {
		
		ArrayList words;

		// On failure, result still holds the previous phrase's tokens.
		if ((words = segmenter.segment(sentence, smoothingPara, dicCore, bigramDictionary)) == null) {
			return false;
		}

		if (!segmenter.skipRecognition) {
			// The single | forces every recognizer to run even after an earlier one reports a hit.
			// Any hit triggers a resegment over the updated word net before tagging.
			boolean namesFound = false;
			// infer named person
			if (personNameDictTagger.tag(words, segmenter.wordNet, segmenter.atoms, dicCore)
					| personNameTagger.tag(words, segmenter.wordNet, segmenter.atoms, dicCore)) {
				namesFound = true;

			}

			// split name
			if (namesFound | placeNameTagger.tag(words, segmenter.wordNet, segmenter.atoms, dicCore)
					| transliteratedNameTagger.tag(words, segmenter.wordNet, segmenter.atoms, dicCore))

				words = segmenter.resegment(smoothingPara, bigramDictionary, dicCore);

		}

		// assign tags
		posTagger.assignTags(words, dicCore);

		// combine tokens
		combineTokens(words);
		return true;
	}

	/**
	 * Word segment for string
	 * 
	 */
	public static String getNormalSegResult(String src) {
		// The Tagger is local to this call, while its dictionaries are the shared static ones.
		Tagger tagger = new Tagger();

		// These are only initial buffer capacities; tmp is cleared by appendTags before each use.
		int len = src.length() + 13;
		StringBuffer out = new StringBuffer(len);
		StringBuffer sentence = new StringBuffer();
		StringBuffer tmp = new StringBuffer(len * 3);

		boolean needSeg = false;
		char c;
		// * Starting offset position of current segmenting subphrase
		int start;

		int length = src.length();
		SentenceContext phrase = new SentenceContext();
		// Each phrase starts with the begin marker; a pause or quote mark replaces it with that
		// mark for the phrase that follows.
		phrase.head = "始##始";
		for (start = 0; start < length;) {
			c = src.charAt(start++);

			// A non-whitespace mark is kept at the end of the pending phrase. For "你好，世界。" the
			// phrases sent are "你好，" and then "世界。".
			if (allPunctSet.contains(c)) {
				if (!whitespaceSet.contains(c)) {
					sentence.append(c);
				}

				if (!"".equals(sentence.toString())) {
					// Pause and quote marks leave tail as it was; any other mark, or reaching the
					// end of input, sets the end marker.
					if (!pauseSet.contains(c) && !quoteSet.contains(c))
						phrase.tail = "末##末";

					// A punctuation mark with no pending text is emitted on its own, tagged "w".
					if (!needSeg) {
						// Without pending text the mark is written alone, tagged w when makeTag is
						// on.
						out.append(String.valueOf(c));
						if (makeTag)
							out.append("|w");
						out.append("  ");
					} else if (needSeg) {
						phrase.sentence = sentence.toString();
						// If segmentation fails, the raw phrase is written with tag @ and needSeg
						// stays set.
						if (tagger.segmentSentence(phrase)) {
							tagger.appendTags(tagger.result, tmp);
							out.append(tmp);

							needSeg = false;
						} else {
							out.append(sentence.toString());
							if (makeTag)
								out.append("|@  ");
						}
					}
				}
				// Whitespace is copied to the output as is and starts a new phrase;
				// sentence-ending marks also reset the head.
				if (whitespaceSet.contains(c)) {
					out.append(c);
					sentence = new StringBuffer();
					phrase.head = "始##始";
				} else if (sentenceEndSet.contains(c) || tailPunctSet.contains(c)) {
					phrase.head = "始##始";
					sentence = new StringBuffer();
				} else {
					// punctuations not affect sentence segment
					phrase.head = String.valueOf(c);
					sentence = new StringBuffer();
				}
			} // if punctuation set
			else {
				needSeg = true;
				sentence.append(c);
			}
		}// for

		// Handles trailing text that no punctuation closed.
		if (!"".equals(sentence.toString())) {
			phrase.tail = "末##末";
			phrase.sentence = sentence.toString();
			if (tagger.segmentSentence(phrase)) {
				tagger.appendTags(tagger.result, tmp);
				out.append(tmp);
			} else {
				out.append(sentence.toString());
				if (makeTag)
					out.append("|@  ");
			}
		}

		return out.toString();
	}

	/**
	 * Append part of speech tags to segented string
	 */
	public final void appendTags(ArrayList words, StringBuffer segment) {
		// Clears the buffer so the same StringBuffer can be reused across phrases.
		segment.delete(0, segment.length());

		String tag;

		// Starts at index 1, so the first token in the list is never written, and stops at the
		// first token tagged 4.
		for (int i = 1; words.size() > i; i++) {
			if (((Token) words.get(i)).tag == 4)
				break;

			tag = posTagOf(((Token) words.get(i)).tag);
			segment.append(((Token) words.get(i)).word);
			if (makeTag) {
				segment.append("|");
				segment.append(tag);
			}
			segment.append("  ");
		}
	}

	private static String unknownTag = "@";

	/**
	 * Not in nHandleSet, so posTagOf maps it to "@".
	 */
	public static short POSUNKNOW = 1000;

	// * Table of POS codes to string tags
	public static int[] nHandleSet = new int[] { 24832, 24932, 24935, 24942,
			25088, 25344, 25600, 25703, 25856, 26112, 26368, 26624, 26880,
			27136, 27392, 27648, 27904, 28160, 28263, 28274, 28275, 28276,
			28280, 28282, 28416, 28672, 28928, 29184, 29440, 29696, 29799,
			29952, 30052, 30055, 30058, 30060, 30070, 30074, 30208, 30308,
			30311, 30318, 30464, 30720, 30976, 31232 };

	/**
	 * Parallel to nHandleSet: both hold 46 entries in the same order, so any edit must keep them
	 * aligned.
	 */
	public static String[] sPOSRelated = new String[] { "a", "ad", "ag",
			"an", "b", "c", "d", "dg", "e", "f", "g", "h", "i", "j", "k", "l",
			"m", "n", "ng", "nr", "ns", "nt", "nx", "nz", "o", "p", "q", "r",
			"s", "t", "tg", "u", "ud", "ug", "uj", "ul", "uv", "uz", "v", "vd",
			"vg", "vn", "w", "x", "y", "z" };

	public final static String posTagOf(int pos) {
		// For example 28274 sits at index 19, which gives "nr"; a code missing from the table
		// gives "@".
		int idx = CharTypes.indexOf(pos, nHandleSet);

		if (idx == -1) // not exist in table
			return unknownTag;

		return sPOSRelated[idx];
	}

	private final static int addCnTokens(ArrayList words, int offset,
			ArrayList result) {
		String tag;
		int length;
		// Mirrors appendTags: it skips index 0 and stops at tag 4. Offsets are laid end to end, so
		// starting at 5 with "中国","人" gives (5,7) and (7,8) and returns 8.
		int i = 1;
		if (makeTag) {
			while (words.size() > i && ((Token) words.get(i)).tag != 4) {
				tag = posTagOf(((Token) words.get(i)).tag);

				length = ((Token) words.get(i)).word.length();
				result.add(new CnToken(((Token) words.get(i)).word, offset, offset
						+ length, tag));

				offset += length;
				i++;
			}
		} else {
			while (words.size() > i && ((Token) words.get(i)).tag != 4) {
				length = ((Token) words.get(i)).word.length();
				result.add(new CnToken(((Token) words.get(i)).word, offset, offset
						+ length, ""));

				offset += length;
				i++;
			}
		}
		return offset;
	}

	/**
	 * Appends part of speech tags to segented string
	 */
	public static ArrayList getFormatSegResult(String src) {
		// Offsets count chars of src, since every char ends up in exactly one token or one
		// segmented phrase.
		Tagger tagger = new Tagger();

		int offset = 0;
		String sentence = "";
		StringBuffer tmpStr = new StringBuffer();
		// * Stored result
		ArrayList result = new ArrayList();

		int length = src.length();
		char c;
		// * Starting offset position of current segmenting subphrase
		int start;
		// *
		boolean needSeg;

		int len;

		SentenceContext phrase = new SentenceContext();
		phrase.head = "始##始";
		for (start = 0, needSeg = false; start < length;) {
			c = src.charAt(start++);

			if (allPunctSet.contains(c)) {

				if (!whitespaceSet.contains(c)) {
					tmpStr.append(c);
				}
				if (!"".equals(tmpStr.toString())) {
					if (!pauseSet.contains(c) && !quoteSet.contains(c))
						phrase.tail = "末##末";

					if (!needSeg) {
						// The operands are evaluated left to right, so at offset 3 this gives
						// start 3, end 4, and offset becomes 4.
						result.add(new CnToken(String.valueOf(c), offset++,
								offset, "w"));
					} else if (needSeg) {
						phrase.sentence = tmpStr.toString();
						if (tagger.segmentSentence(phrase)) {
							// Advances offset past the phrase's tokens so the next token continues
							// from there.
							offset = addCnTokens(tagger.result, offset, result);
							needSeg = false;
						} else {
							sentence = tmpStr.toString();
							len = sentence.length();
							result.add(new CnToken(sentence, offset, offset
									+ len, "@"));
							offset += len;
						}
					}
				}// if sentence

				// Unlike the string form, whitespace becomes its own token with an empty type,
				// keeping offsets continuous.
				if (whitespaceSet.contains(c)) {
					tmpStr = new StringBuffer();
					phrase.head = "始##始";
					// Words like \n\t should be collected
					result.add(new CnToken(String.valueOf(c), offset++, offset,
							""));
				} else if (sentenceEndSet.contains(c) || tailPunctSet.contains(c)) {
					phrase.head = "始##始";
					tmpStr = new StringBuffer();
				} else {
					tmpStr = new StringBuffer();
					phrase.head = String.valueOf(c);
				}

			} // if punctuation set

			else {
				needSeg = true;
				tmpStr.append(c);
			}
		}

		if (!"".equals(tmpStr.toString())) {
			phrase.tail = "末##末";
			phrase.sentence = tmpStr.toString();
			if (tagger.segmentSentence(phrase)) {
				// Nothing follows this phrase, so the returned offset is not needed.
				addCnTokens(tagger.result, offset, result);
			} else {
				sentence = tmpStr.toString();
				len = sentence.length();
				result.add(new CnToken(sentence, offset, offset + len, "@"));
			}
		}

		return result;
	}

}
