/*
 * Maps int keys to int values with an AVL tree of AvlNode objects that keep parent links. put does
 * a plain search-tree insert, then rebalance climbs from the new leaf to the root, refreshing
 * heights and calling doubleRotate on any node whose child heights differ by more than one; get is
 * a read-only descent.
 */
package seg.utility;

public final class AvlIntMap {

	private AvlNode root = null;

	public final int get(final int key) {
		int comp = 0;
		AvlNode current = root;

		while (current != null) {

			if ((comp = key - AvlNode.keyOf(current)) == 0) {
				return AvlNode.valueOf(current);
			} else if (comp < 0) {
				current = AvlNode.leftOf(current);
			} else {
				current = AvlNode.rightOf(current);
			}
		}
		// An absent key yields 0, which callers cannot tell apart from a stored 0.
		return 0;
	}

	public final void put(final int key, final int value) {
		AvlNode current;

		// insert returns null for a key already present, so the first value stored for a key is
		// kept and no rebalancing runs.
		if ((current = insert(key, value)) != null) {
			rebalance(current);
		}

		return;
	}

	private final AvlNode insert(final int key, final int value) {

		// search for subtree in which to insert the new node
		AvlNode current = root;
		AvlNode parent = null;
		int comp = 0;

		while (true) {
			if (current == null) {
				break;
			}

			if ((comp = key - AvlNode.keyOf(current)) == 0) {
				return null;
			}

			parent = current; // parent is updated here so that it points to the previous node

			if (comp < 0) {
				current = AvlNode.leftOf(current);
			} else {
				current = AvlNode.rightOf(current);
			}
		}

		// insert AvlNode
		// if current == null, set current to a new node.
		current = new AvlNode(key, value, parent);

		// On an empty tree the loop never compares and comp is still 0, so the root test must come
		// before the side test.
		if (root == null) {
			root = current;
		} else if (comp < 0) {
			// The constructor already set the new node's parent, so this one-way assignment is
			// enough.
			AvlNode.assignLeft(parent, current);
		} else {
			AvlNode.assignRight(parent, current);
		}

		return current;
	}

	private final void rebalance(final AvlNode n) {
		AvlNode current = n;

		while (current != root) {

			AvlNode.updateHeightOf((current = AvlNode.parentOf(current)));

			if (!AvlNode.isBalancedOf(current)) {

				// The parent is read before doubleRotate because the rotation re-parents current
				// under the new subtree root.
				final AvlNode parent = AvlNode.parentOf(current);
				final AvlNode newCurrent = doubleRotate(current);
				if (current == root) {
					setRoot(newCurrent);
				} else if (current == AvlNode.leftOf(parent)) {
					AvlNode.linkLeft(parent, newCurrent);
				} else {
					AvlNode.linkRight(parent, newCurrent);
				}
				current = newCurrent;
			}

		}

		return;

	}

	/**
	 * Trinode restructuring: y and z follow the taller children down from x, a, b and c are the
	 * three in key order, and t1 to t4 their outer subtrees in key order. Example: inserting 1, 2,
	 * 3 leaves 1 at height 2 with a right chain, so the right-right case gives a=1, b=2, c=3 with
	 * all t empty, and 2 becomes the root over leaves 1 and 3.
	 */
	private final AvlNode doubleRotate(final AvlNode x) {

		final AvlNode y = AvlNode.getTallerChildOf(x);
		final AvlNode z = AvlNode.getTallerChildOf(y);
		AvlNode a, b, c, t1, t2, t3, t4;

		if (z == AvlNode.leftOf(y) && y == AvlNode.leftOf(x)) {
			a = z;
			b = y;
			c = x;

			t1 = AvlNode.leftOf(a);
			t2 = AvlNode.rightOf(a);
			t3 = AvlNode.rightOf(b);
			t4 = AvlNode.rightOf(c);
		} else if (z == AvlNode.rightOf(y) && y == AvlNode.leftOf(x)) {
			a = y;
			b = z;
			c = x;

			t1 = AvlNode.leftOf(a);
			t2 = AvlNode.leftOf(b);
			t3 = AvlNode.rightOf(b);
			t4 = AvlNode.rightOf(c);
		} else if (z == AvlNode.rightOf(y) && y == AvlNode.rightOf(x)) {
			a = x;
			b = y;
			c = z;

			t1 = AvlNode.leftOf(a);
			t2 = AvlNode.leftOf(b);
			t3 = AvlNode.leftOf(c);
			t4 = AvlNode.rightOf(c);
		} else {
			a = x;
			b = z;
			c = y;

			t1 = AvlNode.leftOf(a);
			t2 = AvlNode.leftOf(b);
			t3 = AvlNode.rightOf(b);
			t4 = AvlNode.rightOf(c);
		}

		// a and c get their heights before b, since b's height is computed from theirs.
		AvlNode.linkLeft(a, t1);
		AvlNode.linkRight(a, t2);
		AvlNode.updateHeightOf(a);

		AvlNode.linkLeft(c, t3);
		AvlNode.linkRight(c, t4);
		AvlNode.updateHeightOf(c);

		AvlNode.linkLeft(b, a);
		AvlNode.linkRight(b, c);
		AvlNode.updateHeightOf(b);

		return b; // b is the root of the balanced subtree
	}

	private final void setRoot(final AvlNode n) {
		root = n;
		AvlNode.assignParent(n, null);
	}

}
