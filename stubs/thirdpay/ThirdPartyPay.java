// Stand-in for third-party payment (WeChat Pay / Alipay): unpaid unless a test's own setPaid(true) says paid.
package thirdpay;

import android.content.Context;

public class ThirdPartyPay {
	private static boolean paid;

	public static void setPaid(boolean p) {
		paid = p;
	}

	public static boolean pay(Context c, String channel, String amount) {
		return paid;
	}
}
