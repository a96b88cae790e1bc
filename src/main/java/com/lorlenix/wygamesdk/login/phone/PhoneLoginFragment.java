/*
 * Phone number and SMS code login screen that forwards its two buttons to a PhoneLoginPresenter
 * and carries out what the presenter asks. It reads the typed phone and code, shows toasts, runs
 * the resend countdown, and swaps the bind-phone, real-name or user-agreement fragment into the
 * content_fl container. The presenter must be attached through setPresenter before any click,
 * since onClick calls it directly. A phone number passed in the arguments is read in onCreate and
 * written into the input in onActivityCreated, once the views exist. The countdown timer holds
 * this fragment and is cancelled when the view is destroyed.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, PhoneLoginView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button loginButton;
    private LinearLayout fragmentLayout;
    /**
     * Package-visible so VerifyCountDownTimer can write the remaining seconds into its text on
     * each tick.
     */
    Button getCodeButton;
    /**
     * Divider that is visible only while the button is in countdown mode.
     */
    private View splitLine;

    /**
     * Prefilled number from the arguments; null or empty leaves the input as it is.
     */
    private String phoneNum;

    private PhoneLoginPresenter presenter;
    /**
     * Set by startCountDown; stays null until the first code request succeeds.
     */
    private VerifyCountDownTimer timer;

    /**
     * Called from the timer's onFinish with the width saved before the countdown. It undoes what
     * startCountDown changed: the button is enabled again, with a green background, white text and
     * the resend label, and the divider is hidden. requestLayout makes the restored width take
     * effect.
     */
    void restoreGetCodeButton(int width) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        params.width = width;
        getCodeButton.setBackground(ResourceUtils.getContext().getResources().getDrawable(ResourceUtils.getIdentifier("wy_selector_btn_deep_green", "drawable")));
        ViewUtils.adaptSize(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(ResourceUtils.getString(ResourceUtils.getIdentifier("re_get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    private void initViews(View root) {
        phoneEdit = root.findViewById(ResourceUtils.getIdentifier("phone_num_et", "id"));
        codeEdit = root.findViewById(ResourceUtils.getIdentifier("verification_code_et", "id"));
        loginButton = root.findViewById(ResourceUtils.getIdentifier("login_btn", "id"));
        fragmentLayout = root.findViewById(ResourceUtils.getIdentifier("fragment_phone_login_ly", "id"));
        getCodeButton = root.findViewById(ResourceUtils.getIdentifier("get_verification_code_btn", "id"));
        splitLine = root.findViewById(ResourceUtils.getIdentifier("split_line_view", "id"));

        MarqueTextView.attachFocusListener(codeEdit);

        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        ViewUtils.adaptLayout(fragmentLayout);
        ViewUtils.adaptSize(getCodeButton);
        ViewUtils.adaptSize(loginButton);
    }

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void showAskBindPhone(AccountInfo accountInfo, String action) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        // The key names come from string resources so the receiving fragment can look them up the
        // same way. The action is the combined prompt key picked by the presenter, for example
        // "mobile&real_name".
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_real_name_action", "string")), action);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void showRealName(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        // isCoerce is true when the server marked real-name as forced, that is with force "1".
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so a field holding only spaces counts as empty in the presenter's check.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public String getVerifyCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void checkPrivacyAgreement() {
        // If the privacy agreement has not been shown yet (a missing flag counts as false), the
        // agreement screen replaces this one; otherwise login is finished and the dialog closes.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            showUserAgreement();
        } else {
            SdkController.dismissLoginDialog();
        }
    }

    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        // The label starts at the full count from the sms_count_down integer resource; the timer
        // then overwrites it on each tick.
        getCodeButton.setText(ResourceUtils.getInteger(ResourceUtils.getIdentifier("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // The current width is saved before switching to the narrower countdown width, and is
        // passed to the timer so restoreGetCodeButton can put it back.
        int btnWidth = params.width;
        params.width = (int) ResourceUtils.getDimension(
                ResourceUtils.getIdentifier("btn_count_down_width", "dimen"));
        getCodeButton.requestLayout();
        // The total time is sms_count_down seconds times 1000, with a 1000 ms interval. With a
        // value of 60, for example, this gives 60000 ms and about one tick per second.
        timer = new VerifyCountDownTimer(this,
                ResourceUtils.getInteger(ResourceUtils.getIdentifier("sms_count_down", "integer")) * 1000, 1000, btnWidth);
        timer.start();
    }

    public void showUserAgreement() {
        // Repeats the flag check so the agreement fragment is pushed only while the flag is unset,
        // even when this is called outside checkPrivacyAgreement.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            UserAgreementFragment fragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            fragment.setArguments(bundle);
            FragmentUtils.replaceFragment(getFragmentManager(), fragment,
                    ResourceUtils.getIdentifier("content_fl", "id"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so phoneEdit is already bound when the prefilled number is
        // written.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEdit.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name at runtime, so both comparisons go through getIdentifier.
        if (view.getId() == ResourceUtils.getIdentifier("login_btn", "id")) {
            presenter.onLoginClick();
        } else if (view.getId() == ResourceUtils.getIdentifier("get_verification_code_btn", "id")) {
            presenter.onGetCodeClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNum = bundle.getString(ResourceUtils.getString(ResourceUtils.getIdentifier("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup viewGroup, Bundle bundle) {
        View view = li.inflate(ResourceUtils.getIdentifier("wy_fragment_phone_login", "layout"), viewGroup, false);
        // BaseFragment supplies the touch listener set on the root view.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onTick and onFinish from touching getCodeButton after the view is gone.
        // The timer is null if no countdown was ever started.
        if (timer != null) {
            timer.cancel();
        }
    }
}
