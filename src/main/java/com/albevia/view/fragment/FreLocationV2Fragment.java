/*
 * Lists the user's frequent places under a synthetic "current location" row, and pairs each row
 * with a ten-day forecast merged with rain-cover data. The flow is: `requestPois` → `onPoisLoaded`
 * → `showPois`, which refills `pois` and starts `loadMergedData`. That method fetches each place's
 * data in order and hands both lists to the adapter when the stream ends. Swipe deletes go to the
 * server, and the swiped places queue in `deleting` so each reply removes the right row. The
 * header click and edit events open the add/edit screen, and coming back reloads the places from
 * `UserProfile`.
 */
package com.albevia.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albevia.R;
import com.albevia.activity.AddContactv2Activity;
import com.albevia.callback.PagerCallbacks;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.event.PoiActionEvent;
import com.albevia.model.event.ReversedIntPair;
import com.albevia.model.entity.MergePoiTenAndRainCover;
import com.albevia.model.entity.Poi;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.PoiYesterdayForecast10Days;
import com.albevia.model.response.Pois;
import com.albevia.model.response.RainCover;
import com.albevia.presenter.ApiPresenter;
import com.albevia.presenter.WeatherPresenter;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.ContactListV2Adapter;
import com.albevia.view.adapter.helper.ContactSwipeCallback;
import com.albevia.view.adapter.touch.SwipeTouchHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FreLocationV2Fragment extends Fragment implements View.OnClickListener, UserServiceCallback.DeletePoiCallback,
        UserServiceCallback.PoisCallback,PagerCallbacks.IndexListener {
    @BindView(R.id.ll_freLocation)
    public LinearLayout llFreLocation;
    @BindView(R.id.rv_freLocations)
    public RecyclerView rvFreLocations;
    private ContactListV2Adapter contactAdapter;
    private SwipeTouchHelper swipeHelper;
    private SwipeTouchHelper.SwipeCallback swipeCallback;
    private List<Poi> pois;
    /**
     * The same request code serves both adding and editing, and `onActivityResult` reloads from
     * the profile cache in either case.
     */
    private final int addRequestCode=22;
    /** The places whose deletes wait for a reply, oldest first. */
    private final List<Poi> deleting = new ArrayList<>();
    private ApiPresenter poiPresenter;
    private WeatherPresenter weatherPresenter;
    private PagerCallbacks.StateListener loadingListener;
    /**
     * Parallel to `pois` by index and filled as per-place results arrive, so it can be shorter
     * than `pois` while loading or after an error.
     */
    private List<MergePoiTenAndRainCover> mergedPois;
    /**
     * Subscription of the merge now running. It is disposed before a new one starts so that late
     * results cannot append to the refilled list.
     */
    private Disposable mergedDisposable;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView= LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_frelocationv2,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClick();
        setupList();
        requestPois();
    }
    private void setupClick(){
        llFreLocation.setOnClickListener(this);
    }
    private void setupList(){
        poiPresenter=new ApiPresenter(this);
        weatherPresenter=new WeatherPresenter(this);
        pois=new ArrayList<>();
        mergedPois=new ArrayList<>();
        // The adapter receives these same list objects, which is why later code clears and refills
        // them in place instead of replacing them.
        contactAdapter=new ContactListV2Adapter(pois,mergedPois, false);
        contactAdapter.setItemActionListener(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFreLocations.setLayoutManager(layoutManager);
        rvFreLocations.setAdapter(contactAdapter);
        swipeCallback=new ContactSwipeCallback();
        swipeHelper=new SwipeTouchHelper(swipeCallback);
        swipeHelper.attachToRecyclerView(rvFreLocations);
        // The adapter gets the swipe helper as its action callback.
        contactAdapter.setActionCallback(swipeHelper);
    }

    //请求常用地点接口
    private void requestPois(){
        // The result comes back through `onPoisLoaded` or `onPoisFailed`.
        poiPresenter.loadCommonPois(UserProfile.getInstance().getUserId());
    }
    public void setLoadingListener(PagerCallbacks.StateListener loadingListener) {
        this.loadingListener = loadingListener;
    }
    @Override
    public void onPoisLoaded(Pois pois) {
        showPois(pois.getData());
    }
    private void showPois(List<Poi> pois){
        if (loadingListener != null) {
            loadingListener.onHidden();
        }
        // Row 0 is always built from the user's own profile, so the server's places begin at index
        // 1 in `pois`.
        Poi first = UserProfile.getInstance().buildPoiFromUser(UserProfile.getInstance().getUser());
        first.setPoiName("当前位置");
        List<Poi> poiList = new ArrayList<>();
        poiList.add(first);
        poiList.addAll(pois);
        if (this.pois == null) {
            this.pois = new ArrayList<>();
        }
        this.pois.clear();
        this.pois.addAll(poiList);
        if (mergedPois == null) {
            mergedPois = new ArrayList<>();
        }
        // The old merge is stopped before `mergedPois` is cleared, so its pending results do not
        // land in the new list.
        if (mergedDisposable != null) {
            mergedDisposable.dispose();
        }
        this.mergedPois.clear();
        // `this.pois` is passed here, and `loadMergedData` iterates over a copy of it.
        loadMergedData(this.pois);
    }
    //刷新列表数据
    private void showMergedPois(List<Poi> poiList, List<MergePoiTenAndRainCover> mergedPois){
        contactAdapter.updateData(poiList,mergedPois);

    }
    @Override
    public void onPoisFailed(Throwable throwable) {

    }
    public void reloadPois() {
        requestPois();
    }
    /**
     * Shows the places stored in the profile without contacting the server.
     */
    public void showCachedPois(){
        showPois(UserProfile.getInstance().getFreLocations());
    }
    //EventBus
    @Override
    public void onStart() {
        super.onStart();
        // Registration in `onStart` is paired with unregistering in `onStop`, so edit events
        // arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }
    @Subscribe
    public void updateItem(PoiActionEvent poiActionEvent){
        // Type 1 opens the edit screen. The event's position indexes `pois` including row 0, so
        // position 0 refers to the current-location row.
        if(poiActionEvent.getType()==1){
            //跳转到编辑页面
            Intent addIntent=new Intent(getActivity(), AddContactv2Activity.class);
            addIntent.putExtra("iscontact",false);
            addIntent.putExtra("isupdate",true);
            addIntent.putExtra("updateid",pois.get(poiActionEvent.getPosition()).getPoiId());
            startActivityForResult(addIntent,addRequestCode);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_freLocation:
                //跳转
                Intent addIntent=new Intent(getActivity(), AddContactv2Activity.class);
                addIntent.putExtra("iscontact",false);
                startActivityForResult(addIntent,addRequestCode);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from the add or edit screen always
        // redisplays the places cached in the profile.
        if(requestCode==addRequestCode){
            List<Poi> pois=UserProfile.getInstance().getFreLocations();
            showPois(pois);
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * The server index is index-1 because row 0 is the current-location entry. The place is
     * remembered for the reply, so a second delete before the first returns keeps both.
     */
    @Override
    public void onIndexSelected(int index) {
        deleting.add(pois.get(index));
        poiPresenter.deleteCommonPoi(pois.get(index).getPoiId(),index-1);
    }

    @Override
    public void onPoiDeleted(DeletePoi deletePoi) {
        // Both lists are trimmed at the oldest pending place's index, so they must stay parallel
        // for the adapter.
        int clickedPosition = pois.indexOf(deleting.remove(0));
        // A list reloaded since the swipe no longer holds that place.
        if (clickedPosition < 0) return;
        pois.remove(clickedPosition);
        // `mergedPois` can still be shorter than `pois` while the merge runs, so a place without a
        // merged entry removes only its row in `pois`.
        if (clickedPosition < mergedPois.size()) {
            mergedPois.remove(clickedPosition);
        }
        contactAdapter.updateData(pois,mergedPois);
        // The removed position is announced with 1 as the second value, for whatever subscribers
        // listen for `ReversedIntPair`.
        EventBus.getDefault().post(new ReversedIntPair(clickedPosition,1));
    }

    @Override
    public void onPoiDeleteFailed(Throwable error) {
        // A failed reply still uses up the oldest pending place, so the next reply is matched to
        // the next swipe.
        deleting.remove(0);
        ToastUtils.showToast("删除失败，请稍后重试",true);
    }
    //拼接未来10天天气和降水数据
    public void loadMergedData(final List<Poi> poiList){
        // The list is copied so that clearing `pois` later does not disturb the iteration.
        // `concatMap` fetches one place at a time and emits in list order, which keeps
        // `mergedPois` index-aligned with `pois` up to the first failure. `zip` joins the two
        // requests and passes `true` for delayed errors. After an error the stream stops, later
        // places get no entry, and `onError` still shows the partial list.
        Observable.fromIterable(new ArrayList<>(poiList))
                .concatMap(new Function<Poi, Observable<MergePoiTenAndRainCover>>() {
                    @Override
                    public Observable<MergePoiTenAndRainCover> apply(final Poi poi) throws Exception {
                        return Observable.zip(weatherPresenter.fetchPoiYesterdayForecast10Days(poi.getPoiLon(),poi.getPoiLat(),true),
                                weatherPresenter.fetchRainCover(poi.getPoiLon(),poi.getPoiLat(),true), new BiFunction<PoiYesterdayForecast10Days, RainCover, MergePoiTenAndRainCover>() {
                                    @Override
                                    public MergePoiTenAndRainCover apply(PoiYesterdayForecast10Days poiYesterdayForecast10Days, RainCover rainCover) throws Exception {
                                        MergePoiTenAndRainCover mergePoiTenAndRainCover=new MergePoiTenAndRainCover();
                                        mergePoiTenAndRainCover.setPoiYesterdayForecast10Days(poiYesterdayForecast10Days);
                                        mergePoiTenAndRainCover.setRainCover(rainCover);
                                        return mergePoiTenAndRainCover;
                                    }
                                }, true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MergePoiTenAndRainCover>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept so that `showPois` can cancel this merge when the list
                // is reloaded.
                mergedDisposable = d;
            }
            @Override
            public void onNext(MergePoiTenAndRainCover mergePoiTenAndRainCover) {
                addMergedPoi(mergePoiTenAndRainCover);
            }
            public void addMergedPoi(MergePoiTenAndRainCover mergePoiTenAndRainCover) {
                mergedPois.add(mergePoiTenAndRainCover);
            }
            @Override
            public void onError(Throwable e) {
                // On error the rows collected so far are shown, so places after the failing one
                // have no merged data.
                showMergedPois(poiList,mergedPois);
            }
            @Override
            public void onComplete() {
                showMergedPois(poiList,mergedPois);
            }
        });
    }
}
