// Stand-in for RongCloud IMKit's CameraInputProvider (the chat's camera extension).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
