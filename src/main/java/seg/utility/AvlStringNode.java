/*
 * Node for AvlStringSet: a String key with child and parent links and a height, a leaf being 0 and
 * a missing child -1. Its package-level static helpers let the set search, relink and rebalance
 * through the node without touching its fields.
 */
package seg.utility;

public final class AvlStringNode {

	private String key;
	private AvlStringNode left;
	private AvlStringNode right;
	private AvlStringNode parent;
	private int height;

	public AvlStringNode(final String keyIndex, final AvlStringNode parent) {

		key = keyIndex;
		left = null;
		right = null;
		this.parent = parent;
		height = 0;

	}

	/**
	 * Also sets the child's parent to this node when the child is non-null; assignLeft by contrast
	 * leaves the parent link alone.
	 */
	private final void setLeft(final AvlStringNode n) {
		left = n;
		if (left != null) {
			AvlStringNode.assignParent(left, this);
		}
	}

	private final void setRight(final AvlStringNode n) {
		right = n;
		if (right != null) {
			AvlStringNode.assignParent(right, this);
		}
	}

	private final void updateHeight() {
		height = Math.max(heightOf(left), heightOf(right)) + 1;
	}

	/**
	 * Treating a missing child as -1 makes a leaf's updated height max(-1, -1) + 1 = 0.
	 */
	private static final int heightOf(final AvlStringNode n) {
		return (n == null) ? -1 : n.height;
	}

	/**
	 * With equal child heights the left child is returned, which fixes which of the four rotation
	 * cases the set picks.
	 */
	private final AvlStringNode getTallerChild() {

		return (heightOf(left) >= heightOf(right)) ? left : right;
	}

	/**
	 * A node is balanced when its child heights differ by no more than one.
	 */
	private final boolean isBalanced() {
		final int balanceFactor = heightOf(left) - heightOf(right);

		return (balanceFactor >= -1 && balanceFactor <= 1) ? true : false;
	}

	static final String keyOf(final AvlStringNode n) {
		return n.key;
	}

	static final AvlStringNode leftOf(final AvlStringNode n) {
		return n.left;
	}

	static final AvlStringNode rightOf(final AvlStringNode n) {
		return n.right;
	}

	static final void assignLeft(final AvlStringNode n, final AvlStringNode v) {
		n.left = v;
	}

	static final void assignRight(final AvlStringNode n, final AvlStringNode v) {
		n.right = v;
	}

	static final AvlStringNode parentOf(final AvlStringNode n) {
		return n.parent;
	}

	static final void assignParent(final AvlStringNode n, final AvlStringNode v) {
		n.parent = v;
	}

	static final void updateHeightOf(final AvlStringNode n) {
		n.updateHeight();
	}

	static final boolean isBalancedOf(final AvlStringNode n) {
		return n.isBalanced();
	}

	static final void linkLeft(final AvlStringNode n, final AvlStringNode p) {
		n.setLeft(p);
	}

	static final void linkRight(final AvlStringNode n, final AvlStringNode p) {
		n.setRight(p);
	}

	static final AvlStringNode getTallerChildOf(final AvlStringNode n) {
		return n.getTallerChild();
	}
}
