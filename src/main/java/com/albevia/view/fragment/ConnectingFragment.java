/*
 * Shows progress while a device joins Wi-Fi, and polls the device over Bluetooth for the outcome.
 * onViewCreated starts a worker thread that raises the shared progress value to 101 over about ten
 * seconds and posts messages to progressHandler. The handler redraws the ring and, past 100, shows
 * the success layout if connected was set. In parallel, startQuery sends one status query and
 * schedules queryRunnable, which re-queries every CommonUtils.minValidTime until success, view
 * destruction, or progress passing 100, when a toast is shown and the fragment removes itself. The
 * host must be a ConnectWiFiActivity.
 */
package com.albevia.view.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.AlbeViaApplication;
import com.albevia.R;
import com.albevia.activity.ConnectWiFiActivity;
import com.albevia.activity.SettingActivity;
import com.albevia.model.entity.HouseGoOperate;
import com.albevia.util.BluetoothHelper;
import com.albevia.util.CommonUtils;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;
import com.albevia.view.custom.CircleProgress;

import java.util.List;

public class ConnectingFragment extends Fragment {

    @BindView(R.id.tv_cancelConnect) public TextView tvCannelConnect;
    @BindView(R.id.tv_headLine) public TextView tvHeadLine;
    @BindView(R.id.hcbar_waiting) public CircleProgress progressBar;
    @BindView(R.id.tv_progress) public TextView tvProgress;
    @BindView(R.id.iv_right) public ImageView ivRight;
    @BindView(R.id.tv_loading) public TextView tvLoading;
    @BindView(R.id.tv_btTips) public TextView tvBtTips;
    @BindView(R.id.ll_btnSet) public LinearLayout llBtnSet;
    @BindView(R.id.btn_useDefault) public Button btnUseDefault;
    @BindView(R.id.btn_individuation) public Button btnIndividuation;

    /**
     * Written by the worker thread and read by the handler and the query callbacks; it is both the
     * displayed percentage and the polling deadline.
     */
    private float progress = 0f;
    private BluetoothHelper bluetoothHelper;
    /**
     * Set by either query callback once the device reports success, and read only when
     * progressHandler sees progress above 100.
     */
    private boolean connected;
    /**
     * Created in onCreate on the calling thread's looper; it carries only queryRunnable.
     */
    private Handler handler;
    /**
     * volatile so the flag set in onDestroyView is seen by query callbacks that may run on other
     * threads.
     */
    private volatile boolean viewDestroyed;

