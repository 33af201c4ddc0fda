/*
 * Shows a rain map centred on a coordinate passed in the launching intent, with a point rain
 * forecast, an address label and a precipitation overlay that can be played frame by frame. When
 * the map settles, the visible bounds are sent as a tile-info request, and its answer produces ten
 * frame URLs. The downloaded bitmaps go into `bitmapList`, gaps are filled, and playback starts by
 * checking `ckStart`. That posts `loopRunnable`, which starts a `PlaybackTask` that steps
 * `skTime`, and every progress change redraws the ground overlay through `fillBound`. Sharing sets
 * `more`, which makes each progress change also capture a composite screenshot into `thumbList`;
 * at the last frame those captures are encoded into a GIF on a worker thread.
 */
package com.albevia.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.contract.WeatherCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.response.PrecTileInfo;
import com.albevia.model.response.RainCover;
import com.albevia.model.response.UpdateAppkey;
import com.albevia.presenter.ApiPresenter;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.CommonUtils;
import com.albevia.util.GifEncoder;
import com.albevia.util.ImageDownloader;
import com.albevia.util.ImageSaver;
import com.albevia.util.ShareHelper;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastUtils;
import com.albevia.view.custom.MyProgressDialog;
import com.albevia.view.custom.Precisev2View;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own map, geocoder, seek bar, checkbox and presenter listener, so every callback
 * reads and writes the same fields.
 */
