package seg.result;

/**
 * head and tail start empty. sentence stays null until set, and toString then prints "null".
 */
public final class SentenceContext {
	// Marker before the sentence
	public String head;

	// Marker after the sentence
	public String tail;

	// sentence to be segemented
	public String sentence;

	public SentenceContext() {
		head = "";
		tail = "";
	}

	public final String toString() {
		return new StringBuffer().append("head:").append(head).append(" tail:").append(
				tail).append(" sentence:").append(sentence).toString();

	}
}
