package seg.result;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.standard.ParseException;

import seg.segment.SegWord;
import seg.segment.SegmentContext2;
import seg.tag.PersonNameDictTagger;
import seg.tag.PlaceNameTagger;
import seg.tag.ViterbiTagger;
import seg.utility.BigramDictionary;
import seg.utility.CharSet;
import seg.utility.CharTypes;
import seg.utility.DicCore;
import seg.utility.DicCoreResult;
import seg.utility.DicCoreStatus;
import seg.utility.TagList;

/**
 * A Chinese Tokenizer for Lucene.
 */
public class CnTokenizer extends Tokenizer {

    /**
     * Store already analyzed tokens.
     */
    private TokenRingBuffer tokenQueue = new TokenRingBuffer();

    /**
     * Result of splitting a sentence into words (more precisely, meaningful fixed length terms, not necessary full words).
     */
    public ArrayList result; // list of SegWord

    private static final CharSet sentenceEndChars = CharTypes.charSetOf("。！？：；…");

    private static final CharSet clauseChars = CharTypes.charSetOf("、，（）“”‘’");

    private static final CharSet questionChars = CharTypes.charSetOf("!?:;/");

    private static final CharSet quoteChars = CharTypes.charSetOf(",()\"'");

    private static final CharSet whitespaceChars = CharTypes.charSetOf("\t\n\r \u3000");

    /**
     * Must stay the union of the five sets above. The reader loop consults the smaller sets only
     * after this one has matched.
     */
    private static final CharSet delimiterChars =
            CharTypes.charSetOf("。！？：；…、，（）“”‘’!?:;/,()\"'\t\n\r \u3000");

    
    private SegmentContext2 segmenter;

    private static DicCore dicCore = DicCore.getInstance();

    // Bigram dictionary used for segmentation.
    private static BigramDictionary bigramDictionary = BigramDictionary.getInstance();

    private ViterbiTagger posTagger;

    private PersonNameDictTagger personNameDictTagger;

    private seg.tag.Tagger personNameTagger;

    private PlaceNameTagger placeNameTagger;

    private seg.tag.Tagger transliteratedNameTagger;
    /**
     * Passed to both segment and resegment. It is static, so a change affects every tokenizer.
     */
    public static double smoothingPara = 0.1;

    /**
     * When false, addTokens gives every token an empty type instead of a part-of-speech string.
     */
    public static boolean makeTag = true;  

    /**
     * Enables splitting of nr words in mergeTerms.
     */
    public static boolean segName = true;

    /**
     * Enables suffix splitting of ns, n and nt words in mergeTerms.
     */
    public static boolean segSZ = true;


    /**
     * Takes the segmenter and taggers from TaggerContext.getInstance() instead of building them
     * here.
     */
    public CnTokenizer() {

        TaggerContext currentContext = TaggerContext.getInstance();

        this.segmenter = currentContext.segmenter;

        this.posTagger = currentContext.posTagger;

        this.personNameDictTagger = currentContext.personNameDictTagger;

        this.personNameTagger = currentContext.personNameTagger;

        this.placeNameTagger = currentContext.placeNameTagger;

        this.transliteratedNameTagger = currentContext.transliteratedNameTagger;

    }

