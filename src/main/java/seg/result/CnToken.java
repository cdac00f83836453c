package seg.result;

/**
 * Plain token record. The public fields and the final accessors expose the same values, so writing
 * a field changes what the accessor returns.
 */
public final class CnToken {
    /**
     * Characters compose Token.
     */
    public String termText;

    /**
     * Start offset in the source text.
     */
    public int startOffset;

    /**
     * End offset in the source text.
     */
    public int endOffset;

    /**
     * Lexical type of the token.
     */
    public String type = "";

    /**
     * Next token when CnTokens are chained.
     */
    protected CnToken next = null;

    /**
     * Leaves termText null and both offsets at 0; only type has a default.
     */
    public CnToken() {
    }

    /**
     * Constructs a CnToken with the given term text, start and end offsets and type.
     *
     * @param text   token text
     * @param start  start offset
     * @param end    end offset
     * @param type   token type
     */
    public CnToken(String text, int start, int end, String type) {
        this.termText = text;
        this.startOffset = start;
        this.endOffset = end;
        // Stored as given, so a null type replaces the empty-string default.
        this.type = type;
    }

    /**
     * Returns the term text.
     */
    public final String termText() {
        return termText;
    }

    /**
     * Returns this token's starting offset, the position of the first
     * character corresponding to this token in the source text.
     */
    public final int startOffset() {
        return startOffset;
    }

    /**
     * Returns this token's ending offset, one greater than the position of
     * the last character corresponding to this token in the source text.
     */
    public final int endOffset() {
        return endOffset;
    }

    /**
     * Returns this token's lexical type.  Defaults to an empty string.
     */
    public final String type() {
        return type;
    }
}
