/*
 * Handles an incoming push message: the JSON text is parsed into a TsMessage, stored in
 * MessageCache, and shown as a system notification that opens MessageActivity. For type 3 messages
 * it also offers a share dialog on the topmost activity. Accepting the share sends a request
 * through HouseGoRequester; on success the device id is stored in UserProfile and the cached
 * message is flagged isConnected. The topmost activity is the last entry of UserProfile's activity
 * list, which both the dialog and the refresh step read, so that list must be non-empty.
 */
package com.albevia.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.activity.MessageActivity;
import com.albevia.callback.HouseGoCallback;
import com.albevia.model.response.HouseGoPost;
import com.albevia.model.response.TsMessage;
import com.albevia.view.fragment.CustomDialogFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationHelper {

    /**
     * Kept so that a new share dialog is shown only when the previous one is gone or hidden, and
     * so that the button listeners can dismiss it.
     */
    private CustomDialogFragment shareDialog;

    private static NotificationHelper instance;

    /**
     * Created lazily on first call; the second null check inside the lock stops two racing callers
     * from each building an instance.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The message is cached before the notification id is computed and before the list refresh, so
     * both see it. The id is the cache size after adding, plus one: three cached messages give id
     * 4, so ids grow as the cache does.
     */
    public void onMessageReceived(String result) {
        TsMessage tsMessage = JSON.parseObject(result, TsMessage.class);
        MessageCache.getInstance().addMessage(tsMessage);

        // 显示通知
        showNotification(MessageCache.getInstance().getMessages().size() + 1, tsMessage);

        // 如果类型为分享，弹出确认分享的提示框
        showShareDialogIfNeeded(tsMessage);

        // 刷新消息中心页面
        refreshMessageActivity();

    }

    /**
     * Types 1 and 2 show the message's own text under their titles, type 3 builds its text from
     * the sender name, and any other type gets a placeholder title and text.
     */
    private void showNotification(int id, TsMessage tsMessage ) {
        String notificationMsg = "";
        String contentTitle = "";

        int type = tsMessage.getNotificationType();

        if (type == 1) {
            notificationMsg = tsMessage.getNotificationMsg();
            contentTitle = "天气通知";
        } else if (type == 2) {
            notificationMsg = tsMessage.getNotificationMsg();
            contentTitle = "预警通知";
        } else if (type == 3) {
            notificationMsg = tsMessage.getUserName() + "分享给您一台设备，点击查看详情";
            contentTitle = "分享通知";
        } else {
            contentTitle = "标题";
            notificationMsg = "内容";
        }
        Intent notIntent = new Intent(AlbeViaApplication.getAppContext(),
                MessageActivity.class);
        // Request code 0 and flags 0, with an intent that opens MessageActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                AlbeViaApplication.getAppContext(), 0,
                notIntent, 0);

        NotificationManager manager = (NotificationManager) AlbeViaApplication.getAppContext()
                .getSystemService(AlbeViaApplication.getAppContext().NOTIFICATION_SERVICE);
        // setAutoCancel removes the notification once it is tapped.
        Notification notification = new NotificationCompat.Builder(
                AlbeViaApplication.getAppContext())
                .setContentTitle(contentTitle)
                .setContentText(notificationMsg)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(
                        BitmapFactory.decodeResource(
                                AlbeViaApplication.getAppContext().getResources(), R.drawable.logo))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        // Posting with an id already in use replaces that notification.
        manager.notify(id, notification);
    }

    private void showShareDialogIfNeeded(final TsMessage tsMessage) {
        // 如果类型为分享，弹出确认分享的提示框
        if (tsMessage.getNotificationType() == 3 && (shareDialog == null || shareDialog.getDialog() == null || !shareDialog.getDialog().isShowing())) {
            synchronized(this) {
                showShareDialog(tsMessage);
            }
        }
    }
    
    /**
     * Agree runs acceptShare and then dismisses, while ignore only dismisses. The dialog is
     * attached to the last activity in UserProfile's list, which is cast to FragmentActivity.
     */
    private void showShareDialog(final TsMessage tsMessage) {
        shareDialog = CustomDialogFragment.newInstance(9, AlbeViaApplication.getAppContext().getText(
                R.string.mainBeSharedToast)
                .toString(), tsMessage.getUserName(), "同意", "忽略", 0,
                new CustomDialogFragment.ButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        acceptShare(tsMessage);
                        shareDialog.getDialog().dismiss();
                    }
                }, new CustomDialogFragment.ButtonClickListener() {

                    @Override
                    public void onButtonClick(View v) {
                        shareDialog.getDialog().dismiss();
                    }
                });
        FragmentActivity lastActivity = (FragmentActivity) UserProfile.getInstance().getAllActList()
                .get(UserProfile.getInstance().getAllActList().size() - 1);
        shareDialog.show(lastActivity.getSupportFragmentManager(), "besharedFragment");
    }

    private void acceptShare(final TsMessage tsMessage) {
        // The dialog is dismissed without waiting for this request; the outcome arrives later
        // through the callback.
        HouseGoRequester requester = new HouseGoRequester(tsMessage);
        requester.request(new HouseGoCallback() {
            @Override
            public void onSuccess(HouseGoPost result) {
                // 通知后台认可了连接
                String deviceId = tsMessage.getDeviceId();
                UserProfile.getInstance().setHousegoId(deviceId);
                // 更新缓存中的按钮状态
                markConnected(tsMessage);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.logError("wgError", "HouseGo同意连接接口错误：" + error.getMessage());

            }
        });
    }
    
    /**
     * 接受分享成功后将消息置灰
     */
    private void markConnected(final TsMessage tsMessage) {
        // Matches cached entries to the message by their time field. Each match is flagged and the
        // whole array is saved back, and a JSONException on one entry is logged without stopping
        // the loop.
        JSONArray messages = MessageCache.getInstance().getRawMessages();
        for (int i = 0; i < messages.length(); i++) {
            try {
                String time = messages.getJSONObject(i).getString("time");
                if (tsMessage.getTime().equals(time)) {
                    messages.getJSONObject(i).put("isConnected", true);
                    MessageCache.getInstance().saveRawMessages(messages);
                }
            } catch (JSONException e) {
                ToastUtils.logDebug("housego", "底部button变灰解析出错：" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Refreshes only when the last activity in the list is the message screen.
     */
    private void refreshMessageActivity() {
        List<FragmentActivity> allActList = UserProfile.getInstance().getAllActList();
        FragmentActivity fragmentActivity = allActList.get(allActList.size() - 1);
        if (fragmentActivity instanceof MessageActivity) {
            ((MessageActivity) fragmentActivity).refreshList();
        }
    }
}
