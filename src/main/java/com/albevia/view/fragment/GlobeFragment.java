/*
 * Shows places and trip stops as image markers on a 3D globe, each marker carrying weather for
 * that spot. A list given to showPois or showTravels is handled one entry at a time.
 * loadWeatherData asks the presenter for the forecast and, when needed, past readings. The
 * callbacks set loaded flags and call refreshMarkers, which builds the marker once the needed data
 * is in and then posts a handler message that moves on to the next entry. poiGeneration, bumped
 * for each new place list, makes image callbacks from an older list drop out. Taps on markers
 * reach userDidSelect, which passes the marker's list index to MarkerSelectedListener.
 */
package com.albevia.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.albevia.R;
import com.albevia.contract.WeatherCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.CityDataLoader;
import com.albevia.util.CommonUtils;
import com.albevia.util.DateUtils;
import com.albevia.util.PreferenceStore;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.util.WeatherUtils;
import com.albevia.model.entity.City;
import com.albevia.model.entity.Poi;
import com.albevia.model.entity.Travel;
import com.albevia.model.response.History;
import com.albevia.model.response.History.HisItem;
import com.albevia.model.response.Poi10Days;
import com.albevia.model.response.Poi10Days.Poi10dayItem;
import com.mousebird.maply.MarkerInfo;
import com.mousebird.maply.Point2d;
import com.mousebird.maply.QuadImageTileLayer;
import com.mousebird.maply.SelectedObject;
import com.mousebird.maply.SphericalMercatorCoordSystem;
import com.mousebird.maply.VectorObject;
import com.mousebird.maply.ComponentObject;
import com.mousebird.maply.GlobeController;
import com.mousebird.maply.GlobeMapFragment;
import com.mousebird.maply.MaplyBaseController;
import com.mousebird.maply.RemoteTileInfo;
import com.mousebird.maply.RemoteTileSource;
import com.mousebird.maply.ScreenMarker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The selected channel in UserProfile picks the flow: channel 0 drives the place chain and channel
 * 9 the trip chain, and each show method does nothing under the other channel.
 */
public class GlobeFragment extends GlobeMapFragment implements WeatherCallback.HistoryCallback, WeatherCallback.Poi10DaysCallback {

    /**
     * Position in pois of the entry being loaded; the handler increments it before each later
     * step, so places are processed strictly in list order.
     */
    private int poiIndex;
    /**
     * Position in travels of the stop being loaded, advanced the same way by message 2.
     */
    private int travelIndex;
    /**
     * Minute-precision pattern giving 12-character stamps; loadWeatherData slices these at fixed
     * offsets, so changing the pattern breaks those substrings.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * Handles of the place markers added to the globe, kept so removePoiMarkers can take each one
     * off again.
     */
    List<ComponentObject> markers = new ArrayList<>();
    List<ComponentObject> travelMarkers = new ArrayList<>();
    List<Poi> pois = new ArrayList<>();
    List<Travel> travels = new ArrayList<>();
    /**
     * Every captured marker image, kept so recycleBitmaps can free them when the markers are
     * cleared.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Set per place list; when true each place requests past readings as well as the forecast.
     */
    private boolean showHistory;
    double defaultZoom = 0.5;
    /**
     * A value of 0.0 means no override: moveToPoi then uses defaultZoom and the trip flow uses
     * 0.55.
     */
    double zoom = 0.0;
    int weatherIcon = 0;
    private String currentTemp;
    private MarkerSelectedListener markerSelectedListener;
    private TravelMarkersListener travelListener;
    private PoiMarkersListener poiListener;
    /**
     * Results come back through this fragment's HistoryCallback and Poi10DaysCallback methods;
     * dispose is called before each new list and on destroy.
     */
    private WeatherPresenter presenter = new WeatherPresenter(this);
    /**
     * Results for the entry at currentIndex only; loadWeatherData empties both lists before each
     * new request.
     */
    List<HisItem> historyItems = new ArrayList<>();
    List<Poi10dayItem> forecastItems = new ArrayList<>();
    /**
     * Set by the success and the failure callbacks alike, so a failed request still lets the entry
     * finish with placeholder values.
     */
    private boolean historyLoaded;
    private boolean forecastLoaded;
    /**
     * Index the callbacks hand to refreshMarkers; it always names the entry whose requests were
     * started last.
     */
    private int currentIndex;
    /**
     * Bumped in showPois and captured by each refreshMarkers call; image callbacks whose captured
     * value no longer matches do nothing, so an old chain ends instead of placing markers at the
     * new list's indices.
     */
    private int poiGeneration;
    public void setTravelListener(TravelMarkersListener travelListener) {
        this.travelListener = travelListener;
    }

