/*
 * Shows an update prompt as a dialog. newInstance stores the version, message and url in the
 * arguments bundle, and onCreate copies them into fields. onViewCreated then writes them into the
 * views that Butter Knife bound in onCreateView. The ignore button dismisses the dialog, while the
 * update button passes version and url to the listener set with setListener and leaves the dialog
 * open.
 */
package com.albevia.view.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.albevia.R;

import java.util.Random;

/**
 * App更新
 */

public class AppUpdateDialogFragment extends DialogFragment {

    private String version;
    private String message;
    private String url;

    @BindView(R.id.tv_version) public TextView tvVersion;
    @BindView(R.id.tv_updateMessage) public TextView tvUpdateMessage;
    @BindView(R.id.btn_ignore) public Button btnIgnore;
    @BindView(R.id.btn_update) public Button btnUpdate;
    @BindView(R.id.tv_updateNumber) public TextView tvUpdateNumber;

    /**
     * Held only in this field and not in the arguments, so it must be set again on any instance
     * the system recreates.
     */
    private UpdateListener listener;

    public static AppUpdateDialogFragment newInstance(String version, String msg, String url) {
        AppUpdateDialogFragment dialogFragment = new AppUpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        // A null or empty message is stored as an empty string rather than null.
        if (TextUtils.isEmpty(msg)) {
            bundle.putString("message", "");
        } else {
            bundle.putString("message", msg);
        }
        bundle.putString("url", url);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, that is when the fragment was built without newInstance, the three
        // fields stay null.
        if (getArguments() != null) {
            version = getArguments().getString("version");
            message = getArguments().getString("message");
            url =getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_appupdate, container, false);
        ButterKnife.bind(this, rootView);
        // Relies on getDialog() being non-null, which holds only while the fragment is shown as a
        // dialog.
        setupWindow();
        return rootView;
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        // A colour with zero alpha makes the window background fully transparent, so only the
        // layout's own background shows. The window then spans the full width and is as tall as
        // its content.
        ColorDrawable colorDrawable = new ColorDrawable(0x0000);
        window.setBackgroundDrawable(colorDrawable);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    private void bindData() {
        tvVersion.setText(version);
        Random random = new Random();
        // nextInt(50) gives 0..49, so percent lies in 50..99. For example, 23 gives 73, written as
        // "73%" into the appUpdateNumber format string.
        int percent = random.nextInt(50)+50;
        tvUpdateNumber.setText(String.format(getResources().getString(R.string.appUpdateNumber), percent + "%"));
        tvUpdateMessage.setText(message);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.btn_ignore, R.id.btn_update})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_ignore: {
                dismiss();
                break;
            }
            // This branch does not dismiss the dialog, so closing it is left to whoever handles
            // the listener.
            case R.id.btn_update: {
                notifyUpdate();
                break;
            }
        }
    }

    private void notifyUpdate() {
        // With no listener set, the update click does nothing.
        if (listener != null)
            listener.onUpdate(version, url);
    }

    public interface UpdateListener {
        void onUpdate(String version, String url);
    }

}