public class RainCoverageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
        , SeekBar.OnSeekBarChangeListener, com.amap.api.maps2d.AMap.OnCameraChangeListener, com.amap.api.maps2d.AMap.InfoWindowAdapter
        , com.amap.api.maps2d.AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener
        , UserServiceCallback.UpdateAppkeyCallback, WeatherCallback.RainCoverCallback
        , WeatherCallback.PrecipitationCallback {

    //降水图片地址
    private final String tileBaseUrl = "http://asset.rainmap.example/nowcast_tiles/";
    private final String tileSuffix = ".latlon_2d_mobile.png";
    //滑动条
    @BindView(R.id.sk_time)
    public SeekBar skTime;
    //按钮，开启色带播放
    @BindView(R.id.ck_start)
    public CheckBox ckStart;
    //返回按钮
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Bound from the layout but not read anywhere in this class.
     */
    @BindView(R.id.ivdemo)
    public ImageView ivdemo;
    /**
     * Receives status-bar padding in onCreate so the header is not drawn under the status bar.
     */
    @BindView(R.id.rl_rainView)
    public RelativeLayout rlRainView;
    //待播放的地图数据
    private HashMap<Integer, Bitmap> bitmapList = new HashMap<>();
    //图片地址
    private List<String> tilesList;
    //播放线程
    private PlaybackTask playTask;
    /**
     * The MapView must be forwarded the activity lifecycle calls (create, resume, pause, destroy,
     * save state), which the overrides below do.
     */
    @BindView(R.id.mapview)
    //地图
    public MapView mMapview;
    /**
     * Last visible-region corners as {lon, lat}, kept by isNewBound so that an unchanged camera
     * does not trigger a new tile request.
     */
    private float[] lastMinLonLat, lastMaxLonLat;
    /**
     * Stay 0 in this class, so updateTimeLabels always takes its fallback branch.
     */
    private long startTime, midTime, endTime;
    //时间显示
    @BindView(R.id.tv_startTime)
    public TextView tvStartTime;
    @BindView(R.id.tv_midTime)
    public TextView tvMidTime;
    @BindView(R.id.tv_lastTime)
    public TextView tvLastTime;

    /**
     * Only clockFormat is used for display; the labels show hours and minutes.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    private SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
    //预测面板
    @BindView(R.id.llPreciseView)
    public LinearLayout llPreciseView;
    /**
     * Forecast panel built in initPreciseView and refreshed with each successful rain-cover
     * response.
     */
    private Precisev2View precisePanel;
    //分享按钮
    @BindView(R.id.iv_share)
    public ImageView ivShare;
    //重新定位按钮
    @BindView(R.id.iv_location)
    public ImageView ivLocation;
    //进度对话框
    private MyProgressDialog progressDialog;
    //地址
    @BindView(R.id.tv_location)
    public TextView tvLocation;
    //地图
    private com.amap.api.maps2d.AMap aMap;
    //坐标
    private MarkerOptions markerOptions;
    //坐标点
    private com.amap.api.maps2d.model.Marker marker, markerLoc;
    //逆地址获取
    private GeocodeSearch geocoderSearch;
    //播放间隔
    private final long frameDelay = 200L;
    /**
     * Number of frame URLs generated per tile response, and so the usual number of bitmaps to
     * play.
     */
    private final int frameCount = 10;
    /**
     * Capture mode: while true, every progress change also snapshots the screen for the GIF;
     * shareGif sets it, and reaching the last frame clears it.
     */
    private boolean more;
    //是否正在播放
    private boolean playing;
    private ImageDownloader loader;
    /**
     * Index of the frame last shown by fillBound; reset to 0 when playback ends or no frames
     * exist.
     */
    private int progressCurrent;
    /**
     * Options of the current overlay; they are reused to re-add the overlay for later frames while
     * the bounds stay the same.
     */
    private GroundOverlayOptions groundOverlayOp;
    /**
     * After remove() this still refers to the removed overlay, and fillBound uses its non-null
     * value to mean "an overlay was shown before".
     */
    private com.amap.api.maps2d.model.GroundOverlay groundOverlay;
    private WeatherPresenter weatherPresenter;
    private ApiPresenter presenter;
    private boolean hasData;
    /**
     * The intent coordinate converted into the map's coordinate system; it stays null when parsing
     * fails, and then no location marker is drawn.
     */
    private LatLng rainLatLng;
    /**
     * Main-thread handler that starts playback by posting loopRunnable.
     */
    private Handler handler;
    /**
     * Descriptor for the frame currently displayed, rebuilt on each fillBound call.
     */
    private BitmapDescriptor bmDescriptor;
    //分享图list
    private List<Bitmap> thumbList;
    //屏幕宽高，截图使用
    private int sWidth, sHeight;
    private float ratio = 0.0F;

    /**
     * The order of setup matters: initData issues the first rain request and sets rainLatLng, the
     * map must exist before markers are added, and the marker options are created only after
     * initData, so the parsed position is applied to them afterwards.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raincoverage);
        //绑定
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBarPadding(rlRainView);
        //初始化预测面板
        initPreciseView();
        //加载数据
        initData();
        //初始化地图
        initMap(savedInstanceState);
        //添加坐标
        initMarkerOptions();
        if (rainLatLng != null) {
            markerOptions.position(rainLatLng);
        }
        //显示坐标
        showLocationMarker();
    }

    //加载数据
    private void initData() {
        //加载图片的工具
        loader = new ImageDownloader();
        // The presenter can already exist if onCameraChangeFinish fired first; it is reused so
        // that its dispose() cancels the right requests.
        if (weatherPresenter == null) {
            weatherPresenter = new WeatherPresenter(this);
        }
        presenter = new ApiPresenter(this);

        thumbList = new ArrayList<>();
        tilesList = new ArrayList<>();
        progressDialog = new MyProgressDialog(this);
        handler = new Handler();
        //获取屏幕的像素，宽高，停供压缩图使用
        sWidth = CommonUtils.getScreenWidth();
        sHeight = CommonUtils.getScreenHeight();

        // The extras arrive as strings. A missing extra or non-numeric text throws here, and then
        // the toast log runs and rainLatLng stays null. The map marker uses the converted
        // Baidu-to-AMap position, while the rain request is sent the raw values.
        try {
            double rainLon = Double.valueOf(getIntent().getStringExtra("rainLon"));
            double rainLat = Double.valueOf(getIntent().getStringExtra("rainLat"));
            //坐标转换
            CoordinateConverter converter = new CoordinateConverter();
            //设置坐标的类型
            converter.from(CoordinateConverter.CoordType.BAIDU);
            converter.coord(new LatLng(rainLat, rainLon));
            rainLatLng = converter.convert();

            weatherPresenter.loadRainCover(rainLon + "", rainLat + "", false);
        } catch (Exception e) {
            ToastUtils.logDebug("message", "雷达云图数据转化失败：" + e.getMessage());
        }
    }

    //填充丢失的Bitmap
    private void fillMiss() {
        // Patches null frames so playback has no holes: each null takes the next non-null frame,
        // or else the previous one. For example, [null, A, null, null] becomes [A, A, A, A]. If
        // frame 0 has no non-null successor, the method returns and leaves the gaps. Keys are
        // assumed to be 0..size-1, as produced by the downloader.
        if (bitmapList != null && bitmapList.size() > 0) {
            for (int i = 0; i < bitmapList.size(); i++) {
                if (bitmapList.get(i) == null) {
                    //取下一个数据替换
                    for (int j = i + 1; j < bitmapList.size(); j++) {
                        if (bitmapList.get(j) != null) {
                            bitmapList.put(i, bitmapList.get(j));
                            break;
                        }
                    }

                    //取前一个数据替换
                    if (bitmapList.get(i) == null) {
                        if (i != 0) {
                            bitmapList.put(i, bitmapList.get(i - 1));
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按比例缩放图片
     *
     * @param mBitmap 原图
     * @param scale   比例尺子
     * @return 新的bitmap
     */
    private Bitmap scaleBitmap(Bitmap mBitmap, float scale) {
        // Uniform scale with filtering; 0.5 turns a 1080x1920 capture into 540x960, a quarter of
        // the pixels, which keeps the GIF frames small.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(mBitmap, 0, 0,
                mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    //初始化预测面板
    private void initPreciseView() {
        // The panel starts with placeholder values "0"/"0" until a rain-cover response arrives.
        precisePanel = Precisev2View.create(this, R.layout.module_precisev2, "0", "0", true);
        //添加到对应的控制器中去
        llPreciseView.addView(precisePanel);
        skTime.setOnSeekBarChangeListener(this);

        ckStart.setOnCheckedChangeListener(this);
        updateTimeLabels();
    }

    //更新下时间标签
    private void updateTimeLabels() {
        // With all three times set, each is shifted by 8 hours (3600000 * 8 = 28,800,000 ms)
        // before formatting. Otherwise the labels show now, now+1h and now+2h.
        if (midTime != 0 && endTime != 0 && startTime != 0) {
            Date sdate = new Date(startTime + 3600000 * 8);
            Date mdate = new Date(midTime + 3600000 * 8);
            Date edate = new Date(endTime + 3600000 * 8);

            tvStartTime.setText(clockFormat.format(sdate));
            tvMidTime.setText(clockFormat.format(mdate));
            tvLastTime.setText(clockFormat.format(edate));
        } else {
            //如果没有的话就放当前一小时数据
            Date startdate = new Date();
            long mtime = startdate.getTime() + 3600000 * 1;
            tvStartTime.setText(clockFormat.format(startdate));
            tvMidTime.setText(clockFormat.format(new Date(mtime)));

            tvLastTime.setText(clockFormat.format(new Date(mtime + 3600000 * 1)));
        }
    }

    //初始化地图
    private void initMap(Bundle savedInstanceState) {
        //布局加载完毕 启动地图
        mMapview.onCreate(savedInstanceState);
        // Listeners are registered after getMap so that camera-finish events start the tile
        // loading and taps start point queries.
        if (aMap == null) {
            aMap = mMapview.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //地图点击
        aMap.setOnMapClickListener((com.amap.api.maps2d.AMap.OnMapClickListener) this);
        //地图移动监听
        aMap.setOnCameraChangeListener((com.amap.api.maps2d.AMap.OnCameraChangeListener) this);
        aMap.setInfoWindowAdapter((com.amap.api.maps2d.AMap.InfoWindowAdapter) this);
        //地址获取
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    //坐标图标加载
    private void initMarkerOptions() {
        // Builds fresh options each time, so any earlier position and snippet are dropped; the
        // caller sets the position, and the snippet comes with the rain response.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.location_icon);
        imageView.setMinimumWidth(36);
        imageView.setMinimumHeight(48);
        markerOptions = new MarkerOptions().icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromView(imageView));
    }

    //显示当前坐标
    private void showLocationMarker(){
        // Replaces the location marker rather than stacking a new one, then recentres at zoom 8.
        // It is used at start-up and by the relocate button.
        if (rainLatLng == null) {
            return;
        }
        if (markerLoc != null) {
            markerLoc.remove();
        }

        ImageView locationIcon = new ImageView(this);
        locationIcon.setImageResource(R.drawable.mylocation);
        locationIcon.setMinimumWidth(96);
        locationIcon.setMinimumHeight(96);
        MarkerOptions locMarkerOp= new MarkerOptions().icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromView(locationIcon));
        locMarkerOp.position(rainLatLng);
        //坐标添加到地图
        markerLoc = aMap.addMarker(locMarkerOp);
        markerLoc.showInfoWindow();
        aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(rainLatLng, 8.0F));
    }

    //控件点击事件
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_location})
    public void onClick(View view) {
        // Bound through ButterKnife @OnClick; ids not listed in the annotation never reach this
        // switch.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                shareGif();
                break;
            case R.id.iv_location:
                relocate();
                break;
            default:
                break;
        }
    }

    //分享GIF事件
    private void shareGif() {
        // Unchecking first cancels any running playback and removes a pending start. Checking
        // again posts a fresh start, which runs after this method returns and so sees progress 0.
        // The task then publishes frames 1.., and the capture in onProgressChanged covers the
        // rest.
        if (bitmapList.size() <= 0) {
            ToastUtils.showToast("加载数据失败，请退出重试！",true);
        } else {
            //点击按钮
            ckStart.setChecked(false);

            //弹出对话框
            progressDialog.setMessage("分享中，请稍候.....");
            progressDialog.show();

            ToastUtils.logDebug("message","开始时间：");

            //从头开始播放并截图
            ckStart.setChecked(true);
            progressCurrent = 0;
            skTime.setProgress(0);
            // Set after the reset, then frame 0 is captured once here, so the GIF has every frame.
            more = true;
            onProgressChanged(skTime, 0, false);
        }
    }

    //分享图
    public void saveGif(List<Bitmap> frames, File file) {
        // Runs on the worker thread started in onProgressChanged. Frames are encoded in list order
        // with a delay of 100 per frame. The thumbnails are recycled and cleared in finally
        // whether or not encoding succeeds, so the next share starts from an empty list.
        try {
            GifEncoder encoder = new GifEncoder();
            encoder.start(file.getCanonicalPath());
            encoder.setDelay(100);
            for (int i = 0; i < frames.size(); i++) {
                Bitmap frame = frames.get(i);
                encoder.addFrame(frame);
            }
            encoder.finish();
            shareFile(file.getPath());
        } catch (IOException e) {
            ToastUtils.logDebug("message","gif生成出错：" + e.getMessage());
        }finally {
            if (thumbList != null && thumbList.size()>0){
                for (int i = 0; i < thumbList.size(); i++) {
                    if (thumbList.get(i)!= null){
                        thumbList.get(i).recycle();
                    }
                }
                thumbList.clear();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * @param path 需要分享本地的图片地址
     */
    public void shareFile(String path) {
        // Each outcome of the share dialog (success, failure or cancel) deletes the shared file by
        // name through ImageSaver.
        ShareHelper.showShareDialog(path, this, new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess(String fileName) {
                //清除图片
                ImageSaver.getInstance().deleteImage(RainCoverageActivity.this, fileName);
            }

            @Override
            public void onFailure(String fileName, Throwable t) {
                //清除图片
                ImageSaver.getInstance().deleteImage(RainCoverageActivity.this, fileName);
            }

            @Override
            public void onCancel(String fileName) {
                //清除图片
                ImageSaver.getInstance().deleteImage(RainCoverageActivity.this, fileName);
            }
        });
    }

    /**
     * 获取一张合成后的图片
     *
     * @return 合成图，截图失败时为null
     */
    private Bitmap getSampleBitmap() {
        //获得地图
        Bitmap bitmapSorce = ImageSaver.getInstance().captureView(mMapview);

        //获得预览的View
        View shareView = LayoutInflater.from(this).inflate(R.layout.share_raincover, null);

        //获得分享图的各个控件
        ImageView ivShareMap = shareView.findViewById(R.id.iv_shareMap);
        // The share layout is inflated off-screen and filled with copies of the live location,
        // seek position and time labels, so the captured image matches what the user sees.
        TextView tvShareLoc = shareView.findViewById(R.id.tv_loaction);
        SeekBar skShareTime = shareView.findViewById(R.id.sk_time);
        // Same range as the live seek bar (size - 1), so the copied progress lands at the same
        // relative position.
        skShareTime.setMax(bitmapList.size() - 1);
        TextView startTime = shareView.findViewById(R.id.tv_startTime);
        TextView midTime = shareView.findViewById(R.id.tv_midTime);
        TextView lastTime = shareView.findViewById(R.id.tv_lastTime);


        //截图
        if (bitmapSorce != null) {
            tvShareLoc.setText(tvLocation.getText().toString());
            ivShareMap.setImageBitmap(bitmapSorce);

            skShareTime.setProgress(skTime.getProgress());

            startTime.setText(tvStartTime.getText().toString());
            midTime.setText(tvMidTime.getText().toString());
            lastTime.setText(tvLastTime.getText().toString());

            //截取全部
            Bitmap sampleBitmap = snapshotView(shareView);
            if (sampleBitmap != null) {
                return sampleBitmap;
            }
        }

        // Null when the map capture or the composite snapshot fails. The caller then leaves this
        // frame out.
        return null;
    }

    /**
     * 截图
     *
     * @param view 要截取的视图
     * @return 视图的绘制缓存
     */
    public Bitmap snapshotView(View view) {
        // An inflated but unattached view has no size, so it is measured to exactly the screen
        // size and laid out before its drawing cache is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(sWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(sHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    //重新定位
    private void relocate() {
        //将坐标点定位
         showLocationMarker();
    }

    /**
     * A tap cancels pending requests, asks for the rain forecast and the address at the tapped
     * point, and removes the previous point marker. The new marker is added only when the rain
     * response or failure arrives, using the options positioned here.
     */
    @Override
    //地图点击时回调方法
    //发送网络请求  更新降水量
    public void onMapClick(LatLng latLng) {

        if (markerOptions != null) {
            weatherPresenter.dispose();
            //设置坐标位置
            String lon = latLng.longitude + "";
            String lat = latLng.latitude + "";
            weatherPresenter.loadRainCover(lon, lat, false);

            //设置当前地址
            reverseGeo(latLng);

            if (marker != null) {
                marker.remove();
            }
            initMarkerOptions();
            markerOptions.position(latLng);
        }
    }

    //根据经纬度获得地址
    private void reverseGeo(LatLng latLng) {
        LatLonPoint loc = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 200 is the search radius around the point, and "autonavi" marks the coordinates as the
        // map's own system.
        com.amap.api.services.geocoder.RegeocodeQuery regeocodeQuery = new com.amap.api.services.geocoder.RegeocodeQuery(loc, 200.0F, "autonavi");
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Intermediate camera moves are ignored; tile loading waits for onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Reads the visible region after each pan or zoom. While frames are playing, bounds changes
     * are ignored so the frame set is not replaced mid-play.
     */
    @Override
    //移动结束后监听回调
    //加载tile信息
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //获取地图可视范围
        LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;

        //转为float
        float[] cor_one = new float[]{(float) latLngBounds.southwest.longitude, (float) latLngBounds.southwest.latitude};
        float[] cor_two = new float[]{(float) latLngBounds.northeast.longitude, (float) latLngBounds.northeast.latitude};
        if (weatherPresenter == null) {
            weatherPresenter = new WeatherPresenter(this);
        }
        if (!playing) {
            if (isNewBound(cor_one, cor_two)) {
                //如果地图新范围与最后一次的不同，就重新请求降水数据
                weatherPresenter.dispose();
                weatherPresenter.loadPrecTileInfo(String.valueOf(cor_one[0]), String.valueOf(cor_one[1]), String.valueOf(cor_two[0]), String.valueOf(cor_two[1]), false);
            }
        }

    }

    //判断地图范围与最后一次是否不同
    private boolean isNewBound(float[] current_one, float[] current_two) {
        // Compares the corners with exact float equality and records the new corners whenever they
        // differ, or when none were recorded yet. Returns false for null input.
        boolean isNew = false;
        if (current_one != null && current_two != null &&
                current_one.length == 2 && current_one.length == 2) {
            if (lastMinLonLat != null && lastMaxLonLat != null) {
                if (lastMinLonLat[0] != current_one[0]
                        || lastMinLonLat[1] != current_one[1]
                        || lastMaxLonLat[0] != current_two[0]
                        || lastMaxLonLat[1] != current_two[1]) {
                    lastMinLonLat = current_one;
                    lastMaxLonLat = current_two;
                    isNew = true;
                }
            } else {
                lastMinLonLat = current_one;
                lastMaxLonLat = current_two;
                isNew = true;
            }
        }
        return isNew;
    }

    /**
     * Code 0 means tile data is usable; codes 1000 and 1002 lead to an app-key refresh instead of
     * drawing.
     */
    @Override
    public void onPrecipitationLoaded(PrecTileInfo precTileInfo) {
        if (precTileInfo != null && precTileInfo.getCode() == 0) {
            handleTileInfo(precTileInfo);
        } else if (precTileInfo.getCode() == 1000 || precTileInfo.getCode() == 1002) {
            presenter.updateAppKey();
        }
    }

    @Override
    public void onPrecipitationFailed(Throwable t) {

    }

    //处理tiles
    private void handleTileInfo(PrecTileInfo precTileInfo) {
        // Marks the overlay bounds for a rebuild on the next fillBound call and replaces the URL
        // list. It then fills the southwest corner from ldp and the northeast corner from rup,
        // each as {lon, lat}.
        if (precTileInfo.getData() != null) {

            refreshInterval = 5 * 1000;
            //成功之后，刷新下时间
            hasData = true;
            reFreshOverLay = true;
            if (tilesList == null) {
                tilesList = new ArrayList<>();
            } else {
                tilesList.clear();
            }

            lonLdp = new float[2];
            tileTags = new float[2];
            //预报时间目录
            String dateTags = precTileInfo.getData().getForecastTime();
            //图片
            String tileTag = precTileInfo.getData().getTileName();
            List<Float> ldp = precTileInfo.getData().getLdp();
            List<Float> rup = precTileInfo.getData().getRup();

            //经纬度设置
            if (ldp != null) {
                for (int i = 0; i < ldp.size(); i++) {
                    lonLdp[i] = ldp.get(i);
                }
            }
            if (rup != null) {
                for (int i = 0; i < rup.size(); i++) {
                    tileTags[i] = rup.get(i);
                }
            }

            //图片
            if (!TextUtils.isEmpty(tileTag) && tileTag.contains("??")) {
                //tiles填充
                for (int i = 0; i < frameCount; i++) {
                    // "??" is the frame slot in the tile name: frame i becomes "0" + i, so with
                    // ten frames the names run from "..00" to "..09". Each URL is base + forecast
                    // time + "/" + name + ".png".
                    String zero = "0";
                    String temp = tileTag.replace("??", zero + i) + ".png";
                    String url = tileBaseUrl + dateTags + "/" + temp;
                    //加入集合
                    tilesList.add(url);
                    ToastUtils.logDebug("message",url);
                }
                String[] strModes = new String[tilesList.size()];
                //下载图片
                loader.loadImages(tilesList.toArray(strModes), new ImageDownloader.DownloadCallback() {
                    @Override
                    public void onLoaded(HashMap<Integer, Bitmap> resultMap) {

                        // The whole frame map is replaced by the new download; the UI steps are
                        // then posted with runOnUiThread.
                        bitmapList.clear();
                        bitmapList.putAll(resultMap);

                        //重新获取数据后，就开启
                        RainCoverageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //填充图片
                                fillMiss();
                                //更换图片
                                ckStart.setChecked(true);

                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Even on error, the current bitmapList is gap-filled and playback is
                        // requested; runPlay unchecks the box again if it is empty.
                        if (e != null) {
                            ToastUtils.logDebug("message",e.getMessage());
                        }
                        RainCoverageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fillMiss();
                                //更换图片
                                ckStart.setChecked(true);
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * Both this and getInfoContents render the marker's snippet into the same custom layout.
     */
    @Override
    //加载位置信息窗口
    public View getInfoWindow(com.amap.api.maps2d.model.Marker infoMarker) {
        View view = getLayoutInflater().inflate(R.layout.custom_gdmap, null);
        //渲染试图
        render(infoMarker, view);
        return view;
    }


    //自定义窗口信息
    @Override
    public View getInfoContents(com.amap.api.maps2d.model.Marker infoMarker) {
        View view = getLayoutInflater().inflate(R.layout.custom_gdmap, null);
        render(infoMarker, view);
        return view;
    }

    //自定义视图
    private void render(com.amap.api.maps2d.model.Marker infoMarker, View view) {
        // A marker without a snippet, such as the location marker, gets an empty text rather than
        // a stale one.
        TextView tv_precipition = view.findViewById(R.id.tv_precipitation);
        String precipition = infoMarker.getSnippet();
        if (precipition != null) {
            tv_precipition.setText(precipition);
        } else {
            tv_precipition.setText("");
        }
    }

    /**
     * 1000 is treated as success. An empty province is shown as the unknown-area text; otherwise
     * city, district and township are joined with spaces, without the province.
     */
    @Override
    //逆地址获取
    public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int rCode) {
        if (rCode == 1000) {
            RegeocodeAddress ad = result.getRegeocodeAddress();
            String province = ad.getProvince();
            String city = ad.getCity();
            String district = ad.getDistrict();
            String township = ad.getTownship();
            if (TextUtils.isEmpty(province)) {
                tvLocation.setText("未知区域");
            } else {
                tvLocation.setText(city + " " + district + " " + township);
            }
        } else {
            tvLocation.setText("未知区域");
        }

    }

    @Override
    public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeResult, int rCode) {

    }


    //降水量色带播放控制
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        // Checking posts the loop start; unchecking cancels the running task, clears playing and
        // removes any start that has not run yet.
        ToastUtils.logDebug("message","点击了：" + check);
        if (check) {
            startPlay();
        } else {
            cancelPlay();
            stopPlay();
        }
    }

    //启动播放任务
    private void runPlay() {
        // A cancelled task is dropped and a new one is created, because an AsyncTask instance can
        // be executed only once. With no frames, it unchecks the box, which runs the cancel path.
        if (playTask != null && playTask.isCancelled()) {
            playTask = null;
        }
        if (bitmapList != null && bitmapList.size() > 0) {
            playing = true;
            playTask = new PlaybackTask(bitmapList.size());
            playTask.execute();
        } else {
            ckStart.setChecked(false);
        }
    }

    //取消播放任务
    private void cancelPlay() {
        // Only a RUNNING task is cancelled, but playing is cleared in every case so camera moves
        // can load tiles again.
        if (playTask != null && playTask.getStatus() == AsyncTask.Status.RUNNING) {
            playTask.cancel(true);
        }
        playing = false;
    }

    /**
     * Steps the seek bar through the frames: the background loop sleeps frameDelay (200 ms)
     * between steps, and each step is published to the UI thread, where setProgress drives
     * fillBound.
     */
    private class PlaybackTask extends AsyncTask<String, Integer, Void> {

        private int sampleCnt;

        public PlaybackTask(int sampleCnt) {
            this.sampleCnt = sampleCnt;
            ToastUtils.logDebug("message","数据量-------->：" + sampleCnt);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ToastUtils.logDebug("message","开始progress：" + progressCurrent);
            // For 10 frames the seek bar covers 0..9, one step per frame index.
            skTime.setMax(sampleCnt - 1);
        }

        @Override
        protected Void doInBackground(String... params) {
            //Progress从下一个开始
            int progress = skTime.getProgress() + 1;
            while (progress <= sampleCnt) {
                SystemClock.sleep(frameDelay);
                publishProgress(progress++);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            ToastUtils.logDebug("message","当前progress：" + progress[0]);
            skTime.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs only when the loop finishes without cancellation. Resetting to 0 shows frame 0
            // again, and unchecking clears playing.
            super.onPostExecute(aVoid);
            //滑块归零
            skTime.setProgress(0);
            progressCurrent = 0;
            //关闭色带滚动开关
            ckStart.setChecked(false);
        }
    }

    /**
     * Called both for task steps and for user drags. It redraws the overlay first so that a
     * capture in share mode includes the current frame.
     */
    @Override
    //进度变化时更新覆盖图，分享时截图生成gif
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (bitmapList != null && bitmapList.size() > 0) {
            //传递进去，填充相应的bitmap
            fillBound(progress);

            if (more) {
                if (thumbList != null) {
                    //画一张清晰的图片。然后压缩..
                    Bitmap sampleBitmap = getSampleBitmap();
                    if (sampleBitmap != null) {
                        thumbList.add(scaleBitmap(sampleBitmap, 0.5f));
                    }
                }
                // At the last index the capture ends. The image directory and an empty
                // raincover.gif are prepared, and encoding runs on a new thread so the UI thread
                // is not blocked.
                if (progress == seekBar.getMax()) {
                    more = false;

                    //给gifencoder
                    final String filePath = ApiConstants.imageDirectory;
                    File saveRootdir = new File(filePath);
                    if (!saveRootdir.exists()) {
                        saveRootdir.mkdirs();
                    }

                    final File gifFile = new File(filePath + "/raincover.gif");
                    if (!saveRootdir.exists()) {
                        saveRootdir.mkdir();
                    }

                    if (gifFile.exists()) {
                        gifFile.delete();
                    }

                    try {
                        gifFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveGif(thumbList, gifFile);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Touching the seek bar unchecks the play box, which stops automatic playback before the user
     * drags.
     */
    @Override
    //滚动开始的时候，直接停止
    public void onStartTrackingTouch(SeekBar seekBar) {
        ckStart.setChecked(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    //将降水数据填进去
    @Override
    public void onRainCoverLoaded(RainCover rainCover) {

        // A response with code 0 and data sets the snippet and the forecast panel. Codes 1000/1002
        // refresh the app key and show the unknown-value text. Other non-zero codes show the
        // server message. In every case a new marker is added from markerOptions with its info
        // window opened.
        if (rainCover!= null && rainCover.getCode() == 0&&rainCover.getData()!= null){
            //更新面板
            markerOptions.snippet(rainCover.getData().getMsg());
            //更新预测面板
            precisePanel.updateWithCover(rainCover);
        }else if (rainCover.getCode() == 1000 || rainCover.getCode() == 1002){
            //更新key
            presenter.updateAppKey();
            markerOptions.snippet("未知");
        }else {
            if (rainCover!= null && rainCover.getCode() != 0){
                String message = rainCover.getMessage();
                markerOptions.snippet(message);
            }
        }
        //坐标添加到地图
        marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();

    }

    /**
     * On a network failure the marker is still placed, so the tapped point shows the unknown-value
     * text.
     */
    @Override
    public void onRainCoverFailed(Throwable t) {
        markerOptions.snippet("未知");
        //坐标添加到地图
        marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }

    @Override
    public void onAppkeyUpdated(UpdateAppkey appKey) {

    }

    @Override
    public void onAppkeyUpdateFailed(Throwable t) {

    }

    //根据数据id，填充相应的Bitmap
    private void fillBound(int dataIndex) {
        // The previous overlay is always removed, and then one of three cases applies. New tile
        // info builds options from the received corners at 50% transparency and clears the flag. A
        // previous overlay re-adds the stored options and swaps in the current frame. Otherwise
        // the frame is shown in a fixed box from 12.2N/73E to 54.2N/135E. An index at or beyond
        // the frame count leaves no overlay.
        if (bitmapList != null && bitmapList.size() > 0) {
            if (groundOverlay != null) {
                groundOverlay.remove();
            }
            if (dataIndex < bitmapList.size()) {
                progressCurrent = dataIndex;

                bmDescriptor = com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(bitmapList.get(dataIndex));
                if (reFreshOverLay && lonLdp!= null && lonLdp.length == 2 && tileTags != null && tileTags.length == 2) {
                    LatLng southwest = new LatLng(lonLdp[1], lonLdp[0]);//西南
                    LatLng northeast = new LatLng(tileTags[1], tileTags[0]);//东北
                    //设置经纬度范围
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(northeast)
                            .include(southwest)
                            .build();
                    groundOverlayOp = new GroundOverlayOptions()
                            .positionFromBounds(bounds)
                            .transparency(0.5F)        //透明度
                            .image(bmDescriptor);

                    groundOverlay = aMap.addGroundOverlay(groundOverlayOp);
                    reFreshOverLay = false;

                    ToastUtils.logDebug("message","overlay替换，区域：" + groundOverlay.getBounds());
                } else if (groundOverlay != null) {

                    groundOverlay = aMap.addGroundOverlay(groundOverlayOp);
                    groundOverlay.setImage(bmDescriptor);
                    aMap.invalidate(); //刷新地图

                } else {

                    LatLng southwest = new LatLng(12.200000, 73.000000);//西南
                    LatLng northeast = new LatLng(54.200000, 135.000000);//东北
                    //设置经纬度范围
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(northeast)
                            .include(southwest)
                            .build();
                    groundOverlayOp = new GroundOverlayOptions()
                            .positionFromBounds(bounds)
                            .transparency(0.5F)
                            .image(bmDescriptor);

                    groundOverlay = aMap.addGroundOverlay(groundOverlayOp);

                }
            }
        } else {

            progressCurrent = 0;

        }
    }

    //是否需要重新创建覆盖图
    private boolean reFreshOverLay;
    /**
     * Set again to 5 * 1000 by handleTileInfo; this class never reads it.
     */
    private long refreshInterval = 5 * 1000;
    //覆盖图西南角经纬度
    private float[] lonLdp;
    //覆盖图东北角经纬度
    private float[] tileTags;

    /**
     * The MapView keeps its own state in the bundle that initMap passes back to mMapview.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //地图生命周期管理
        mMapview.onResume();

    }

    //开启播放
    private void startPlay() {
        // Posting rather than calling directly delays runPlay until the current event, such as a
        // checkbox change inside shareGif, has finished.
        if (handler != null) {
            handler.post(loopRunnable);
        }
    }
    //循环播放
    Runnable loopRunnable = new Runnable() {
        // A single shared instance, so stopPlay can remove it from the handler queue by reference.
        @Override
        public void run() {
            ToastUtils.logDebug("message","开始循环");
            runPlay();
        }
    };

    /**
     * 地图生命周期管理
     */
    @Override
    protected void onPause() {
        // Forwarding pause and resume keeps the MapView's rendering in step with the activity.
        super.onPause();
        mMapview.onPause();
    }

    /**
     * The MapView is destroyed first. Pending starts are then removed, and the task, downloads,
     * bitmaps, map objects and requests are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapview.onDestroy();
        //停止循环播放
        stopPlay();
        releaseResources();
    }

    //停止播放
    private void stopPlay() {
        // Removes only a start that has not run yet; a task that is already executing is stopped
        // by cancelPlay.
        if (handler != null) {
            handler.removeCallbacks(loopRunnable);
        }
    }


    //释放资源
    private void releaseResources() {
        //结束播放线程
        if (playTask != null && playTask.getStatus() == AsyncTask.Status.RUNNING) {
            // Cancelling first keeps the task from publishing progress against frames that are
            // about to be recycled.
            playTask.cancel(true);
        }

        loader.release();
        //是否成功更新数据
        if (hasData)
            hasData = false;
        //释放图片资源
        if (bitmapList != null && bitmapList.size() > 0) {
            // Frames are looked up by key 0..size-1. Gap filling can put one bitmap under several
            // keys, so the same bitmap may reach recycle() more than once.
            for (int i = 0; i < bitmapList.size(); i++) {
                if (bitmapList.get(i) != null)
                    bitmapList.get(i).recycle();
            }

        }
        bitmapList.clear();
        if (thumbList!= null && thumbList.size() > 0){
            for (int i = 0; i < thumbList.size(); i++) {
                if (thumbList.get(i)!= null){
                    thumbList.get(i).recycle();
                }
            }
        }
        thumbList.clear();

        //释放地图
        if (aMap != null) {
            // Clearing the map removes the markers and ground overlays added by this screen.
            aMap.clear();
        }
        //释放请求
        weatherPresenter.dispose();
        presenter.cancelRequests();

    }
}
