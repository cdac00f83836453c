/*
 * Singly linked list of WeightedTag items with head and tail pointers, holding the tags and
 * weights of one word. A list is started with add, which appends, and grown with insertSorted or
 * addAll, which keep items in ascending tag order; lookups walk from head to read weights, test or
 * remove tags, count nodes or print.
 */
package seg.utility;

/**
 * 词的多词性的集合
 */
public final class TagList {

	/**
	 * 由于数据很小，就简单地实现一个list
	 */
	private TagListNode tail = null;
	private TagListNode head = null;

	public final void add(final WeightedTag item) {

		final TagListNode temp = tail;
		tail = new TagListNode(item);

		if (head == null) {
			head = tail;
		} else {
			temp.next = tail;
		}

	}

	/**
	 * insert node sorted by tag value
	 * 
	 * @param item
	 */
	final void insertSorted(final WeightedTag item) {
		// The list must already hold a node, as head is dereferenced here. Equal tags go after
		// existing ones; e.g. inserting tag 3 into tags 2, 5 stops the walk at 2 and gives 2, 3,
		// 5.
		if (head == tail || head.item.tag > item.tag) {// 0 or 1, or before head
			if (head.item.tag > item.tag) {// before head
				final TagListNode tmp = head;
				head = new TagListNode(item);
				head.next = tmp;
			} else {// after head
				final TagListNode temp = tail;
				tail = new TagListNode(item);
				temp.next = tail;
			}
		} else {
			TagListNode currentNode = head;
			while (currentNode.next != null && currentNode.next.item.tag <= item.tag) {
				currentNode = currentNode.next;
			}
			final TagListNode p = currentNode.next;
			currentNode.next = new TagListNode(item);
			currentNode.next.next = p;
		}
	}

	private final WeightedTag removeFirst() {

		if (head == null) {
			return null;
		}

		final WeightedTag item = head.item;
		head = head.next;
		return item;
	}

	public final TagListNode getHead() {
		return head;
	}

	/**
	 * Drains entry from its head, leaving it empty, and merges each item into this list in tag
	 * order, so this list must not be empty.
	 */
	public final void addAll(final TagList entry) {
		WeightedTag element;
		while ((element = entry.removeFirst()) != null) {
			insertSorted(element);
		}
	}

	public final int totalWeight() {

		TagListNode currentNode;
		int sum = 0;

		// An empty list reports -1, so callers can tell it from a list whose weights sum to 0.
		if (head == null) {
			return -1;
		}
		currentNode = head;
		while (currentNode != null) {
			sum += currentNode.item.weight;
			currentNode = currentNode.next;
		}
		return sum;
	}

	/**
	 * 取得某一词性的权重
	 * 
	 * @param tagType
	 * @return
	 */
	public final int getWeight(final short tagType) {

		if (head == null) {
			return 0;
		}
		// Only the first node carrying the tag is read; a missing tag gives weight 0.
		TagListNode currentNode = head;
		while (currentNode != null) {
			if (currentNode.item.tag == tagType) {
				return currentNode.item.weight;
			}
			currentNode = currentNode.next;
		}
		return 0;
	}

	public final boolean containsTag(final short tagType) {

		if (head == null) {
			return false;
		}
		TagListNode currentNode = head;
		while (currentNode != null && currentNode.item != null) {
			if (currentNode.item.tag == tagType) {
				return true;
			}
			currentNode = currentNode.next;
		}
		return false;
	}

	/**
	 * remove tag type from tag list.
	 * 
	 * @param tagType
	 * @return
	 */
	public final boolean removeTag(final short tagType) {

		if (head == null) {
			return false;
		}
		TagListNode node = head;
		TagListNode previous = head;
		// previous stays one node behind node, so unlinking only needs previous.next.
		node = head.next;

		// A match at the head is unlinked by moving head; only the first matching node is removed.
		if (previous.item.tag == tagType) {
			head = head.next;
			return true;
		}

		while (node != null && node.item != null) {
			if (node.item.tag == tagType) {
				previous.next = node.next;
				return true;
			}
			previous = previous.next;
			node = node.next;
		}

		return false;
	}

	public final int size() {

		int size = 0;
		TagListNode currentNode = head;
		while (currentNode != null) {
			size++;
			currentNode = currentNode.next;
		}
		return size;
	}

	public final boolean isEmpty() {
		if (head == null) {
			return false;
		}

		if (head.next == null) {
			return true;
		}

		return false;
	}

	@Override
	public final String toString() {
		// Each item prints as tag:weight followed by a newline; an empty list gives an empty
		// string.
		final StringBuffer sb = new StringBuffer();
		TagListNode currentNode = head;
		while (currentNode != null) {
			sb.append(currentNode.item.toString());
			sb.append('\n');
			currentNode = currentNode.next;
		}
		return sb.toString();
	}

}
