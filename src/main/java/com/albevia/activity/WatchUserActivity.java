/*
 * Lists the users a device is shared with and lets the owner remove one. onCreate sets up an empty
 * list and adapter and then asks the presenter for the device's users. onUsersLoaded filters and
 * refills the list, and onItemClick keeps one checked row. The delete button confirms in a dialog
 * and then sends a delete request; a successful delete triggers a full reload, which resets the
 * selection.
 */
package com.albevia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.HouseGoCallback;
import com.albevia.model.entity.HouseGo;
import com.albevia.model.response.DeleteHgResponse;
import com.albevia.model.response.HouseGoUsers;
import com.albevia.presenter.HouseGoPresenter;
import com.albevia.util.StatusBarUtils;
import com.albevia.util.ToastLog;
import com.albevia.util.UserProfile;
import com.albevia.view.adapter.WatchUserAdapter;
import com.albevia.view.fragment.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看共享用户页面
 */
public class WatchUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, HouseGoCallback.DeleteHgErrorCallback, HouseGoCallback.HouseGoUsersCallback {

    @BindView(R.id.ll_title)
    public LinearLayout llTitle;
    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.tv_headLine)
    public TextView tvHeadLine;
    @BindView(R.id.lv_shareUser)
    public ListView lvShareUser;
    @BindView(R.id.btn_deleteUser)
    public Button btnDeleteUser;
    /**
     * The adapter is given this same list instance, so onUsersLoaded fills it in place and the
     * adapter sees the change.
     */
    private List<HouseGo> houseGoList;
    private HouseGoPresenter presenter;
    private WatchUserAdapter adapter;
    /**
     * Previous and current selected row indexes; -1 means no row. onItemClick uses them to uncheck
     * the old row when a new one is checked.
     */
    private int previousPosition = -1;
    private int selectedPosition = -1;
    /**
     * True only while a row is checked; the delete button does nothing while it is false.
     */
    private boolean itemSelected;
    /**
     * Reallocated on each successful load with one slot per listed user.
     */
    private int checkedPositions[];
    /**
     * Kept so a second delete tap while the confirmation is showing does not open another dialog.
     */
    private CustomDialogFragment deleteDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchuser);
        ButterKnife.bind(WatchUserActivity.this);
        StatusBarUtils.setStatusBarColor(llTitle, Color.parseColor("#212428"));
        tvHeadLine.setText("查看共享的用户");
        presenter = new HouseGoPresenter(this);
        // The list and adapter must exist before loadSharedUsers, because onUsersLoaded fills the
        // list and calls the adapter.
        setupList();
        loadSharedUsers();
    }

    private void setupList() {
        houseGoList = new ArrayList<>();
        adapter = new WatchUserAdapter(this, houseGoList);
        lvShareUser.setAdapter(adapter);
        lvShareUser.setOnItemClickListener(this);
    }

    private void loadSharedUsers() {
        // Requests the users of the current device. The response arrives in onUsersLoaded, and a
        // failure arrives in onUsersFailed.
        presenter.loadHouseGoUsers(UserProfile.getInstance().getHousegoId());
    }

    @Override
    public void onUsersLoaded(HouseGoUsers users) {
        // The list is only replaced when the response is present, has code 0 and carries data;
        // otherwise the current rows stay.
        if (users != null && users.getCode() == 0 && users.getData() != null) {
            List<HouseGo> houseGos = users.getData();
            houseGoList.clear();
            // the reloaded list may be shorter, so old positions are no longer valid
            selectedPosition = -1;
            itemSelected = false;
            // For example, an owner plus two shared users gives a list of two rows.
            for (HouseGo houseGo : houseGos) {
                //只显示共享用户，拥有者不显示
                if (!houseGo.isOwn()) {
                    houseGoList.add(houseGo);
                }
            }
            checkedPositions = new int[houseGoList.size()];
            adapter.setWatchUsers(houseGoList);
        }
    }

    @Override
    public void onUsersFailed(Throwable throwable) {

    }

    private void deleteUser(final HouseGo hg) {
        // Sends the current user id, the chosen user's table id and the device id; onDeleteHgDone
        // or onDeleteHgError reports the outcome.
        presenter.deleteHouseGoUser(UserProfile.getInstance().getUserId(), hg.getUserTableId(), UserProfile.getInstance().getHousegoId());
    }

    @Override
    public void onDeleteHgDone(DeleteHgResponse deleteHgResponse) {
        ToastLog.showToast("删除成功", true);
        // Reloads from the server instead of removing the row locally; the reload also clears the
        // selection.
        loadSharedUsers();
    }

    @Override
    public void onDeleteHgError(Throwable throwable) {
        ToastLog.showToast("删除失败，请重试", true);

    }

    @OnClick({R.id.rl_back, R.id.btn_deleteUser})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_deleteUser:
                // Requires a non-empty list and a checked row, so selectedPosition points at a row
                // when the confirm button reads it.
                if (houseGoList.size() > 0 && itemSelected) {
                    if (deleteDialog == null || deleteDialog.getDialog() == null || !deleteDialog.getDialog().isShowing()) {
                        deleteDialog = CustomDialogFragment.newInstance(12, "确定要删除此用户吗？", null, "确定", "取消", 0, new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                // The row is read when the user confirms, so it is the one checked
                                // at that moment.
                                HouseGo houseGo = houseGoList.get(selectedPosition);
                                deleteUser(houseGo);
                                deleteDialog.getDialog().dismiss();
                            }
                        }, new CustomDialogFragment.ButtonClickListener() {
                            @Override
                            public void onButtonClick(View v) {
                                deleteDialog.getDialog().dismiss();
                            }
                        });
                        deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                    }
                }
                break;
            case R.id.rl_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the presenter created in onCreate once the screen is destroyed.
        presenter.dispose();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection with toggle. For example, with row 2 checked, tapping row 0 sets
        // previous to 2 and selected to 0, checks row 0 and unchecks row 2. Tapping row 0 again
        // then only unchecks it and clears itemSelected.
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (houseGoList.get(selectedPosition).isChecked()) {
            houseGoList.get(selectedPosition).setChecked(false);
            itemSelected = false;
        } else {
            houseGoList.get(selectedPosition).setChecked(true);
            itemSelected = true;
            // Skips the uncheck when no row was selected before, or when the same row is tapped
            // again.
            if (previousPosition != selectedPosition && previousPosition != -1) {
                houseGoList.get(previousPosition).setChecked(false);
            }
        }
        // Redraws every row so the changed checked flags show.
        adapter.notifyDataSetChanged();
    }
}
