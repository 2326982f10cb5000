/*
 * Runs a text chat with an adviser through a series of server posts. On open it shows a local
 * greeting and fetches earlier messages with GetLastChatByUser. The first message goes out through
 * InitChat, and only when that succeeds is a CBaseThread started; RunMethod posts
 * GetLastChatByUser off the main thread and hands the result to myHandler, which appends new
 * messages. Later messages use SendMsg. The Boolean firstSend is shared by sendPost, the InitChat
 * callback and onDestroy: it turns false as soon as InitChat is sent and back to true if InitChat
 * fails. When it is false at destroy, the thread is interrupted and EndChat is posted.
 */
package com.ixsavel.mobilegps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixsavel.adapter.ChatMsgAdapter;
import com.ixsavel.base.BaseHttpPost;
import com.ixsavel.base.CBaseThread;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.base.RLog;
import com.ixsavel.ilayer.IRunThread;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.ChatMsgEntity;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：专属顾问
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        InitControl, Head.OnClickEvent, IRunThread {

    private Head head;
    private EditText tb_Content;// 内容
    private CBaseThread baseThread;// 后台线程类
    private Button btn_Send;// 发送按钮
    /**
     * Filled by sendPost from the trimmed input and read while the request parameters are built,
     * so the input box can be cleared right after.
     */
    private String content;// 内容
    private ChatMsgAdapter mAdapter;// 聊天适配器
    /**
     * Backing list shared with mAdapter; every append, both in the post callback and in myHandler,
     * must be followed by notifyDataSetChanged.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();// 聊天数据
    /**
     * True until InitChat is sent; the InitChat callback sets it back to true on any failure so
     * the next message retries it.
     */
    private Boolean firstSend = true;
    private ListView lv_data;// 聊天数据列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        try {
            initControl();
            initData();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    /**
     * 功能:初始化指定
     */
    @Override
    public void initControl() {
        setTAG("ChatActivity");
        lv_data = (ListView) findViewById(R.id.listview);
        // 发送按钮
        btn_Send = (Button) findViewById(R.id.chat_send);
        btn_Send.setOnClickListener(this);
        // 头
        LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
        head = new Head(ll_head, this);
        head.setMiddleText("专属顾问");
        head.setRightVisible(View.INVISIBLE);
        // 输入内容
        tb_Content = (EditText) findViewById(R.id.chat_editmessage);
    }

    /**
     * 功能:初始化数据
     */
    @Override
    public void initData() {
        // The greeting is built on the device only and sits first in the list, before any history
        // fetched below.
        ChatMsgEntity entity = new ChatMsgEntity();
        entity.setName("顾问");
        entity.setDate("");
        entity.setMessage("您好，安途顾问很高兴为您服务！");
        entity.setImg(0);
        entity.setComMsg("yes");
        mDataArrays.add(entity);
        mAdapter = new ChatMsgAdapter(this, mDataArrays);
        lv_data.setAdapter(mAdapter);
        // Scrolls to the last row; with only the greeting this is row 0.
        lv_data.setSelection(mAdapter.getCount() - 1);
        // 获取当前聊到那些内容
        GetLastChatPost();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.chat_send:
                    sendPost();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            handleEx(e);
        }
    }

    /**
     * 功能：观察数据
     */
    private Handler myHandler = new Handler() {
        // Created on the main thread, so it receives there the results RunMethod sends with arg1 =
        // 1, and other codes are ignored. A null result returns before super.handleMessage. Unlike
        // the post callbacks, it does not check getIsCorrect, only the response flag.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    try {
                        if (msg.obj != null) {
                            ResponseResult rr = (ResponseResult) msg.obj;
                            if (rr.getResponse().getFlag() == ResponseFlag.OK) {
                                List<ChatMsgEntity> ces = rr
                                        .GetResponseObjs(new TypeToken<List<ChatMsgEntity>>() {
                                        });
                                // An empty list leaves the adapter untouched, so a poll with no
                                // new message causes no redraw.
                                if (ces.size() != 0) {
                                    mDataArrays.addAll(ces);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-OK poll is only logged and not shown, so repeated polling
                                // raises no visible errors.
                                RLog.warn(getTAG(), rr.getResponse()
                                        .getContent());
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        handleEx(e);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 功能:头事件
     */
    @Override
    public void onLeft() {
        finish();
    }

    @Override
    public void onRight() {
    }

    /**
     * 执行‘正在使用的工作’
     *
     * @return true:执行成功 false:执行不成功
     */
    @Override
    public boolean RunMethod() {
        // Runs off the main thread, so it posts synchronously with BaseHttpPost and passes the
        // result to myHandler instead of touching views.
        BaseHttpPost httPost = new BaseHttpPost();
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
                    .getUserID()));
            ResponseResult rr = httPost.postExecute("GetLastChatByUser", params);

            // 将返回的内容传回UI
            Message message = myHandler.obtainMessage();
            // 1 is the only arg1 value myHandler acts on.
            message.arg1 = 1;
            message.obj = rr;
            message.sendToTarget();
            // Returns true only when the post and the hand-off both finished; any exception is
            // reported and gives false.
            return true;
        } catch (Exception ex) {
            handleEx(ex);
        }
        return false;
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // firstSend is false once InitChat has been sent, so EndChat goes out only for a chat
            // that was at least started.
            if (!firstSend) {
                // 首次发送尚未成功时后台线程还未创建
                if (baseThread != null) {
                    baseThread.interrupt();
                }
                // InitChat may still be in flight here, because firstSend flips before its answer
                // arrives.
                endChatPost();
            }
            super.onDestroy();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    /**
     * POST 获取当前聊到那些内容 GetLastChatByUser
     */
    private void GetLastChatPost() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same user id as the poll in RunMethod, so the first load and the later polls read the
        // same conversation.
        params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
                .getUserID()));

        HttpPostThread http = new HttpPostThread();
        http.start_Thread("GetLastChatByUser", params,
                new HttpPostThread.PostUICallBack() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void postUICallBack(ResponseResult rr) {
                        // A null result is dropped silently; errors inside a returned result go to
                        // handleEx.
                        if (rr != null) {
                            try {
                                if (!rr.getIsCorrect()) {
                                    throw new RException("网络不给力");
                                }
                                if (rr.getResponse().getFlag() != ResponseFlag.OK) {
                                    throw new RException(rr.getResponse()
                                            .getContent());
                                }
                                List<ChatMsgEntity> ces = rr
                                        .GetResponseObjs(new TypeToken<List<ChatMsgEntity>>() {
                                        });
                                if (ces.size() != 0) {
                                    mDataArrays.addAll(ces);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                handleEx(e);
                            }
                        }
                    }
                }, "正在登录");
    }

    /**
     * 功能：发送消息 流程： 先判断发送是不是第一次 如果是执行POST InitChat，并启动每次聊天的后台程序
     * 如果不是，则执行POST SendMsg
     */
    private void sendPost() {
        // Trimmed so input made only of spaces counts as empty and triggers the prompt below.
        content = tb_Content.getText().toString().trim();
        if (content.length() > 0) {
            if (firstSend) {
                initPost();
                // Set as soon as the request starts, not on success, so a second tap before
                // InitChat answers goes through SendMsg.
                firstSend = false;// 第一次开始
            } else {
                sendChatPost();
            }
            // The box is cleared only when a message is sent; an empty input is left as it is.
            tb_Content.setText("");
        } else {
            BaseUtil.showToast(this, "请输入内容");
        }
    }

    /**
     * POST 初始内容 InitChat（userID,serverName,content）
     */
    private void initPost() {
        // 组合参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
                .getUserID()));
        params.add(new BasicNameValuePair("serverName", getApp().getUserInfo()
                .getServerName()));
        params.add(new BasicNameValuePair("content", content));

        HttpPostThread http = new HttpPostThread();
        http.start_Thread("InitChat", params,
                new HttpPostThread.PostUICallBack() {
                    @Override
                    public void postUICallBack(ResponseResult rr) {
                        if (rr != null) {
                            try {
                                if (!rr.getIsCorrect()) {
                                    throw new RException("网络不给力");
                                }
                                if (rr.getResponse().getFlag() != ResponseFlag.OK) {
                                    throw new RException(rr.getResponse()
                                            .getContent());
                                }
                                // The answer can arrive after the user has left, when onDestroy
                                // has already run and would never interrupt a thread started now.
                                if (isFinishing()) {
                                    return;// 已离开页面，不再开启后台线程
                                }
                                // This activity, which implements IRunThread through RunMethod, is
                                // passed in along with 1000 and a name.
                                baseThread = new CBaseThread(ChatActivity.this,
                                        1000, "chatActivity");
                                baseThread.start();
                            } catch (Exception e) {
                                // Any failure after the post returns, including a server
                                // rejection, re-arms the first-send path so the next message
                                // retries InitChat.
                                firstSend = true;// 初始失败，下次重新初始
                                handleEx(e);
                            }
                        } else {
                            // A null result also re-arms InitChat for the next message.
                            firstSend = true;
                        }
                    }
                }, "初始内容");
    }

    /**
     * POST 发送消息 SendMsg ( userID,content)
     */
    private void sendChatPost() {
        // 组合参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
                .getUserID()));
        // Unlike InitChat, no serverName is sent, only the user id and the text.
        params.add(new BasicNameValuePair("content", content));

        HttpPostThread http = new HttpPostThread();
        http.start_Thread("SendMsg", params,
                new HttpPostThread.PostUICallBack() {
                    @Override
                    public void postUICallBack(ResponseResult rr) {
                        // Only errors are handled here; the sent text is not added to mDataArrays,
                        // so it can only appear through a later poll.
                        if (rr != null) {
                            try {
                                if (!rr.getIsCorrect()) {
                                    throw new RException("网络不给力");
                                }
                                if (rr.getResponse().getFlag() != ResponseFlag.OK) {
                                    throw new RException(rr.getResponse()
                                            .getContent());
                                }
                            } catch (Exception e) {
                                handleEx(e);
                            }
                        }
                    }
                }, "发送内容");
    }

    /**
     * POST 结束聊天 EndChat (userID)
     */
    private void endChatPost() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userID", getApp().getUserInfo()
                .getUserID()));

        HttpPostThread http = new HttpPostThread();
        // Called from onDestroy, so this callback can run after the activity is gone; it only
        // reports errors.
        http.start_Thread("EndChat", params,
                new HttpPostThread.PostUICallBack() {
                    @Override
                    public void postUICallBack(ResponseResult rr) {
                        if (rr != null) {
                            try {
                                if (!rr.getIsCorrect()) {
                                    throw new RException("网络不给力");
                                }
                                if (rr.getResponse().getFlag() != ResponseFlag.OK) {
                                    throw new RException(rr.getResponse()
                                            .getContent());
                                }
                            } catch (Exception e) {
                                handleEx(e);
                            }
                        }
                    }
                }, "结束聊天");
    }

}
