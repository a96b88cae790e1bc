/*
 * Login and registration screen for a named account, switching between the two modes within one
 * layout. It is the view for a WyAccountPresenter set through setPresenter. The button hands off
 * to presenter.submit, the trimmed fields are exposed through getAccount and getPassword, and
 * callbacks such as showLoggingIn, showRealName, showAskBindPhone and checkUserPrivacy move the
 * flow on. The mode comes from arguments in onCreate or from a ForgetPwdFragment result, and is
 * applied in onActivityCreated. Login mode reloads saved accounts from AccountDao into
 * SdkConfig.savedAccounts, the same list that feeds the drop-down popup.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModelImpl;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;
import com.lorlenix.wygamesdk.view.RecyclerViewDivider;

public class WyAccountRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener,WyAccountLoginView {
    private TextView titleTv;
    private TextView registerHintAgreementTv;
    private TextView registerAccountTv;
    private TextView registerHintTv;
    private TextView noAccountTv;
    private TextView forgetPwdTv;
    private Button registerOrLoginBtn;
    /**
     * Package-visible so AccountSelectListener can fill in the picked account.
     */
    EditText accountEt;
    private EditText pwdEt;
    private ImageView dropDownIv;
    private ImageView psdToggleIv;
    private LinearLayout accountLayout;
    private LinearLayout rootLayout;
    private ImageView gameIconIv;
    /**
     * Created on the first drop-down tap and reused afterwards; null until then.
     */
    private PopupWindow dropDownPopup;
    private RecyclerView popupRecyclerView;
    private AccountListAdapter accountAdapter;
    /**
     * Account name from the key_wk_account argument; when non-empty it replaces the prefilled
     * saved account as login mode is applied.
     */
    private String wkAccount;
    /**
     * Set through setPresenter; submit and DelayedLoginTask call it without a null check.
     */
    WyAccountPresenter presenter;
    /**
     * true for login mode and false for registration; read by onBack and passed to
     * presenter.login.
     */
    boolean isLoginView = false;
    /**
     * true only after moving from login to registration on this screen, so back returns to login
     * instead of leaving.
     */
    private boolean isSwitchingToRegister = false;
    private LoggingInDialog loadingDialog;
    // false while the password is masked; flipped by the eye icon
    private boolean isPasswordVisible = false;
    /**
     * A single instance, so each showLoggingIn posts the same Runnable.
     */
    private Runnable delayedLoginTask = new DelayedLoginTask(this);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(ResourceUtils.getResId("wy_fragment_wk_account_register_or_login", "layout"), viewGroup, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        titleTv = rootView.findViewById(ResourceUtils.getResId("title_tv", "id"));
        registerHintAgreementTv = rootView.findViewById(ResourceUtils.getResId("wy_register_hint_user_agreement_tv", "id"));
        registerAccountTv = rootView.findViewById(ResourceUtils.getResId("register_account_tv", "id"));
        registerHintTv = rootView.findViewById(ResourceUtils.getResId("wy_register_hint_tv", "id"));
        noAccountTv = rootView.findViewById(ResourceUtils.getResId("no_account_tv", "id"));
        forgetPwdTv = rootView.findViewById(ResourceUtils.getResId("forget_pwd_tv", "id"));
        registerOrLoginBtn = rootView.findViewById(ResourceUtils.getResId("register_or_login_btn", "id"));
        accountEt = rootView.findViewById(ResourceUtils.getResId("wk_account_et", "id"));
        pwdEt = rootView.findViewById(ResourceUtils.getResId("pwd_et", "id"));
        MarqueTextView.attachFocusListener(pwdEt);

        dropDownIv = rootView.findViewById(ResourceUtils.getResId("drop_down_iv", "id"));
        psdToggleIv = rootView.findViewById(ResourceUtils.getResId("iv_psd_un_look", "id"));
        accountLayout = rootView.findViewById(ResourceUtils.getResId("account_ll", "id"));
        rootLayout = rootView.findViewById(ResourceUtils.getResId("fragment_wk_account_register_or_login_ly", "id"));
        gameIconIv = rootView.findViewById(ResourceUtils.getResId("wk_game_iv", "id"));

        registerHintAgreementTv.setOnClickListener(this);
        registerAccountTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerOrLoginBtn.setOnClickListener(this);
        dropDownIv.setOnClickListener(this);
        psdToggleIv.setOnClickListener(this);

        ViewUtils.applyStyle(rootLayout);
        ViewUtils.applyButtonStyle(registerOrLoginBtn);
        ViewUtils.applyButtonStyle(registerHintAgreementTv);
        ViewUtils.applyButtonStyle(registerAccountTv);
        ViewUtils.applyButtonStyle(forgetPwdTv);
        ViewUtils.applyStyle(registerHintTv);
        ViewUtils.applyStyle(noAccountTv);
    }

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    private void switchToRegister() {
        // Flags both states so onBack can undo the switch: isLoginView false and
        // isSwitchingToRegister true.
        isLoginView = false;
        isSwitchingToRegister = true;
        showRegisterView();
    }

    private void showLoginView() {
        isLoginView = true;
        accountEt.setText("");
        pwdEt.setText("");

        // The "no account" hint and the register link are hidden whenever registration is disabled
        // in SdkConfig.
        if (SdkConfig.registerDisabled) {
            noAccountTv.setVisibility(View.GONE);
            registerAccountTv.setVisibility(View.GONE);
        } else {
            noAccountTv.setVisibility(View.VISIBLE);
            registerAccountTv.setVisibility(View.VISIBLE);
        }

        forgetPwdTv.setVisibility(View.VISIBLE);
        registerHintTv.setVisibility(View.GONE);
        registerHintAgreementTv.setVisibility(View.GONE);
        // setText with an int loads the string resource of that id.
        registerOrLoginBtn.setText(ResourceUtils.getResId("login", "string"));

        // Refilled in place from the local DB (newest first), since the adapter keeps this list.
        SdkConfig.savedAccounts.clear();
        // Skips empty names and repeats, keeping first occurrences in order; for example, rows a,
        // b, a and an empty name give the list [a, b].
        Cursor cursor = AccountDao.queryAccounts();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("account"));
            if (!TextUtils.isEmpty(name) && !SdkConfig.savedAccounts.contains(name)) {
                SdkConfig.savedAccounts.add(name);
            }
        }
        cursor.close();
        // With at least one saved account the drop-down appears and the first name is prefilled;
        // with none, the drop-down keeps its previous visibility.
        if (SdkConfig.savedAccounts != null && SdkConfig.savedAccounts.size() > 0) {
            dropDownIv.setVisibility(View.VISIBLE);
            accountEt.setText(SdkConfig.savedAccounts.get(0));
        }
    }

    /**
     * Clears both fields and hides the login-only controls, including the drop-down, so no saved
     * account can be picked while registering.
     */
    private void showRegisterView() {
        accountEt.setText("");
        pwdEt.setText("");
        noAccountTv.setVisibility(View.GONE);
        registerAccountTv.setVisibility(View.GONE);
        forgetPwdTv.setVisibility(View.GONE);
        registerHintTv.setVisibility(View.VISIBLE);
        registerHintAgreementTv.setVisibility(View.VISIBLE);
        registerOrLoginBtn.setText(ResourceUtils.getResId("register", "string"));
        dropDownIv.setVisibility(View.GONE);
    }

    private void openRecoverPwd() {
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        RecoverPwdModelImpl recoverPwdModel = new RecoverPwdModelImpl();
        // Built from the new fragment and model; the presenter reference is not kept here.
        new RecoverPwdPresenterImpl(recoverPwdFragment, recoverPwdModel);
        FragmentUtils.replaceFragment(getFragmentManager(), recoverPwdFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    private void openForgetPwd() {
        ForgetPwdFragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        // Request code 1 links the forget-password result to onActivityResult below.
        forgetPwdFragment.setTargetFragment(this, 1);
        FragmentUtils.replaceFragment(getFragmentManager(), forgetPwdFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    private void submit() {
        presenter.submit();
    }

    /**
     * The first tap builds and shows the popup; later taps toggle it.
     */
    private void toggleAccountPopup() {
        if (dropDownPopup != null) {
            if (dropDownPopup.isShowing()) {
                dropDownPopup.dismiss();
            } else {
                // Placed directly under the account row, shifted down by the
                // popup_window_drop_distance dimension.
                dropDownPopup.showAsDropDown(accountLayout, 0, (int) ResourceUtils.getDimension(
                        ResourceUtils.getResId("popup_window_drop_distance", "dimen")));
            }
        } else {
            createAccountPopup();
        }
    }

    private void createAccountPopup() {
        // The adapter shares SdkConfig.savedAccounts by reference, which showLoginView refills in
        // place.
        accountAdapter = new AccountListAdapter(SdkConfig.savedAccounts, new AccountSelectListener(this));
        popupRecyclerView = new RecyclerView(ResourceUtils.getContext());
        popupRecyclerView.setBackgroundResource(ResourceUtils.getResId("wy_shape_popup_window", "drawable"));
        popupRecyclerView.setPadding(
                (int) ResourceUtils.getDimension(ResourceUtils.getResId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResId("rv_padding", "dimen")),
                (int) ResourceUtils.getDimension(ResourceUtils.getResId("rv_padding", "dimen")));
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(ResourceUtils.getContext()));
        popupRecyclerView.setAdapter(accountAdapter);
        popupRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerViewDivider divider = new RecyclerViewDivider(1);
        divider.setSize(1);
        divider.setColor(0xFFDDDDDD);
        popupRecyclerView.addItemDecoration(divider);

        // Width comes from the right_common_width dimension and height wraps the rows.
        dropDownPopup = new PopupWindow(popupRecyclerView,
                (int) ResourceUtils.getDimension(ResourceUtils.getResId("right_common_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownPopup.showAsDropDown(accountLayout, 0, (int) ResourceUtils.getDimension(
                ResourceUtils.getResId("popup_window_drop_distance", "dimen")));
    }

    final void hidePopupWindow() {
        // Does nothing when the popup was never created or is already hidden.
        if (dropDownPopup != null && dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
        }
    }

    @Override
    public void closePopup() {
        hidePopupWindow();
    }

    private void onUserAgreementClick() {
        openUserAgreement();
    }

    private void openUserAgreement() {
        UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
        FragmentUtils.replaceFragment(getFragmentManager(), userAgreementFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void setPresenter(WyAccountPresenter delegate) {
        this.presenter = delegate;
    }

    @Override
    public void onBack() {
        if (isLoginView) {
            isLoginView = false;
            super.onBack();
        } else if (isSwitchingToRegister) {
            isSwitchingToRegister = false;
            showLoginView();
        } else {
            super.onBack();
        }
        hidePopupWindow();
    }

    @Override
    public void showRealName(AccountInfo info, boolean coerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), info);
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("wy_is_coerce", "string")), coerce);
        realNameFragment.setArguments(args);
        FragmentUtils.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showAskBindPhone(AccountInfo info, String action) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")), info);
        args.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_real_name_action", "string")), action);
        askBindPhoneFragment.setArguments(args);
        FragmentUtils.replaceFragment(getFragmentManager(), askBindPhoneFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public String getAccount() {
        // Leading and trailing spaces are dropped, so " bob " is returned as "bob".
        return accountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void showLoggingIn() {
        showLoading();
        handler.postDelayed(delayedLoginTask, ResourceUtils.getInteger(ResourceUtils.getResId("delayed_login_duration", "integer")));
    }

    @Override
    public void hideLoggingIn() {
        // loadingDialog is only dismissed when it exists and is showing; hideLoading then clears
        // the base loading state.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        hideLoading();
    }

    @Override
    public void checkUserPrivacy() {
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            showUserPrivacy();
        } else {
            SdkController.dismissLoginDialog();
        }
    }

    public void showUserPrivacy() {
        // Checks the flag again, so calling this directly does nothing once the policy has been
        // shown.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
            Bundle args = new Bundle();
            args.putBoolean("isUserPrivacy", true);
            userAgreementFragment.setArguments(args);
            FragmentUtils.replaceFragment(getFragmentManager(), userAgreementFragment, ResourceUtils.getResId("content_fl", "id"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLoginView) {
            showLoginView();
            // wkAccount takes priority over the newest saved account that showLoginView prefilled.
            if (!TextUtils.isEmpty(wkAccount)) {
                accountEt.setText(wkAccount);
            }
        } else {
            showRegisterView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode changes only for request code 1 with RESULT_OK and data; a missing extra gives
        // false, meaning registration.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode && data != null) {
            isLoginView = data.getBooleanExtra(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")), false);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by ids resolved through ResourceUtils at click time.
        if (v.getId() == ResourceUtils.getResId("wy_register_hint_user_agreement_tv", "id")) {
            onUserAgreementClick();
        } else if (v.getId() == ResourceUtils.getResId("register_account_tv", "id")) {
            // The link is hidden when registration is disabled, and this check also ignores the
            // click.
            if (!SdkConfig.registerDisabled) {
                switchToRegister();
            }
        } else if (v.getId() == ResourceUtils.getResId("forget_pwd_tv", "id")) {
            openRecoverPwd();
        } else if (v.getId() == ResourceUtils.getResId("wy_forget_pwd_contact_customer", "id")) {
            openForgetPwd();
        } else if (v.getId() == ResourceUtils.getResId("register_or_login_btn", "id")) {
            submit();
        } else if (v.getId() == ResourceUtils.getResId("drop_down_iv", "id")) {
            toggleAccountPopup();
        } else if (v.getId() == ResourceUtils.getResId("iv_psd_un_look", "id")) {
            // isPasswordVisible starts false, so the first tap reveals the password and the second
            // masks it again.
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
        // Without arguments the fragment opens in registration mode; a missing key_is_login_view
        // also reads as false.
        Bundle args = getArguments();
        if (args != null) {
            isLoginView = args.getBoolean(
                    ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")));
            wkAccount = args.getString(
                    ResourceUtils.getString(ResourceUtils.getResId("key_wk_account", "string")));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, or BackKeyListener
        // never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }
}
