/*
 * Keeps a set of distinct strings in an AVL tree of AvlStringNode objects ordered by
 * String.compareTo. add inserts a new leaf, then rebalance climbs parent links to the root,
 * updating heights and restructuring any node found unbalanced; contains only descends.
 */
package seg.utility;

public final class AvlStringSet {

	private AvlStringNode root = null;

	public final boolean contains(final String key) {
		int comp = 0;
		AvlStringNode current = root;

		while (current != null) {

			// compareTo gives the ordering, so a null key throws NullPointerException once the set
			// has a node.
			if ((comp = key.compareTo(AvlStringNode.keyOf(current))) == 0) {
				return true;
			} else if (comp < 0) {
				current = AvlStringNode.leftOf(current);
			} else {
				current = AvlStringNode.rightOf(current);
			}
		}
		return false;
	}

	public final void add(final String key) {
		AvlStringNode current;

		// A duplicate string makes insertNode return null, so adding it again changes nothing.
		if ((current = insertNode(key)) != null) {
			rebalance(current);
		}

		return;
	}

	private final AvlStringNode insertNode(final String key) {

		// search for subtree in which to insert the new node
		AvlStringNode current = root;
		AvlStringNode parent = null;
		int comp = 0;

		while (true) {
			if (current == null) {
				break;
			}

			if ((comp = key.compareTo(AvlStringNode.keyOf(current))) == 0) {
				return null;
			}

			parent = current; // parent is updated here so that it points to the previous node

			if (comp < 0) {
				current = AvlStringNode.leftOf(current);
			} else {
				current = AvlStringNode.rightOf(current);
			}
		}

		// insert AvlNode
		// if current == null, set current to a new node.
		current = new AvlStringNode(key, parent);

		// With an empty set the loop never compares, comp stays 0 and the new node becomes the
		// root; otherwise comp holds the last comparison against parent.
		if (root == null) {
			root = current;
		} else if (comp < 0) {
			AvlStringNode.assignLeft(parent, current);
		} else {
			AvlStringNode.assignRight(parent, current);
		}

		return current;
	}

	private final void rebalance(final AvlStringNode n) {
		AvlStringNode current = n;

		while (current != root) {

			// Heights are refreshed bottom-up, so each node's children are already correct when
			// its balance is checked.
			AvlStringNode.updateHeightOf((current = AvlStringNode.parentOf(current)));

			if (!AvlStringNode.isBalancedOf(current)) {

				final AvlStringNode parent = AvlStringNode.parentOf(current);
				final AvlStringNode newCurrent = doubleRotate(current);
				// These tests still see the old links, since doubleRotate changes neither root nor
				// parent's child fields; linking newCurrent also sets its parent.
				if (current == root) {
					setRoot(newCurrent);
				} else if (current == AvlStringNode.leftOf(parent)) {
					AvlStringNode.linkLeft(parent, newCurrent);
				} else {
					AvlStringNode.linkRight(parent, newCurrent);
				}
				current = newCurrent;
			}

		}

		return;

	}

	/**
	 * Restructures x with its taller child y and grandchild z: a, b and c are the three in key
	 * order and t1 to t4 their outer subtrees in order, then b becomes the subtree root over a and
	 * c. Example: adding "c", "b", "a" leaves "c" at height 2 with a left chain, giving the
	 * left-left case a="a", b="b", c="c".
	 */
	private final AvlStringNode doubleRotate(final AvlStringNode x) {

		final AvlStringNode y = AvlStringNode.getTallerChildOf(x);
		final AvlStringNode z = AvlStringNode.getTallerChildOf(y);
		AvlStringNode a, b, c, t1, t2, t3, t4;

		if (z == AvlStringNode.leftOf(y) && y == AvlStringNode.leftOf(x)) {
			a = z;
			b = y;
			c = x;

			t1 = AvlStringNode.leftOf(a);
			t2 = AvlStringNode.rightOf(a);
			t3 = AvlStringNode.rightOf(b);
			t4 = AvlStringNode.rightOf(c);
		} else if (z == AvlStringNode.rightOf(y) && y == AvlStringNode.leftOf(x)) {
			a = y;
			b = z;
			c = x;

			t1 = AvlStringNode.leftOf(a);
			t2 = AvlStringNode.leftOf(b);
			t3 = AvlStringNode.rightOf(b);
			t4 = AvlStringNode.rightOf(c);
		} else if (z == AvlStringNode.rightOf(y) && y == AvlStringNode.rightOf(x)) {
			a = x;
			b = y;
			c = z;

			t1 = AvlStringNode.leftOf(a);
			t2 = AvlStringNode.leftOf(b);
			t3 = AvlStringNode.leftOf(c);
			t4 = AvlStringNode.rightOf(c);
		} else {
			a = x;
			b = z;
			c = y;

			t1 = AvlStringNode.leftOf(a);
			t2 = AvlStringNode.leftOf(b);
			t3 = AvlStringNode.rightOf(b);
			t4 = AvlStringNode.rightOf(c);
		}

		AvlStringNode.linkLeft(a, t1);
		AvlStringNode.linkRight(a, t2);
		AvlStringNode.updateHeightOf(a);

		AvlStringNode.linkLeft(c, t3);
		AvlStringNode.linkRight(c, t4);
		AvlStringNode.updateHeightOf(c);

		AvlStringNode.linkLeft(b, a);
		AvlStringNode.linkRight(b, c);
		AvlStringNode.updateHeightOf(b);

		return b; // b is the root of the balanced subtree
	}

	private final void setRoot(final AvlStringNode n) {
		root = n;
		AvlStringNode.assignParent(n, null);
	}

}