    /**
     * Reforms the segmented list into <p>result</p>: splits person and place names
     * and merges repeated or overlapping characters. Part-of-speech tags are
     * two-letter codes packed as (first letter * 256 + second letter).
     */
    private final void mergeTerms(ArrayList list) {

        int oneLetterWordCount = 0;

        // resultIndex always equals result.size(), so every add(resultIndex++, ...) appends.
        int resultIndex = 0;

        SegWord currentToken;

        result = new ArrayList(); // To reform list.

        // Branches are tried in order and only the first matching one runs. A branch that consumes
        // following entries advances i past them.
        for (int i = 0; i < list.size(); i++) { // For all momentary words.

            boolean splited = false;

            int length = ((SegWord) list.get(i)).word.length();

            // Tags pack two letters: 'n' is 110 and 'r' is 114, so nr is 110 * 256 + 114 = 28274.
            // If isValidWord returns false, the word falls through and is copied unchanged.
            if (((SegWord) list.get(i)).tag == 28274 /* nr */ && CnTokenizer.segName) {

                // Split person names found in the dictionary.

                StringBuffer pre = new StringBuffer();

                StringBuffer name = new StringBuffer();

                StringBuffer suf = new StringBuffer();

                if (personNameDictTagger.matcher.isValidWord(((SegWord) list.get(i)).word, pre, name, suf, personNameDictTagger.dictionary)) {

                    // Add the non-empty parts of the name.

                    if (!"".equals(pre.toString())) {

                        result.add(resultIndex++, new SegWord(pre.toString(), (short) 28274));
                    }

                    if (!"".equals(name.toString())) {

                        result.add(resultIndex++, new SegWord(name.toString(), (short) 28274));
                    }

                    if (suf.toString() != null && !"".equals(suf.toString())) {

                        result.add(resultIndex++, new SegWord(suf.toString(), (short) 28274));
                    }

                    splited = true;
                }
            } else if ((((SegWord) list.get(i)).tag == 28275 /* ns */ || ((SegWord) list.get(i)).tag == 28160 /* n */ || ((SegWord) list
                    .get(i)).tag == 28276 /* nt */)
                    && CnTokenizer.segSZ) {

                StringBuffer pre = new StringBuffer();

                StringBuffer suf = new StringBuffer();

                if (placeNameTagger.splitSuffix(((SegWord) list.get(i)).word, pre, suf)) {

                    // Both halves keep the original tag.
                    result.add(resultIndex++, new SegWord(pre.toString(), ((SegWord) list.get(i)).tag));

                    result.add(resultIndex++, new SegWord(suf.toString(), ((SegWord) list.get(i)).tag));

                    splited = true;
                }

            } else if ((i + 2 < list.size())
                    && ((SegWord) list.get(i)).tag == 27904 /* m */
                    && ((SegWord) list.get(i + 1)).word.length() == 1
                    && ((SegWord) list.get(i + 1)).word.equals(((SegWord) list.get(i + 2)).word)) {
                // Merge a number followed by a repeated character.

                String pre = ((SegWord) list.get(i)).word;

                String name = pre + ((SegWord) list.get(i + 1)).word;

                String suf = name + ((SegWord) list.get(i + 2)).word;

                // E.g. 一, 步, 步 becomes 一步步 tagged m, and the two repeated entries are skipped.
                currentToken = new SegWord(suf, (short) 27904);

                result.add(resultIndex++, currentToken);

                splited = true;

                i = i + 2;
            } else if (length == 1 && i + 1 < list.size()
                    && ((SegWord) list.get(i)).word.equals(((SegWord) list.get(i + 1)).word)
                    && ((SegWord) list.get(i + 1)).tag != 119
                    && ((SegWord) list.get(i + 1)).tag != Tagger.POSUNKNOW
                    && ((SegWord) list.get(i + 1)).tag != 30464 /* w */) {
                // Merge a repeated single character.

                String pre = ((SegWord) list.get(i)).word;

                String name = pre + ((SegWord) list.get(i + 1)).word;

                // The default is a. An e tag wins outright, then v, then n. tag / 256 recovers the
                // first letter, so vn (30318) counts as v.
                short tag = 24832; // a

                if (((SegWord) list.get(i)).tag == 25856 /* e */) {

                    tag = 25856;

                } else {
                    if (((SegWord) list.get(i)).tag / 256 == 118 /* v */
                            || ((SegWord) list.get(i + 1)).tag / 256 == 118) {
                        tag = 30208; // v
                    } else if (((SegWord) list.get(i)).tag / 256 == 110 /* n */
                            || ((SegWord) list.get(i + 1)).tag / 256 == 110) {
                        tag = 28160; // n
                    }
                }

                i = i + 1;

                // After the increment above, i points at the second repeated character, so i + 1
                // is the entry after the pair.
                if (((SegWord) list.get(i + 1)).word.length() == 1) {

                    // A third single character joins a v result when it is tagged n, or joins an a
                    // result when its first letter is a.
                    if ((tag == 30208 && ((SegWord) list.get(i + 1)).tag == 28160)
                            || (tag == 24832 && ((SegWord) list.get(i + 1)).tag / 256 == 97 /* a */)) {

                        // Also merge a following single character.

                        name = name + ((SegWord) list.get(i + 1)).word;

                        i = i + 1;
                    }
                }

                currentToken = new SegWord(name, tag);

                result.add(resultIndex++, currentToken);

                splited = true;

            } else if (length == 1 && i + 1 < list.size()
                    && ((SegWord) list.get(i + 1)).word.startsWith(((SegWord) list.get(i)).word)
                    && ((SegWord) list.get(i + 1)).word.length() == 2
                    && (((SegWord) list.get(i)).tag / 256 == 118 /* v */ || ((SegWord) list.get(i)).tag == 24832 /* a */
                        || ((SegWord) list.get(i)).tag == 25600 /* d */)) {

                // Merge a single character with a following two-character word starting with it.

                String pre = ((SegWord) list.get(i)).word;

                // E.g. 高 + 高兴 becomes 高高兴. The result is v if either part is verb-class, otherwise
                // a.
                String name = pre + ((SegWord) list.get(i + 1)).word;

                short tag = 24832;

                if (((SegWord) list.get(i)).tag / 256 == 118
                        || ((SegWord) list.get(i + 1)).tag / 256 == 118) {
                    tag = 30208;
                }

                currentToken = new SegWord(name, tag);

                result.add(resultIndex++, currentToken);

                i = i + 1;

                splited = true;

            } else if (length == 1 && i + 1 < list.size()
                    && ((SegWord) list.get(i + 1)).word.length() == 2
                    && ((SegWord) list.get(i + 1)).word.startsWith(((SegWord) list.get(i)).word)
                    && ((SegWord) list.get(i + 1)).word.endsWith(((SegWord) list.get(i + 2)).word)) {

                // Merge a two-character word with its surrounding repeated characters.

                String pre = ((SegWord) list.get(i)).word;

                // Reached only when the first entry is not v, a or d, since the branch above takes
                // those. E.g. 大, 大方, 方 becomes 大大方方 with the tag of the middle word.
                String name = pre + ((SegWord) list.get(i + 1)).word;

                String suf = name + ((SegWord) list.get(i + 2)).word;

                short tag = ((SegWord) list.get(i + 1)).tag;

                result.add(resultIndex++, new SegWord(suf, tag));

                i = i + 2;

                splited = true;

            } else if (((SegWord) list.get(i)).tag == 28275 /* ns */ && i + 1 < list.size()) {

                // Merge a place name with a following suffix.

                if (placeNameTagger.lexicon.hasTag(((SegWord) list.get(i + 1)).word, (short) 4)) {

                    // A following word that the place lexicon holds with type 4 is appended, and
                    // the result stays ns.
                    String pre = ((SegWord) list.get(i)).word;

                    String name = pre + ((SegWord) list.get(i + 1)).word;

                    currentToken = new SegWord(name, (short) 28275);

                    result.add(resultIndex++, currentToken);

                    i = i + 1;

                    splited = true;

                } else if ("队".equals(((SegWord) list.get(i + 1)).word)) {

                    String pre = ((SegWord) list.get(i)).word;

                    String name = pre + ((SegWord) list.get(i + 1)).word;

                    // 28276 is nt (116 is 't'), so a place name followed by 队 becomes an
                    // organisation name.
                    currentToken = new SegWord(name, (short) 28276);

                    result.add(resultIndex++, currentToken);

                    i = i + 1;

                    splited = true;

                } else if (((SegWord) list.get(i + 1)).word.length() == 1
                        && "语文字杯".indexOf(((SegWord) list.get(i + 1)).word) >= 0) {

                    String pre = ((SegWord) list.get(i)).word;

                    String name = pre + ((SegWord) list.get(i + 1)).word;

                    // 28282 is nz (122 is 'z'): a place name followed by one of 语, 文, 字 or 杯.
                    currentToken = new SegWord(name, (short) 28282);

                    result.add(resultIndex++, currentToken);

                    i = i + 1;

                    splited = true;

                } else if ("裔".equals(((SegWord) list.get(i + 1)).word)) {

                    String pre = ((SegWord) list.get(i)).word;

                    String name = pre + ((SegWord) list.get(i + 1)).word;

                    // 裔 turns the place name into a plain noun.
                    currentToken = new SegWord(name, (short) 28160);

                    result.add(resultIndex++, currentToken);

                    i = i + 1;

                    splited = true;

                }

            } else if ((((SegWord) list.get(i)).tag == 30208 || ((SegWord) list.get(i)).tag == 28160)
                    && i + 1 < list.size()) {

                // Only plain v (30208) or n (28160) qualifies here, not subtypes such as vn.
                // Appending 员 makes the pair a noun.
                if ("员".equals(((SegWord) list.get(i + 1)).word)) {

                    String pre = ((SegWord) list.get(i)).word;

                    String name = pre + ((SegWord) list.get(i + 1)).word;

                    currentToken = new SegWord(name, (short) 28160);

                    result.add(resultIndex++, currentToken);

                    i = i + 1;

                    splited = true;
                }
            }

            // Process individually.
            if (!splited) {
                // Entries that no branch rewrote are passed through as the same object.
                result.add(resultIndex++, list.get(i));
            }
        }
    }

