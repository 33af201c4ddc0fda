/*
 * Shows the user's followed points in a list, each paired with forecast and rain-cover data.
 * loadData asks ApiPresenter for the point list, and its reply or error goes to showPois. showPois
 * refills pois, empties mergedPois and starts loadMergedPois, where WeatherPresenter fetches both
 * data sets for one point after another and the adapter is refreshed when that chain ends. Swipe
 * deletes queue their point in deleting, and each presenter reply takes the oldest entry. The add
 * button and edit events both open AddContactv2Activity under REQUEST_CODE, and its return reloads
 * the list from UserProfile.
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
import com.albevia.model.entity.MergePoiTenAndRainCover;
import com.albevia.model.entity.Poi;
import com.albevia.model.event.PoiActionEvent;
import com.albevia.model.event.ReversedIntPair;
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

/**
 * Contact Fragment for displaying user contacts
 */
public class ContactListV2Fragment extends Fragment implements View.OnClickListener,
        UserServiceCallback.DeletePoiErrorCallback,
        UserServiceCallback.PoisErrorCallback,
        PagerCallbacks.IndexListener {

    @BindView(R.id.rv_contacts)
    public RecyclerView rvContacts;

    @BindView(R.id.ll_addContact)
    public LinearLayout llAddContact;

    private ApiPresenter contactPresenter;
    private WeatherPresenter weatherPresenter;

    private ContactListV2Adapter adapter;
    private SwipeTouchHelper swipeTouchHelper;
    private SwipeTouchHelper.SwipeCallback swipeCallback;
    private List<Poi> pois;
    private List<MergePoiTenAndRainCover> mergedPois;

    /**
     * Shared by the add and edit launches, so onActivityResult reloads the list after either one.
     */
    private final int REQUEST_CODE=21;

    /** The people whose deletes wait for a reply, oldest first. */
    private final List<Poi> deleting = new ArrayList<>();

    /**
     * Notified through onShown each time showPois receives a list, before the weather data
     * arrives; it may be null.
     */
    private PagerCallbacks.StateListener loadingListener;

    /**
     * Handle of the running weather chain, kept so a newer loadMergedPois can cancel it before it
     * appends to the cleared mergedPois.
     */
    private Disposable mergeDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView=LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_contactv2, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: loadData uses contactPresenter, which initViews creates.
        initListeners();
        initViews();
        loadData();

    }
    private void initListeners(){
        llAddContact.setOnClickListener(this);
    }

    private void initViews(){
        contactPresenter =new ApiPresenter(this);
        weatherPresenter=new WeatherPresenter(this);
        pois=new ArrayList<>();
        mergedPois=new ArrayList<>();
        // The adapter is built on the same list objects that showPois later clears and refills.
        adapter=new ContactListV2Adapter(pois,mergedPois,true);
        adapter.setItemActionListener(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContacts.setLayoutManager(layoutManager);
        rvContacts.setAdapter(adapter);
        swipeCallback=new ContactSwipeCallback();
        swipeTouchHelper=new SwipeTouchHelper(swipeCallback);
        swipeTouchHelper.attachToRecyclerView(rvContacts);
        adapter.setActionCallback(swipeTouchHelper);
    }

    private void loadData(){
        contactPresenter.loadAttentionList(UserProfile.getInstance().getUserId());
    }

    @Override
    public void onPoisResult(Pois result) {
        showPois(result.getData());
    }

    @Override
    public void onPoisError(Throwable e) {
        // A failed load is shown as an empty list, which clears both lists; loadMergedPois over no
        // points then completes at once and the adapter is refreshed empty.
        showPois(new ArrayList<>());
    }

    /**
     *  拿到关注列表后，清空旧数据，再获取各关注点的预报及雨量数据
     * @param result //关注列表
     */
    private void showPois(List<Poi> result){
        if (loadingListener != null) {
            loadingListener.onShown();
        }
        if(pois==null) pois=new ArrayList<>();
        pois.clear();
        pois.addAll(result);
        if(mergedPois==null) mergedPois=new ArrayList<>();
        // Emptied so the new chain rebuilds it in step with the refreshed pois.
        mergedPois.clear();
        //根据关注的地点，去获取预报数据和雨量覆盖数据
        loadMergedPois(pois);
    }

    /**
     *  更新adapter
     * @param mergedPoisData //各关注点的预报及雨量数据
     */
    private void updateAdapter(List<Poi> result,List<MergePoiTenAndRainCover> mergedPoisData){
        adapter.updateData(result,mergedPoisData);
    }

    public void setLoadingListener(PagerCallbacks.StateListener listener) {
        loadingListener = listener;
    }

    public void refresh(){
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so edit events arrive only while the
        // fragment is started and the registration stays balanced across restarts.
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public void updateItem(PoiActionEvent event){
        if (event.getType() == 0) {
            //跳转至AddContactv2Activity中，进入修改关注点的模式
            Intent intent=new Intent(getActivity(),AddContactv2Activity.class);
            intent.putExtra("iscontact",true);
            intent.putExtra("isupdate",true);
            // event.getPosition() indexes the current pois list; event types other than 0 are
            // ignored.
            intent.putExtra("updateid",pois.get(event.getPosition()).getPoiId());
            startActivityForResult(intent, REQUEST_CODE);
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
            case R.id.ll_addContact:
                Intent intent=new Intent(getActivity(), AddContactv2Activity.class);
                intent.putExtra("iscontact",true);
                // Unlike the edit launch in updateItem, no isupdate or updateid extras are sent.
                startActivityForResult(intent,REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so a cancelled add or edit still reloads; the points come
        // from UserProfile without calling loadAttentionList again.
        if (requestCode == REQUEST_CODE)
        {
            showPois(UserProfile.getInstance().getPois());

        }
    }

    //滑动删除事件
    @Override
    public void onIndexSelected(int position) {
        // The deletion result carries no index, so the person is kept here for
        // onDeletePoiResult.
        deleting.add(pois.get(position));
        // The position is passed along too, but onDeletePoiResult finds the index again from the
        // queued point.
        contactPresenter.deletePoi(pois.get(position).getPoiId(),position);
    }

    @Override
    public void onIndexChanged(int position) {
        // A change of swiped index is handled as a new delete of that index.
        onIndexSelected(position);
    }

    @Override
    public void onDeletePoiResult(DeletePoi result) {
        // Each reply answers the oldest pending delete; its person's current index is removed from
        // both lists before the adapter is refreshed.
        int selectedPosition = pois.indexOf(deleting.remove(0));
        if (result.getCode() != 0) {
            ToastUtils.showToast(result.getMessage(), true);
            return;
        }
        // A list reloaded since the swipe no longer holds that person.
        if (selectedPosition < 0) return;
        pois.remove(selectedPosition);
        // mergedPois can be shorter than pois while the weather chain is running or after it
        // stopped early, so its entry is removed only if it exists.
        if (selectedPosition < mergedPois.size()) mergedPois.remove(selectedPosition);
        adapter.updateData(pois,mergedPois);
        // Posts the removed index on EventBus, paired with 0.
        EventBus.getDefault().post(new ReversedIntPair(selectedPosition, 0));
    }

    @Override
    public void onDeletePoiError(Throwable e) {
        // Drops the oldest pending point so later replies stay matched to their own deletes.
        deleting.remove(0);
        ToastUtils.showToast("删除失败，请稍后重试",true);
    }

    /**
     *  获取各关注点的预报数据和雨量覆盖数据，完成或出错后更新adapter
     */
    public void loadMergedPois(List<Poi> res){
        // Cancelling the old chain stops it from adding stale entries after showPois has cleared
        // mergedPois.
        if (mergeDisposable != null) mergeDisposable.dispose();
        // Iterates over a copy, so clearing pois during the chain does not disturb it. concatMap
        // starts a point's requests only after the previous point's pair has completed, which
        // keeps mergedPois in pois order.
        Observable.fromIterable(new ArrayList<>(res))
                .concatMap(new Function<Poi, Observable<MergePoiTenAndRainCover>>() {
                    @Override
                    public Observable<MergePoiTenAndRainCover> apply(final Poi poi) {
                        // The final true delays an error from either request until both have
                        // finished. Any error still ends the whole stream, because concatMap is not
                        // delaying errors.
                        return Observable.zip(weatherPresenter.fetchPoiYesterdayForecast10Days(poi.getPoiLon(), poi.getPoiLat(), true), weatherPresenter.fetchRainCover(poi.getPoiLon(),poi.getPoiLat(),true), new BiFunction<PoiYesterdayForecast10Days, RainCover, MergePoiTenAndRainCover>() {
                            @Override
                            public MergePoiTenAndRainCover apply(PoiYesterdayForecast10Days poiYesterday, RainCover rainCover)  {
                                // Each zipped pair from the two requests becomes one merged entry.
                                MergePoiTenAndRainCover mergePoiTenAndRainCover=new MergePoiTenAndRainCover();
                                mergePoiTenAndRainCover.setPoiYesterdayForecast10Days(poiYesterday);
                                mergePoiTenAndRainCover.setRainCover(rainCover);
                                return mergePoiTenAndRainCover;
                            }
                        },true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MergePoiTenAndRainCover>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the next loadMergedPois can dispose this chain.
                        mergeDisposable = d;
                    }

                    @Override
                    public void onNext(MergePoiTenAndRainCover mergePoiTenAndRainCover) {
                        addCover(mergePoiTenAndRainCover);
                    }

                    public void addCover(MergePoiTenAndRainCover mergePoiTenAndRainCover){
                        mergedPois.add(mergePoiTenAndRainCover);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.logDebug("message", "获取侧边栏数据出错：" + e.getMessage());
                        // The entries gathered before the failure are still shown; later points
                        // get none.
                        updateAdapter(res,mergedPois);

                    }

                    @Override
                    public void onComplete() {
                        // The adapter is told of new data only here or in onError, not after each
                        // entry.
                        updateAdapter(res,mergedPois);
                    }
                });
    }

}
