/*
 * Shows a message center backed by MessageCache, with long-press deletion and an agree button that
 * sends a connect request for a message. A successful request marks every cached raw JSON message
 * whose time matches as connected, saves the array back, and reloads the adapter from the cache,
 * so the list view always mirrors cached data. Opening the screen also hides the new-message badge
 * on any MainActivity or MoreActivity in UserProfile's activity list.
 */
package com.albevia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.callback.HouseGoCallback;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.TsMessage;
import com.albevia.util.HouseGoRequester;
import com.albevia.util.MessageCache;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.ConnectMessageAdapter;
import com.albevia.view.fragment.CustomDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * desc：消息中心界面
 */
public class MessageActivity extends BaseActivity {
    @BindView(R.id.ll_messageLayout)
    public LinearLayout llMessageLayout;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;
    @BindView(R.id.lv_message)
    public ListView lvMessage;

    /**
     * Replaced on each long press; both button listeners dismiss through this field, so they act
     * on the most recently shown dialog.
     */
    private CustomDialogFragment deleteDialog;
    private ConnectMessageAdapter messageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBarPadding(llMessageLayout);
        tvHeadLine.setText("消息中心");
        initList();
    }

    private void initList() {
        //取出内存中已有的消息
        messageAdapter = new ConnectMessageAdapter(MessageCache.getInstance().getMessages(), this);
        //监听连接按钮
        messageAdapter.setAgreeListener(new ConnectMessageAdapter.OnAgreeClickListener() {
            @Override
            public void onAgree(TsMessage tsMessage) {
                // Logged-out users only get a hint, and no request is sent.
                if (UserProfile.getInstance().isLogin()) {
                    connectMessage(tsMessage);
                } else {
                    ToastLog.showToast("请登录WeatherGo之后再尝试连接~", true);
                }
            }
        });
        //给消息列表配置适配器
        lvMessage.setAdapter(messageAdapter);
        //监听长按事件进行删除
        lvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //弹出删除对话框,提示用户是否删除
                deleteDialog = CustomDialogFragment.newInstance(12,
                        "您要删除该消息吗，删除后无法恢复", null, "删除", "取消", 0,
                        new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                //在内存中移除此条消息,并刷新界面
                                MessageCache.getInstance().removeMessage(position);
                                messageAdapter.setMessages(MessageCache.getInstance().getMessages());
                                deleteDialog.getDialog().dismiss();
                            }
                        }, new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                deleteDialog.getDialog().dismiss();
                            }
                        });
                deleteDialog.show(getSupportFragmentManager(), "delMessageFragment");
                return false;
            }
        });
        hideNewMessageBadges();
    }

    //点击消息时隐藏红点，此处将所有的消息红点隐藏
    private void hideNewMessageBadges() {
        // The size is read once before the loop; only MainActivity and MoreActivity instances have
        // their badge hidden, and other activities are left alone.
        int size = UserProfile.getInstance().getAllActList().size();
        for (int i = 0; i < size; i++) {
            Activity activity = (Activity) UserProfile.getInstance().getAllActList().get(i);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).ivNewMessage.setVisibility(View.GONE);
            } else if (activity instanceof MoreActivity) {
                ((MoreActivity) activity).ivNewMessage.setVisibility(View.GONE);
            }
        }
    }

    //请求连接
    private void connectMessage(final TsMessage message) {
        connectHouseGo(message, MessageActivity.this);
    }

    //请求连接，并更新界面（连接按钮和消息列表）
    public void connectHouseGo(final TsMessage message, Activity activity) {
        // These ids are captured only for the failure log below.
        final String ownId = message.getOwnerId();
        final String sharedId = UserProfile.getInstance().getUserId();
        final String deviceId = message.getDeviceId();
        new HouseGoRequester(message).request(new HouseGoCallback() {
            @Override
            public void onSuccess(HouseGoPost houseGoPost) {
                // Code 0 means success. Any other code shows the server's message and logs the
                // ids, and the cached message stays unmarked.
                if (houseGoPost.getCode() == 0) {//连接成功,更新消息界面
                    markConnected(message);
                    //标注HouseGoId
                    UserProfile.getInstance().setHousegoId(deviceId);
                } else {//连接失败
                    ToastLog.showToast(houseGoPost.getMessage(), true);
                    ToastLog.logDebug("housego", "连接失败：ownId=>" + ownId + "，sharedId=>" +
                            sharedId + "，deviceId=>" + deviceId);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors are only logged, so the user sees no feedback.
                ToastLog.logError("wgError", "HouseGo同意连接接口错误：" + e.getMessage());
            }
        });
    }

    //标注连接成功
    private void markConnected(TsMessage message) {
        // Matching is by the time string. Every entry with an equal time is marked, and the whole
        // array is saved after each match. A JSONException on one entry is logged and the loop
        // moves to the next.
        JSONArray dataArray = MessageCache.getInstance().getRawMessages();
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                String time = dataArray.getJSONObject(i).getString("time");
                if (message.getTime().equals(time)) {
                    //将相应的消息标注为已连接
                    dataArray.getJSONObject(i).put("isConnected", true);
                    //将修改后的消息数据回写
                    MessageCache.getInstance().saveRawMessages(dataArray);
                }
            } catch (JSONException e) {
                ToastLog.logDebug("housego", "底部button变灰解析出错：" + e.getMessage());
                e.printStackTrace();
            }
        }
        //先配置adapter，再更新界面
        messageAdapter.setMessages(MessageCache.getInstance().getMessages());
    }

    //刷新消息列表
    public void refreshList() {
        // The adapter exists only after initList runs in onCreate, so an earlier call does
        // nothing.
        if (messageAdapter != null) {
            messageAdapter.setMessages(MessageCache.getInstance().getMessages());
        }
    }

    /**
     * Only the back layout is routed here, and it closes the screen.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
