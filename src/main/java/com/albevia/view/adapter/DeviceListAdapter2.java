/*
 * Feeds the picker list from a list of HouseGo entries and picks each row's text from the entry's
 * type and nickname.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.entity.HouseGo;

import java.util.List;

/**
 * The home page's unit picker: one row per HouseGo by its nickname. The virtual unit (type 1)
 * carries the name "虚拟设备"; the trailing type 2 entry has no name and reads "添加设备".
 */
public class DeviceListAdapter2 extends BaseAdapter {

    private Context context;
    private List<HouseGo> houseGos;

    public DeviceListAdapter2(List<HouseGo> houseGos, Context context) {
        this.houseGos = houseGos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return houseGos.size();
    }

    @Override
    public Object getItem(int position) {
        return houseGos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseGo houseGo = (HouseGo) getItem(position);

        TextView nameView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hgdevice, parent, false);
        }
        // No holder is kept, so the text view is looked up on every call, for new and recycled
        // rows alike.
        nameView = convertView.findViewById(R.id.tv_hgDeviceName);

        // Type 2 reads "添加设备" whatever its nickname; other entries show the nickname, or the
        // device id when the nickname is null.
        if (houseGo.getType() == 2) {
            nameView.setText("添加设备");
        } else if (houseGo.getNickName() != null) {
            nameView.setText(houseGo.getNickName());
        } else {
            // An empty nickname is not null, so it shows as blank text rather than the device id.
            nameView.setText(houseGo.getDeviceId());
        }
        return convertView;
    }
}
