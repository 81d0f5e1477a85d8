// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp reports a download with.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
