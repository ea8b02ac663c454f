package com.dalvirex.mypaotuiworker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalvirex.base.BaseFragmentActivity;

import org.xutils.view.annotation.Event;

/**
 * Four tabs: 1 orders, 2 scan, 3 map, 4 profile. The int extra "flag" picks the first one shown
 * (default 1); the bottom bar switches them.
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * Order matches the tab numbers: index i is tab i + 1.
     */
    private static final int[] TABS = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4};
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showTab(getIntent().getIntExtra("flag", 1));
    }

    @Event(value = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4}, type = View.OnClickListener.class)
    private void onTabClick(View view) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                showTab(i + 1);
            }
        }
    }

    // Only the shown tab's fragment exists, so the camera, location and requests of the others stay off.
    private void showTab(int tab) {
        // currentTab starts at 0, so the first call with 1 to 4 always builds a fragment; a repeat
        // tap does nothing.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        // Any number other than 2, 3 or 4 shows Fragment1.
        Fragment fragment = tab == 2 ? new Fragment2() : tab == 3 ? new Fragment3() : tab == 4 ? new Fragment4() : new Fragment1();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        // The selected tab's text is rgb 255,72,98; the others are grey 102.
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(i + 1 == tab ? Color.rgb(255, 72, 98) : Color.rgb(102, 102, 102));
        }
    }
}
