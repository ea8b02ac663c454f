/*
 * Shows the merchant registration screen with a back-enabled title and handles its submit button.
 */
package com.dalvirex.mypaotuiworker.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvirex.base.BaseActivity;
import com.dalvirex.mypaotuiworker.MainActivity;
import com.dalvirex.mypaotuiworker.R;

import org.xutils.view.annotation.Event;

public class RegisterActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        setTitleWithBack("商户注册");

    }

    /**
     * Bound through the xUtils Event annotation; submit opens MainActivity through the base helper
     * without reading any form input.
     */
    @Event(value = R.id.bn_Submit,type = View.OnClickListener.class)
    private void onSubmitClick(View view){
        baseStartActivityWithClearStack(new Intent(this,MainActivity.class));
    }
}
