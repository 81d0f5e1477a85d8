// Stand-in for RongCloud IMLib's RongIMClient: the connect callback and its error code type.
package io.rong.imlib;

public class RongIMClient {
	public enum ErrorCode {
	}

	public abstract static class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}
}
