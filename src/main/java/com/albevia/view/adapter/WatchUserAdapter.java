/*
 * Displays a ListView of users with avatar, name, phone and a check box that mirrors each entry's
 * checked flag. setWatchUsers swaps the list and redraws; getView reuses rows through a holder in
 * the view tag and fills them only for entries that are present and not marked as own. Empty names
 * and phones fall back to fixed text.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albevia.R;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.HouseGo;

import java.util.List;

public class WatchUserAdapter extends BaseAdapter {

    private List<HouseGo> watchUsers;
    private Context context;

    public WatchUserAdapter(Context context, List<HouseGo> watchUsers) {
        this.context = context;
        this.watchUsers = watchUsers;
    }

    /**
     * Stores the list by reference, so later edits to it show only after another
     * notifyDataSetChanged.
     */
    public void setWatchUsers(List<HouseGo> watchUsers) {
        this.watchUsers = watchUsers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be set before the ListView asks for a count, as its size is read with no
        // null check.
        return watchUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return watchUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WatchUserViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.watchuser_item, viewGroup, false);
            holder = new WatchUserViewHolder();
            holder.avatarView = view.findViewById(R.id.iv_userImage);
            holder.nameView = view.findViewById(R.id.tv_userName);
            holder.phoneView = view.findViewById(R.id.tv_userNumber);
            holder.checkBox = view.findViewById(R.id.cb_userIcon);
            holder.layout = view.findViewById(R.id.rl_layout);
            view.setTag(holder);
        } else
            holder = (WatchUserViewHolder) view.getTag();

        HouseGo watchUser = (HouseGo) getItem(position);
        // Rows for a null entry or for one marked as own are not refilled, so a reused view keeps
        // the previous user's content.
        if (watchUser != null && !watchUser.isOwn()) {

            String avatarImage = watchUser.getAvatarImage();
            String phone = watchUser.getUserPhone();
            String userName = watchUser.getUserName();
            // With no avatar name Glide is not called and the image view keeps what it last
            // showed; otherwise the URL ends in @2x.png and f_icon is shown while loading.
            if (!TextUtils.isEmpty(avatarImage)) {
                Glide.with(context).load(ApiConstants.avatarImageUrl + avatarImage + "@2x.png").placeholder(R.drawable.f_icon).into(holder.avatarView);
            }
            // An empty name becomes the fixed friend label plus the row position, so position 3
            // shows that label followed by 3.
            if (!TextUtils.isEmpty(userName)) {
                holder.nameView.setText(watchUser.getUserName());
            } else
                holder.nameView.setText("好友" + position);
            if (!TextUtils.isEmpty(phone)) {
                holder.phoneView.setText(phone);
            } else
                holder.phoneView.setText("电话");
            // The check box only reflects the stored flag; a tap on it is not written back to the
            // entry here.
            if (watchUser.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        return view;
    }

    class WatchUserViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView phoneView;
        private CheckBox checkBox;
        private RelativeLayout layout;
    }
}
