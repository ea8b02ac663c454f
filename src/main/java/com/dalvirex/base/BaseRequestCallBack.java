/*
 * Shared response handler. Each reply body is parsed as BaseBean and routed in one of three ways:
 * error code 523 goes to chongzhi, a successful bean goes to successEnd, and anything else toasts
 * the server message. After each success or error it ends the pull-to-refresh on listView when
 * Utils.context is a BaseActivity that has one.
 */
package com.dalvirex.base;

import com.dalvirex.ui.WinToast;
import com.dalvirex.utils.LLog;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public abstract class BaseRequestCallBack implements Callback.CommonCallback<String> {
	
	@Override
	public void onSuccess(String result) {
		if (!Utils.isProduction) {

			LLog.v("返回："+result);
		}
		// A parse failure, including a null bean from an empty body, is only printed; the finally
		// block still stops the refresh.
		try {
			BaseBean basebean = Tools.getInstance().getGson().fromJson(result, BaseBean.class);

				if (basebean.getError_code() == 523) {
					chongzhi();
				}else {
					if (basebean.isSuccess()) {
						successEnd(result);
					}else{
						WinToast.toast(Utils.context,basebean.getMsg());
					}
				}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			if (Utils.context instanceof BaseActivity) {
				if (((BaseActivity) Utils.context).listView!= null) {
					((BaseActivity) Utils.context).listView.onRefreshComplete();
				}
			}
		}
	}

	/**
	 * 返回错误码523时调用，子类可重写
	 */
	public void chongzhi() {}
	
	/**
	 * Receives the raw JSON string rather than the parsed bean, so each subclass parses its own
	 * type.
	 */
	public abstract void successEnd(String result);
	
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// HTTP status errors always toast the code, so a 500 reply shows the network-error text
		// followed by 500. Other errors are toasted and logged only outside production.
		if (ex instanceof HttpException) { // 网络错误
			HttpException httpEx = (HttpException) ex;
			int responseCode = httpEx.getCode();
			WinToast.toast(Utils.context,"网络错误："+responseCode);
			if (!Utils.isProduction) {
				LLog.v(httpEx.getMessage()+":"+httpEx.getResult());
			}
		} else { // 其他错误
			if (!Utils.isProduction) {
				LLog.v("网络其他错误:"+ex.getMessage());
				WinToast.toast(Utils.context,"网络错误："+ex.getMessage());
			}
		}
		if (Utils.context instanceof BaseActivity) {
			if (((BaseActivity) Utils.context).listView!= null) {
				((BaseActivity) Utils.context).listView.onRefreshComplete();
			}
		} 

	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
