/*
 * Shows one of two dialogs chosen by a type number: a time picker with hour and minute wheels, or
 * a message dialog with optional icon, device number, text and two buttons. newInstance packs
 * every setting, including the click listeners, into the arguments Bundle, and onCreate reads them
 * back into fields before any view exists. onCreateView then inflates the layout for the type and
 * binds its views; for the picker type, onActivityCreated fills the wheels and onStart clears the
 * window background. A blur engine is created in onCreate and driven from onResume, onDismiss and
 * onDestroy.
 */
package com.albevia.view.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.util.ToastUtils;
import com.albevia.view.custom.PickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

/**
 * 对应dialog_picker布局和dialog_layout布局
 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * Stays -1 only if there are no arguments; any value other than 11 selects the message layout.
     */
    private int dialogType = -1;

    public interface TimeSelectListener {
        void onTimeChosen(String hour, String minute);
    }


    /**
     * Extending Serializable lets listeners be stored with putSerializable in newInstance and read
     * back in onCreate.
     */
    public interface ButtonClickListener extends Serializable {
        void onButtonClick(View view);
    }
    /**
     * Created in onCreate, so onResume, onDismiss and onDestroy may use it without a null check.
     */
    public BlurDialogEngine blurDialog;


    public ButtonClickListener positiveListener;
    public ButtonClickListener negativeListener;
    public String message;
    public String number;
    public String positiveText;
    public String negativeText;
    /**
     * Zero means no icon; updateNormalLayout shows the icon only for a non-zero id.
     */
    public int drawId;

    public ImageView iconView;
    public TextView numberView;
    public TextView messageView;
    public Button cancelButton;
    public Button connectButton;


    //周期性
    private TimeSelectListener callback;
    /**
     * Hold the current picker selection, written by the wheels' select callbacks or by
     * setHour/setMinute; null until one of those runs.
     */
    private String hour;
    private String minute;
    public PickerView hourPicker;
    public PickerView minutePicker;
    public ImageView closeView;
    public Button finishButton;




    /**
     * These keys are shared by newInstance, which writes them, and onCreate, which reads them.
     */
    public static String dialogTypeKey = "dialog_type";
    public static String messageTypeKey = "message_type";

    public static String numberTypeKey = "number_type";
    public static String positiveTypeKey = "positive_type";
    public static String negativeTypeKey = "negative_type";
    public static String drawIdTypeKey = "drawid_type";
    public static String positiveBtnTypeKey = "positivebtn_type";
    public static String negativeBtnTypeKey = "negativebtn_type";

    public static CustomDialogFragment newInstance(int type,String message,String number, String positiveText, String negativeText,
                                                  int drawId,ButtonClickListener positiveBtnClick, ButtonClickListener negativeBtnClick){
        final CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt(dialogTypeKey,type);
        args.putString(messageTypeKey, message);
        args.putString(numberTypeKey,number);
        args.putString(positiveTypeKey, positiveText);
        args.putString(negativeTypeKey, negativeText);
        args.putInt(drawIdTypeKey, drawId);
        args.putSerializable(positiveBtnTypeKey, positiveBtnClick);
        args.putSerializable(negativeBtnTypeKey, negativeBtnClick);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            dialogType = getArguments().getInt(dialogTypeKey);
            message = getArguments().getString(messageTypeKey);
            number = getArguments().getString(numberTypeKey);
            positiveText = getArguments().getString(positiveTypeKey);
            negativeText = getArguments().getString(negativeTypeKey);
            drawId = getArguments().getInt(drawIdTypeKey);
            positiveListener = (ButtonClickListener) getArguments().getSerializable(positiveBtnTypeKey);
            negativeListener = (ButtonClickListener) getArguments().getSerializable(negativeBtnTypeKey);

        }

        // The style is set in onCreate so it applies when the dialog is later built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ConcernShareCard);
        blurDialog = new BlurDialogEngine(getActivity());
        blurDialog.setBlurRadius(3);
        blurDialog.setDownScaleFactor(8f);
        blurDialog.debug(false);
        blurDialog.setBlurActionBar(true);
        blurDialog.setUseRenderScript(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing the retain flag lets the blur engine decide how to handle a retained fragment
        // coming back.
        blurDialog.onResume(getRetainInstance());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        blurDialog.onDismiss();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dialog's dismiss message before super detaches the dismiss callback, so
            // tearing down the view does not report a dismiss to this fragment.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        blurDialog.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        //类型11为时间选择对话框
        if (dialogType == 11) {
            view = inflater.inflate(R.layout.dialog_picker, container, false);
            hourPicker = view.findViewById(R.id.pv_hour);
            minutePicker = view.findViewById(R.id.pv_minute);
            finishButton = view.findViewById(R.id.btn_finishPicker);
            closeView = view.findViewById(R.id.iv_closePicker);
            // Buttons are wired only for the listeners that exist; without one the close or finish
            // control does nothing on click.
            setupPickerListeners();
        } else {
            view = inflater.inflate(R.layout.dialog_layout, container, false);
            iconView = view.findViewById(R.id.iv_dialogIcon);
            numberView = view.findViewById(R.id.tv_dialogNumber);
            messageView = view.findViewById(R.id.tv_dialogMessage);
            cancelButton = view.findViewById(R.id.btn_dialogCancel);
            connectButton = view.findViewById(R.id.btn_dialogConnect);

            updateNormalLayout();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialogType == 11) {
            // A ColorDrawable of 0 is fully transparent, so only the picker layout's own drawing
            // is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dialogType == 11) {
            // Runs after onCreateView, so hourPicker and minutePicker are already bound here.
            initPickers();
        }
    }

    private void updateNormalLayout() {

        //1.对话框图标展示
        if (drawId != 0) {
            // Views are only ever made visible here, never hidden, so each one's visibility
            // otherwise comes from the layout.
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(drawId);
        }
        //2.对话框设备号
        if(!TextUtils.isEmpty(number)){
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(number);
        }

        //2.对话框提示语展示
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        //3.标志按钮,取消或者确视
        if (positiveListener != null && !TextUtils.isEmpty(positiveText)) {
            connectButton.setVisibility(View.VISIBLE);
            connectButton.setText(positiveText);
            connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onButtonClick(v);
                }
            });
        }
        if (negativeListener != null && !TextUtils.isEmpty(negativeText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(negativeText);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onButtonClick(v);
                }
            });
        }
        //按钮都没有设置回调的时候，点击对话框外部也无效
        if (positiveListener != null || negativeListener != null) {
        } else {
            // Only when both listeners are null is an outside touch ignored; with either one set,
            // touching outside still cancels the dialog.
            getDialog().setCanceledOnTouchOutside(false);
        }

    }

    private void setupPickerListeners() {
        if (positiveListener != null) {
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen time is delivered before the positive listener runs and before
                    // dismissing, and only when a positive listener exists, because this handler
                    // is attached only then.
                    notifyCallback();
                    positiveListener.onButtonClick(v);
                    getDialog().dismiss();
                }
            });
        }
        if (negativeListener != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onButtonClick(v);
                    getDialog().dismiss();
                }
            });
        }

    }

    private void initPickers() {
        // Builds zero-padded labels: i = 5 gives "05" in both lists, i = 15 gives "15" in both,
        // and i = 40 goes only into minutes, so hours run 00 to 23 and minutes 00 to 59.
        List<String> mHours = new ArrayList<>();
        List<String> mMunites = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            if (i >= 0 && i <= 23) {
                if (i >= 0 && i <= 9) {
                    mHours.add("0" + i);
                    mMunites.add("0" + i);
                } else {
                    mHours.add("" + i);
                    mMunites.add("" + i);
                }
            } else {
                mMunites.add("" + i);
            }
        }


        hourPicker.setData(mHours);
        // The initial selection comes from hour and minute, which are null unless set before
        // onActivityCreated.
        hourPicker.setSelected(getHour());
        minutePicker.setData(mMunites);
        minutePicker.setSelected(getMinute());

        hourPicker.setOnSelectListener(new PickerView.OnSelectListener() {


            @Override
            public void onSelect(String text) {
                ToastUtils.logDebug("housego", "时钟：" + text);
                // Each scroll stores the new value, so getHour and getMinute track the wheels and
                // notifyCallback reports their last positions.
                setHour(text);
            }
        });
        minutePicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(String text) {
                ToastUtils.logDebug("housego", "分钟：" + text);
                setMinute(text);
            }
        });
    }

    private void notifyCallback() {
        if (callback != null) {
            // callback is set only through setCallback and is not in the arguments, so it is
            // absent on a recreated fragment.
            callback.onTimeChosen(getHour(), getMinute());
        }
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setCallback(TimeSelectListener callback) {
        this.callback = callback;
    }
}
