/*
 * Three shared constants label the outcome of a pattern lookup; each wraps a byte code that
 * toString maps back to a readable name.
 */
package seg.tag;

/**
 * 模式匹配的结果类型
 */

public final class MatchKind {

  private byte code;
  public final static MatchKind MATCH = new MatchKind((byte)0);
  public final static MatchKind MISMATCH = new MatchKind((byte)1);
  public final static MatchKind MATCH_PREFIX = new MatchKind((byte)2);
  public MatchKind(byte code) {
    this.code = code;
  }

  /**
   * Codes are compared rather than references, so a separately built instance with code 0, 1 or 2
   * prints like the matching constant, and any other code prints Invalid.
   */
  public final String toString() {
    if (code == MATCH.code) {
      return "Match";
    } else if (code == MISMATCH.code) {
      return "MisMatch";
    } else if (code == MATCH_PREFIX.code) {
      return "MatchPrefix";
    } else {
      return "Invalid";
    }
  }
}
