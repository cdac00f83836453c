/*
 * Node for AvlIntMap: holds an int key and value, child and parent links, and a height in which a
 * leaf is 0 and a missing child counts as -1. Package-level static wrappers expose its fields and
 * helpers so the map can search, relink and rebalance through them.
 */
package seg.utility;

public final class AvlNode {

	private int key; // 字典中的索引
	private int value;

	private AvlNode left;
	private AvlNode right;
	private AvlNode parent;
	private int height;

	public AvlNode(final int keyIndex, final int value, final AvlNode parent) {

		key = keyIndex;
		this.value = value;
		left = null;
		right = null;
		this.parent = parent;
		height = 0;

	}

	/**
	 * Linking a non-null child also points that child's parent back here, unlike assignLeft, which
	 * sets only this side.
	 */
	private final void setLeft(final AvlNode n) {
		left = n;
		if (left != null) {
			AvlNode.assignParent(left, this);
		}
	}

	private final void setRight(final AvlNode n) {
		right = n;
		if (right != null) {
			AvlNode.assignParent(right, this);
		}
	}

	private final void updateHeight() {
		height = Math.max(heightOf(left), heightOf(right)) + 1;
	}

	private static final int heightOf(final AvlNode n) {
		return (n == null) ? -1 : n.height;
	}

	/**
	 * On equal heights the left child wins, which decides the rotation case chosen in
	 * AvlIntMap.doubleRotate.
	 */
	private final AvlNode getTallerChild() {

		return (heightOf(left) >= heightOf(right)) ? left : right;
	}

	/**
	 * Balanced means the two child heights differ by at most one; e.g. a null left (-1) and a
	 * right leaf (0) give -1, still balanced.
	 */
	private final boolean isBalanced() {
		final int balanceFactor = heightOf(left) - heightOf(right);

		return (balanceFactor >= -1 && balanceFactor <= 1) ? true : false;
	}

	static final int keyOf(final AvlNode n) {
		return n.key;
	}

	static final AvlNode leftOf(final AvlNode n) {
		return n.left;
	}

	static final AvlNode rightOf(final AvlNode n) {
		return n.right;
	}

	static final int valueOf(final AvlNode n) {
		return n.value;
	}

	static final void assignLeft(final AvlNode n, final AvlNode v) {
		n.left = v;
	}

	static final void assignRight(final AvlNode n, final AvlNode v) {
		n.right = v;
	}

	static final AvlNode parentOf(final AvlNode n) {
		return n.parent;
	}

	static final void assignParent(final AvlNode n, final AvlNode v) {
		n.parent = v;
	}

	static final void updateHeightOf(final AvlNode n) {
		n.updateHeight();
	}

	static final boolean isBalancedOf(final AvlNode n) {
		return n.isBalanced();
	}

	static final void linkLeft(final AvlNode n, final AvlNode p) {
		n.setLeft(p);
	}

	static final void linkRight(final AvlNode n, final AvlNode p) {
		n.setRight(p);
	}

	static final AvlNode getTallerChildOf(final AvlNode n) {
		return n.getTallerChild();
	}
}
