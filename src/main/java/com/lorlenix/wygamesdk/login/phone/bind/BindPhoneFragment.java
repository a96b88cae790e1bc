/*
 * Screen where the user enters a phone number and an SMS code to bind them to the logged-in
 * account. Taps go to the injected BindPhonePresenter, and startCountDown and onBindSuccess react
 * to its results. startCountDown turns the get-code button into a countdown driven by
 * SmsCountDownTimer, which hands the button back through resetCodeButton. After a bind, or when
 * the close icon is tapped, proceedToRealName routes by the real-name action to RealNameFragment,
 * the privacy agreement, or dismissal of the login dialog.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener, BindPhoneView {
    private  TextView titleTv;
     /**
      * Package-visible so SmsCountDownTimer can write the remaining seconds into it on each tick.
      */
     Button getCodeBtn;
    private  Button finishBtn;
    private  View splitLine;
    private  ImageView closeIv;
    private  LinearLayout bindPhoneLayout;
    private  ImageView wkGameIv;
    /**
     * Injected by BindPhonePresenterImpl's constructor through setPresenter; onClick uses it
     * directly.
     */
    private  BindPhonePresenter presenter;
    private  ImageView backIv;
    private EditText phoneNumEt;
    private EditText verificationCodeEt;

     /**
      * Read from the arguments in onCreate. Its uid is sent with the bind request, so the finish
      * button needs it to be non-null.
      */
     private AccountInfo accountInfo;
    /**
     * Decides whether the close icon is shown (it is hidden for any action containing
     * "mobile_must") and where proceedToRealName leads.
     */
    String realNameAction;


    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    /**
     * Unlike the prompt screen, this also matches the "mobile_must" variants. "mobile&real_name"
     * and "mobile_must&real_name" open real-name verification as optional, while
     * "mobile&real_name_must" and "mobile_must&real_name_must" open it as forced. Every other
     * value, null or empty falls through to the privacy check.
     */
    void proceedToRealName() {
        if (realNameAction != null && !realNameAction.equals("")) {
            switch(realNameAction){
                case "mobile&real_name":
                case "mobile_must&real_name":
                    openRealName(accountInfo,false);
                    return;
                case "mobile&real_name_must":
                case "mobile_must&real_name_must":
                    openRealName(accountInfo,true);
                    return;
            }
        }
        checkPrivacyThenProceed();
    }


    /**
     * Replaces this screen in content_fl with RealNameFragment, passing the account and the
     * isCoerce flag under the wy_is_coerce key.
     */
    public void openRealName(AccountInfo accountInfo, boolean isCoerce){
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtils.getIdentifier("content_fl","id"));
    }

    @Override
    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String content) {
        ToastUtils.show(content);
    }

    @Override
    public String getPhone() {
        // Leading and trailing spaces are removed before the presenter validates the number.
        return phoneNumEt.getText().toString().trim();
    }


    @Override
    public String getCode() {
        // Trimmed, so an entry of only spaces becomes empty and is rejected by the presenter's
        // isEmpty check.
        return verificationCodeEt.getText().toString().trim();
    }

    @Override
    public void onBindSuccess() {
        // Raises the static reloadRequested flag on FloatBallSidebarFrameLayout and then routes
        // on. A close tap takes the same route without raising this flag.
        FloatBallSidebarFrameLayout.reloadRequested = true;

        proceedToRealName();
    }


    /**
     * 显示用户隐私协议
     */
    public void showUserAgreement(){
        // Reads wy_user_privacy_is_show again, so the agreement opens at most until the flag is
        // stored as true; UserAgreementFragment gets isUserPrivacy set to true.
        boolean userPrivacyIsShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!userPrivacyIsShow) {
            UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();

            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            userAgreementFragment.setArguments(bundle);

            FragmentUtils.replaceFragment(getFragmentManager(), userAgreementFragment, ResourceUtils.getIdentifier("content_fl","id"));

        }
    }

    /**
     * 未显示过隐私协议则先显示，否则继续后续流程
     */
    public void checkPrivacyThenProceed() {
        // Same as the prompt screen's version, except that after dismissing the login dialog it
        // also hides the float ball when FloatBallSidebarFrameLayout.urlPending is set.
        boolean userPrivacyIsShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!userPrivacyIsShow) {
            showUserAgreement();
        } else {
            SdkController.dismissLoginDialog();
            if (FloatBallSidebarFrameLayout.urlPending) {
                FloatingMagnetView.hideFloatBall();
            }
        }
    }

    /**
     * Only the finish, get-code and close views get this fragment as their click listener.
     */
    private void initViews(View view) {
        titleTv = view.findViewById(ResourceUtils.getIdentifier("title_tv", "id"));
        getCodeBtn = view.findViewById(ResourceUtils.getIdentifier("get_verification_code_btn", "id"));
        finishBtn = view.findViewById(ResourceUtils.getIdentifier("finish_btn", "id"));
        splitLine = view.findViewById(ResourceUtils.getIdentifier("split_line_view", "id"));
        closeIv = view.findViewById(ResourceUtils.getIdentifier("close_bing_phone_iv", "id"));
        phoneNumEt = view.findViewById(ResourceUtils.getIdentifier("phone_num_et", "id"));
        verificationCodeEt = view.findViewById(ResourceUtils.getIdentifier("verification_code_et", "id"));
        bindPhoneLayout = view.findViewById(ResourceUtils.getIdentifier("fragment_bind_phone_ly","id"));
        wkGameIv = view.findViewById(ResourceUtils.getIdentifier("wk_game_iv","id"));

        finishBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        MarqueTextView.attachFocusListener(verificationCodeEt);
        // When the game-icon switch is "1", the layout height is set from the
        // fragment_common_height dimension and the game icon is shown.
        if(SdkConfig.gameIconSwitch.equals("1")){
            bindPhoneLayout.getLayoutParams().height= (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("fragment_common_height","dimen"));
            wkGameIv.setVisibility(View.VISIBLE);
        }

        // For mandatory binding, the close icon is hidden, so this icon cannot skip the bind.
        if (realNameAction != null && realNameAction.contains("mobile_must")) {
            closeIv.setVisibility(View.GONE);
        }
        // Looked up after the others and may be null; onActivityCreated checks for null before
        // hiding it.
        backIv = view.findViewById(ResourceUtils.getIdentifier("back_iv","id"));
        ViewUtils.adaptLayout(bindPhoneLayout);
        ViewUtils.adaptText(getCodeBtn);
        ViewUtils.adaptText(finishBtn);

    }

    /**
     * Undoes startCountDown. It re-enables the button, restores the width saved before the button
     * was widened, and brings back the green selector, white text and the re-get label; it also
     * hides the split line. requestLayout is needed because only the params object was changed.
     */
    void resetCodeButton(int originWidth) {
        getCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        params.width = originWidth; // 恢复获取验证码按钮的原宽度
        getCodeBtn.setBackground(ResourceUtils.getContext().getResources().getDrawable(ResourceUtils.getIdentifier("wy_selector_btn_deep_green","drawable")));
        ViewUtils.adaptText(getCodeBtn);
        getCodeBtn.setTextColor(Color.WHITE);
        getCodeBtn.requestLayout();
        getCodeBtn.setText(ResourceUtils.getString(ResourceUtils.getIdentifier("re_get_verification_code","string")));
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public void startCountDown() {

        // Shows the split line and disables the button, so no second code can be requested while
        // the countdown runs.
        splitLine.setVisibility(View.VISIBLE);
        //倒计时 启动 禁用该按钮
        getCodeBtn.setEnabled(false);


        getCodeBtn.setTextColor(Color.BLACK);
        getCodeBtn.setBackgroundColor(Color.WHITE);
        // The first label is the full count from sms_count_down, shown at once instead of waiting
        // for the timer's first tick.
        getCodeBtn.setText("" + ResourceUtils.getInteger(ResourceUtils.getIdentifier("sms_count_down","integer")));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeBtn.getLayoutParams();
        // The width is saved before it is overwritten so the timer can hand it back to
        // resetCodeButton; saving it afterwards would restore the countdown width.
        int originWidth = params.width;

        params.width = (int) ResourceUtils.getDimension(ResourceUtils.getIdentifier("btn_count_down_width","dimen")); // 发送验证码按钮的宽度
        getCodeBtn.requestLayout();

        // The total is sms_count_down seconds times 1000, with one-second ticks; for example, a
        // value of 60 gives a 60000 ms timer.
        new SmsCountDownTimer(this,
                ResourceUtils.getInteger(ResourceUtils.getIdentifier("sms_count_down","integer"))* 1000,
                1000,
                originWidth).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This passes a resource id, so TextView.setText(int) resolves the bind_phone string.
        titleTv.setText(ResourceUtils.getIdentifier("bind_phone","string"));
        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }
    }


    /**
     * Finish sends the account uid to be bound, get-code asks for an SMS, and close skips binding
     * and routes on as after a successful bind.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdentifier("finish_btn", "id")) {
            presenter.submitBindPhone(accountInfo.getUid());
        } else if (v.getId() == ResourceUtils.getIdentifier("get_verification_code_btn", "id")) {
            presenter.requestSmsCode();
        } else if (v.getId() == ResourceUtils.getIdentifier("close_bing_phone_iv", "id")) {
            proceedToRealName();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before onCreateView calls initViews, because initViews
        // checks realNameAction to hide the close icon.
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")));
            realNameAction = getArguments().getString(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_real_name_action", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getIdentifier("wy_fragment_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable in touch mode and hold focus for its key listener to get key
        // events; a new BindPhoneKeyListener is attached on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BindPhoneKeyListener(this));

    }
}
