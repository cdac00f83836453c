package seg.result;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

import seg.utility.AvlStringSet;
import seg.utility.CharSet;
import seg.utility.CharTypes;

/**
 * Emits every input token unchanged. For some place and time words, it also emits a second token
 * with the suffix removed right after it.
 */
public final class PlaceFilter extends TokenFilter {

    /**
     * Place name suffixes.
     */
    public static String[] placeSuffixes = new String[] {

            "半岛", "草原", "大堤", "大坝", "大桥", "地区", "公国", "帝国", "王国", "联邦",
                    "港口", "高原", "公路", "公园", "谷地", "广场", "国道", "海峡", "峡谷", "胡同",
                    "机场", "码头", "煤矿", "牧场", "农场", "盆地", "平原", "丘陵", "群岛", "沙漠",
                    "沙洲", "山脉", "山丘", "水库", "隧道", "特区", "铁路", "新村", "雪峰", "盐场",
                    "盐湖", "渔场", "政府",

                    "公司", "大楼", "大厦",

                    "政协", "酒家", "中心", "商场", "宾馆"

    };

    public static final AvlStringSet placeSuffixMatcher = CharTypes
            .stringSetOf(PlaceFilter.placeSuffixes);

    /**
     * Suffixes of world administrative regions or well-known places.
     */
    public static String[] regionSuffixes = new String[] { // 10

            "大公国", "直辖市", "自治区", "自治县", "自治州", "合众国", "酋长国", "教皇国",
                    "苏丹国", "共和国"

    };

    public static final AvlStringSet regionSuffixMatcher = CharTypes
            .stringSetOf(PlaceFilter.regionSuffixes);

    /**
     * Suffx characters of place names.
     */
    private static final CharSet placeChars = CharTypes
            .charSetOf("\u90a6\u5821\u57ce\u6c60\u9053\u5824\u5e97\u6d1e\u6e21\u5cf0\u5e9c\u6e2f\u9601\u5bab\u6c9f\u56fd\u6d77\u6cb3\u6e56\u6c5f\u7901\u89d2\u8857\u4e95\u90e1\u5751\u77ff\u91cc\u5cad\u697c\u8def\u95e8\u76df\u5e99\u5f04\u724c\u94fa\u65d7\u6865\u533a\u6e20\u6cc9\u5c71\u7701\u5e02\u6c34\u5854\u53f0\u575b\u5802\u5385\u4ead\u5c6f\u6e7e\u5c4b\u6eaa\u5ce1\u53bf\u4e61\u5df7\u6d0b\u7a91\u5c7f\u56ed\u82d1\u9662\u9547\u5dde\u5eb5\u5382\u5385\u5ba4\u5c40\u5904\u4f1a\u9662\u5e97\u793e\u961f\u7ad9\u884c\u6240\u6821\u56e2\u79d1\u573a\u53f8\u7ec4\u77ff\u5ead\u70b9\u57ce\u5e93\u53f0\u529e");

    private Token pendingToken = null;

    /**
     * @see org.apache.lucene.analysis.TokenFilter#TokenFilter(org.apache.lucene.analysis.TokenStream)
     */
    public PlaceFilter(TokenStream in) {
        super(in);
    }


    /**
     * Returns the next token in the stream, or null at EOS. For place words
     * with a place suffix, and time words ending in 年, an extra token without
     * the suffix follows at the same position.
     *
     * @see org.apache.lucene.analysis.TokenStream#next()
     */
    public final Token next() throws IOException {

        // A held-back token is returned before the input is read again, so at most one is ever
        // pending.
        if (pendingToken != null) {
            // Return the token held back from the previous call.

            Token token = pendingToken;

            pendingToken = null;

            return token;
        }

        Token token = input.next();

        if (token == null) {
            return null;
        }

        if (token.type().equals("ns")) {
            int suffixLength = suffixLength(token.termText());

            if (suffixLength > 0) {
                // (termText(), 0, termLength - suffixLength)

                pendingToken = new Token(token.termText().substring(0, token.termText().length()
                        - suffixLength), token.startOffset(), token.startOffset(), "ns");

                // A position increment of 0 places the shortened form at the same position as the
                // full word. Both of its offsets are the original start.
                pendingToken.setPositionIncrement(0);
            }
        }
        else if (token.type().equals("t") && token.termText().length() > 1 && token.termText().endsWith("年")) {
            // Truncates the trailing 年
            // E.g. 三年 also yields 三 at the same position.
            pendingToken = new Token(token.termText().substring(0, token.termText().length() - 1), token.startOffset(), token.startOffset(), "t");

            pendingToken.setPositionIncrement(0);
        }
        return token;
    }

    /**
     * Returns the length of the place suffix in a place word.
     *
     * @param word a potential place word
     * @return the length of the place suffix in a place word, 0 means &quot;not a place word&quot;
     */
    public static final int suffixLength(String word) {

        // lastCharIdx < 2 rejects words shorter than 3 characters.
        final int lastCharIdx = word.length() - 1;

        if (lastCharIdx < 2) {
            return 0;
        }

        // The length checks keep at least two characters before the suffix. A 3-character region
        // suffix needs a word of 5 or more, a 2-character suffix needs 4 or more, and a single
        // suffix character needs 3 or more. Longer suffixes are tried first.
        if (lastCharIdx > 3 && regionSuffixMatcher.contains(word.substring(lastCharIdx - 2))) {
            return 3;
        }

        // E.g. 天安门广场 (lastCharIdx 4): 门广场 is not a region suffix, but 广场 is a place suffix, so 2
        // is returned and 天安门 follows.
        if (lastCharIdx > 2 && placeSuffixMatcher.contains(word.substring(lastCharIdx - 1))) {
            return 2;
        }

        if (placeChars.contains(word.charAt(lastCharIdx))) {
            return 1;
        }

        return 0;
    }
}