    public static ConnectingFragment newInstance() {
        ConnectingFragment fragment = new ConnectingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The helper is taken only when arguments exist, which newInstance always provides;
            // without it, startQuery and queryRunnable send nothing.
            bluetoothHelper = AlbeViaApplication.bluetoothHelper;
        }
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_connecting, container, false);
        ButterKnife.bind(this, rootView);
        tvHeadLine.setText(getString(R.string.connecting));
        ((ConnectWiFiActivity) getActivity()).hideConnectingLayout();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCannelConnect.setVisibility(View.GONE);
        // Reset here so a recreated view restarts both the count and the polling deadline from
        // zero.
        progress = 0;
        viewDestroyed = false;
        // The worker posts 101 messages, one per 100 ms, for progress 0..100, then a last one
        // once progress is at 101. Each message only triggers a redraw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress <= 100) {
                    Message msg = new Message();
                    msg.obj = progress;
                    progressHandler.sendMessage(msg);
                    progress++;
                    SystemClock.sleep(100);
                }
                progressHandler.sendMessage(new Message());
            }
        }).start();
        startQuery();
    }

    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The ring takes the shared field, not msg.obj, so it shows whatever progress has
            // reached when the message is handled.
            progressBar.setValue(progress);
            // Past 100, only the connected case changes the layout; otherwise the failure path in
            // queryRunnable takes over.
            if (progress > 100) {
                if (connected) {
                    tvHeadLine.setText("连接成功");
                    tvProgress.setVisibility(View.GONE);
                    tvLoading.setText("HouseGo连接成功");
                    tvLoading.setTextColor(Color.parseColor("#ffffff"));
                    tvBtTips.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                    llBtnSet.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: a ring value of 42.0 is shown as "42%".
                tvProgress.setText((int) progressBar.getValue() + "%");
            }
        }
    };

    @OnClick({R.id.btn_useDefault, R.id.btn_individuation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_useDefault:
                // Both buttons end by finishing every activity in the profile's list; the second
                // first starts SettingActivity, before that list is finished.
                UserProfile.getInstance().finishActivities(UserProfile.getInstance().getActList());
                break;
            case R.id.btn_individuation:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                UserProfile.getInstance().finishActivities(UserProfile.getInstance().getActList());
                break;
        }
    }

    private void startQuery() {
        if (bluetoothHelper != null) {
            // With no helper or no operate for the stored device id, no query is sent and no
            // polling is scheduled.
            final HouseGoOperate operate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
            if (operate != null) {
                operate.writeCommend(CommonUtils.wifiConfigQuery, new HouseGoOperate.WriteCallback() {
                    @Override
                    public void onSuccess(String content) {
                        List<String> list = CommonUtils.splitQuery(content);
                        // Success is read from the last field of the split reply being "1".
                        if (list.get(list.size() - 1).equals("1")) {
                            ConnectingFragment.this.connected = true;
                            Message message = new Message();
                            message.obj = 100;
                            progressHandler.sendMessage(message);
                            if (handler != null) {
                                handler.removeCallbacks(queryRunnable);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                    }
                });
                // The poll is scheduled whatever the first reply says; a success reply removes it
                // again.
                handler.postDelayed(queryRunnable, CommonUtils.minValidTime);
            }
        }
    }

    /**
     * Each run sends one query. On a non-success reply or an error, it reschedules itself while
     * progress is at most 100, so polling lasts about as long as the animation. After that it
     * gives up, shows a toast and removes the fragment.
     */
    Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            if (bluetoothHelper != null) {
                final HouseGoOperate operate = bluetoothHelper.getOperate(UserProfile.getInstance().getHousegoId());
                if (operate != null) {
                    operate.writeCommend(CommonUtils.wifiConfigQuery, new HouseGoOperate.WriteCallback() {
                        @Override
                        public void onSuccess(String content) {
                            List<String> list = CommonUtils.splitQuery(content);
                            if (list.get(list.size() - 1).equals("1")) {
                                ConnectingFragment.this.connected = true;
                                Message message = new Message();
                                message.obj = 105;
                                progressHandler.sendMessage(message);
                                if (handler != null) {
                                    handler.removeCallbacks(queryRunnable);
                                }
                            } else {
                                // Stops silently once the view is gone, since onDestroyView has
                                // already removed any queued run.
                                if (viewDestroyed) {
                                    return;
                                }
                                if (progress <= 100) {
                                    handler.postDelayed(queryRunnable, CommonUtils.minValidTime);
                                } else {
                                    // Reached only after the progress animation has finished
                                    // without a success reply.
                                    ToastUtils.showToast("WIFI密码错误，请重试！", true);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    if (fragmentManager != null) {
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.remove(ConnectingFragment.this);
                                        transaction.commit();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            if (viewDestroyed) {
                                return;
                            }
                            if (progress <= 100) {
                                handler.postDelayed(queryRunnable, CommonUtils.minValidTime);
                            } else {
                                // After the deadline, the error's own message is shown instead of
                                // the fixed text used for a negative reply.
                                ToastUtils.showToast(ex.getMessage(), true);
                                FragmentManager fragmentManager = getFragmentManager();
                                // getFragmentManager returns null once the fragment is detached,
                                // in which case nothing is removed.
                                if (fragmentManager != null) {
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.remove(ConnectingFragment.this);
                                    transaction.commit();
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before removing callbacks, so a reply already in flight also sees it and does not
        // reschedule.
        viewDestroyed = true;
        if (handler != null) {
            handler.removeCallbacks(queryRunnable);
        }
        ((ConnectWiFiActivity) getActivity()).showConnectingLayout();
    }
}
