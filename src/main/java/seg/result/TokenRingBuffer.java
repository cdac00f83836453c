package seg.result;

import java.util.Enumeration;

import org.apache.lucene.analysis.Token;

/**
 *
 * A circular ring buffer to save token chain table
 *  
 */
public final class TokenRingBuffer {
	// Buffer
	protected Token buffer[];

	// Reading pointer
	protected volatile int readPos = 0;

	// Writing pointer
	protected volatile int writePos = 0;

	// double length of buffer and resize it
	private final void grow() {
		// buffer with double space of original buffer
		Token temp[] = new Token[buffer.length * 2];

		// Taken before the pointers reset. After copying, tokens sit in temp[0..size) in read
		// order.
		int size = size();

		// startPos <= endPos
		// |_|_|S|S|S|S|E|_|_|
		if (readPos <= writePos) {
			int len = writePos - readPos;
			System.arraycopy(buffer, readPos, temp, 0, len);
		}
		// endPos < startPos
		// |S|S|E|_|_|_|_|S|S|
		else {
			// Wrapped case: the part from readPos to the array end is copied first, then the part
			// from 0 to writePos.
			int len = buffer.length - readPos;
			System.arraycopy(buffer, readPos, temp, 0, len);
			System.arraycopy(buffer, 0, temp, len, writePos);
		}

		buffer = temp;
		readPos = 0;
		writePos = size;

	}

	/**
	 * Returns number of free spaces in the buffer
	 */
	private final int freeSlots() {
		// One slot always stays empty, so readPos == writePos means empty, not full. A capacity of
		// 4 holds at most 3 tokens.
		if (writePos < readPos)
			return (readPos - writePos - 1);
		else
			return (buffer.length - 1 - (writePos - readPos));
	}

	/**
	 * Returns number of tokens available in the buffer
	 */
	private final int size() {
		// |_|_|S|S|S|S|E|_|_|
		if (readPos <= writePos) {
			return (writePos - readPos);
		} else {
			// For example, length 8, readPos 6 and writePos 2 give 8 - 4 = 4 tokens (slots 6, 7,
			// 0, 1).
			return (buffer.length - (readPos - writePos));
		}
	}

	public TokenRingBuffer() {
		this(1024);
	}

	public TokenRingBuffer(int capacity) {

		// A non-positive capacity falls back to 1024. Capacity 1 holds nothing until the first put
		// doubles it.
		if (capacity <= 0)
			buffer = new Token[1024];
		else
			buffer = new Token[capacity];
	}

	/**
	 * Returns next token in the buffer if there is and null if not exist
	 */
	public final Token next() {
		int size = size();
		if (size > 0) {
			Token value = buffer[readPos];
			readPos++;
			// index cycle without changing address pointer
			if (readPos == buffer.length) {
				readPos = 0;
			}
			return value;
		} else {
			return null;
		}
	}

	/**
	  *
	  * Adds tokens to chain table
	  *
	  * @param tokens
	  *            - chain table
	  */
	public final void addTokens(TokenChain tokens) {
		CnToken token;
		for (Enumeration elements = tokens.tokens(); elements.hasMoreElements();) {
			token = (CnToken) elements.nextElement();
			put(new Token(token.termText, token.startOffset, token.endOffset, token.type));
		}
	}

	/**
	 * Appends a token to the buffer
	 */
	public final void put(Token item) {

		// check if there is a space available in the buffer
		int slots = freeSlots();

		// grow the buffer if there is not enough space to add the token
		while (slots < 1) {
			// Doubling always frees at least one slot, so the loop ends.
			grow();
			slots = freeSlots();
		}

		if (slots > 0) {
			buffer[writePos] = item;
			writePos++;

			if (writePos == buffer.length) {
				writePos = 0;
			}
		}

	}
}
