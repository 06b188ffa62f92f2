package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack: FinalHttp calls back on the main thread with the
 * response body, or with the failure.
 */
public abstract class AjaxCallBack<T> {

	/**
	 * afinal's callback also has onStart and onLoading progress hooks, which this stub lacks.
	 */
	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
