/*
 * Adapter for vlayout's DelegateAdapter that renders Poi10dayItems as travel cards in one of three
 * forms: a description card, a location card with a share button, or a day weather card. Items,
 * dates and highlight dates come in through the constructor; the location and the share switch can
 * be changed later, and each change triggers a refresh. Card clicks, share clicks and long presses
 * all arrive at this adapter and are routed to the matching listener, with the card's position
 * read from the tag set during binding.
 */
package com.albevia.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.albevia.R;
import com.albevia.model.response.Poi10Days;
import com.albevia.util.DensityUtil;
import com.albevia.util.WeatherUtils;

import java.util.List;

public class TravelGvRcAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<Poi10Days.Poi10dayItem> items;
    private TravelItemShareListener shareListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    private com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    /**
     * Template copied for every bound item; the shorter constructor supplies full width and a
     * height of 86 dp converted to pixels.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;
    private String location;
    /**
     * Indexed by adapter position, in step with items, for day cards.
     */
    List<String> dates;
    /**
     * Dates whose cards get the highlight frame; compared with String.equals.
     */
    List<String> highlightDates;
    /**
     * Applied as the share button's enabled state on location cards; on by default.
     */
    private boolean shareEnabled = true;

    public TravelGvRcAdapter(Context context, List<Poi10Days.Poi10dayItem> items, List<String> dates, List<String> highlightDates, com.alibaba.android.vlayout.LayoutHelper layoutHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.items = items;
        this.dates = dates;
        this.highlightDates = highlightDates;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
    }

    public TravelGvRcAdapter(Context context, List<Poi10Days.Poi10dayItem> items, List<String> dates, List<String> highlightDates, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        this(context, items, dates, highlightDates, layoutHelper,
                new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(context.getResources(), 86)));
    }

    public void setLocation(String location) {
        this.location = location;
        notifyDataSetChanged();
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        notifyDataSetChanged();
    }

    public void setShareListener(TravelItemShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTravelViewHolder(parent, viewType);
    }

    public TravViewHolder createTravelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_item, parent, false);
        // Card clicks and long clicks go to this adapter, which reads the position from the view's
        // tag.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new TravViewHolder(view);
    }

    // Supplies the layout helper this adapter was created with.
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTravelItem((TravViewHolder) holder, position);
    }

    public void bindTravelItem(TravViewHolder holder, int position) {
        // A new params object per item keeps cards from sharing one instance that a layout pass
        // could change for all of them.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
        // Position tag read by onClick; it is refreshed on each bind, so a recycled view reports
        // its current position.
        holder.itemView.setTag(position);
        Poi10Days.Poi10dayItem item = items.get(position);
        // A non-null city code selects a location-style card; a null one selects a day weather
        // card.
        if (item.getCityCode() != null) {
            if (item.isNeedShowTravDescr()) {
                holder.weather_lay.setVisibility(View.GONE);
                holder.loc_lay.setBackgroundResource(R.color.transparent);
                holder.loc_lay.setVisibility(View.VISIBLE);
                holder.loc_cent_lay.setVisibility(View.GONE);
                holder.show_trav_lay.setVisibility(View.VISIBLE);
                holder.show_top_tv.setText(item.getShow_top());
                holder.show_bottom_tv.setText(item.getShow_bottom());
                // An empty bottom text hides its view so the card keeps only the top line; the
                // value must not be null because equals is called on it.
                if (item.getShow_bottom().equals("")) {
                    holder.show_bottom_tv.setVisibility(View.GONE);
                } else {
                    holder.show_bottom_tv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.weather_lay.setVisibility(View.GONE);
                holder.loc_lay.setVisibility(View.VISIBLE);
                holder.show_trav_lay.setVisibility(View.GONE);
                holder.loc_cent_lay.setVisibility(View.VISIBLE);
                holder.loc_tv.setText(location);
                // The share button uses the card's click handler, and onClick tells the two apart
                // by view id.
                holder.travel_share.setOnClickListener(this);
                holder.travel_share.setEnabled(shareEnabled);
            }
        } else {
            holder.date_tv.setText(dates.get(position));

            holder.loc_lay.setVisibility(View.GONE);
            // Dates listed in highlightDates get the framed background; others have it cleared,
            // which a recycled card needs.
            if (isHighlighted(dates.get(position))) {
                holder.weather_lay.setBackgroundResource(R.drawable.travel_alplb_frame);
            } else {
                holder.weather_lay.setBackground(null);
            }
            holder.weather_lay.setVisibility(View.VISIBLE);
            holder.weather_icon.setImageResource(WeatherUtils.getWhiteIcon(item.getWeather(), false));
            holder.hight_tv.setText(item.getMaxTemperature() + "℃");
            holder.low_tv.setText(item.getMinTemperature() + "℃");
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // travel_share goes to the share listener; any other view is taken as a card whose tag
        // holds its Integer position.
        switch (v.getId()) {
            case R.id.travel_share:
                if (shareListener != null) shareListener.onShareClick();
                break;
            default: // process the click event for the item.
                if (itemClickListener != null) itemClickListener.onItemClick(v, (int) v.getTag());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) longClickListener.onItemLongClick();
        // Always consumes the long press, so no click follows it, even when no listener is set.
        return true;
    }

    static class TravViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hight_tp)
        TextView hight_tv;
        @BindView(R.id.low_tp)
        TextView low_tv;
        @BindView(R.id.date_tv)
        TextView date_tv;
        @BindView(R.id.loc_tv)
        TextView loc_tv;
        @BindView(R.id.show_top_tv)
        TextView show_top_tv;
        @BindView(R.id.show_bottom_tv)
        TextView show_bottom_tv;
        @BindView(R.id.weather_ico)
        ImageView weather_icon;
        @BindView(R.id.travel_share)
        ImageView travel_share;
        @BindView(R.id.weather_lay)
        RelativeLayout weather_lay;
        @BindView(R.id.loc_lay)
        RelativeLayout loc_lay;
        @BindView(R.id.loc_cent_lay)
        RelativeLayout loc_cent_lay;
        @BindView(R.id.show_trav_lay)
        RelativeLayout show_trav_lay;

        public TravViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Linear scan; highlightDates must be non-null whenever a day card is bound.
     */
    private boolean isHighlighted(String date) {
        for (String hDate : highlightDates) {
            if (hDate.equals(date))
                return true;
        }
        return false;
    }

    public interface TravelItemShareListener {
        void onShareClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick();
    }
}
