/*
 * Renders a ListView of notification messages, each with a relative time, a text line and an agree
 * button. getView formats the message time against the current clock, then picks text and button
 * state from the notification type: types 1 and 2 just show the message text, while type 3 is a
 * connection request whose wording and button depend on whether it has expired and whether the
 * connection is already made. Tapping an enabled agree button hands the message to the
 * OnAgreeClickListener set through setAgreeListener.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.response.TsMessage;
import com.albevia.util.CommonUtils;

import java.util.Date;
import java.util.List;

public class ConnectMessageAdapter extends BaseAdapter {

    private List<TsMessage> messages;
    private Context context;
    /**
     * Appended after the sender's user name for a type-3 request that has not expired; it tells
     * the user to agree within 24 hours or the connection lapses.
     */
    private final String pendingHint = "共享给您一台HouseGo被您忽略，同意连接请在24小时内点击同意按钮，即可连接设备，超时后本连接失效哦~";
    /**
     * Appended after the sender's user name once a type-3 request is judged expired; it tells the
     * user the connection has timed out and a new invitation is needed.
     */
    private final String expiredHint = "共享给您一台HouseGo被您忽略，连接已超时，快让他（她）重新发起邀请吧~";
    private OnAgreeClickListener agreeListener;

    public ConnectMessageAdapter(List<TsMessage> tsMessages, Context context) {
        this.messages = tsMessages;
        this.context = context;
    }

    public void setMessages(List<TsMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Indexes the list directly, so callers must stay below getCount() and a list must be set.
     */
    public TsMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MessageViewHolder holder = null;
        // Now is captured once per row, so the relative time is measured from the moment this row
        // is drawn.
        Date date = new Date();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
            holder = new MessageViewHolder();
            holder.timeView = view.findViewById(R.id.tv_getTime);
            holder.nameView = view.findViewById(R.id.tv_userName);
            holder.agreeButton = view.findViewById(R.id.btn_agreeConnect);
            view.setTag(holder);
        } else
            holder = (MessageViewHolder) view.getTag();

        final TsMessage message = getMessage(position);
        if (message != null) {

            // The relative-time text is built from now and the message timestamp; its wording also
            // decides expiry in case 3, so changing what CommonUtils.formatRelativeTime returns
            // changes which requests show as expired.
            String time = CommonUtils.formatRelativeTime(Long.valueOf(date.getTime()).longValue(), Long.valueOf(message.getTime()).longValue());
            holder.timeView.setText(time);

            String ownerId = message.getOwnerId();
            String userName = message.getUserName();
            String houseGoName = message.getHouseGoName();
            int type = message.getNotificationType();
            String deviceId = message.getDeviceId();
            String notificationMsg = message.getNotificationMsg();
            boolean isConnected = message.isConnected();

            // The type decides both the text and the button; any other value updates only the
            // time.
            switch (type) {
                case 1:
                    holder.nameView.setText(notificationMsg);
                    holder.agreeButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.nameView.setText(notificationMsg);
                    holder.agreeButton.setVisibility(View.GONE);
                    break;
                case 3:
                    // a request shown in days is treated as expired
                    if (isDaysAgo(time)) {
                        holder.nameView.setText(message.getUserName() + expiredHint);
                        holder.agreeButton.setVisibility(View.GONE);
                    } else {
                        holder.nameView.setText(message.getUserName() + pendingHint);
                        holder.agreeButton.setVisibility(View.VISIBLE);
                        // An already connected request still shows the button, but grey and
                        // disabled so no click reaches it; no click listener is set on this path.
                        if (isConnected) {
                            holder.agreeButton.setTextColor(context.getResources().getColor(R.color.colorSubGray));
                            holder.agreeButton.setEnabled(false);
                            holder.agreeButton.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_big));
                        } else {
                            holder.agreeButton.setTextColor(context.getResources().getColor(R.color.colorBlue));
                            holder.agreeButton.setEnabled(true);
                            holder.agreeButton.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_big));
                            // The listener captures this row's message, so it is rebuilt on every
                            // bind to keep a recycled row from reporting an earlier message.
                            holder.agreeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (agreeListener != null) {
                                        agreeListener.onAgree(message);
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }else holder.nameView.setText("解析出错了");
        return view;
    }

    /**
     * Matches the days-ago suffix in the text produced by formatRelativeTime; any other text
     * counts as still pending.
     */
    private boolean isDaysAgo(String time) {
        if (time.contains("天前")) {
            return true;
        } else return false;
    }

    /**
     * Read when the button is tapped, so it can be set after the list is shown; a null listener
     * makes the button do nothing.
     */
    public void setAgreeListener(OnAgreeClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    class MessageViewHolder {
        private TextView timeView;
        private TextView nameView;
        private TextView agreeButton;
    }

    public interface OnAgreeClickListener {
        public void onAgree(TsMessage message);
    }
}
