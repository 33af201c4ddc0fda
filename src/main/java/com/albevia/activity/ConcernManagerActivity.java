/*
 * Shows the user's followed POIs and lets the user delete them. onCreate connects the adapter's
 * delete callback to deleteConcern and asks ApiPresenter for the list; results come back through
 * the onPoisResult and onDeletePoiResult callbacks. After a successful delete, the list is
 * refilled from UserProfile.getPois instead of being fetched again. A refresh level is also
 * recorded in UserProfile.
 */
package com.albevia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.entity.Poi;
import com.albevia.model.response.DeletePoi;
import com.albevia.model.response.Pois;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.PoiAdapter;

import java.util.List;

public class ConcernManagerActivity extends BaseActivity implements UserServiceCallback.DeletePoiErrorCallback, UserServiceCallback.PoisErrorCallback {
    @BindView(R.id.concern_lv)
    ListView concern_lv;

    private ApiPresenter presenter;
    /**
     * Separates the first successful delete on this screen (refresh level 4) from later ones
     * (level 6).
     */
    private boolean hasDeleted;
    PoiAdapter concernAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concernmanager);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        hasDeleted = false;
        presenter = new ApiPresenter(this);
        concernAdapter = new PoiAdapter(this);
        concern_lv.setAdapter(concernAdapter);
        concernAdapter.setDeleteListener(new PoiAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                Poi poi = concernAdapter.getPoi(position);
                deleteConcern(poi.getPoiId(),position);
            }
        });

        loadConcerns();
    }

    /**
     * 我的关注管理页面的控件操作
     */
    @OnClick
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.cancl_tv:
                finish();
                break;
        }
    }

    /**
     * The list for the current profile user is requested; the result arrives in onPoisResult or
     * onPoisError.
     */
    public void loadConcerns(){
        String userId = UserProfile.getInstance().getUserId();
        presenter.loadAttentionList(userId);
    }

    @Override
    public void onPoisResult(Pois pois) {
        // Only code 0 with non-null data replaces the adapter's list; anything else leaves it
        // unchanged.
        if (pois != null && pois.getCode()==0) {
            if (pois.getData() != null){
                concernAdapter.setPois(pois.getData());
            }
        }
    }

    @Override
    public void onPoisError(Throwable throwable) {

    }

    private void deleteConcern(String poiId,int pos) {
        // Stores the one-based position of the item before the request is sent. For example,
        // adapter position 2 is stored as 3.
        UserProfile.getInstance().setStayLocation(pos + 1);
        presenter.deletePoi(poiId,pos);
    }

    @Override
    public void onDeletePoiResult(DeletePoi deletePoi) {
        // A non-zero code shows the server's message and leaves the list and hasDeleted unchanged.
        if (deletePoi.getCode() != 0) {
            ToastUtils.showToast(deletePoi.getMessage(), true);
            return;
        }
        ToastUtils.showToast("删除成功", true);

        if(!hasDeleted){
            UserProfile.getInstance().setRefreshPoiLevel(4);
            hasDeleted = true;
        }
        else
            UserProfile.getInstance().setRefreshPoiLevel(6);

        // The new list is read from UserProfile rather than computed by removing the row from the
        // adapter.
        List<Poi> list = UserProfile.getInstance().getPois();
        concernAdapter.setPois(list);
    }

    @Override
    public void onDeletePoiError(Throwable throwable) {
        ToastUtils.showToast("删除失败，请重试", true);
    }
}
