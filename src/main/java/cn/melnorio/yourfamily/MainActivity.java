/*
 * Builds the main screen as a TabActivity with three tabs, each hosting its own activity:
 * FindActivity, VolunteerActivity and SetActivity. A bottom RadioGroup drives tab switching
 * through MainTabCheckListener. initTabHostLook opens the first tab and flattens the tab widget's
 * children. The back key asks for a second press within two seconds before ending the process.
 */
package cn.melnorio.yourfamily;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;


/**
 * Your Family - MainActivity
 */
public class MainActivity extends TabActivity {
    private TabHost.TabSpec tabSpec;
    TabHost tabHost;

    //底部导航
    private RadioGroup main_radio;
    RadioButton tab_find, tab_volunteer, tab_set;
    private Intent intent;
    private ImageView btnMenu;
    private boolean flag;
    private LinearLayout linearLayout_backward;

    private long preTime;
    public static final long TWO_SECOND = 2000L;

    /***** 初始化导航 *****/
    private void initBottomTab() {
        tabHost = getTabHost();
        TabWidget tw = tabHost.getTabWidget();

        tw.setStripEnabled(false);

        // Each tab gets a tag, an indicator label and an Intent; tabs are added in order, so FIND
        // is index 0.
        tabSpec = tabHost.newTabSpec("FIND").setIndicator("0").setContent(new Intent(this, FindActivity.class));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("VOLUNTEER").setIndicator("1").setContent(new Intent(this, VolunteerActivity.class));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("SET").setIndicator("2").setContent(new Intent(this, SetActivity.class));
        tabHost.addTab(tabSpec);

        main_radio = (RadioGroup) this.findViewById(R.id.main_radio);
        tab_find = (RadioButton) this.findViewById(R.id.tab_find);
        tab_volunteer = (RadioButton) this.findViewById(R.id.tab_volunteer);
        tab_set = (RadioButton) this.findViewById(R.id.tab_set);

        // The listener receives this activity, so checked-button changes are handled in
        // MainTabCheckListener.
        main_radio.setOnCheckedChangeListener(new MainTabCheckListener(MainActivity.this));

        initTabHostLook(tabHost);
    }

    /**
     * 初始化底部导航样式效果
     */
    private void initTabHostLook(TabHost ht) {
        // The Find tab, index 0, opens first.
        ht.setCurrentTab(0);
        TabWidget tw = ht.getTabWidget();
        for (int i = 0; i < tw.getChildCount(); i++) {
            View v = tw.getChildAt(i);

            // The height of 45 is in pixels, since LayoutParams heights are raw pixel values;
            // backgrounds are then cleared from every child.
            v.getLayoutParams().height = 45;

            v.setBackgroundDrawable(null);
        }
    }

    /*****
     * Oncreate *****
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        /***** Init Tab Host *****/
        initBottomTab();

    }

    /**
     * 返回键事件处理
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The first press, or a press more than 2000 ms after the last warning, shows a toast
            // and consumes the key. A second press within that window kills the process.
            if ((System.currentTimeMillis() - preTime) > TWO_SECOND) {
                Toast.makeText(this, "再按一次离开财富宝贝", Toast.LENGTH_SHORT).show();
                preTime = System.currentTimeMillis();
                return true;
            }

            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Keys other than back fall through to the default TabActivity handling.
        return super.onKeyDown(keyCode, event);
    }
}
