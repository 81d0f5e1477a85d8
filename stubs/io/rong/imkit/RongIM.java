// Stand-in for RongCloud IMKit's RongIM: no IM server here; connect answers locally, conversations open as rong:// URIs.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	private static UserInfoProvider userInfoProvider;

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/**
	 * Never contacts a server: any non-empty token succeeds and is handed back as the user id,
	 * where the SDK's answer comes from RongCloud.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onTokenIncorrect();
				} else {
					callback.onSuccess(token);
				}
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.getName().toLowerCase()).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
