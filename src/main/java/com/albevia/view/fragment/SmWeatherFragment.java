/*
 * Shows one weather card for either the user's own location or a followed place: a header with
 * address, avatar and nickname, plus today's temperature or the next day's high and low. Arguments
 * from newInstance are read in onCreate, the views are bound in onCreateView, and onViewCreated
 * fills the header and starts two requests through WeatherPresenter. The history and ten-day
 * forecast replies can arrive in either order; the callbacks store hisItems, currentItem and
 * nextItem and repaint through showCurrentWeather or showForecastWeather, chosen by
 * UserProfile.isToday. A long press puts a followed place into edit mode, where the delete icon
 * sends a removal through ApiPresenter and notifies SmDeleteListener on success.
 */
package com.albevia.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.albevia.R;
import com.albevia.activity.AccountManagerActivity;
import com.albevia.activity.AddConcernActivity;
import com.albevia.activity.WeatherDetailActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.contract.WeatherCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.City;
import com.albevia.model.entity.Location;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.History;
import com.albevia.model.response.Poi10Days;
import com.albevia.presenter.ApiPresenter;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.CityDataLoader;
import com.albevia.util.CommonUtils;
import com.albevia.util.DateUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.util.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 个人空间的主要界面，用来展示个人、关心的地点的天气状况
 */
