/*
 * Shows the rider's profile and handles password change and logout. Each onResume posts access_id
 * to getDeliveryManInfo and fills the name, phone and area fields from the reply. A click on the
 * logout row first asks for confirmation. exit then posts the stored credentials and device id to
 * the logout endpoint. Only on success does it clear the stored session and go to the login
 * screen.
 */
package com.dalvirex.mypaotuiworker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvirex.base.BaseFragment;
import com.dalvirex.base.BaseRequestCallBack;
import com.dalvirex.base.BaseRequestParams;
import com.dalvirex.base.XHttpUtils;
import com.dalvirex.mypaotuiworker.bean.UserInfoBean;
import com.dalvirex.mypaotuiworker.login.ChangePwdActivity;
import com.dalvirex.mypaotuiworker.login.LoginActivity;
import com.dalvirex.ui.WinDia;
import com.dalvirex.utils.SharePreferenceUtil;
import com.dalvirex.utils.Tools;
import com.dalvirex.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * <p/>
 * 个人中心页面
 */
public class Fragment4 extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_alladdress)
    public TextView tv_alladdress;
    @ViewInject(R.id.tv_area)
    public TextView tv_area;
    @ViewInject(R.id.tv_name)
    public TextView tv_name;

    @ViewInject(R.id.tv_phone)
    public TextView tv_phone;
    public LinearLayout linear_updpwd;
    public LinearLayout linear_exit;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment4, container, false);
        initView();
        return view;
    }

    public void initView() {
        linear_updpwd = (LinearLayout) view.findViewById(R.id.linear_updpwd);
        linear_exit = (LinearLayout) view.findViewById(R.id.linear_exit);
        linear_updpwd.setOnClickListener(this);
        linear_exit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the profile is current after returning from another
        // screen, such as the password change.
        getInfo();
    }

    public void exit() {
        // The body carries the stored access_id and token plus the device id and client
        // credentials. All of them are read when exit is called.
        RequestParams params = new RequestParams(Utils.BaseUrl + "api/common/logout");
        params.addBodyParameter("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
        params.addBodyParameter("access_token", SharePreferenceUtil.getSharedStringData(mcontext, "access_token"));
        params.addBodyParameter("device_id", Utils.getDeviceId(mcontext));
        params.addBodyParameter("client_id", "YOUR_CLIENT_ID");
        params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");

        ((MainActivity) getActivity()).onLoading();
        XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {

            @Override
            public void successEnd(String result) {
                Log.e("logoutmess", result);
                ((MainActivity) getActivity()).onLoadComplete();
                // Six stored keys are emptied, so later requests that read access_id from
                // preferences get an empty value until the rider logs in again.
                SharePreferenceUtil.setSharedStringData(mcontext, "access_token", "");
                SharePreferenceUtil.setSharedStringData(mcontext, "password", "");
                SharePreferenceUtil.setSharedStringData(mcontext, "shopname", "");
                SharePreferenceUtil.setSharedStringData(mcontext, "shopimage", "");
                SharePreferenceUtil.setSharedStringData(mcontext, "access_id", "");
                SharePreferenceUtil.setSharedStringData(mcontext, "phone", "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                // CLEAR_TOP removes any login screen already above it in the task, and finishing
                // the host drops this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the loading indicator is hidden. The stored session is kept and
                // the rider stays on this screen.
                super.onError(ex, isOnCallback);
                ((MainActivity) getActivity()).onLoadComplete();
            }
        });
    }

    private void getInfo() {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("access_id", SharePreferenceUtil.getSharedStringData(mcontext, "access_id"));
        BaseRequestParams params = new BaseRequestParams(Utils.BaseUrl + "api/delivery/getDeliveryManInfo", mcontext, paramsMap);

        ((MainActivity) getActivity()).onLoading();
        XHttpUtils.getInstance().doHttpPost(params, new BaseRequestCallBack() {

            @Override
            public void successEnd(String result) {
                Log.d("userinfo", result);
                ((MainActivity) getActivity()).onLoadComplete();
                UserInfoBean bean = Tools.getInstance().getGson().fromJson(result, UserInfoBean.class);
                tv_name.setText(bean.getResult().getDeliveryManName());
                tv_phone.setText(bean.getResult().getPhone());

                // City and county are joined with one space. If either is null, string
                // concatenation prints it as "null".
                tv_area.setText(bean.getResult().getCityName() + " " + bean.getResult().getCountyName());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ((MainActivity) getActivity()).onLoadComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_updpwd:
                Intent intent = new Intent(mcontext, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_exit:
                // Only the right-hand button, after the left "cancel" label, calls exit. The left
                // button just closes the dialog.
                WinDia.showCommonDialog(mcontext, "确定退出吗？", null, null, "取消", "确定", new WinDia.OnCommonDiaClick() {
                    @Override
                    public void onleftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        exit();
                    }
                }, false);

                break;
        }
    }
}
