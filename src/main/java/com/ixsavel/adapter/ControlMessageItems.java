/*
 * Holder for one message share row's views, stored as that row's tag.
 */
package com.ixsavel.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class ControlMessageItems {
	public RelativeLayout rl_imgMessage;
	public TextView tv_content;
	public TextView tv_dateTime;
	public TextView tv_imgMark;
	public TextView tv_title;
}
