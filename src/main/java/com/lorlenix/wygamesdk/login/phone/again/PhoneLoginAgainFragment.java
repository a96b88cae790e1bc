/*
 * Re-login screen for a phone number already known to the SDK. onCreateView reads the number from
 * the arguments, inflates the layout and wires the clicks, and onActivityCreated then fills the
 * account label and puts the screen in password mode. Clicks go to the presenter injected through
 * setPresenter, except the forget-password icon, which opens the recover-password screen directly.
 * The phone number, login mode and auto-login task are package-visible so AutoLoginTask and
 * SwitchAccountListener can reach them. Every view is found by resource name through
 * ResourceUtils, so each name must exist in the inflated layout.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModelImpl;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class PhoneLoginAgainFragment extends BaseFragment implements View.OnClickListener, PhoneLoginAgainView {
    private TextView verificationCodeLoginTv;
    private TextView pwdLoginTv;
    private TextView phoneNumTv;
    private LinearLayout enterPwdLayout;
    private LinearLayout enterCodeLayout;
    private ImageView forgetPwdIv;
    private View splitLine;
    private ImageView showStatusIv;
    private Button getCodeBtn;
    private EditText verificationCodeEt;
    private EditText pwdEt;
    private Button loginBtn;


    private boolean codeSent = false;

    /**
     * Read from the arguments in onCreateView under the key_phone_num string; it stays null when
     * the fragment was created without arguments.
     */
    String phoneNum;
    /**
     * Set through setPresenter; onClick calls it directly, so it must be injected before the user
     * can tap anything.
     */
    PhoneLoginAgainPresenter presenter;


    /**
     * True for password login and false for code login; passed to presenter.login and read by
     * AutoLoginTask at the moment it runs.
     */
    boolean isPwdLoginMode = true;

    /**
     * Built in the field initializer, so it holds this instance from construction;
     * SwitchAccountListener removes it from the handler to cancel an auto-login that has not run
     * yet.
     */
    Runnable autoLoginTask = new AutoLoginTask(this);


    /**
     * Finds each child by its id name, then makes this fragment the click listener for both mode
     * tabs, the get-code and login buttons and the forget-password icon; onClick tells them apart
     * by the same id names.
     */
    private void initViews(View view) {
        verificationCodeLoginTv = view.findViewById(ResourceUtils.getIdentifier("verification_code_login_tv", "id"));
        pwdLoginTv = view.findViewById(ResourceUtils.getIdentifier("pwd_login_tv", "id"));
        phoneNumTv = view.findViewById(ResourceUtils.getIdentifier("phone_num_tv", "id"));
        enterPwdLayout = view.findViewById(ResourceUtils.getIdentifier("enter_pwd_ll", "id"));
        enterCodeLayout = view.findViewById(ResourceUtils.getIdentifier("enter_verification_code_ll", "id"));
        forgetPwdIv = view.findViewById(ResourceUtils.getIdentifier("forget_pwd_iv", "id"));
        splitLine = view.findViewById(ResourceUtils.getIdentifier("split_line_view", "id"));
        showStatusIv = view.findViewById(ResourceUtils.getIdentifier("show_status_iv", "id"));
        getCodeBtn = view.findViewById(ResourceUtils.getIdentifier("get_verification_code_btn", "id"));
        verificationCodeEt = view.findViewById(ResourceUtils.getIdentifier("verification_code_et", "id"));
        pwdEt = view.findViewById(ResourceUtils.getIdentifier("pwd_et", "id"));
        loginBtn = view.findViewById(ResourceUtils.getIdentifier("login_btn", "id"));


        verificationCodeLoginTv.setOnClickListener(this);
        pwdLoginTv.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdIv.setOnClickListener(this);


    }


    /**
     * Hands the current phone number to RecoverPwdFragment under the same key this screen reads it
     * with, so the recovery screen starts with it. The presenter is created with a new model only
     * for its constructor's effect and is not kept here; the new screen then replaces this one in
     * content_fl.
     */
    private void openRecoverPwd() {
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getIdentifier("key_phone_num","string")), phoneNum);
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        fragment.setArguments(bundle);
        RecoverPwdModelImpl model = new RecoverPwdModelImpl();
        new RecoverPwdPresenterImpl(fragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void setPresenter(PhoneLoginAgainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Puts the screen in password mode: the password tab turns green and the code tab grey, the
     * password input and forget-password icon show, and the code input and split line hide.
     * onActivityCreated calls it, so the screen always opens in this mode.
     */
    public void switchToPwdLogin() {
        isPwdLoginMode = true;
        verificationCodeLoginTv.setTextColor(ResourceUtils.getColor(ResourceUtils.getIdentifier("grey_text_color", "color")));
        pwdLoginTv.setTextColor(ResourceUtils.getColor(ResourceUtils.getIdentifier("green_text_color", "color")));
        showStatusIv.setBackgroundResource(ResourceUtils.getIdentifier("wy_iv_pwd_login", "drawable"));
        enterPwdLayout.setVisibility(View.VISIBLE);
        enterCodeLayout.setVisibility(View.GONE);
        forgetPwdIv.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The label is the localized prefix with the number appended directly. The views exist by
        // now because onCreateView, which calls initViews, runs before onActivityCreated.
        phoneNumTv.setText(ResourceUtils.getString(ResourceUtils.getIdentifier("the_account_number_to_be_logged_in","string"))+ phoneNum);
        switchToPwdLogin();
    }


    /**
     * Each id is resolved by name on every click and compared with the clicked view's id. The tab
     * clicks go through the presenter instead of changing the view here, and login passes the
     * current mode so the presenter knows which input to use.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdentifier("verification_code_login_tv", "id")) {
            presenter.switchToCodeLogin();
        } else if (v.getId() == ResourceUtils.getIdentifier("pwd_login_tv","id")) {
            presenter.switchToPwdLogin();
        } else if (v.getId() == ResourceUtils.getIdentifier("get_verification_code_btn","id")) {
            presenter.getVerificationCode(phoneNum);
        }  else if (v.getId() == ResourceUtils.getIdentifier("login_btn","id")) {
            presenter.login(isPwdLoginMode);
        }else if (v.getId() == ResourceUtils.getIdentifier("forget_pwd_iv","id")) {
            openRecoverPwd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here rather than in onCreate, which still sets phoneNum before
        // onActivityCreated builds the label and before any click can send it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            phoneNum = arguments.getString(ResourceUtils.getString(ResourceUtils.getIdentifier("key_phone_num","string")));
        }
        View view = inflater.inflate(ResourceUtils.getIdentifier("wy_fragment_phone_login_again", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * Leaves this screen so that another account can be chosen.
     */
    void switchAccount() {
        // This only navigates away; SwitchAccountListener removes the pending auto-login task
        // before calling it.
        onBack();
    }


}