    /**
     * Chops sentence into words and changes <p>result</p>.
     *
     * @return whether sentence parsed OK?
     */
    public final boolean segment(SentenceContext context) {

        boolean namesFound = false;

        ArrayList list;

        if ((list = segmenter.segment(context, smoothingPara, dicCore, bigramDictionary)) == null) {
            // A null from the segmenter is the only failure. The constructor then falls back to
            // segmentIndex.
            return false;
        }

        if (!segmenter.skipRecognition) {

            // Each later tagger is called first and its result is or-ed afterwards, so every
            // tagger runs even when namesFound is already true.
            namesFound = personNameDictTagger.tag(list, segmenter.wordNet, segmenter.atoms, dicCore);

            namesFound = personNameTagger.tag(list, segmenter.wordNet, segmenter.atoms, dicCore) || namesFound;

            namesFound = placeNameTagger.tag(list, segmenter.wordNet, segmenter.atoms, dicCore) || namesFound;

            namesFound = transliteratedNameTagger.tag(list, segmenter.wordNet, segmenter.atoms, dicCore) || namesFound;

            if (namesFound) {
                // Resegmenting replaces list, so part-of-speech tags are assigned only to the
                // final segmentation.
                list = segmenter.resegment(smoothingPara, bigramDictionary, dicCore); // Reforms
            }
        }

        /*
         * Set part of speech tag.
         */
        posTagger.assignTags(list, dicCore);

        /*
         * Reform the output.
         */
        mergeTerms(list); // Now new result is ready.

        return true;
    }

