/*
 * Home screen that shows the signed-in user's plate, expiry time and owner, and sends taps on its
 * tiles to other screens. initControl runs before initData because initData reads the preference
 * store that initControl creates. Both run from onCreate, and any exception they throw goes to
 * handleEx. Most tiles start MainActivity with an integer "type" extra that selects what it shows.
 * The exit tile instead clears session state and finishes every activity registered with the
 * application. initData also decides, at most once per calendar day, whether to ask UpdateBusiness
 * for a version update.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.UpdateBusiness;
import com.ixsavel.dao.DaoOption;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.UserInformation;
import com.ixsavel.utils.BaseUtil;
import com.ixsavel.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class FirstMainActivity extends BaseActivity implements
        View.OnClickListener, InitControl {

    /**
     * Preference store for the auto-login flag and the date of the last version check; created in
     * initControl.
     */
    private BaseSharedPreferences bsf;
    private LinearLayout ll_messageShare;
    private LinearLayout ll_findMe;
    private LinearLayout ll_oneLocation;
    private LinearLayout ll_exit;
    private LinearLayout ll_document;

    private RelativeLayout rl_user;
    private TextView tv_carNo;
    private TextView tv_overTime;
    private TextView tv_carOwern;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_main);
        try {
            initControl();
            initData();
        } catch (Exception ex) {
            handleEx(ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Starts MessageShareFragment through setClass with type 1; each branch builds its
                // own explicit Intent.
                case R.id.ll_messageShare: {// 留言板
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.setClass(FirstMainActivity.this, MessageShareFragment.class);
                    startActivity(intent);
                }
                break;
                // The find-me, one-key-location and document tiles all target MainActivity and
                // differ only in the type extra: 2 here, 0 for one-key location, 1 for documents.
                case R.id.ll_findMe: {// 查寻自己
                    Intent intent = new Intent();
                    intent.putExtra("type", 2);
                    intent.setClass(FirstMainActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.ll_exit: {// 退出
                    // Clearing the auto-login flag first means a later launch will not sign in
                    // automatically. The application's cached oil price, user and weather are then
                    // cleared, and cached messages deleted, before any activity closes.
                    bsf.saveBoolean("isAutoLogin", false);
                    getApp().setOilPrice(null);
                    getApp().setUserInfo(null);
                    getApp().setRunoWeather(null);
                    // 删除缓存的留言
                    DaoOption.deleteCacheMessageShares(getApplicationContext());
                    // The list is null if no activity has ever registered with the application,
                    // hence the check; this activity is finished separately afterwards.
                    List<BaseActivity> listActivity = getApp().getListActivity();
                    if (listActivity != null) {
                        for (BaseActivity act : listActivity) {
                            act.finish();
                        }
                    }
                    finish();
                }
                break;
                case R.id.ll_oneLocation: {// 一键定位
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.setClass(FirstMainActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.ll_document: {// 证件
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.setClass(FirstMainActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            }
        } catch (Exception e) {
            handleEx(e);
        }
    }

    @Override
    public void initControl() {

        setTAG("FirstMainActivity");
        bsf = new BaseSharedPreferences(this);
        ll_messageShare = (LinearLayout) findViewById(R.id.ll_messageShare);
        ll_findMe = (LinearLayout) findViewById(R.id.ll_findMe);
        ll_oneLocation = (LinearLayout) findViewById(R.id.ll_oneLocation);
        ll_document = (LinearLayout) findViewById(R.id.ll_document);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        tv_carNo = (TextView) findViewById(R.id.tv_carNo);
        tv_overTime = (TextView) findViewById(R.id.tv_overTime);
        tv_carOwern =(TextView)findViewById(R.id.tv_carOwern);
        ll_findMe.setOnClickListener(this);
        ll_oneLocation.setOnClickListener(this);
        ll_exit.setOnClickListener(this);
        ll_document.setOnClickListener(this);

        ll_messageShare.setOnClickListener(this);
        // Applies BaseUtil's shared background alpha to the listed tiles and the user panel.
        ll_messageShare.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        ll_findMe.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        ll_exit.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        ll_document.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        rl_user.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        // The user object comes from the application, which parses it from preferences on first
        // access. The owner field shows the user name, or the user ID when the name is an empty
        // string.
        UserInformation ui = getApp().getUserInfo();
        tv_carOwern.setText(ui.getUserName());
        if (ui.getUserName().equals("")){
        	tv_carOwern.setText(ui.getUserID());
        }
        // Each label is a fixed Chinese caption plus the value; a plate X shows as "车牌/X".
        tv_overTime.setText("到期时间/" + ui.getEndTime());
        tv_carNo.setText("车牌/" + ui.getLicensePlate());
    }

    @Override
    public void initData() {
        // 程序版本更新
        String currentVer = BaseUtil.getVersionName(this);
        // Compares the installed version name with the version held in the user record. An update
        // is requested only when the two strings differ and the saved check date differs from
        // today's yyyy-MM-dd string. When no date has been saved, the default is a past date, so
        // the check runs.
        String sysVer = getApp().getUserInfo().getCurrent_Version();

        String currentDate = DateUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
        if (!currentVer.equals(sysVer)) {
            String lastCheckVersionDate = bsf.getString("lastCheckVersionDate",
                    "2014-01-01");
            if (!lastCheckVersionDate.equals(currentDate)) {
                UpdateBusiness softUpdate = new UpdateBusiness(this);
                softUpdate.updateVersionPost();
            }
        }
        // Today's date is saved even when the versions match, so a mismatch that appears later the
        // same day waits until the next day.
        bsf.saveString("lastCheckVersionDate", currentDate);
    }

}
