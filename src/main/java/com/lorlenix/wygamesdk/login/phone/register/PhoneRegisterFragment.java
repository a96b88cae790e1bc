/*
 * Verification-code login screen for a phone number passed in through the fragment arguments.
 * onCreateView reads the number and inflates the layout, initViews binds the widgets and click
 * handling, and onActivityCreated fills in the title and account text once the views exist. Button
 * taps go to the presenter set through setPresenter, which can read the typed code back through
 * getVerifyCode. A nested listener for the logging-in dialog removes the pending code-send task
 * from the handler and then leaves this screen.
 */
package com.lorlenix.wygamesdk.login.phone.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;

public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener, PhoneRegisterView {
    private TextView titleTv;
    private TextView phoneNumTv;
    private Button getCodeBtn;
    private View splitLineView;
    private Button loginBtn;
    private EditText codeEt;
    /**
     * Set through setPresenter, and it must be set before any click, because onClick and the
     * code-send task call it directly.
     */
    PhoneRegisterPresenter presenter;
    String phoneNum;
    /**
     * Built with this fragment, so the task reads presenter and phoneNum when it runs, not when it
     * is created.
     */
    Runnable sendCodeTask = new CodeSendRunnable(this);

    private void initViews(View view) {
        titleTv = view.findViewById(ResourceUtils.getResId("title_tv", "id"));
        phoneNumTv = view.findViewById(ResourceUtils.getResId("phone_num_tv", "id"));
        getCodeBtn = view.findViewById(ResourceUtils.getResId("get_verification_code_btn", "id"));
        splitLineView = view.findViewById(ResourceUtils.getResId("split_line_view", "id"));
        loginBtn = view.findViewById(ResourceUtils.getResId("login_btn", "id"));
        codeEt = view.findViewById(ResourceUtils.getResId("verification_code_et", "id"));
        getCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void setPresenter(PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getVerifyCode() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The int overload of setText treats the value as a string resource id.
        titleTv.setText(ResourceUtils.getResId("verification_login", "string"));
        String phoneNumStr = ResourceUtils.getString(ResourceUtils.getResId("the_account_number_to_be_logged_in", "string")) + phoneNum;
        phoneNumTv.setText(phoneNumStr);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click, so both branches depend on the layout
        // using these exact id names, and other views do nothing.
        if (v.getId() == ResourceUtils.getResId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode(phoneNum);
        } else if (v.getId() == ResourceUtils.getResId("login_btn", "id")) {
            presenter.login();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // This runs before initViews and before onActivityCreated, which reads phoneNum to
            // build the account text.
            phoneNum = bundle.getString(ResourceUtils.getString(ResourceUtils.getResId("key_phone_num", "string")));
        }
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_phone_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    /**
     * Leaves the code screen so that another account can be chosen.
     */
    void switchAccount() {
        onBack();
    }

    static class SwitchAccountListener implements LoggingInDialog.OnSwitchAccountListener {
        PhoneRegisterFragment fragment;

        SwitchAccountListener(PhoneRegisterFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(LoggingInDialog dialog) {
            // Cancel the pending task before switching account
            this.fragment.handler.removeCallbacks(this.fragment.sendCodeTask);
            this.fragment.switchAccount();
        }
    }
}