    /**
     * Segments the word by dictionary lookup into a <code>TokenChain</code>.
     *
     * @param word   the text to be segmented
     * @param offset the offset of the text in the source
     * @return a <code>TokenChain</code> in which each element denotes a token
     */
    public final TokenChain segmentIndex(String word, int offset) {

        DicCore currentDic = DicCore.getInstance();

        TokenChain result = new TokenChain();

        int wordLimit = word.length();

        // Candidates are produced for every start position, so the chain holds overlapping tokens.
        for (int i = 0; i < wordLimit; i++) {

            boolean hasChar = false;

            int j = i + 1;

            String str = word.substring(i, j);

            DicCoreResult match = currentDic.lookup(str);

            // Extend the candidate while the dictionary still matches it.
            while (match.status != DicCoreStatus.exist) {

                // Every prefix from i that the dictionary reports as exactExist becomes a token.
                // The candidate grows by one character per round until the status is exist or the
                // word ends.
                if (match.status == DicCoreStatus.exactExist) {
                    hasChar = true;
                    TagList tags = match.tags;
                    result.addToken(i + offset, j + offset, tags.getHead().item.tag, str);
                }
                if (j == wordLimit) break;

                str = str + word.charAt(j++);

                match = currentDic.lookup(str);
            }
            if (!hasChar) {
                // With no exactExist along the way, a single tag-0 token is added from i up to
                // wherever j stopped, e.g. just i..i+1 at the last character.
                result.addToken(i + offset, j + offset, (short) 0, str);
            }
        }

        return result;
    }

