/*
 * Adapts MessageShare items into rows of the message_share_item layout and lets callers grow or
 * replace the backing list. getView inflates a row once and caches its views in a
 * ControlMessageItems holder kept as the row tag. On each bind it fills the title, content, date
 * and image mark, and tags the title with the message. It then sets the image area either to a
 * default drawable or to an image loaded asynchronously from the item's URL.
 */
package com.ixsavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.mobilegps.R;
import com.ixsavel.pojo.MessageShare;
import com.ixsavel.utils.BaseUtil;

import java.util.List;

public class MessageShareFragmentAdapter extends BaseDefaultAdapter<MessageShare>
{

	// -----------------------fields
	public int PageIndex;
	private LayoutInflater inflater;
	private List<MessageShare> list;

	// -----------------------methods

	public MessageShareFragmentAdapter(Context ctx, List<MessageShare> list)
	{
		super(list);
		this.list = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ControlMessageItems control = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_share_item,null, false);
			control = new ControlMessageItems();
			control.rl_imgMessage = (RelativeLayout) convertView.findViewById(R.id.rl_imgMessage);
			// Alpha is set only when the row is inflated; recycled rows keep the change on their
			// background.
			convertView.findViewById(R.id.ll_dateTime).getBackground().setAlpha(BaseUtil.backGround_Alpha);
			
			control.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			control.tv_dateTime = (TextView) convertView.findViewById(R.id.tv_dateTime);
			control.tv_imgMark = (TextView) convertView.findViewById(R.id.tv_imgMark);
			control.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(control);
		}else{
			control = (ControlMessageItems) convertView.getTag();
		}

		MessageShare message = list.get(position);
		control.tv_content.setText(message.getContent());
		control.tv_dateTime.setText(message.getDateTime());
		control.tv_imgMark.setText(message.getImgMark());
		control.tv_title.setText(message.getTitle());
		control.tv_title.setTag(message);
		// An empty URL falls back to the default picture. Any other URL gets a new loader, which
		// shows the loading drawable until the image arrives.
		if (message.getImgUrl().equals("")) {
			control.rl_imgMessage.setBackgroundResource(R.drawable.message_share_default);
		}else{
			AsynImageLoader asynImageLoader = new AsynImageLoader();
			asynImageLoader.showImageAsyn(control.rl_imgMessage, message.getImgUrl(), R.drawable.picture_loading);
		}
		return convertView;
	}

	public void AddItem(MessageShare item)
	{
		list.add(item);
	}
	public List<MessageShare> GetList()
	{
		return list;
	}
	public void AddAllItem(List<MessageShare> items)
	{
		list.addAll(items);
	}
	/**
	 * Replaces only this adapter's reference; from then on getView reads from the new list.
	 */
	public void setList(List<MessageShare> list)
	{
		this.list = list;
	}

}
