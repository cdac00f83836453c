package seg.shortPath;

/**
 * A one-based ternary min-heap of node indices ordered by an external key array. position[] maps
 * each node to its heap slot so decreaseKey can locate it.
 */
public final class TernaryMinHeap {
	private int[] heap;
	private int[] position;
	private double[] keys;
	private int size;
	// number of children per heap node
	private int arity=3;
	private final boolean isLess( int i, int j ) {
		if( keys[heap[i]] < keys[heap[j]] )
			return true;
		return false;
	}
	private final void swap( int i, int j ) {
		int t = heap[i];
		heap[i] = heap[j];
		heap[j] = t;
		//position of heap[i] is now i!
		position[heap[i]] = i;
		position[heap[j]] = j;
	}
	private final void siftUp(int i) {
		// sift up elem at position i to preserve heap property
		while( i > 1 && isLess(i,(i+arity-2)/arity) ){
			swap(i,(i+arity-2)/arity);
			i = (i+arity-2)/arity;
		}
	}
	private final void siftDown( int i, int n ) {
		// find the smallest child of i (children start at arity*(i-1)+2)
		// and swap with it while it is smaller than a[i],
		// repeat with new node in a[i], 
		// n is the last array index within heap range
		int j;
		// The children of slot i are 3(i-1)+2 through 3i+1, e.g. slot 1 has children 2 to 4. Only
		// slots up to n are heap members.
		while( (j=(arity*(i-1))+2) <= n ) {
			for (int k=j+1;k<(j+arity)&& k<=n;k++) {
				if( isLess(k,j) )
					j=k ;
			}
			if( isLess(j,i) ){
				swap(i,j);
				i = j;
			}else{
				return;
			}
		}
	}
	/**
	 * The key array is shared, not copied, so callers change keys in place and then call
	 * decreaseKey.
	 */
	TernaryMinHeap(int n, double[] key) {
		//assume n >= 1 
		// size 0 and array of size n+1 (ignore index 0)
		keys = key;
		size = 0;
		heap = new int[n+1];
		position = new int[n+1];
		for( int i=0; i<=n; i++ )
			heap[i] = position[i] = 0;
	}
	final boolean isEmpty() {
		if(  size == 0 )
			return true;
		return false;
	}
	final void insert(int elem) {
		// elem is already filled into keys array
		heap[++size] = elem;
		position[elem] = size;		
		siftUp(size);
	}
	final int extractMin() {
		// return index of node with minimum key 
		swap( 1, size );
		siftDown( 1, size-1 );
		return heap[size--];
	}
	final void decreaseKey( int elem ) {
		// we've already decreased key of elem
		siftUp(position[elem]);
	}
}
