package seg.utility;

/**
 * Character types and the character and string sets built from them.
 */
public final class CharTypes {

	/**
	 * Types returned by charType.
	 */
	public static final short chinese = 7;
	public static final short letter = 8;
	public static final short digit = 9;
	public static final short other = 17;

	public static final CharSet charSetOf(final String chars) {
		return new CharSet(chars);
	}

	public static final AvlStringSet stringSetOf(final String[] strings) {
		final AvlStringSet set = new AvlStringSet();
		for (int i = 0; i < strings.length; i++) {
			set.add(strings[i]);
		}
		return set;
	}

	/**
	 * Returns the first index of value in array, or -1.
	 */
	public static final int indexOf(final int value, final int[] array) {
		// With duplicates, the first match wins.
		for (int i = 0; i < array.length; i++) {
			if (array[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of s in array, or -1 when it is not there.
	 */
	public static final int indexOf(final String s, final String[] array) {
		for (int i = 0; i < array.length; i++) {
			// A null s gives -1; a null element throws.
			if (array[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A Chinese character, a Latin letter (half or full width), a digit or any other symbol.
	 */
	public static final short charType(final char c) {
		// The order settles overlaps: Han first, then any Unicode decimal digit, full width
		// included, then Latin letters.
		if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
			return chinese;
		}
		if (Character.isDigit(c)) {
			return digit;
		}
		// Greek or Cyrillic letters are not Latin and fall to other.
		if (Character.isLetter(c) && Character.UnicodeScript.of(c) == Character.UnicodeScript.LATIN) {
			return letter;
		}
		return other;
	}

	public static final boolean isDigits(final String s) {
		// An empty string is never all digits.
		return s.length() > 0 && countType(s, digit) == s.length();
	}

	public static final boolean isCjkString(final String s) {
		return s.length() > 0 && countCjkChars(s) == s.length();
	}

	public static final boolean isAlphaString(final String s) {
		return s.length() > 0 && countType(s, letter) == s.length();
	}

	public static final int countCjkChars(final String s) {
		return countType(s, chinese);
	}

	private static final int countType(final String s, final short type) {
		int count = 0;
		// Counts UTF-16 units; each half of a surrogate pair types as other.
		for (int i = 0; i < s.length(); i++) {
			if (charType(s.charAt(i)) == type) {
				count++;
			}
		}
		return count;
	}
}