    public void setPoiListener(PoiMarkersListener poiListener) {
        this.poiListener = poiListener;
    }

    public void setMarkerSelectedListener(MarkerSelectedListener markerSelectedListener) {
        this.markerSelectedListener = markerSelectedListener;
    }

    /**
     * Passing false returns zoom to the 0.0 no-override value; passing true keeps whatever setZoom
     * stored.
     */
    public void setZoomOverrideEnabled(boolean isOverrideEnabled) {
        if (!isOverrideEnabled) {
            zoom = 0.0;
        }
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns the height part of the current camera position, which focusPoi and focusTravel reuse
     * so only the position changes.
     */
    public double getZoom() {
        return globeControl.getPositionGeo().getZ();
    }

    /**
     * Message 1 advances the place chain and message 2 the trip chain; this class posts each one
     * only after the previous entry's marker step has ended.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The index is raised before the bounds check, so a message arriving after the
                    // last entry leaves it past the end and loads nothing.
                    poiIndex++;
                    if (poiIndex <= pois.size() - 1) {
                        // The channel is read again at each step, so switching away from channel 0
                        // mid-chain stops further place loads.
                        if (showHistory && UserProfile.getInstance().getSelectChannel() == 0) {
                            addPoiMarkerWithHistory(poiIndex, pois.size(), pois.get(poiIndex));
                        } else if (!showHistory && UserProfile.getInstance().getSelectChannel() == 0) {
                            addPoiMarkerWithForecast(poiIndex, pois.get(poiIndex));
                        }
                    }
                    break;

                case 2:
                    travelIndex++;
                    // Same pattern for trips: a step runs only while stops remain and channel 9 is
                    // still selected.
                    if (travelIndex <= travels.size() - 1 && UserProfile.getInstance().getSelectChannel() == 9) {
                        addTravelMarker(travelIndex, travels.get(travelIndex));
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Routes globe taps to this fragment so userDidSelect is called.
        globeControl.gestureDelegate = this;
        return globeControl.getContentView();
    }

    @Override
    protected MapDisplayType chooseDisplayType() {
        return MapDisplayType.Globe;
    }

    @Override
    protected void controlHasStarted() {
        // 图层缓存
        File cacheDir = new File(getActivity().getCacheDir(), "globe_slice");
        // An existing cache folder is deleted, then the folder is created again before the tile
        // source is pointed at it.
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        cacheDir.mkdir();
        // Tiles are fetched by zoom, x and y from a remote template, for levels 0 through 22.
        RemoteTileInfo baseTileSource = new RemoteTileInfo("https://a.tiles.mapbox.com/v4/mapbox.streets/{z}/{x}/{y}.png?access_token=YOUR_MAPBOX_ACCESS_TOKEN",
                null, 0, 22);
        RemoteTileSource tileSource = new RemoteTileSource(baseTileSource);
        tileSource.setCacheDir(cacheDir);
        // Our tiles will be in spherical mercator
        SphericalMercatorCoordSystem scs = new SphericalMercatorCoordSystem();
        QuadImageTileLayer layer = new QuadImageTileLayer(globeControl, scs, tileSource);
        // One image per tile, with the poles covered and tile edges handled by the layer.
        layer.setImageDepth(1);
        layer.setCoverPoles(true);
        layer.setHandleEdges(true);

        globeControl.addLayer(layer);
        globeControl.setZoomLimits(0.01/* 近端距离 */, 1.1/* 远端距离 */);
    }

    /*******
     * 清空视图
     *******/

    public void clearAllMarkers() {
        // Markers are taken off the globe before the bitmaps they were built from are recycled.
        removePoiMarkers();
        removeTravelMarkers();
        recycleBitmaps();
    }

    /*******
     * 回收标注位图
     *******/

    private void recycleBitmaps() {
        if (bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Only a hint to the runtime after the bitmaps are recycled; the list is cleared so
            // the same bitmaps are not recycled twice.
            System.gc();
            bitmaps.clear();
        }
    }

    /*******
     * 移除地点标注
     *******/

    public void removePoiMarkers() {
        if (markers.size() > 0) {
            for (ComponentObject m : markers) {
                // ThreadAny lets the controller carry out each removal on any thread.
                globeControl.removeObject(m, MaplyBaseController.ThreadMode.ThreadAny);
            }
            markers.clear();
        }
    }

    /*******
     * 移除旅行标注
     *******/

    public void removeTravelMarkers() {
        if (travelMarkers.size() > 0) {
            for (ComponentObject m : travelMarkers) {
                globeControl.removeObject(m, MaplyBaseController.ThreadMode.ThreadAny);
            }
            travelMarkers.clear();
        }
    }

    /*******
     * 显示地点
     *******/

    public void showPois(List<Poi> poiList, boolean showHistory) {
        // Ignored unless channel 0 is selected and the list is non-empty; an empty list leaves the
        // old markers on the globe.
        if (UserProfile.getInstance().getSelectChannel() == 0 && poiList.size() > 0) {
            // Pending weather requests and queued place steps are cancelled, and the generation is
            // bumped so image loads already in flight are ignored; without this an old chain would
            // keep adding markers.
            presenter.dispose();
            handler.removeMessages(1);
            poiGeneration++;
            clearAllMarkers();
            this.pois = poiList;
            this.showHistory = showHistory;
            poiIndex = 0;
            historyLoaded = false;
            forecastLoaded = false;
            currentIndex = 0;

            if (this.showHistory) {
                // Only the first entry is started here; every later one follows through
                // postNextPoi and the handler.
                addPoiMarkerWithHistory(poiIndex, pois.size(), pois.get(poiIndex));
            } else {
                addPoiMarkerWithForecast(poiIndex, pois.get(poiIndex));
            }
        }
    }

    /*******
     * 显示旅行地点
     *****/

    public void showTravels(List<Travel> travelList) {
        // Ignored unless channel 9 is selected and the list is non-empty; every stop requests both
        // past readings and forecast.
        if (UserProfile.getInstance().getSelectChannel() == 9 && travelList.size() > 0) {
            presenter.dispose();
            clearAllMarkers();
            this.travels = travelList;
            travelIndex = 0;
            historyLoaded = false;
            forecastLoaded = false;
            currentIndex = 0;
            addTravelMarker(travelIndex, travels.get(travelIndex));
        }
    }

    /*********
     * 标注被选择事件处理
     ******/

    @Override
    public void userDidSelect(GlobeController controller, SelectedObject[] selObjs, Point2d loc, Point2d screenLoc) {
        // Debug text listing what was hit; it is only logged.
        String devInfo = "Selected feature count: " + selObjs.length;
        for (SelectedObject selected : selObjs) {
            if (selected.selObj instanceof VectorObject) {
                VectorObject vec = (VectorObject) selected.selObj;
                devInfo = devInfo + "\nVector Object: " + vec.getAttributes().getString("ADMIN");
            } else if (selected.selObj instanceof ScreenMarker) {
                ScreenMarker marker2d = (ScreenMarker) selected.selObj;
                // userObject holds the list index stored when the marker was built, so the index
                // points into pois or travels depending on which flow built it.
                int index = (Integer) marker2d.userObject;
                devInfo = devInfo + "\nScreen Marker position =>: " + index;
                devInfo = devInfo + "\nPosition: " + controller.getPositionGeo().getX() + "," + controller.getPositionGeo().getY();
                devInfo = devInfo + "\nPosition2: " + loc.getX() + "," + loc.getY();
                if (markerSelectedListener != null) {
                    markerSelectedListener.onMarkerSelected(index);
                }
            }
        }
        ToastUtils.logDebug("地球", devInfo);
    }

    /** 视图转换为位图 **/

    public Bitmap captureView(View view) {
        // Any earlier cache is dropped first; UNSPECIFIED specs let the layout take its natural
        // size, and laying it out at the origin gives the detached view real bounds for the
        // drawing cache.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.getBackground();
        return view.getDrawingCache(true);
    }

    /********
     * 以动画方式聚焦到选中的旅游地点
     ********/

    public void focusPoi(int selectId) {
        // Skips -1 and an empty list; empty coordinate strings leave the camera still, otherwise
        // it flies there in 0.8 keeping its current height.
        if (selectId != -1 && pois.size() >= 1) {
            if (!pois.get(selectId).getPoiLon().equals("") && !pois.get(selectId).getPoiLat().equals("")) {
                Point2d pt = Point2d.FromDegrees(Double.parseDouble(pois.get(selectId).getPoiLon()), Double.parseDouble(pois.get(selectId).getPoiLat()));
                globeControl.animatePositionGeo(pt.getX(), pt.getY(), getZoom(), 0.8);
            }

        }
    }

    /********
     * 以动画方式聚焦到选中的旅行地点
     ********/

    public void focusTravel(int selectId) {
        if (selectId != -1) {
            // Empty coordinate strings leave the camera where it is; the flight keeps the current
            // height.
            if (!travels.get(selectId).getStayLon().equals("") && !travels.get(selectId).getStayLat().equals("")) {
                Point2d pt = Point2d.FromDegrees(Double.parseDouble(travels.get(selectId).getStayLon()), Double.parseDouble(travels.get(selectId).getStayLat()));
                globeControl.animatePositionGeo(pt.getX(), pt.getY(), getZoom(), 0.8);
            }
        }
    }

    /*******
     * 移动到
     *******/

    public void moveToPoi(int id) {
        // Any exception, such as an index outside pois or coordinates that fail to parse, is
        // logged and the camera stays put.
        try {
            ToastUtils.logDebug("地球", "移动 =>" + id + ",mpois size=>" + pois.size());
            Point2d pt = Point2d.FromDegrees(Double.parseDouble(pois.get(id).getPoiLon()), Double.parseDouble(pois.get(id).getPoiLat()));
            // Uses the override height when set, else defaultZoom, with the shorter 0.3 duration.
            if (zoom != 0.0) {
                globeControl.animatePositionGeo(pt.getX(), pt.getY(), zoom, 0.3);
            } else {
                globeControl.animatePositionGeo(pt.getX(), pt.getY(), defaultZoom, 0.3);
            }
        } catch (Exception e) {
            ToastUtils.logDebug("地球", e.getMessage());
        }
    }


    /***** 添加地点（含历史天气） * size => 集合大小 ****/

    private void addPoiMarkerWithHistory(int index, int size, Poi poi) {
        // Places in this mode fetch past readings as well as the forecast.
        loadWeatherData(index, poi.getPoiLon(), poi.getPoiLat(), true);
    }

    /***** 添加地点（仅预报） ***/

    private void addPoiMarkerWithForecast(int index, Poi poi) {
        // Forecast only; refreshMarkers can then proceed for channel 0 outside today without
        // waiting for past readings.
        loadWeatherData(index, poi.getPoiLon(), poi.getPoiLat(), false);
    }


    // 添加旅行标注
    private void addTravelMarker(int index, Travel travel) {
        // Trip stops always fetch both past readings and forecast.
        loadWeatherData(index, travel.getStayLon(), travel.getStayLat(), true);
    }

    /********
     * 加载指定位置的天气数据（可以包含历史天气）
     ********/

    private void loadWeatherData(int index, String lon, String lat, boolean needHistory) {
        // Results and flags from the previous entry are reset here, so the callbacks for this
        // entry start from empty lists.
        historyItems.clear();
        forecastItems.clear();
        historyLoaded = false;
        forecastLoaded = false;
        currentIndex = index;
        if (needHistory) {
            Date date = new Date();
            String locTime = dateFormat.format(date);// 当前时间 精确一分钟
            // Characters 8 to 10 of the stamp are the hour and the first 8 are the day, both read
            // from the same Date.
            String hourStr = locTime.substring(8, 10); // 获取小时
            String dateStr = locTime.substring(0, locTime.length() - 4);// 获取日期
            String preDateStr = DateUtils.getInstance().getPreviousDay(dateStr);// 获取前一天日期
            String startDateTime = "";// 开始时间
            String endDateTime = "";// 结束时间
            // At hour 23 the window is the current day from 000000 to 230000; otherwise it runs
            // from 230000 of the previous day to the current minute with 00 seconds, so at 14:37
            // it ends at 143700 today.
            if (hourStr.equals("23")) {
                startDateTime = dateStr + "000000";
                endDateTime = dateStr + "230000";
            } else {
                startDateTime = preDateStr + "230000";
                endDateTime = locTime + "00";
            }
            presenter.loadHistory(lon, lat, startDateTime, endDateTime, false);
        }
        // The forecast is always requested; with needHistory false only forecastLoaded becomes
        // true for this entry.
        presenter.loadPoi10Days(lon, lat, false);
    }

    /********* implements history callback ******************/

    @Override
    public void onHistoryLoaded(History history) {
        // historyLoaded is set even when the response is unusable. A refresh is attempted here
        // either way, as in the forecast callback.
        historyLoaded = true;
        // Only a response with code 0 and data replaces the list; anything else keeps it empty.
        if (history != null && history.getCode() == 0) {
            if (history.getData() != null) {
                historyItems = history.getData();
            }
        }
        refreshMarkers(historyItems, forecastItems, currentIndex);
    }

    @Override
    public void onHistoryFailed(Throwable e) {
        // A failure counts as loaded with no items, so the marker shows the placeholder
        // temperature.
        historyLoaded = true;
        historyItems.clear();
        refreshMarkers(historyItems, forecastItems, currentIndex);
    }

    /********* implements poi10Days callback ******************/

    @Override
    public void onPoi10DaysLoaded(Poi10Days poi10Days) {
        // Marks the forecast as in even when the response is unusable, so the entry can still
        // finish.
        forecastLoaded = true;
        if (poi10Days != null && poi10Days.getCode() == 0) {
            if (poi10Days.getData() != null) {
                // The whole series replaces the list; item 0 and item 1 are read later.
                forecastItems = poi10Days.getData().getSeries();
            }
        }
        refreshMarkers(historyItems, forecastItems, currentIndex);
    }

    @Override
    public void onPoi10DaysFailed(Throwable e) {
        // A failure counts as loaded with an empty series, so the place branch that needs two
        // items skips straight to the next entry.
        forecastLoaded = true;
        forecastItems.clear();
        refreshMarkers(historyItems, forecastItems, currentIndex);
    }

    /*********** 刷新标记 ***********/
    private void refreshMarkers(List<HisItem> historyItems, List<Poi10dayItem> forecastItems, int index) {
        ToastUtils.logDebug("message", "position==>" + index);
        // Generation at the time this entry's image request starts; the callbacks compare it
        // against the field.
        final int generation = poiGeneration;
        // Proceeds when both loads are done, or under channel 0 outside today as soon as the
        // forecast is done; a callback arriving while the other flag is still false falls through
        // and does nothing.
        if ((UserProfile.getInstance().getSelectChannel() == 0 && !UserProfile.getInstance().isToday() && forecastLoaded)//
                || (forecastLoaded && historyLoaded)) {
            if (UserProfile.getInstance().getSelectChannel() == 0) {
                if (UserProfile.getInstance().isToday()) {
                    // For today the icon comes from the first forecast item and the temperature
                    // from the newest usable past reading.
                    if (forecastItems != null && forecastItems.size() > 0) {
                        // weatherIcon and currentTemp are fields that are read later inside the
                        // image callback. The next location is only started from that callback,
                        // so they are not replaced in between.
                        weatherIcon = WeatherUtils.getBlueIcon(forecastItems.get(0).getWeather());
                    }
                    if (historyItems != null && historyItems.size() > 0) {
                        currentTemp = getLatestTemperature(historyItems);
                    } else {
                        currentTemp = "- -℃";
                    }
                    MarkerInfo markerInfo = new MarkerInfo();
                    Point2d markerSize = new Point2d(230.0, 310.0);
                    // Glide loads the place photo asynchronously; the marker is built and the next
                    // step posted from its callbacks.
                    Glide.with(getActivity()).load(ApiConstants.avatarImageUrl + pois.get(index).getPoiPhoto() + "@2x.png").asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed photo load for the current list only moves on; that place
                            // gets no marker.
                            if (generation == poiGeneration) {
                                postNextPoi();
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            // A callback from an older list returns without posting, which ends
                            // that chain.
                            if (generation != poiGeneration) {
                                return;
                            }
                            try {
                                @SuppressLint("InflateParams") final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.poi_marker_lay, null);
                                ((ImageView) layout.findViewById(R.id.s_im)).setImageResource(weatherIcon);
                                ((TextView) layout.findViewById(R.id.tp_tv)).setText(currentTemp);
                                ((ImageView) layout.findViewById(R.id.head)).setImageBitmap(resource);
                                // The inflated layout is snapshotted into a bitmap that becomes
                                // the marker image.
                                Bitmap image = captureView(layout);
                                bitmaps.add(image);
                                ScreenMarker marker = new ScreenMarker();
                                marker.loc = Point2d.FromDegrees(Double.parseDouble(pois.get(index).getPoiLon()), Double.parseDouble(pois.get(index).getPoiLat()));
                                marker.image = image;
                                marker.size = markerSize;
                                marker.selectable = true;
                                // Stores the list index so a tap can be mapped back to the place.
                                marker.userObject = index;
                                marker.offset = new Point2d(0.0, 180.0);
                                ComponentObject m = GlobeFragment.this.globeControl.addScreenMarker(marker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);
                                markers.add(m);
                            } catch (Exception e) {
                                ToastUtils.logDebug("message", "添加Poi：" + e.getMessage());
                            } finally {
                                // Posting in finally keeps the chain moving even when building
                                // this marker throws.
                                postNextPoi();
                            }
                        }
                    });
                    // Fires as soon as the request for the last place has started, before that
                    // place's image has arrived.
                    if (index == pois.size() - 1) {
                        if (poiListener != null) {
                            poiListener.onPoiMarkersReady();
                        }
                    }
                } else {
                    // This uses the second series item, so at least two are needed. With fewer, no
                    // marker is built and the next step is posted directly.
                    if (forecastItems != null && forecastItems.size() > 1) {
                        // Item 1 of the series supplies the weather icon and the high and low
                        // temperatures.
                        Poi10dayItem poiInfo = forecastItems.get(1);
                        MarkerInfo markerInfo = new MarkerInfo();
                        Point2d markerSize = new Point2d(230.0, 310.0);
                        Glide.with(getActivity()).load(ApiConstants.avatarImageUrl + pois.get(index).getPoiPhoto() + "@2x.png").asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (generation == poiGeneration) {
                                    postNextPoi();
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                if (generation != poiGeneration) {
                                    return;
                                }
                                try {
                                    @SuppressLint("InflateParams") final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.poi_marker_lay, null);
                                    final ImageView head_im = layout.findViewById(R.id.head);
                                    final ImageView s_im = layout.findViewById(R.id.s_im);
                                    final TextView poi_name_tv = layout.findViewById(R.id.tp_tv);
                                    final RelativeLayout tm_tp_lay = layout.findViewById(R.id.tm_tp_lay);
                                    final TextView tm_hight_tp = layout.findViewById(R.id.tm_hight_tp);
                                    final TextView tm_low_tp = layout.findViewById(R.id.tm_low_tp);
                                    // The single-temperature text is hidden and the high and low
                                    // block shown in its place.
                                    poi_name_tv.setVisibility(View.GONE);
                                    tm_tp_lay.setVisibility(View.VISIBLE);
                                    head_im.setImageBitmap(resource);
                                    s_im.setImageResource(WeatherUtils.getBlueIcon(poiInfo.getWeather()));
                                    tm_hight_tp.setText(poiInfo.getMaxTemperature() + "℃");
                                    tm_low_tp.setText(poiInfo.getMinTemperature() + "℃");
                                    Bitmap image = captureView(layout);
                                    bitmaps.add(image);
                                    ScreenMarker marker = new ScreenMarker();
                                    marker.loc = Point2d.FromDegrees(Double.parseDouble(pois.get(index).getPoiLon()), Double.parseDouble(pois.get(index).getPoiLat()));
                                    marker.image = image;
                                    marker.size = markerSize;
                                    marker.selectable = true;
                                    marker.userObject = index;
                                    marker.offset = new Point2d(0.0, 180.0);
                                    ComponentObject m = GlobeFragment.this.globeControl.addScreenMarker(marker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);
                                    markers.add(m);
                                } catch (Exception e) {
                                    ToastUtils.logDebug("地球", "地图标记头像" + e.getMessage());
                                } finally {
                                    postNextPoi();
                                }
                            }
                        });
                        if (index == pois.size() - 1) {
                            if (poiListener != null) {
                                poiListener.onPoiMarkersReady();
                            }
                        }
                    } else {
                        // No usable forecast, so the next place is started right away, and the
                        // ready notice still fires for the last index.
                        postNextPoi();
                        if (index == pois.size() - 1 && poiListener != null) {
                            poiListener.onPoiMarkersReady();
                        }
                    }
                }
            } else if (UserProfile.getInstance().getSelectChannel() == 9) {
                // These locals shadow the fields; the trip marker is built at once, with no image
                // to wait for.
                int weatherIcon = 0;
                if (forecastItems != null && forecastItems.size() > 0) {
                    weatherIcon = WeatherUtils.getBlueIcon(forecastItems.get(0).getWeather());
                }
                String currentTemp = "";
                if (historyItems != null && historyItems.size() > 0) {
                    currentTemp = getLatestTemperature(historyItems);
                } else {
                    currentTemp = "- -℃";
                }
                MarkerInfo markerInfo = new MarkerInfo();
                Point2d markerSize = new Point2d(230.0, 240.0);
                try {
                    @SuppressLint("InflateParams") final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.travel_marker_lay, null);
                    ((ImageView) layout.findViewById(R.id.s_im)).setImageResource(weatherIcon);
                    ((TextView) layout.findViewById(R.id.tp_tv)).setText(currentTemp);
                    TextView loc_tv = layout.findViewById(R.id.loc_tv);
                    // The stop's city is looked up by code and the first two characters of its
                    // name are shown; a name shorter than two throws into the catch, so that stop
                    // gets no marker.
                    City city = CityDataLoader.findCityByCode(travels.get(index).getCityCode());
                    if (city != null) {
                        loc_tv.setText(city.getName().substring(0, 2));
                    }
                    Bitmap image = captureView(layout);
                    bitmaps.add(image);
                    ScreenMarker marker = new ScreenMarker();
                    marker.loc = Point2d.FromDegrees(Double.parseDouble(travels.get(index).getStayLon()), Double.parseDouble(travels.get(index).getStayLat()));
                    marker.image = image;
                    marker.size = markerSize;
                    marker.selectable = true;
                    marker.userObject = index;
                    marker.offset = new Point2d(0.0, 160.0);
                    ComponentObject m = globeControl.addScreenMarker(marker, markerInfo, MaplyBaseController.ThreadMode.ThreadAny);
                    travelMarkers.add(m);
                    // After the last stop the camera flies to the saved stay index if the fresh
                    // flag is set, clearing the flag so later runs go to the last stop instead;
                    // height is the override or 0.55.
                    if (index == travels.size() - 1) {
                        int freshIndex = UserProfile.getInstance().getStayTravelLocation();
                        if (PreferenceStore.getInstance("index_fresh").getBoolean("fresh")) {
                            Point2d pt = Point2d.FromDegrees(Double.parseDouble(travels.get(freshIndex).getStayLon()), Double.parseDouble(travels.get(freshIndex).getStayLat()));
                            if (zoom != 0.0) {
                                globeControl.animatePositionGeo(pt.getX(), pt.getY(), zoom, 0.8);
                            } else {
                                globeControl.animatePositionGeo(pt.getX(), pt.getY(), 0.55, 0.8);
                            }
                            PreferenceStore.getInstance("index_fresh").putBoolean("fresh", false);
                        } else {
                            Point2d pt = Point2d.FromDegrees(Double.parseDouble(travels.get(index).getStayLon()), Double.parseDouble(travels.get(index).getStayLat()));
                            if (zoom != 0.0) {
                                globeControl.animatePositionGeo(pt.getX(), pt.getY(), zoom, 0.8);
                            } else {
                                globeControl.animatePositionGeo(pt.getX(), pt.getY(), 0.55, 0.8);
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.logDebug("message", "travel错误信息：" + e.getMessage());
                } finally {
                    // The next stop is queued whether or not this marker was added.
                    if (travelIndex < travels.size() - 1) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    private void postNextPoi() {
        // Posts only while entries remain: for three places it posts after index 0 and index 1,
        // not after index 2.
        if (poiIndex < pois.size() - 1) {
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Scans from the newest reading backward and returns the first rounded value strictly between
     * -100 and 100; if the last item yields 999 and the one before 18, the result is 18℃.
     */
    private String getLatestTemperature(List<HisItem> historyItems) {
        String latestTp = "";
        for (int k = historyItems.size() - 1; k >= 0; k--) {
            HisItem his = historyItems.get(k);
            if (CommonUtils.roundToInt(his.getTmp()) > -100 && CommonUtils.roundToInt(his.getTmp()) < 100) {
                return CommonUtils.roundToInt(his.getTmp()) + "℃";
            }
        }
        // No reading in range, so the same placeholder used for an empty list is returned.
        latestTp = "- -℃";
        return latestTp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's pending requests are disposed with the fragment.
        presenter.dispose();
    }

    /********
     * 标注准备完毕的通知
     ********/

    public interface TravelMarkersListener {
        public void onTravelMarkersReady();
    }

    public interface PoiMarkersListener {
        /**
         * Called from refreshMarkers when the step for the last place has been reached.
         */
        public void onPoiMarkersReady();
    }

    /**********
     * 标注被选中的通知
     ********/

    public interface MarkerSelectedListener {
        /**
         * position is the list index stored in the tapped marker's userObject.
         */
        void onMarkerSelected(int position);
    }

}