    /**
     * Maps a packed tag to its string through the parallel arrays below. Tags not listed give "@".
     */
    public final static String posTagOf(short tag) {

        int index;

        if ((index = CharTypes.indexOf(tag, nHandleSet)) == -1) {
            return unknownPos;
        }
        return sPOSRelated[index];
    }

    /**
     * Must stay index-aligned with sPOSRelated (46 entries each), e.g. 24932 = 97 * 256 + 100
     * pairs with "ad".
     */
    public static int[] nHandleSet = {24832, 24932, 24935, 24942, 25088, 25344, 25600, 25703, 25856, 26112, 26368,
            26624, 26880, 27136, 27392, 27648, 27904, 28160, 28263, 28274, 28275, 28276, 28280, 28282, 28416, 28672,
            28928, 29184, 29440, 29696, 29799, 29952, 30052, 30055, 30058, 30060, 30070, 30074, 30208, 30308, 30311,
            30318, 30464, 30720, 30976, 31232};

    public static String sPOSRelated[] = {
            "a", "ad", "ag", "an", "b", "c", "d", "dg", "e", "f", "g", "h", "i", "j", "k",
            "l", "m", "n", "ng", "nr", "ns", "nt", "nx", "nz",
            "o", "p", "q", "r", "s", "t", "tg", "u", "ud", "ug",
            "uj", "ul", "uv", "uz",
            "v", "vd", "vg", "vn", "w", "x", "y", "z"
    };

    private static String unknownPos = "@";

    /**
     * Adds the tokens listed in list (skipping the first entry, up to the end tag)
     * to tokenQueue, beginning with the given offset.
     */
    private final int addTokens(ArrayList list, int offset) {

        // Index 0 is skipped, and the loop stops at the first entry tagged 4 or at the end of the
        // list. Offsets are built by summing word lengths. The return value is the offset just
        // past the last token.
        int listBeginOffset = 1;

        String posTag;

        if (makeTag) { // makeTag

            for (; (list.size() > listBeginOffset)
                    && ((SegWord) list.get(listBeginOffset)).tag != 4; listBeginOffset++) {
                posTag = posTagOf(((SegWord) list.get(listBeginOffset)).tag);
                int length = ((SegWord) list.get(listBeginOffset)).word.length();
                tokenQueue.put(new Token(((SegWord) list.get(listBeginOffset)).word, offset, offset + length,
                        posTag));
                offset += length;
            }
        } else { // Not makeTag

            for (; (list.size() > listBeginOffset)
                    && ((SegWord) list.get(listBeginOffset)).tag != 4; listBeginOffset++) {

                int length = ((SegWord) list.get(listBeginOffset)).word.length();

                tokenQueue.put(new Token(((SegWord) list.get(listBeginOffset)).word, offset, offset + length, ""));

                offset += length;
            }
        }
        return offset;
    }

