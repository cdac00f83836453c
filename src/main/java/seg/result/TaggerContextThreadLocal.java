package seg.result;

final class TaggerContextThreadLocal extends ThreadLocal {
	TaggerContextThreadLocal() {
	}

	/**
     * Creates a new <code>TaggerContext</code> for the current thread.
     * 
     * This method is called by <code>ThreadLocal.get()</code> when no value is
     * already set for the current thread.
     * 
     * @return new TaggerContext object.
     */
	public final Object initialValue() {
		// Runs on a thread's first get, giving that thread its own context.
		return new TaggerContext();
	}
}
