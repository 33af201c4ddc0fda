/*
 * Shows the no-device screen with two buttons. Connecting opens WaitConnectActivity when a user is
 * logged in; otherwise it shows a login prompt dialog. The virtual-try button makes the parent
 * HgMainV2Fragment build its pages in virtual mode.
 */
package com.albevia.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;
import com.albevia.activity.LoginActivity;
import com.albevia.activity.WaitConnectActivity;
import com.albevia.util.UserProfile;

public class HgNoDeviceFragment extends Fragment {

    @BindView(R.id.btn_connectDevice)
    public Button btnConnectDevice;
    @BindView(R.id.btn_virtualTry)
    public Button btnVirtualTry;
    /**
     * The last login prompt shown. It is kept so a second tap does not open another dialog while
     * this one is showing, and the dialog's callbacks read it to dismiss it.
     */
    private CustomDialogFragment dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_housego, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick({R.id.btn_connectDevice, R.id.btn_virtualTry})
    public void deal(View view) {
        switch (view.getId()) {
            case R.id.btn_connectDevice:
                //如果已登录，跳转等待连接界面
                if (UserProfile.getInstance().isLogin()) {
                    Intent intent=new Intent(getActivity(), WaitConnectActivity.class);
                    startActivity(intent);
                }
                //如果未登录显示弹出框，前往登录
                else {
                    // Leaves the switch without creating a new dialog when one is already on
                    // screen.
                    if(dialog!=null&&dialog.getDialog()!=null&&dialog.getDialog().isShowing()) {
                        break;
                    }
                    // The first listener opens LoginActivity and then dismisses the dialog; the
                    // second only dismisses it.
                    dialog=CustomDialogFragment.newInstance(8, "还未登录，请登录", null, "登录", "取消", 0, new CustomDialogFragment.ButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            Intent intent=new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            dialog.getDialog().dismiss();
                        }
                    }, new CustomDialogFragment.ButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            dialog.getDialog().dismiss();
                        }
                    });
                    dialog.show(getFragmentManager(),"goMain");
                }
                break;
            case R.id.btn_virtualTry:
                    ((HgMainV2Fragment)getParentFragment()).setupView(true);
                break;
        }
    }
}
