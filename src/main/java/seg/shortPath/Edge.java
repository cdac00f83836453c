package seg.shortPath;

public final class Edge {
	/**  edge cost */
	public double cost;
	/**   edge destination node */
	public int to;
	/** 	edge originating node */
	public int from;

	/**
	   Construct Edge from end, to, and cost parameters.
	   @param w, destination vertex
	   @param t, originating vertex
	   @param c, cost of edge
	 */
	public Edge( int w, int t, double c ) {
		// Non-positive costs become a tiny positive value so Dijkstra keeps strictly positive
		// weights.
		if (c <=0.0 ) {
			cost = 1E-14;			
		} else {
			cost=c ;
		}
		to = w;
		from = t;
	}

	public final String toString() {
		return "from "+from+" to "+to+" cost "+cost;
	}

}
