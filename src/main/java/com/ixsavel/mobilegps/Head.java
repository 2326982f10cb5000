/*
 * Wraps a shared header layout, looking up a left, middle and right TextView plus the header bar.
 * It offers setters for their text, visibility and colour. Taps on the left and right texts are
 * forwarded to an OnClickEvent callback; the middle text has no listener, so tapping it does
 * nothing.
 */
package com.ixsavel.mobilegps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 头部控件
 *
 */
public class Head implements View.OnClickListener {

    private OnClickEvent clickEvent;

    private TextView tv_left;
    private TextView tv_middle;
    private TextView tv_right;

    private LinearLayout ll_head_top;

    /**
     * v must contain all four header ids. clickEvent is called on every left or right tap, so it
     * must not be null.
     */
    public Head(View v, OnClickEvent clickEvent) {

        tv_left = (TextView) v.findViewById(R.id.tv_left);
        tv_middle = (TextView) v.findViewById(R.id.tv_middle);
        tv_right = (TextView) v.findViewById(R.id.tv_right);

        ll_head_top = (LinearLayout) v.findViewById(R.id.ll_head_top);

        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        this.clickEvent = clickEvent;
    }

    // 设置左侧文本
    public void setLeftText(String title) {
        tv_left.setText(title);
    }

    // 设置中间文本
    public void setMiddleText(String title) {
        tv_middle.setText(title);
    }

    // 设置右侧文本
    public void setRightText(String title) {
        tv_right.setText(title);
    }

    // 设置左侧可见性
    public void setLeftVisible(int visible) {
        // visible takes View.VISIBLE, INVISIBLE or GONE, as do the other visibility setters.
        tv_left.setVisibility(visible);
    }

    // 设置中间可见性
    public void setMiddleVisible(int visible) {
        tv_middle.setVisibility(visible);
    }

    // 设置右侧可见性
    public void setRightVisible(int visible) {
        tv_right.setVisibility(visible);
    }

    // 设置左侧字体颜色
    public void setLeftColor(int color) {
        tv_left.setTextColor(color);
    }

    // 设置中间字体颜色
    public void setMiddleColor(int color) {
        tv_middle.setTextColor(color);
    }

    // 设置右侧字体颜色
    public void setRightColor(int color) {
        tv_right.setTextColor(color);
    }

    // 设置头部颜色
    public void setHeadTopBackGround(int color) {
        ll_head_top.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_left:
                clickEvent.onLeft();
                break;
            case R.id.tv_right:
                clickEvent.onRight();
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击事件
     */
    public interface OnClickEvent {
        /**
         * Called when the left text is tapped; onRight is called for the right text.
         */
        void onLeft();

        void onRight();
    }
}
