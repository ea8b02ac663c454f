/*
 * Changes the logged-in user's password. It checks three fields in order: old password, new
 * password and confirmation. It then posts the old and new values with the stored access_id, and
 * on success clears the saved password and closes.
 */
package com.dalvirex.mypaotuiworker.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.R;
import com.dalvirex.ui.WinToast;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ChangePwdActivity extends BaseActivity {

	@ViewInject(R.id.et_reg_psd1)
	public EditText et_reg_psd1;

	@ViewInject(R.id.et_reg_psd2)
	public EditText et_reg_psd2;

	@ViewInject(R.id.et_reg_psd3)
	public EditText et_reg_psd3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd_activity);
		setTitleWithBack("修改密码");
	}

	@Event(type = View.OnClickListener.class, value = { R.id.btn_next })
	private void onStepClick(View view) {
		// Each field is trimmed before it is checked, so input made only of spaces counts as
		// empty. Only the first failing check shows a toast.
		if ("".equals(et_reg_psd1.getText().toString().trim())) {
			WinToast.toast(Utils.context, "请输入您的旧密码");
		} else if ("".equals(et_reg_psd2.getText().toString().trim())) {
			WinToast.toast(Utils.context, "请输入您的新密码");
		} else if ("".equals(et_reg_psd3.getText().toString().trim())) {
			WinToast.toast(Utils.context, "请输入您的确认新密码");
		} else if (!et_reg_psd3.getText().toString().trim().equals(et_reg_psd2.getText().toString().trim())) {
			WinToast.toast(Utils.context, "两次密码不一致");
		} else {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("oldPassword", et_reg_psd1.getText().toString().trim());
			paramsMap.put("newPassword", et_reg_psd2.getText().toString().trim());
			paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
			// onLoading is shown before the request, and both callbacks call onLoadComplete, so
			// the indicator is dismissed on success and on error.
			onLoading();
			BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/changePwd", this, paramsMap);
			XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {

				@Override
				public void successEnd(String result) {
					onLoadComplete();
					// Clearing the stored password stops LoginActivity.onResume from filling in
					// the old one.
					SharePreferenceUtil.setSharedStringData(getApplicationContext(), "password", "");
					WinToast.toast(Utils.context, "成功");
					finish();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					onLoadComplete();
					// The loading indicator is dismissed first, and then the base error handling
					// runs.
					super.onError(ex, isOnCallback);
				}

			});
		}
	}
}
