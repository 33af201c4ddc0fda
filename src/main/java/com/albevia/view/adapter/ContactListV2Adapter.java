/*
 * Shows saved places in a swipeable RecyclerView. Each row has a photo or a fixed location icon, a
 * name and an address; when matching forecast data exists, it also shows a temperature range, a
 * weather icon and a rain marker. Places and their weather are two parallel lists matched by
 * position. Taps on a row and on the update and delete actions are reported by position, through
 * EventBus events or the IndexListener, and each tap then closes the swipe menu through the
 * SwipeTouchHelper. showPhotos controls the photo source, the event flag, which listener method
 * runs, and whether row 0 is a non-swipe holder.
 */
package com.albevia.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.albevia.R;
import com.albevia.callback.PagerCallbacks;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.MergePoiTenAndRainCover;
import com.albevia.model.entity.Poi;
import com.albevia.model.event.IntPair;
import com.albevia.model.event.PoiActionEvent;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.RainCover;
import com.albevia.util.WeatherUtils;
import com.albevia.view.adapter.touch.ItemTouchConfig;
import com.albevia.view.adapter.touch.SwipeTouchHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactListV2Adapter extends RecyclerView.Adapter {
    /**
     * View type values returned by getItemViewType; onCreateViewHolder tests only for
     * DRAWER_VIEW_TYPE.
     */
    private final int DRAWER_VIEW_TYPE = 10003;
    private final int POI_VIEW_TYPE = 10002;

    private List<Poi> pois;
    /**
     * Weather for pois, aligned by index: entry i belongs to pois entry i, and a shorter list
     * leaves the trailing rows without weather.
     */
    private List<MergePoiTenAndRainCover> poiWeathers;
    private boolean showPhotos;

    public ContactListV2Adapter(List<Poi> pois, List<MergePoiTenAndRainCover> forecasts, boolean showPhotos) {

        // The fields start null here, so both lists are copied into new ArrayLists; passing a null
        // list throws from addAll.
        if (this.pois == null) {
            this.pois = new ArrayList<>();
        }
        this.pois.addAll(pois);

        if (this.poiWeathers == null) {
            this.poiWeathers = new ArrayList<>();
        }
        this.poiWeathers.addAll(forecasts);

        this.showPhotos = showPhotos;
    }

    /**
     * A null argument leaves that list unchanged, so either list can be refreshed alone; the whole
     * list is redrawn in every case.
     */
    public void updateData(List<Poi> pois, List<MergePoiTenAndRainCover> poiWeathers){
        if(pois!=null){
            this.pois.clear();
            this.pois.addAll(pois);
        }
        if(poiWeathers!=null){
            this.poiWeathers.clear();
            this.poiWeathers.addAll(poiWeathers);
        }
        notifyDataSetChanged();
    }

    /**
     * Must be set before any row is tapped, because every click handler calls closeSwipe on it
     * with no null check.
     */
    private SwipeTouchHelper actionCallback;

    public void setActionCallback(SwipeTouchHelper callback) {
        this.actionCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout and differ only in holder class, so the drawer
        // row has no update or delete handling.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawerv2, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == DRAWER_VIEW_TYPE) {

            viewHolder = new DrawerViewHolder(view);
        } else {

            viewHolder = new SwipeViewHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // position indexes pois directly; poiWeathers is read only when it has an entry at the
        // same index.
        Poi poi = pois.get(position);
        if (poi != null) {

            // The cast holds for both holder types, since both extend ViewHolder.
            ViewHolder viewHolder = (ViewHolder) holder;

            if (showPhotos) {
                // The photo URL is the base avatar URL, then the photo name, then an @2x.png
                // suffix.
                Glide.with(holder.itemView.getContext())
                        .load(ApiConstants.avatarImageUrl + poi.getPoiPhoto() + "@2x.png")
                        .centerCrop()
                        .into(viewHolder.ivContactPho);
            } else {

                viewHolder.ivContactPho.setImageResource(R.drawable.icon_frelocationv2location);
            }

            viewHolder.tvContactName.setText(poi.getPoiName());
            viewHolder.tvContactAddress.setText(poi.getPoiAddress());
            viewHolder.llContactList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts an IntPair holding the tapped position and a mode flag, which is 0
                    // when photos are shown and 1 otherwise.
                    EventBus.getDefault().post(new IntPair(position, showPhotos ? 0 : 1));
                    actionCallback.closeSwipe();
                }
            });

            // Weather views are hidden at the start of every bind, so a recycled row never keeps
            // another place's weather when no data matches.
            viewHolder.ivContactRain.setVisibility(View.GONE);
            viewHolder.tvContactTemp.setVisibility(View.GONE);
            viewHolder.ivContactWeather.setVisibility(View.GONE);


            if (poiWeathers != null && poiWeathers.size() > position) {
                PoiYesterdayForecast10Days yesterdayForecast10Days = poiWeathers.get(position).getPoiYesterdayForecast10Days();
                RainCover cover10min = poiWeathers.get(position).getRainCover();

                // Series index 1 is used, so at least two entries are required. For a series [a,
                // b, ...] the row shows b's min/max temperatures, such as 12/20°, and b's weather
                // icon.
                if (yesterdayForecast10Days != null && yesterdayForecast10Days.getData() != null && yesterdayForecast10Days.getData().getSeries() != null && yesterdayForecast10Days.getData().getSeries().size() > 1) {
                    int highTemperature = yesterdayForecast10Days.getData().getSeries().get(1).getMaxTemperature();
                    int lowTemperature = yesterdayForecast10Days.getData().getSeries().get(1).getMinTemperature();
                    viewHolder.tvContactTemp.setVisibility(View.VISIBLE);
                    viewHolder.tvContactTemp.setText(lowTemperature + "/" + highTemperature + "°");

                    String weather = yesterdayForecast10Days.getData().getSeries().get(1).getWeather();
                    viewHolder.ivContactWeather.setVisibility(View.VISIBLE);
                    viewHolder.ivContactWeather.setImageResource(WeatherUtils.getColorIcon(weather, false));
                }

                // The rain marker shows only for a response with code 0 whose series sums to a
                // non-zero value. For example, [0, 0.2, 0] sums to 0.2 and shows it, while all
                // zeros keep it hidden.
                if (cover10min != null && cover10min.getCode() == 0 && cover10min.getData() != null && cover10min.getData().getSeries() != null) {
                    float rainSum = 0;
                    for (Float rainAmount : cover10min.getData().getSeries()) {

                        rainSum += rainAmount;
                    }

                    if (rainSum != 0) {
                        viewHolder.ivContactRain.setVisibility(View.VISIBLE);

                    }
                }

            }

            // Only SwipeViewHolder rows get action handlers; the drawer row at position 0 in
            // no-photo mode gets none.
            if (holder instanceof SwipeViewHolder) {
                SwipeViewHolder swipeViewHolder = (SwipeViewHolder) holder;

                swipeViewHolder.updateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the same position and mode flag as the row tap, but as a
                        // PoiActionEvent.
                        EventBus.getDefault().post(new PoiActionEvent(position, showPhotos ? 0 : 1));

                        //此处有隐藏关闭菜单的代码
                        actionCallback.closeSwipe();
                    }
                });
                swipeViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In photo mode, delete reports onIndexChanged; otherwise it reports
                        // onIndexSelected. With no listener set, the tap only closes the swipe.
                        if (itemActionListener != null) {
                            if (showPhotos) {

                                itemActionListener.onIndexChanged(position);
                            } else {
                                itemActionListener.onIndexSelected(position);
                            }

                        }
                        //此处有隐藏关闭菜单的代码
                        actionCallback.closeSwipe();
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return pois != null ? pois.size() : 0;
    }


    /**
     * Position 0 gets the drawer type only when photos are hidden; every other row, and every row
     * in photo mode, is a swipe row.
     */
    @Override
    public int getItemViewType(int position) {
        //设置抽屉不显示
        return (position == 0 && !showPhotos) ? DRAWER_VIEW_TYPE : POI_VIEW_TYPE;
    }

    /**
     * Removes the item and reinserts it one slot lower when moving down. Moving from 1 to 4 in
     * [A,B,C,D,E] removes B and inserts it at index 3, giving [A,C,D,B,E].
     */
    public void moveItem(int fromPosition, int toPosition) {
        Poi bean = pois.remove(fromPosition);
        pois.add(toPosition > fromPosition ? toPosition - 1 : toPosition, bean);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ll_contactListV2)
        public LinearLayout llContactList;
        @BindView(R.id.iv_contactPho)
        public ImageView ivContactPho;
        @BindView(R.id.tv_contactName)
        public TextView tvContactName;
        @BindView(R.id.iv_contactRain)
        public ImageView ivContactRain;
        @BindView(R.id.tv_contactAddress)
        public TextView tvContactAddress;
        @BindView(R.id.tv_contactTemp)
        public TextView tvContactTemp;
        @BindView(R.id.iv_contactWeather)
        public ImageView ivContactWeather;
        @BindView(R.id.view_list_repo_action_container)
        public LinearLayout mActionContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Adds the update and delete action views, found by id without Butter Knife, and supplies a
     * swipe threshold through ItemTouchConfig.
     */
    public class ActionViewHolder extends ViewHolder implements ItemTouchConfig {

        View updateView;
        View deleteView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            this.deleteView = itemView.findViewById(R.id.view_list_repo_action_delete);

            //在布局中加的更新
            this.updateView = itemView.findViewById(R.id.view_list_repo_action_update);

        }

        @Override
        public float getSwipeThreshold() {
            // A row can be swiped open by the width of the action container, which is 0 until the
            // row has been laid out.
            return mActionContainer.getWidth();
        }

    }

    /**
     * Holder for the non-swipe first row; it adds nothing to ViewHolder.
     */
    public class DrawerViewHolder extends ViewHolder {
        public DrawerViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The swipe row used for every non-drawer view type; its threshold is the same as its
     * parent's.
     */
    public class SwipeViewHolder extends ActionViewHolder implements ItemTouchConfig {
        public SwipeViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public float getSwipeThreshold() {
            return mActionContainer.getWidth();
        }
    }

    /**
     * Optional; when it is null, delete taps only close the swipe.
     */
    PagerCallbacks.IndexListener itemActionListener;

    public void setItemActionListener(PagerCallbacks.IndexListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }
}
