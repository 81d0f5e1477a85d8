// Stand-in for RongCloud IMLib's Conversation: only the conversation types the app opens.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		PRIVATE, APP_PUBLIC_SERVICE;

		public String getName() {
			return name().toLowerCase();
		}
	}
}
