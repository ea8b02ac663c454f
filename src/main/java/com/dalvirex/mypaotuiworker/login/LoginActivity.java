/*
 * Logs the user in with a phone number and password. On resume it fills the fields with values
 * from preferences. On submit it validates the input, posts the credentials to the authorize
 * endpoint and stores the returned token and account fields. It then opens MainActivity and
 * uploads the channel id, and this activity closes only when that upload succeeds.
 */
package com.dalvirex.mypaotuiworker.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.MainActivity;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.mypaotuiworker.bean.LoginResultBean;
import com.dalvirex.ui.WinToast;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.et_log_phone)
	public EditText et_log_phone;

	@ViewInject(R.id.et_log_psd)
	public EditText et_log_psd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		setTitleWithBack("登  录");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reading in onResume picks up values changed while this activity was away, such as the
		// password that ChangePwdActivity clears.
		String phoneStr = SharePreferenceUtil.getSharedStringData(mcontext, "phone");
		String pwdStr = SharePreferenceUtil.getSharedStringData(mcontext, "password");
		if (phoneStr != null && !"".equals(phoneStr)) {
			et_log_phone.setText(phoneStr);
		}
		if (pwdStr != null && !"".equals(pwdStr)) {
			et_log_psd.setText(pwdStr);
		}

	}

	@Event(type = View.OnClickListener.class, value = { R.id.btn_submit })
	private void onSubmitClick(View view) {
		String tel = et_log_phone.getText().toString().trim();
		// The trimmed number must have exactly 11 characters; a 10-digit entry, for example, is
		// rejected with this toast.
		if ("".equals(tel) || tel.length() != 11) {
			WinToast.toast(Utils.context, "请输入正确的手机号");
		} else {
			String psd = et_log_psd.getText().toString().trim();
			if ("".equals(psd)) {
				WinToast.toast(Utils.context, "请输入密码");
			} else {
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("username", tel);
				paramsMap.put("password", psd);
				paramsMap.put("device_id", Utils.getDeviceId(mcontext));
				paramsMap.put("grant_type", "password");
				paramsMap.put("client_id", "YOUR_CLIENT_ID");
				paramsMap.put("client_secret", "YOUR_CLIENT_SECRET");
				onLoading();
				BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/authorize", this, paramsMap);
				XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {

					@Override
					public void successEnd(String result) {
						onLoadComplete();
						// The response is parsed with Gson. Each stored field below comes from
						// bean.getResult().
						LoginResultBean bean = Tools.getInstance().getGson().fromJson(result, LoginResultBean.class);
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "access_token", bean.getResult().getAccess_token());
						// The password is not kept on the device; only a stale one is cleared.
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "password", "");
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "shopname", bean.getResult().getShopName());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "shopimage", bean.getResult().getShopImage());
						// access_id is read right after by onRefreshChannelId, and StartUpActivity
						// uses it to skip login on later launches.
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "access_id", bean.getResult().getAccess_id());
						SharePreferenceUtil.setSharedStringData(getApplicationContext(), "phone", bean.getResult().getPhone());

						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						// Called after the preferences are written, so it finds the new access_id.
						// MainActivity is already started at this point.
						onRefreshChannelId();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						onLoadComplete();
					}
				});
			}

		}
	}

	/**
	 * 上传 channel_id
	 */
	public void onRefreshChannelId() {
		String chan = SharePreferenceUtil.getSharedStringData(mcontext, "channel_id");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		String access_id = SharePreferenceUtil.getSharedStringData(mcontext, "access_id");
		// With no stored access_id no request is sent, and this activity is not finished here.
		if (access_id != null && !"".equals(access_id)) {
			paramsMap.put("access_id", access_id);
			paramsMap.put("channel_id", chan);
			BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/common/refreshChannelId", mcontext, paramsMap);
			onLoading();
			XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {

				@Override
				public void successEnd(String result) {
					onLoadComplete();
					// This is the only place in the login flow that closes LoginActivity.
					finish();
				}

			});
		}

	}
}
