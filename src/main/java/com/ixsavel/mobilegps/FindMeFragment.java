/*
 * Offers three ways to get in touch: opening ChatActivity, and direct calls to the one-key number
 * and the factory number held in the logged-in user's info. onCreateView inflates the layout and
 * then runs initControl, which binds the three rows and stores the GISApp that onClick later reads
 * the numbers from.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;

/**
 * 找我 Fragment
 *
 */
public class FindMeFragment extends Fragment implements InitControl,
        View.OnClickListener {
    private String TAG = "FindMeFragment";
    private View view;// 总视图
    private GISApp app;//应用程序
    private LinearLayout ll_askMe,ll_onePhone,ll_factoryOnLine;//点击项

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to a parent; the view is returned and the host adds it.
        view = inflater.inflate(R.layout.fragment_has_thing_find_me, null, false);
        try {
            initControl();
            initData();
        } catch (Exception ex) {
            BaseUtil.handleEx(getActivity(), TAG, ex);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume", "MessageShareFragment");
    }

    /**
     * 功能：点击事件
     */
    @Override
    public void onClick(View v) {
        try {
            Uri uri;
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_askMe:// 咨询我
                    intent = new Intent();
                    intent.setClass(getActivity(), ChatActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_onePhone:// 按键拨号
                    // The number is read from user info on each tap. ACTION_CALL dials at once
                    // instead of opening the dialer, which requires the call-phone permission.
                    uri = Uri.parse("tel:" + app.getUserInfo().getOneKey_PhoneNo());
                    intent = new Intent(Intent.ACTION_CALL, uri);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
                    startActivity(intent);
                    break;
                case R.id.ll_factoryOnLine:// 厂家电话
                    uri = Uri.parse("tel:" + app.getUserInfo().getFactory_PhoneNo());
                    intent = new Intent(Intent.ACTION_CALL, uri);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            BaseUtil.handleEx(getActivity(), TAG, e);
        }
    }

    /**
     * 功能:初始化指定
     */
    @Override
    public void initControl() {
        ll_askMe = (LinearLayout)view.findViewById(R.id.ll_askMe);
        ll_onePhone=(LinearLayout)view.findViewById(R.id.ll_onePhone);
        ll_factoryOnLine=(LinearLayout)view.findViewById(R.id.ll_factoryOnLine);
        ll_askMe.setOnClickListener(this);
        ll_onePhone.setOnClickListener(this);
        ll_factoryOnLine.setOnClickListener(this);
        // Only the two call rows get the lowered alpha; the chat row keeps its background as it
        // is.
        ll_onePhone.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        ll_factoryOnLine.getBackground().setAlpha(BaseUtil.backGround_Alpha);
        // Must be set before any click, since onClick reads both phone numbers through it.
        app = (GISApp)getActivity().getApplication();
    }

    /**
     * 功能:初始化数据
     */
    @Override
    public void initData() {
    }

}