    /**
     * Analyzes the sentence and store it in tokenQueue.
     */
    public CnTokenizer(Reader in) {

        // this() must run first so the segmenter and taggers are set before any sentence is
        // segmented.
        this();

        input = in; // For the base class.

        SentenceContext context = new SentenceContext();

        // Start-of-sentence marker used as left context. The loop resets it after whitespace and
        // after sentence-ending characters.
        context.head = "始##始";

        char[] charArray = new char[1]; // read a character each time
        try {
            int offset = 0;
            boolean needSeg = false;

            StringBuffer buffer = new StringBuffer();

            while (in.read(charArray, 0, 1) != -1) {

                if (delimiterChars.contains(charArray[0])) { // Is a delimiter sign.

                    // Push all the characters to take place of the delimiter.
                    if (!whitespaceChars.contains(charArray[0])) {
                        // Non-whitespace delimiters are kept at the end of the sentence text so
                        // the segmenter sees them.
                        buffer.append(charArray);
                    }

                    if (!"".equals(buffer.toString())) { // denotes that a SENTENCE

                        // HAS BEEN SCANNED.
                        if (!clauseChars.contains(charArray[0])
                                && !quoteChars.contains(charArray[0])) {
                            // Only sentence-level delimiters set the end marker; clause and quote
                            // characters leave tail as it was.
                            context.tail = "末##末";
                        }

                        // needSeg is false when no non-delimiter character has arrived since the
                        // last successful segmentation, so a lone delimiter mark becomes its own w
                        // token. offset++ is evaluated first: from offset 5 the token spans 5..6
                        // and offset becomes 6.
                        if (!needSeg) {

                            // // Deals with situations like：“勇于承认错误,...”----//////
                            tokenQueue.put(new Token(String.valueOf(charArray[0]), offset++, offset, "w"));

                        } else if (needSeg) { // Got a sentence

                            context.sentence = buffer.toString();

                            if (segment(context)) { // Got ideal sentence analysis

                                offset = addTokens(result, offset);

                                // On failure needSeg stays true, so the next delimiter still
                                // segments whatever buffer then holds.
                                needSeg = false;

                            } else { // Segmenting fails, then

                                // Word by word.

                                String prefix = buffer.toString(); // the
                                // word not
                                // segmented

                                int length = prefix.length();

                                // Fallback to overlapping dictionary tokens; offset then advances
                                // by the whole text length.
                                tokenQueue.addTokens(segmentIndex(prefix, offset));

                                offset += length;
                            }
                        }
                    }

                    // Whitespace never enters buffer, so offset is advanced here to keep later
                    // offsets in step with the source.
                    if (whitespaceChars.contains(charArray[0])) {
                        // new lines of analysis
                        offset++;
                        buffer = new StringBuffer();
                        context.head = "始##始";

                    } else if (sentenceEndChars.contains(charArray[0])
                            || questionChars.contains(charArray[0])) {
                        // // Introduces new lines of analysis
                        buffer = new StringBuffer();
                        context.head = "始##始";

                    } else { // Substitutes the empty array with the punctuation
                        // occurs.
                        // Important for better segmentation of
                        // sentences like : “高山，大海....” ----/////
                        buffer = new StringBuffer();
                        // The clause delimiter itself becomes the left context of the next piece,
                        // in place of the start marker.
                        context.head = String.valueOf(charArray);
                    }
                } else { // Not a delimiter sign.
                    // Marks that buffer holds text to segment at the next delimiter.
                    needSeg = true; // Words are segmented.

                    buffer.append(charArray);
                }
            }

            if (!"".equals(buffer.toString())) { // denotes that a sentence HAS BEEN SCANNED.

                // Text left at the end of input always ends a sentence. The offset returned below
                // is not needed, since nothing follows.
                context.tail = "末##末";
                context.sentence = buffer.toString();

                if (segment(context)) {

                    addTokens(result, offset);

                } else { // Segmenting fails, then word by word.

                    String prefix = buffer.toString();

                    int length = prefix.length();

                    tokenQueue.addTokens(segmentIndex(prefix, offset));
                }
            }

        } catch (Exception e) {
            // Any failure stops reading; tokens already queued are still returned by next().
            e.printStackTrace(System.err);
        }
    }

    /**
     * @see Tokenizer#next()
     */
    public final Token next() throws IOException, ParseException {
        // Replays tokens queued during construction; the Reader is not read here.
        return tokenQueue.next();
    }

}
