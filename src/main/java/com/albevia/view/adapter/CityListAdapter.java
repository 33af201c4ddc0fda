package com.albevia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.model.entity.City;

import java.util.List;
import java.util.Locale;

/**
 * Full city list, grouped by the first letter of the pinyin. The first row of a group shows the
 * letter above the city name. The "热门" entry (pinyin "1") is only a group heading: it shows no
 * name and cannot be picked.
 */
public class CityListAdapter extends BaseAdapter {

    /**
     * Pinyin of the "热门" entry that CityDataLoader puts at the front of the list.
     */
    private static final String HOT_PINYIN = "1";
    private static final String HOT_LETTER = "热门";

    private Context context;
    private List<City> cities;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /**
     * Returns the first row under the given letter bar entry ("热门" or "A".."Z"), or -1 when no
     * city is filed under it.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < getCount(); i++) {
            if (getLetter(cities.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CityViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cp_item_city_listview, parent, false);
            holder = new CityViewHolder();
            holder.letterView = view.findViewById(R.id.tv_item_city_listview_letter);
            holder.nameView = view.findViewById(R.id.tv_item_city_listview_name);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }

        final City city = cities.get(position);
        String letter = getLetter(city);
        // The heading shows only on the first row of each group.
        boolean first = position == 0 || !letter.equals(getLetter(cities.get(position - 1)));
        holder.letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letterView.setText(letter);

        if (isHot(city)) {
            holder.nameView.setVisibility(View.GONE);
            holder.nameView.setOnClickListener(null);
            holder.nameView.setClickable(false);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(city.getName());
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(city);
                    }
                }
            });
        }
        return view;
    }

    private static boolean isHot(City city) {
        return HOT_PINYIN.equals(city.getPinyin());
    }

    /**
     * The letter bar entry a city is filed under: "热门" for the hot entry, otherwise the upper-case
     * first letter of the pinyin ("#" without pinyin).
     */
    private static String getLetter(City city) {
        if (isHot(city)) {
            return HOT_LETTER;
        }
        String pinyin = city.getPinyin();
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase(Locale.US);
    }

    public interface OnCityClickListener {
        void onCityClick(City city);
    }

    public static class CityViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
