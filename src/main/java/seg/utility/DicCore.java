/*
 * Keeps one shared dictionary built from "coreDict.txt" and lets callers add, test and remove a
 * word under a part-of-speech given as text. Each call finds that text in CnTokenizer.sPOSRelated
 * and uses the entry at the same position in CnTokenizer.nHandleSet as the numeric tag. reset
 * swaps in a newly constructed instance.
 */
package seg.utility;

import seg.result.CnTokenizer;

public class DicCore extends CoreDictionary {
    private static DicCore instance = new DicCore();

    public static DicCore getInstance() {
        return instance;
    }

    /**
     * Callers still holding the old reference keep using the old dictionary; only later
     * getInstance calls see the new one.
     */
    public static final void reset() {
        instance = null;

        instance = new DicCore();
    }

    private DicCore() {
        super("coreDict.txt");
    }

    public void addItem(String word, String pos, int count) throws Exception {
        // A negative index means the text is not in sPOSRelated, so the call fails before the
        // dictionary is touched.
        int entryIndex = CharTypes.indexOf(pos, CnTokenizer.sPOSRelated);

        if (entryIndex < 0) {
            throw new Exception("pos not supported");
        }

        short nTag = (short) CnTokenizer.nHandleSet[entryIndex];

        addTag(word, nTag, count);
    }

    public boolean isExist(String word, String pos) throws Exception {
        int entryIndex = CharTypes.indexOf(pos, CnTokenizer.sPOSRelated);

        if (entryIndex < 0) {
            throw new Exception("pos not supported");
        }

        short nTag = (short) CnTokenizer.nHandleSet[entryIndex];

        return hasTag(word, nTag);
    }

    public void delItem(String word, String pos) throws Exception {
        int entryIndex = CharTypes.indexOf(pos, CnTokenizer.sPOSRelated);

        if (entryIndex < 0) {
            throw new Exception("pos not supported");
        }

        short nTag = (short) CnTokenizer.nHandleSet[entryIndex];

        removeTag(word, nTag);
    }

    public int getAllFreq(String words) {
        return countOf(words);
    }
}
