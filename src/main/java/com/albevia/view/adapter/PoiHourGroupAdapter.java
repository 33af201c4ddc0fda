/*
 * Outer list adapter in which each row holds a GridView for one group of Poi10dayItems. Every
 * getView builds a fresh PoiWeatherAdapter and hooks its share callback, which captures that grid
 * as a bitmap, saves it and opens a share dialog. The adapter is then fed the group and the shared
 * date list.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.albevia.R;
import com.albevia.model.response.Poi10Days;
import com.albevia.util.ImageSaver;
import com.albevia.util.UserProfile;
import com.albevia.view.fragment.ShareCardDialogFragment;

import java.util.List;

public class PoiHourGroupAdapter extends BaseAdapter {

    private Context context;
    private List<List<Poi10Days.Poi10dayItem>> groups;
    /**
     * The same dates list is passed to every group's adapter, which reads it by each item's
     * position inside its group.
     */
    List<String> dates;

    public PoiHourGroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<List<Poi10Days.Poi10dayItem>> groups, List<String> dates) {
        this.groups = groups;
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null && groups.size() >= 1 ? groups.size() : 0;
    }

    @Override
    public List<Poi10Days.Poi10dayItem> getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final List<Poi10Days.Poi10dayItem> groupItems = groups.get(position);
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bd_poi_item, null);
            holder.gridView = convertView.findViewById(R.id.wt_gv);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // A new inner adapter is made on each bind, so a recycled row never keeps the previous
        // group's adapter or listener.
        PoiWeatherAdapter hourAdapter = new PoiWeatherAdapter(context);
        // Final copy of the holder so the anonymous listener can capture this row's grid.
        final GridViewHolder gridHolder = holder;
        hourAdapter.setClickListener(new PoiWeatherAdapter.PoiCardShareListener() {
            @Override
            public void onShare() {
                // Captures the grid as shown at click time and saves it under "hour_lay". The
                // saved path, the first item's address and the user's avatar go to the dialog. The
                // group must be non-empty, and context must be an AppCompatActivity for the cast.
                Bitmap cap = ImageSaver.getInstance().captureView(gridHolder.gridView);
                String path = ImageSaver.getInstance().saveBitmap(context, cap, "hour_lay");
                String imgUrl = UserProfile.getInstance().getUser().getAvatarImage();
                ShareCardDialogFragment.newInstance(path, groupItems.get(0).getBdPoiAddr(), imgUrl,
                        false, "", true).show(((AppCompatActivity)context).getSupportFragmentManager(),"hour_show");
            }
        });
        holder.gridView.setAdapter(hourAdapter);
        hourAdapter.setData(groupItems, dates);
        return convertView;
    }

    public static class GridViewHolder {
        public GridView gridView;
    }
}
