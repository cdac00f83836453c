/*
 * Stores a directed graph as one list of Edge objects per origin node, sized once by the node
 * count; callers add edges and then walk each node's outgoing edges through edgesFrom.
 */
package seg.shortPath;

import java.util.LinkedList;
import java.util.ListIterator;

public final class Graph {	
	public int nodeCount;
	private LinkedList[] adjacency;	
	public int[] nodeIds;
	public Graph(int vertices) {
		nodeCount=vertices;
		adjacency = new LinkedList[nodeCount];
		for (int i = 0;i<vertices;i++) {
			adjacency[i] = new LinkedList();
		}
	}

	public final void addEdge(Edge e) {		
		// addFirst means edgesFrom returns a node's edges newest first; e.from must lie in 0 to
		// nodeCount-1.
		adjacency[e.from].addFirst(e);		
	}

	public final ListIterator edgesFrom( int n ) {
		return adjacency[n].listIterator();
	}

	public final String toString() {
		String s="";
		for (int i=0;i<nodeCount ;i++ ) {
			s+="node:"+i+": "+adjacency[i].toString();
			ListIterator epos=adjacency[i].listIterator();
			if (!epos.hasNext()) {
				System.out.println("error node:"+i);
			}
			while (epos.hasNext()) {
				Edge e = (Edge) epos.next();
				s+=e.toString();
			}
			s+="\n";
		}
		return s;
	}	
}
