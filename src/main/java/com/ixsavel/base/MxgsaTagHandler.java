/*
 * Tag handler for Html parsing that turns the text inside mxgsa tags into a clickable span whose
 * click shows that text as a toast.
 */
package com.ixsavel.base;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixsavel.utils.BaseUtil;

import org.xml.sax.XMLReader;

/**
 * 更新说明中的自定义标签 &lt;mxgsa&gt;: 点击后提示其文字
 */
public class MxgsaTagHandler implements Html.TagHandler {
	private Context ctx;
	/**
	 * Output offset where the latest opening mxgsa tag began; a nested opening tag overwrites it.
	 */
	private int start;

	public MxgsaTagHandler(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (!tag.equalsIgnoreCase("mxgsa"))
			return;
		if (opening) {
			// Records where the tag's text will start, before the parser appends that text.
			start = output.length();
		} else {
			// For example, if the output is "ab" at the opening tag and "abcd" at the closing tag,
			// start is 2, text is "cd" and the span covers 2 to 4.
			final String text = output.subSequence(start, output.length())
					.toString();
			output.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					BaseUtil.showToast(ctx, text);
				}
			}, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