public class SmWeatherFragment extends Fragment implements UserServiceCallback.DeletePoiErrorCallback,
        WeatherCallback.HistoryCallback, WeatherCallback.Poi10DaysCallback {

    /**
     * Bound views are filled by SmWeatherFragment_ViewBinding through ButterKnife.bind, so they
     * are package-private and null until onCreateView runs.
     */
    @BindView(R.id.tm_low_tp)
    TextView tm_low_tp;
    @BindView(R.id.tm_hight_tp)
    TextView tm_hight_tp;
    @BindView(R.id.tm_tp_lay)
    RelativeLayout tm_tp_lay;
    @BindView(R.id.wt_tv)
    TextView wt_tv;
    @BindView(R.id.wt_im)
    ImageView wt_im;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.loc_tv)
    TextView loc_tv;
    @BindView(R.id.head_im)
    ImageView head_im;
    @BindView(R.id.sm_delete)
    ImageView delete;
    /**
     * Card arguments are copied from the Bundle in onCreate. address, cityCode and photoUrl must
     * be non-null, because initHeaderViews calls equals on them.
     */
    private String longitude;
    private String latitude;
    private String nickname;
    private String photoUrl;
    private String cityCode;
    private String poiId;
    private String address;
    /**
     * Last displayed current temperature with its ℃ suffix, set by showCurrentWeather and passed
     * to the detail screen; it is null until a usable history entry arrives.
     */
    private String realTemp;

    /**
     * True for a followed place: it enables long-press delete mode and makes the avatar open the
     * place editor instead of account management.
     */
    private boolean isPoi;

    /**
     * city is filled by the delayed lookup in initHeaderViews. hisItems, currentItem and nextItem
     * hold the latest successful replies and are kept when a later reply is empty or fails.
     */
    City city;
    List<History.HisItem> hisItems;
    Poi10Days.Poi10dayItem currentItem;
    Poi10Days.Poi10dayItem nextItem;

    private WeatherPresenter weatherPresenter;

    private ApiPresenter deletePresenter;

    /**
     * Produces a 12-character yyyyMMddHHmm timestamp; loadWeatherData cuts it at fixed positions,
     * so the pattern must keep this layout.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

    public SmWeatherFragment() {
        // Required empty public constructor
    }

    /**
     * 通过配置启动该Fragment
     *
     * @param lon      经度
     * @param lat      纬度
     * @param nickname 昵称
     * @param photo    头像
     * @param cityCode 所在城市代码
     * @param isPoi    是否是关注地点
     * @param pid      关心地点id
     * @return 返回一个Fragment实例
     */
    public static SmWeatherFragment newInstance(String lon, String lat, String nickname, String photo,
                                                String cityCode, boolean isPoi, String pid, String addr) {
        // Every value goes into the arguments Bundle rather than fields, so it survives the system
        // recreating the fragment; the keys must match those read in onCreate.
        SmWeatherFragment fragment = new SmWeatherFragment();
        Bundle args = new Bundle();
        args.putString("lon", lon);
        args.putString("lat", lat);
        args.putString("nickname", nickname);
        args.putString("photo", photo);
        args.putString("cityCode", cityCode);
        args.putBoolean("isPoi", isPoi);
        args.putString("pid", pid);
        args.putString("addr", addr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            longitude = getArguments().getString("lon");
            latitude = getArguments().getString("lat");
            nickname = getArguments().getString("nickname");
            photoUrl = getArguments().getString("photo");
            cityCode = getArguments().getString("cityCode");
            isPoi = getArguments().getBoolean("isPoi");
            poiId = getArguments().getString("pid");
            address = getArguments().getString("addr");
        }
        // Both presenters take this fragment as their callback target, so results come back
        // through the onDeletePoi, onHistory and onPoi10Days methods below.
        deletePresenter = new ApiPresenter(this);
        weatherPresenter = new WeatherPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sm_weather, container, false);
        // Binds the annotated fields and the click and long-click handlers on this layout; no view
        // may be touched before this line.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from the header or the request setup, such as a missing argument, is
        // reduced to a generic toast instead of crashing the screen.
        try {
            initHeaderViews();
            loadWeatherData();
        } catch (Exception e) {
            ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
        }
    }

    /**
     * Notified only after the server confirms a deletion with code 0; it may stay null, and then
     * nothing else happens.
     */
    private SmDeleteListener deleteListener;

    public interface SmDeleteListener {
        void onDeleted();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public SmWeatherFragment setDeleteListener(SmDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    /**
     * 初始化头部的地址、头像和昵称
     */
    private void initHeaderViews() {
        // An empty address falls back to the user's own location, joined as address + district + a
        // space + city. That location object must exist, or this throws into the catch in
        // onViewCreated.
        if (!address.equals("")) {
            loc_tv.setText(address);
        } else {
            Location myLocation = UserProfile.getInstance().getMyLocation();
            address = myLocation.getAddress() + myLocation.getDistrict() + " " + myLocation.getCity();
            loc_tv.setText(address);
        }
        // After 600 ms the city is looked up from cityCode. This fills the city field that the
        // card click uses for the detail screen's city name, so a click before then sends an empty
        // name. An adminCity holding the literal "NULL" is dropped from the label.
        loc_tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cityCode.equals("")) {
                    city = CityDataLoader.findCityByCode(cityCode);
                    if (address.equals("") && city != null && city.getAdminCity() != null) {
                        loc_tv.setText(city.getName() + " " + (city.getAdminCity().equals("NULL") ? "" : city.getAdminCity()));
                    }
                }
            }
        }, 600);

        // The avatar URL is the configured base plus photoUrl plus "@2x.png"; an empty photoUrl
        // leaves the layout's default image.
        if (!photoUrl.equals("")) {
            Glide.with(this).load(ApiConstants.avatarImageUrl + photoUrl + "@2x.png")
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop()
                    .into(head_im);
        }

        nick_tv.setText(nickname);

    }

    /**
     * Switches the card to single-temperature mode and shows the newest usable history reading
     * with today's icon.
     */
    public void showCurrentWeather() {
        try {
            tm_tp_lay.setVisibility(View.GONE);
            wt_tv.setVisibility(View.VISIBLE);
            if (hisItems != null && hisItems.size() > 0) {
                // Walks backward from the last entry and stops at the first whose rounded
                // temperature lies strictly between -100 and 100. A trailing reading that rounds
                // to 9999 is skipped in favour of the entry before it. If no entry qualifies, the
                // text is left unchanged.
                for (int i = hisItems.size() - 1; i >= 0; i--) {
                    History.HisItem hisItem = hisItems.get(i);
                    if (CommonUtils.roundToInt(hisItem.getTmp()) > -100 && CommonUtils.roundToInt(hisItem.getTmp()) < 100) {
                        realTemp = CommonUtils.roundToInt(hisItem.getTmp()) + "℃";
                        wt_tv.setText(realTemp);
                        break;
                    }
                }
            }
            // currentItem may still be null when history arrives before the forecast; in that case
            // onPoi10DaysLoaded sets the icon itself.
            if (currentItem != null) {
                //设置icon
                wt_im.setImageResource(WeatherUtils.getBlueIcon(currentItem.getWeather()));
            }
        } catch (Exception e) {
            ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
        }
    }

    /**
     * Switches the card to high/low mode and shows the next forecast day; before the forecast
     * arrives, only the visibility changes.
     */
    public void showForecastWeather() {
        try {
            wt_tv.setVisibility(View.GONE);
            tm_tp_lay.setVisibility(View.VISIBLE);
            if (nextItem != null) {
                //设置icon
                wt_im.setImageResource(WeatherUtils.getBlueIcon(nextItem.getWeather()));
                tm_hight_tp.setText(nextItem.getMaxTemperature() + "℃");
                tm_low_tp.setText(nextItem.getMinTemperature() + "℃");
            }
        } catch (Exception e) {
            ToastUtils.showToast("亲，数据异常了，稍后再试吧=_=!", true);
        }
    }

    /**
     * 点击事件
     *
     * @param view 点击View
     */
    @OnClick({R.id.head_im, R.id.sm_cadview, R.id.sm_delete})
    public void deal(View view) {
        // The binding routes all three views here with debouncing; the card case also serves as
        // the way out of delete mode.
        switch (view.getId()) {
            case R.id.head_im:
                if (isPoi) {
                    //如果是关注地点，传递参数，并且跳转到关注地点编辑页
                    Intent intent1 = new Intent(getActivity(), AddConcernActivity.class)
                            .putExtra("isupdate", true)
                            .putExtra("pid", poiId)
                            .putExtra("nickname", nickname)
                            .putExtra("head", photoUrl)
                            .putExtra("lat", latitude)
                            .putExtra("lon", longitude)
                            .putExtra("cityCode", cityCode)
                            .putExtra("addr", address);
                    startActivity(intent1);
                } else {
                    //如果是个人地点，跳转到账号管理页
                    Intent intent2 = new Intent(getActivity(), AccountManagerActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.sm_cadview:
                // A visible delete icon means edit mode, so a tap on the card only hides it
                // instead of opening details.
                if (delete.getVisibility() == View.GONE) {
                    String cityname = "";
                    if (city != null) {
                        if (city.getAdminCity() != null) {
                            // The detail title uses adminCity unless it is absent or the literal
                            // "NULL", in which case it uses the city's own name; with no city yet
                            // it stays empty.
                            cityname = city.getAdminCity().trim().equals("NULL") ? city.getName() : city.getAdminCity();
                        } else {
                            cityname = city.getName();
                        }
                    }
                    // The detail screen gets position 1 in today mode and 2 otherwise.
                    int POSITION = UserProfile.getInstance().isToday() ? 1 : 2;
                    //如果是非Edit模式，传递个人和对应地点的参数，并且进入对应地点的WeatherDetail界面
                    Intent intent = new Intent(getActivity(), WeatherDetailActivity.class)
                            .putExtra("lon", longitude)
                            .putExtra("lat", latitude)
                            .putExtra("real_tp", realTemp)
                            .putExtra("cityname", cityname)
                            .putExtra("head", photoUrl)
                            .putExtra("position", POSITION)
                            .putExtra("addr", address);
                    startActivity(intent);
                } else {
                    hideDeleteButton();
                }
                break;
            case R.id.sm_delete:
                deletePoi();
                break;
        }
    }

    public void hideDeleteButton() {
        try {
            delete.setVisibility(View.GONE);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 长按卡片，如果是关注地点，进入Edit模式
     *
     * @return 消费该事件
     */
    @OnLongClick(R.id.sm_cadview)
    boolean showDelete() {
        // Only followed places enter delete mode. Returning true consumes the long press in both
        // cases, so Android does not also deliver a click to deal.
        if (isPoi) {
            delete.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * 删除关注地点：根据关注地点id
     */
    private void deletePoi() {
        // The reply comes back through onDeletePoiResult or onDeletePoiError.
        deletePresenter.deletePoi(poiId, UserProfile.getInstance().getStayLocation() - 1);
    }

    @Override
    public void onDeletePoiResult(DeletePoi poi) {
        // Code 0 means deleted. Any other code shows the server's message and leaves the card and
        // listener untouched.
        if (poi.getCode() == 0) {
            ToastUtils.showToast("删除成功", true);
            if (deleteListener != null) {
                deleteListener.onDeleted();
            }
        } else {
            ToastUtils.showToast(poi.getMessage(), true);
        }
    }

    @Override
    public void onDeletePoiError(Throwable e) {
        ToastUtils.showToast("删除失败，请稍后再试", true);
    }

    /**
     * 加载不同日期的天气数据
     */
    private void loadWeatherData() {
        // Sets the layout for the current mode up front, so the right one shows while the requests
        // are pending.
        if (UserProfile.getInstance().isToday()){
            tm_tp_lay.setVisibility(View.GONE);
            wt_tv.setVisibility(View.VISIBLE);
        }else {
            wt_tv.setVisibility(View.GONE);
            tm_tp_lay.setVisibility(View.VISIBLE);
        }
        // Builds the history window in yyyyMMddHHmmss. At 14:30 on date D (yyyyMMdd) the hour is
        // "14", so the window runs from the previous day's 230000 to D143000. During hour 23 it
        // runs from D000000 to D230000 instead.
        Date current = new Date();
        String timeNow = dateFormat.format(current);
        String hour = timeNow.substring(8, 10);
        String date = timeNow.substring(0, timeNow.length() - 4);
        String startTime, finishTime;
        String preDate = DateUtils.getInstance().getPreviousDay(date);
        if (hour.equals("23")) {
            startTime = date + "000000";
            finishTime = date + "230000";
        } else {
            startTime = preDate + "230000";
            finishTime = timeNow + "00";
        }
        // The two requests are independent and their replies may arrive in either order; each
        // callback below repaints from whatever is stored at that moment.
        weatherPresenter.loadHistory(longitude, latitude, startTime, finishTime, false);
        weatherPresenter.loadPoi10Days(longitude, latitude, false);
    }

    @Override
    public void onHistoryLoaded(History history) {
        // An empty or failed reply keeps the previous hisItems, but the card is still repainted so
        // its visibility matches the mode.
        if (history.getCode() == 0) {
            if (history.getData().size() > 0) {
                hisItems = history.getData();
            }
        }
        if (UserProfile.getInstance().isToday()){
            showCurrentWeather();
        }else {
            showForecastWeather();
        }
    }

    @Override
    public void onHistoryFailed(Throwable e) {
        if (UserProfile.getInstance().isToday()) {
            showCurrentWeather();
        } else {
            showForecastWeather();
        }
    }

    @Override
    public void onPoi10DaysLoaded(Poi10Days days) {
        // Needs at least two series entries: index 0 feeds today mode and index 1 the next day,
        // and fewer entries would throw here.
        if (days.getCode() == 0) {
            currentItem = days.getData().getSeries().get(0);
            nextItem = days.getData().getSeries().get(1);
            if (UserProfile.getInstance().isToday()) {
                wt_im.setImageResource(WeatherUtils.getBlueIcon(currentItem.getWeather()));
            } else {
                wt_im.setImageResource(WeatherUtils.getBlueIcon(nextItem.getWeather()));
                tm_hight_tp.setText(nextItem.getMaxTemperature() + "℃");
                tm_low_tp.setText(nextItem.getMinTemperature() + "℃");
            }
        }
    }

    @Override
    public void onPoi10DaysFailed(Throwable e) {

    }

}
