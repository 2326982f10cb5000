/*
 * Settings fragment with three panels: change password opens the password screen, online update
 * starts a manual version check, and the help panel opens the web view on the help URL with a
 * title string. initControl binds the panels and must run before clicks arrive, and initData has
 * nothing to load.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixsavel.base.UpdateBusiness;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.utils.BaseUtil;

public class PersonDocumentFragment extends Fragment implements InitControl,
		View.OnClickListener {
	private View view; 
	
	private LinearLayout ll_resetPassword;
	private LinearLayout ll_onlineUpdate;
	private LinearLayout ll_optionMark; 
	
	private String TAG = "PersonDocumentFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_person_document, container,
				false);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			BaseUtil.handleEx(getActivity(), TAG, ex);
		}
		return view;
	}

	@Override
	public void initControl() {
		ll_resetPassword=(LinearLayout)view.findViewById(R.id.ll_resetPassword);
		ll_onlineUpdate=(LinearLayout)view.findViewById(R.id.ll_onlineUpdate);
		ll_optionMark=(LinearLayout)view.findViewById(R.id.ll_optionMark);
		ll_resetPassword.setOnClickListener(this);
		ll_onlineUpdate.setOnClickListener(this);
		ll_optionMark.setOnClickListener(this);
		// Only the password and update panels get the shared background alpha.
		ll_resetPassword.getBackground().setAlpha(BaseUtil.backGround_Alpha);
		ll_onlineUpdate.getBackground().setAlpha(BaseUtil.backGround_Alpha);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_resetPassword:
			Intent intent = new Intent();
			intent.setClass(getActivity(), UpdatePWDActivity.class);
			startActivity(intent);
			break;
		// Manual update: setHand(true) is set before updateVersionPost, matching the main menu's
		// online update button.
		case R.id.ll_onlineUpdate:
			UpdateBusiness softUpdate = new UpdateBusiness(getActivity());
			softUpdate.setHand(true);
			softUpdate.updateVersionPost();
			break;
		case R.id.ll_optionMark:
			// Reuses the intent variable declared in the password case, which is in scope for the
			// whole switch.
			intent = new Intent(getActivity(),BaseWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("strUrl", BaseUtil.HelpUrl);
			bundle.putString("strInfo", "操作说明");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
