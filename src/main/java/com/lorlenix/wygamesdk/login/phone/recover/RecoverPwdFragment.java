/*
 * Drives the password recovery screen, which first collects the phone, SMS code and new password
 * and then shows the recovered account and password. Clicks go to the RecoverPwdPresenter set
 * through setPresenter. The presenter reads input through the getters and answers with
 * startCountDown, showMessage or showAccountInfo. startCountDown disables the code button and
 * hands its former width to a SendCodeTimer, whose finish calls resetCodeButton to restore it. The
 * return button swaps in the account login screen and passes it the account saved by
 * showAccountInfo.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.login.wyaccount.AccountLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountApi;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class RecoverPwdFragment extends BaseFragment implements View.OnClickListener, RecoverPwdView {
    private LinearLayout rootLayout;
    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 输入手机号
     */
    private LinearLayout enterPhoneLayout;
    /**
     * 输入验证码
     */
    private LinearLayout enterCodeLayout;

    /**
     * 输入密码
     */
    private LinearLayout enterPwdLayout;
    /**
     * 账号显示
     */
    private LinearLayout accountLayout;
    /**
     * 密码显示
     */
    private LinearLayout passwordLayout;
    /**
     * 密码可见切换
     */
    private ImageView psdToggleIv;
    private EditText pwdEt;
    /**
     * 返回登录
     */
    private Button returnLoginBtn;
    private Button finishBtn;
    /**
     * 手机号
     */
    private EditText phoneEt;

    /**
     * 验证码
     */
    private EditText codeEt;
    /**
     * Package-private so SendCodeTimer can write the remaining seconds into it on each tick.
     */
    Button verificationCodeBtn;
    /**
     * 分割线
     */
    private View splitLineView;
    /**
     * 账号
     */
    private TextView accountTv;
    /**
     * 密码
     */
    private TextView passwordTv;
    /**
     * Phone number from the arguments; it is read in onCreate and copied into the phone field in
     * onActivityCreated, once the views exist.
     */
    private String phoneNum;
    /**
     * Set by showAccountInfo and null until recovery succeeds; openLoginFragment passes it to the
     * login screen.
     */
    private String account;
    /**
     * Set through setPresenter by RecoverPwdPresenterImpl's constructor; click handling needs it
     * to be set already.
     */
    private RecoverPwdPresenter presenter;

    /**
     * Tracks how the password field is shown so the toggle can pick its next icon; it starts
     * hidden.
     */
    private boolean isPasswordVisible = false;


    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    /**
     * 倒计时结束时由 SendCodeTimer 调用
     */
    static void resetCodeButton(RecoverPwdFragment fragment, int width) {
        fragment.resetVerificationButton(width);
    }

    private void openLoginFragment() {
        WyAccountRegisterOrLoginFragment registerOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // These arguments ask the login fragment to open in its login view and carry the account
        // name from showAccountInfo.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")), true);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("key_wk_account", "string")), account);
        registerOrLoginFragment.setArguments(bundle);
        WyAccountApi wyAccountApi = new WyAccountApi();
        // The presenter is built with the new fragment and a fresh API object, and its reference
        // is not kept here.
        new AccountLoginPresenter(registerOrLoginFragment, wyAccountApi);
        // The login screen is swapped into the content_fl container.
        FragmentUtils.replaceFragment(getFragmentManager(), registerOrLoginFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void dismiss() {
        // Leaving pops the fragment back stack, which returns to the transaction recorded before
        // this screen.
        getFragmentManager().popBackStack();
    }

    @Override
    public void setPresenter(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showAccountInfo(String account, String password) {
        // The account is kept for openLoginFragment. The entry rows and finish button are hidden
        // and the result rows and return button shown, so the screen cannot be submitted again.
        this.account = account;
        finishBtn.setVisibility(View.GONE);
        enterPhoneLayout.setVisibility(View.GONE);
        enterPwdLayout.setVisibility(View.GONE);
        enterCodeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        returnLoginBtn.setVisibility(View.VISIBLE);
        accountTv.setText(account);
        passwordTv.setText(password);
    }

    @Override
    public void startCountDown() {
        // The split line shows only while the count runs; resetVerificationButton hides it again.
        splitLineView.setVisibility(View.VISIBLE);
        verificationCodeBtn.setEnabled(false);
        verificationCodeBtn.setTextColor(Color.BLACK);
        verificationCodeBtn.setBackgroundColor(Color.WHITE);
        // The button starts at the full count in seconds, taken from the sms_count_down resource,
        // and onTick lowers it from there.
        verificationCodeBtn.setText(ResourceUtils.getInteger(ResourceUtils.getResId("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) verificationCodeBtn.getLayoutParams();
        //设置按钮宽度
        int width = layoutParams.width;
        layoutParams.width = (int) ResourceUtils.getDimension(ResourceUtils.getResId("btn_count_down_width", "dimen"));
        // Changing LayoutParams fields in place does not start a new layout pass by itself, so one
        // is requested.
        verificationCodeBtn.requestLayout();
        // The resource value in seconds times 1000 gives the length in ms, with a tick each
        // second; a count of 60, for example, runs 60,000 ms.
        CountDownTimer countDownTimer = new SendCodeTimer(this, ResourceUtils.getInteger(ResourceUtils.getResId("sms_count_down", "integer")) * 1000, 1000, width);
        countDownTimer.start();
    }

    @Override
    public String getVerificationCode() {
        // Input is trimmed, so a code of only spaces reads as empty and the presenter rejects it.
        return codeEt.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phoneEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Because of the trim, spaces at either end do not count toward the minimum password
        // length.
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is done here and not in onCreate, because the views only exist after onCreateView.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEt.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime through ResourceUtils, so each branch resolves its
        // id again on every click.
        if (v.getId() == ResourceUtils.getResId("finish_btn", "id")) {
            presenter.submitRecover();
        } else if (v.getId() == ResourceUtils.getResId("return_login_btn", "id")) {
            openLoginFragment();
        } else if (v.getId() == ResourceUtils.getResId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        } else if (v.getId() == ResourceUtils.getResId("iv_psd_un_look", "id")) {
            // A hidden password switches to plain text and a shown one back to masked; the flag
            // flips afterwards to match the new state.
            if (!isPasswordVisible) {
                psdToggleIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_look", "drawable"));
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                psdToggleIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_unlook", "drawable"));
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            isPasswordVisible = !isPasswordVisible;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bundle key is itself read from a string resource, so sender and receiver must
            // use the same resource name.
            phoneNum = getArguments().getString(ResourceUtils.getString(ResourceUtils.getResId("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_recover_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Key events only reach a focused view, so the root is made focusable and focused before
        // the RecoverPwdKeyListener is attached; this repeats on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new RecoverPwdKeyListener(this));
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getResId("wy_revocer_pwd_ll", "id"));
        titleTv = view.findViewById(ResourceUtils.getResId("title_tv", "id"));
        enterPhoneLayout = view.findViewById(ResourceUtils.getResId("enter_phone_num_ll", "id"));
        enterPwdLayout = view.findViewById(ResourceUtils.getResId("enter_pwd_ll", "id"));
        enterCodeLayout = view.findViewById(ResourceUtils.getResId("enter_verification_code_ll", "id"));
        accountLayout = view.findViewById(ResourceUtils.getResId("account_ll", "id"));
        passwordLayout = view.findViewById(ResourceUtils.getResId("wy_password_ll", "id"));
        psdToggleIv = view.findViewById(ResourceUtils.getResId("iv_psd_un_look", "id"));
        pwdEt = view.findViewById(ResourceUtils.getResId("pwd_et", "id"));
        returnLoginBtn = view.findViewById(ResourceUtils.getResId("return_login_btn", "id"));
        finishBtn = view.findViewById(ResourceUtils.getResId("finish_btn", "id"));
        phoneEt = view.findViewById(ResourceUtils.getResId("phone_num_et", "id"));
        codeEt = view.findViewById(ResourceUtils.getResId("verification_code_et", "id"));
        verificationCodeBtn = view.findViewById(ResourceUtils.getResId("get_verification_code_btn", "id"));
        splitLineView = view.findViewById(ResourceUtils.getResId("split_line_view", "id"));
        accountTv = view.findViewById(ResourceUtils.getResId("wy_account_tv", "id"));
        passwordTv = view.findViewById(ResourceUtils.getResId("wy_password_tv", "id"));
        // All clickable views share this fragment as their listener, and onClick tells them apart
        // by id.
        returnLoginBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        verificationCodeBtn.setOnClickListener(this);
        psdToggleIv.setOnClickListener(this);
        MarqueTextView.attachFocusListener(pwdEt);
        MarqueTextView.attachFocusListener(codeEt);
        ViewUtils.applyStyle(rootLayout);
        ViewUtils.applyButtonStyle(verificationCodeBtn);
        ViewUtils.applyButtonStyle(finishBtn);
        ViewUtils.applyButtonStyle(returnLoginBtn);
    }

    /**
     * 还原发送验证码布局
     *
     * @param width
     */
    private void resetVerificationButton(int width) {
        // Reverses startCountDown: it re-enables the button, restores the saved width and the
        // drawable background, and hides the split line.
        verificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) verificationCodeBtn.getLayoutParams();
        layoutParams.width = width;
        verificationCodeBtn.setBackground(ResourceUtils.getContext().getResources().getDrawable(ResourceUtils.getResId("wy_selector_btn_deep_green", "drawable")));
        // The button style is applied again after the background is replaced, as initViews does at
        // first.
        ViewUtils.applyButtonStyle(verificationCodeBtn);
        verificationCodeBtn.setTextColor(Color.WHITE);
        verificationCodeBtn.requestLayout();
        // The label now shows the re_get_verification_code text instead of a seconds count.
        verificationCodeBtn.setText(ResourceUtils.getString(ResourceUtils.getResId("re_get_verification_code", "string")));
        splitLineView.setVisibility(View.GONE);
    }

}
