// Stand-in for RongCloud IMKit's RongContext: only the shared instance the input providers take.
package io.rong.imkit;

public class RongContext {
	private static final RongContext INSTANCE = new RongContext();

	public static RongContext getInstance() {
		return INSTANCE;
	}
}
