/*
 * Shows a ListView of saved Poi entries, each with a photo loaded by Glide, the Poi name, a city
 * label and a delete icon. The list is set through setPois, which redraws; the city label comes
 * from looking the Poi's city code up in CityDataLoader. Tapping the delete icon only passes the
 * row position to OnDeleteClickListener, so removing the entry and calling setPois again is left
 * to the listener's owner.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albevia.R;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.City;
import com.albevia.model.entity.Poi;
import com.albevia.util.CityDataLoader;

import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private List<Poi> pois;
    private Context context;
    OnDeleteClickListener deleteListener;

    /**
     * No list is set here; until setPois is called, getCount returns 0.
     */
    public PoiAdapter(Context context) {
        this.context = context;
    }

    public void setPois(List<Poi> pois) {
        this.pois = pois;
        notifyDataSetChanged();
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        // Any list with at least one entry reports its size; a null or empty list reports 0.
        return (pois != null && pois.size() >= 1) ? pois.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    public Poi getPoi(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PoiViewHolder holder = null;
        Poi poi = pois.get(position);

        if (view == null) {
            holder = new PoiViewHolder();
            // Inflated without a parent, so layout parameters on the row's root element are not
            // applied against the ListView.
            view = LayoutInflater.from(context).inflate(R.layout.poi_list_item, null);
            holder.photoView = view.findViewById(R.id.head_im);
            holder.deleteView = view.findViewById(R.id.delete_im);
            holder.nicknameView = view.findViewById(R.id.nickname);
            holder.cityView = view.findViewById(R.id.city);
            view.setTag(holder);
        }else{
            holder = (PoiViewHolder) view.getTag();
        }
        // bound on every call so a recycled row reports its current position
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }
        });

        // The image URL is ApiConstants.avatarImageUrl followed by the Poi's photo name and the
        // @2x.png suffix; centerCrop fills the view and trims the overflow.
        Glide.with(context).load(ApiConstants.avatarImageUrl + poi.getPoiPhoto() + "@2x.png").centerCrop().into(holder.photoView);
        holder.nicknameView.setText(poi.getPoiName());
        holder.cityView.setText(getCityDisplayName(poi.getCityCode()));
        return view;
    }

    /**
     * Uses the admin city when it is present and is not the literal text NULL after trimming, else
     * the city's own name; an unknown code gives an empty string. For example an admin city of "
     * NULL " falls back to the name.
     */
    private String getCityDisplayName(String code) {
        City city = CityDataLoader.findCityByCode(code);
        if (city != null) {
            if (city.getAdminCity() != null) {
                if (city.getAdminCity().trim().equals("NULL")) {
                    return city.getName();
                } else return city.getAdminCity();
            } else return city.getName();
        } else return "";
    }

    public interface OnDeleteClickListener {
        /**
         * index is the ListView position captured when the row was last bound.
         */
        void onDelete(int index);
    }

    public static class PoiViewHolder {
        public ImageView photoView;
        public ImageView deleteView;
        public TextView nicknameView;
        public TextView cityView;
    }
}
