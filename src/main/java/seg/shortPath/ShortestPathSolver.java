package seg.shortPath;

import java.util.ListIterator;

//ShortestPathSolver - shortest path algorithm.
// Dijkstra's shortest path algorithm using a ternary min-heap priority 
// queue and adjacency list graph representation.

public final class ShortestPathSolver {
	// distance estimates for each node
	private double[] dist;
	// parent array in shortest path tree
	private int[] prev;
	public double cost=Double.MAX_VALUE;
	private int target;

	/**
	 * Runs Dijkstra backwards from the last node (the target) and stops once node 0 is settled, so
	 * prev[] leads from 0 toward the target.
	 */
	public ShortestPathSolver (Graph g) {		
		dist = new double[g.nodeCount];
		prev = new int[g.nodeCount];
		target=g.nodeCount-1;

		//init( 0 to length-2 ) because the search starts from the last node
		for ( int i=0; i<target; i++ ) { 
			// MAX_VALUE in dist and prev marks a node not yet reached.
			dist[i] = Double.MAX_VALUE;
			prev[i] = Integer.MAX_VALUE;
		}
		prev[target]=Integer.MAX_VALUE;
		dist[target]=0;

		// The heap reads priorities straight from dist, so every change to dist must be followed
		// by decreaseKey.
		TernaryMinHeap pq = new TernaryMinHeap(g.nodeCount,dist);
		for ( int i=0; i<g.nodeCount; i++ )
			pq.insert(i);

		while (!pq.isEmpty()) {
			int v = pq.extractMin();
			// A popped node other than the target that was never reached means every remaining
			// node is unreachable too, and cost stays MAX_VALUE.
			if (v!=target & prev[v] == Integer.MAX_VALUE ) {
				//the remaining nodes are unreachable
				return;
			}
			for (ListIterator epos=g.edgesFrom(v);epos.hasNext();) {
				Edge e = (Edge)epos.next();
				int u = e.to;
				double uv = dist[v] + e.cost;
				if( uv < dist[u] ) {
					// lower u's estimate 
					dist[u] = uv;
					pq.decreaseKey(u);
					// add path through v to get better u
					prev[u] = v;
				}
			}
			// Node 0 is settled, so its distance is final. The cost is averaged over target, e.g.
			// dist[0]=6 with 4 nodes gives 6/3=2.
			if (v==0){
				cost=dist[0]/target ;
				return;
			}
		}
	}
    //extractPath - after having completed Dijkstra's shortest path
	//algorithm using this class, extract shortest path from start node
	// 0 to the last node.
	//@param path - receives the node indices along the path
	public final void extractPath( int[] path ) {
		// With a single node there is no search, so a fixed two-entry path is written.
		if (target<1){
			path[0]=0;
			path[1]=1;
			return ;
		}
		int i=0;
		int k =0;
		path[i++]=0;
		// Follows prev links from node 0 until the target is reached. path must hold every node on
		// the route.
		while (target !=k ) {
			k = prev[k];
			path[i++]=k ;
		}
	}
}
