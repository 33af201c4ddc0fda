/*
 * Shows a dialog with a title and a horizontal row of buttons whose labels are given to
 * newInstance. newInstance stores the title and labels in the arguments Bundle, onCreate reads
 * them back into title and buttonTexts, and onCreateView inflates the layout and passes it to
 * buildLayout. buildLayout sizes the title bar from the button count, then adds one button per
 * label with a thin divider between neighbours. Clicks go to the listener set with setListener,
 * which receives the clicked button; its tag holds the label.
 */
package com.albevia.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevia.R;
import com.albevia.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialogFragment extends DialogFragment {
    private String title;
    private List<String> buttonTexts;
    /**
     * Widths in dp: buildLayout uses buttonWidth for the title bar when there are two or more
     * buttons, and raises it to maxWidth when there is only one.
     */
    private int buttonWidth = 130;
    private final int maxWidth = 260;
    public interface  ButtonChoiceListener{
        void onButtonClick(View view);
    }
    public static ChoiceDialogFragment newInstance(String title,String...args){
        ChoiceDialogFragment choiceDialogFragment = new ChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title_signal",title);
        for(int i=0;i<args.length;i++){
            // Button keys are numbered from 1 so that onCreate can read them back as btn_signal1
            // up to btn_signalN.
            bundle.putString("btn_signal"+(i+1),args[i]);
        }
        choiceDialogFragment.setArguments(bundle);
        return choiceDialogFragment;
    }
    /**
     * The listener is held only on this instance and is not put into the arguments Bundle, so a
     * recreated fragment needs setListener called again.
     */
    private ButtonChoiceListener listener;

    public void setListener(ButtonChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            title = bundle.getString("title_signal");
            buttonTexts = new ArrayList<>();
            // The Bundle holds the title key plus one key per button, so size is the button count
            // plus one; with three labels size is 4 and i runs 1 to 3.
            int size = bundle.size();
            for(int i=1;i<size;i++){
                String btnText = bundle.getString("btn_signal"+i);
                // Null or empty labels are dropped, so they produce no button and no divider.
                if(!TextUtils.isEmpty(btnText))
                    buttonTexts.add(btnText);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mydialogv2,container,false);
        return buildLayout(view);
    }
    private View buildLayout(View view){
        //设置标题
        LinearLayout llTitle = view.findViewById(R.id.ll_dialogV2Title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
        //设置标题尺寸
        int num = buttonTexts.size();
        //特殊处理，只有确定按钮时，标题栏宽度是260,大于等于2的状况下，直接乘以按钮的尺寸即可
        if(num<2) {
            // With zero or one button the title bar takes the full 260 dp.
            params.width = (int) DensityUtil.toPx(getResources(), maxWidth);
        } else{
            // With two or more buttons the title spans the row: three buttons give the pixel width
            // of 130 dp, cast to int, times 3.
            params.width = (int)DensityUtil.toPx(getResources(),buttonWidth)*buttonTexts.size();
        }
        llTitle.setLayoutParams(params);

        TextView  tv = new TextView(view.getContext());
        tv.setText(title);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(14);
        llTitle.addView(tv);

        // 初始化按钮
        //特殊处理，只有一个按钮的情况下
        if(maxWidth/num>buttonWidth)
            buttonWidth = maxWidth/num;

        LinearLayout layout = view.findViewById(R.id.ll_dialogV2Btn);
        for(int i=0;i<buttonTexts.size();i++){
            Button button = new Button(view.getContext());
            // buttonWidth is 260 for one button, because 260/1 exceeds 130, and stays 130 for two
            // or more, so the row matches the title bar.
            button.setWidth((int)DensityUtil.toPx(getResources(),buttonWidth));
            button.setText(buttonTexts.get(i));
            // The label is stored as the tag so the listener can tell the buttons apart from the
            // View it receives.
            button.setTag(buttonTexts.get(i));
            button.setBackgroundColor(Color.WHITE);
            button.setTextColor(Color.parseColor("#19aefb"));
            button.setTextSize(14);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)
                        listener.onButtonClick(v);
                }
            });
            layout.addView(button);
            //添加分隔线
            if(i<buttonTexts.size()-1){
                // Dividers go only between buttons, never after the last one; each is 1 px wide,
                // full height and translucent black.
                View divider = new View(view.getContext());
                divider.setBackgroundColor(Color.argb(30, 0, 0, 0));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                dividerParams.width = 1;
                divider.setLayoutParams(dividerParams);
                layout.addView(divider);
            }
        }
        return view;
    }
}
