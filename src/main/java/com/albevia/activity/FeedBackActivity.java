/*
 * Shows a feedback form with the signed-in user's nickname and avatar. It rejects an empty message
 * and sends the message, phone and UserProfile's device id through ApiPresenter. Results arrive
 * through the FeedbackCallback methods this activity implements. A zero response code swaps the
 * form layout for the success layout, while any other code or any failure only shows a toast.
 * ButterKnife.bind must run before onCreate touches the bound fields.
 */
package com.albevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.albevia.R;
import com.albevia.base.BaseActivity;
import com.albevia.contract.UserServiceCallback;
import com.albevia.model.config.ApiConstants;
import com.albevia.model.entity.FeedBack;
import com.albevia.model.response.FeedBackRp;
import com.albevia.presenter.ApiPresenter;
import com.albevia.util.ToastUtils;
import com.albevia.util.UserProfile;

public class FeedBackActivity extends BaseActivity implements UserServiceCallback.FeedbackCallback {

    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.message_et)
    EditText message_et;
    @BindView(R.id.user_tv)
    TextView user_tv;
    @BindView(R.id.cont_lay)
    RelativeLayout cont_lay;
    @BindView(R.id.success_lay)
    RelativeLayout success_lay;
    @BindView(R.id.s_ic)
    public ImageView ivUserIcon;


    /**
     * Built once in onCreate; every submit goes through this one presenter.
     */
    private ApiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        ButterKnife.bind(this);
        presenter = new ApiPresenter(this);
        String imgUrl = UserProfile.getInstance().getUser().getAvatarImage();
        user_tv.setText(UserProfile.getInstance().getUser().getNickName());
        Glide.with(this)
                .load(ApiConstants.avatarImageUrl + imgUrl + "@2x.png")
                .placeholder(R.drawable.f_icon)
                .into(ivUserIcon);
    }

    @OnClick({R.id.cancl_im, R.id.submit})
    public void deal(View v) {

        switch (v.getId()) {
            case R.id.cancl_im:
                finish();
                break;
            case R.id.submit:
                // Only an exactly empty message is rejected, so whitespace-only text passes. The
                // phone field is never checked and may be sent empty.
                if (message_et.getText().toString().equals("")) {
                    ToastUtils.showToast("请填写反馈", true);
                    return;
                }
                submitFeedBack();
                break;
        }

    }

    private void submitFeedBack() {
        FeedBack feedBack = new FeedBack();
        feedBack.setUserPhone(phone_et.getText().toString());
        feedBack.setMessage(message_et.getText().toString());
        feedBack.setDeviceId(UserProfile.getInstance().getImei());
        // Contact way is the fixed value "anyway", whatever the user typed.
        feedBack.setContactWay("anyway");
        presenter.sendFeedBack(feedBack);
    }

    @Override
    public void onFeedbackSent(FeedBackRp response) {
        // Code 0 is the only success case. For a non-zero code, the toast tells the user the
        // feedback was received and that a new one can be sent after five minutes.
        if (response.getCode() == 0) {
            cont_lay.setVisibility(View.INVISIBLE);
            success_lay.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast("您的反馈已收到，我们会尽快处理！5分钟后才可以提交新的反馈哦！", true);
        }
    }

    /**
     * Any Throwable passed here only shows a retry prompt. The form keeps its text, so the user
     * can submit again.
     */
    @Override
    public void onFeedbackFailed(Throwable e) {
        ToastUtils.showToast("提交失败，请重试", true);
    }
}
