/*
 * Change-password screen that checks the three fields locally, then posts the user ID with the old
 * and new passwords to UpdatePWD on a background thread. The reply arrives in a callback that
 * closes the progress dialog and reports failures through handleEx. On success, it updates the
 * stored password if remember-password is on, then finishes. initControl must run before any
 * click, because it creates the dialog and wires the button.
 */
package com.ixsavel.mobilegps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.CustomProgressDialog;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class UpdatePWDActivity extends BaseActivity implements InitControl,
		Head.OnClickEvent, View.OnClickListener {
	private EditText tb_oldPwd, tb_newPwd, tb_secondNewPwd;
	private Button btn_submit;
	/**
	 * Progress dialog shown while the request runs; the callback closes it on every path.
	 */
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	@Override
	public void initControl() {
		setTAG("UpdatePWDActivity");
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		Head head = new Head(ll_head, this);
		head.setMiddleText("修改密码");
		// The header's right button is hidden, so onRight has nothing to do.
		head.setRightVisible(View.INVISIBLE);
		dialog = new CustomProgressDialog();
		tb_oldPwd = (EditText) findViewById(R.id.tb_oldPwd);
		tb_newPwd = (EditText) findViewById(R.id.tb_newPwd);
		tb_secondNewPwd = (EditText) findViewById(R.id.tb_secondNewPwd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		try {
			// Values are trimmed, so input of only spaces counts as empty and surrounding spaces
			// never reach the server.
			String oldPwd = tb_oldPwd.getText().toString().trim();
			String newPwd = tb_newPwd.getText().toString().trim();
			String secondNewPwd = tb_secondNewPwd.getText().toString().trim();
			if (oldPwd.equals("")) {
				BaseUtil.showToast(this, "原密码不能为空");
			} else if (newPwd.equals("")) {
				BaseUtil.showToast(this, "新密码不能为空");
			} else if (!newPwd.equals(secondNewPwd)) {
				BaseUtil.showToast(this, "两次输入的新密码不一致");
			} else {
				updatePwdPost(oldPwd, newPwd);
			}
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	/**
	 * POST 修改密码 UpdatePWD (userID, oldPwd, newPwd)
	 */
	private void updatePwdPost(String oldPwd, String newPwd) {
		// Shown before the request starts, so the callback must close it.
		dialog.show(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
				.getUserID()));
		params.add(new BasicNameValuePair("oldPwd", oldPwd));
		params.add(new BasicNameValuePair("newPwd", newPwd));

		HttpPostThread http = new HttpPostThread();
		http.start_Thread("UpdatePWD", params,
				new HttpPostThread.PostUICallBack() {
					@Override
					public void postUICallBack(ResponseResult rr) {
						// A null result only closes the dialog, with no message to the user.
						if (rr == null) {
							dialog.close();
							return;
						}
						try {
							// Both a failed request and a server refusal are thrown as RException,
							// so the catch below reports them; a refusal shows the server's own
							// Content text.
							if (!rr.getIsCorrect()) {
								throw new RException("网络不给力");
							}
							if (rr.getResponse().getFlag() != ResponseFlag.OK) {
								throw new RException(rr.getResponse()
										.getContent());
							}
							// 记住密码时保存新密码，供下次自动登录
							BaseSharedPreferences bsf = new BaseSharedPreferences(UpdatePWDActivity.this);
							// The saved pwd is overwritten only when remember-password is set, so
							// a stored login matches the new password.
							if (bsf.getBoolean("isRemberPwd", false))
								bsf.saveString("pwd", newPwd);
							BaseUtil.showToast(UpdatePWDActivity.this, "密码修改成功");
							finish();
						} catch (Exception ex) {
							handleEx(ex);
						} finally {
							// finally closes the dialog on success and on error alike, including
							// after finish.
							dialog.close();
						}
					}
				}, "修改密码");
	}

	@Override
	public void onLeft() {
		// The header's back button just closes the screen.
		finish();
	}

	@Override
	public void onRight() {
	}
}
