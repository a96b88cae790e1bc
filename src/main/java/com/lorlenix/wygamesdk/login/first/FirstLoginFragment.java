/*
 * Shows the SDK's first login screen and sends the user on to visitor, account, phone, WeChat or
 * one-click login. bindViews shows or hides each login choice by its SdkConfig flag and fills it
 * with a configured or bundled image, text and colour. Taps go through onClick either to the
 * FirstLoginPresenter, which calls back into a show* method, or straight to the WeChat or fast
 * login flow. Each show* method swaps a new fragment and its presenter into content_fl. Two
 * results arrive later: a sign broadcast caught by SignReceiver, and a WeChat code read from
 * SpUtils in onResume, so setPresenter must have run before taps, broadcasts or resumes.
 */
package com.lorlenix.wygamesdk.login.first;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.taxiangwwy.wxapi.WXEntryActivity;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.fast.FastLoginManager;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginModelImpl;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginPresenterImpl;
import com.lorlenix.wygamesdk.login.visitor.VisitorLoginApiImpl;
import com.lorlenix.wygamesdk.login.visitor.VisitorPresenterImpl;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterFragment;
import com.lorlenix.wygamesdk.login.wyaccount.AccountLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountApi;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

import java.util.List;

public class FirstLoginFragment extends BaseFragment implements View.OnClickListener,FirstLoginView {

    private LinearLayout visitorLoginLl;
    private TextView visitorLoginTv;
    /**
     * Package-private so ImageHandler can set a bitmap on it, as with accountLoginIv and
     * gameLogoView.
     */
    ImageView visitorLoginIv;
    private LinearLayout accountRegisterLl;
    ImageView accountLoginIv;
    private TextView accountRegisterTv;
    private LinearLayout fastLoginLl;
    private ImageView fastLoginIv;
    private TextView fastLoginTv;
    private TextView haveAccountTv;
    private LinearLayout mobileLoginLl;
    private ImageView mobileLoginIv;
    private TextView mobileLoginTv;
    private LinearLayout wxLoginLl;
    private ImageView wxLoginIv;
    private TextView wxLoginTv;
    private ProgressBar progressBar;
    private LinearLayout contactCustomerLl;
    private RelativeLayout rootLayout;
    private TextView titleTv, forgetPwdTv;
    /**
     * Read from the isSwitchAccount argument in onActivityCreated and set back to false once the
     * back view has been shown.
     */
    private boolean switchAccount = false;
    ImageView gameLogoView;
    /**
     * Kept in a field so bindViews can unregister an earlier receiver before registering a new
     * one, and onDestroy can unregister it.
     */
    private SignReceiver signReceiver;
    private String signUrl = "xx://cn.xxbox.android/sign?type=1&user_package_name=cn.xxbox.android";
    /**
     * Static and also copied into WyGame.iwxapi by startWxLogin, so the API object can be reached
     * after this fragment is gone.
     */
    public static com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * fragment; ImageHandler picks the target view from msg.what.
     */
    private Handler imageHandler = new ImageHandler(this);
    /**
     * Package-private because SignReceiver calls it directly; set through setPresenter.
     */
    FirstLoginPresenter presenter;

    /**
     * Looks up every view by resource name, not by R constants, wires the icon and text clicks to
     * onClick, then sets up the logo and each login row in turn, and last registers the sign
     * receiver.
     */
    private void bindViews(View root) {
        visitorLoginLl = root.findViewById(ResourceUtils.getResourceId("visitor_login_ll", "id"));
        visitorLoginIv = root.findViewById(ResourceUtils.getResourceId("visitor_login_iv", "id"));
        visitorLoginTv = root.findViewById(ResourceUtils.getResourceId("wk_guest_login_Tv", "id"));
        accountRegisterLl = root.findViewById(ResourceUtils.getResourceId("wk_account_rigiest_ll", "id"));
        accountLoginIv = root.findViewById(ResourceUtils.getResourceId("wk_account_login_iv", "id"));
        accountRegisterTv = root.findViewById(ResourceUtils.getResourceId("wk_account_register_Tv", "id"));
        mobileLoginLl = root.findViewById(ResourceUtils.getResourceId("wy_mobile_login_ll", "id"));
        mobileLoginIv = root.findViewById(ResourceUtils.getResourceId("wy_mobile_login_iv", "id"));
        mobileLoginTv = root.findViewById(ResourceUtils.getResourceId("wy_mobile_login_Tv", "id"));
        wxLoginLl = root.findViewById(ResourceUtils.getResourceId("wy_wx_login_ll", "id"));
        wxLoginIv = root.findViewById(ResourceUtils.getResourceId("wy_wx_login_iv", "id"));
        wxLoginTv = root.findViewById(ResourceUtils.getResourceId("wy_wx_login_Tv", "id"));
        fastLoginLl = root.findViewById(ResourceUtils.getResourceId("wy_fast_login_ll", "id"));
        fastLoginIv = root.findViewById(ResourceUtils.getResourceId("wy_fast_login_iv", "id"));
        fastLoginTv = root.findViewById(ResourceUtils.getResourceId("wy_fast_login_tv", "id"));
        haveAccountTv = root.findViewById(ResourceUtils.getResourceId("have_account_login_tv", "id"));
        progressBar = root.findViewById(ResourceUtils.getResourceId("pb", "id"));
        contactCustomerLl = root.findViewById(ResourceUtils.getResourceId("wy_contact_customer_ll", "id"));
        rootLayout = root.findViewById(ResourceUtils.getResourceId("fragment_fist_login_ly", "id"));
        gameLogoView = root.findViewById(ResourceUtils.getResourceId("wk_game_iv", "id"));
        titleTv = root.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        forgetPwdTv = root.findViewById(ResourceUtils.getResourceId("wy_forget_pwd_contact_customer", "id"));
        visitorLoginIv.setOnClickListener(this);
        accountLoginIv.setOnClickListener(this);
        mobileLoginIv.setOnClickListener(this);
        wxLoginIv.setOnClickListener(this);
        fastLoginIv.setOnClickListener(this);
        haveAccountTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        // A non-empty logo URL hides the text title and loads the image; with no URL the styled
        // title is shown instead.
        String wyLogoImUrl = resolveConfig("wyLogoImUrl", SdkConfig.defaultLogoUrl);
        if (!TextUtils.isEmpty(wyLogoImUrl)) {
            gameLogoView.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            ImageLoader.load(wyLogoImUrl, gameLogoView);
        } else {
            gameLogoView.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            ViewUtils.applyDefaultStyle(titleTv);
        }
        // Each login row follows the same pattern: make the row visible, load the image URL if one
        // resolves, else use the bundled drawable, and show the configured text or an empty
        // string.
        if (SdkConfig.showAccountRegister) {
            if (accountRegisterLl.getVisibility() != View.VISIBLE) {
                accountRegisterLl.setVisibility(View.VISIBLE);
            }
            String registerLoginImUrl = resolveConfig("wyRegisterLoginImUrl", SdkConfig.defaultAccountRegisterImUrl);
            if (!TextUtils.isEmpty(registerLoginImUrl)) {
                ImageLoader.load(registerLoginImUrl, accountLoginIv);
            } else {
                accountLoginIv.setImageResource(ResourceUtils.getResourceId("wy_iv_wk_account_regiest_large", "drawable"));
                ViewUtils.applyDefaultStyle(accountLoginIv);
            }
            // With no configured text the label is set to "", so the row shows only its icon.
            String registerLoginText = "";
            if (!TextUtils.isEmpty(SdkConfig.accountRegisterText)) {
                registerLoginText = SdkConfig.accountRegisterText;
            }
            accountRegisterTv.setText(registerLoginText);
            if (!TextUtils.isEmpty(SdkConfig.accountRegisterTextColor)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // which would abort bindViews; an empty colour falls back to the default style.
                accountRegisterTv.setTextColor(Color.parseColor(SdkConfig.accountRegisterTextColor));
            }else {
                ViewUtils.applyDefaultStyle(accountRegisterTv);
            }
        } else {
            accountRegisterLl.setVisibility(View.GONE);
        }
        if (SdkConfig.showVisitorLogin) {
            if (visitorLoginLl.getVisibility() != View.VISIBLE) {
                visitorLoginLl.setVisibility(View.VISIBLE);
            }
            String visitorLoginUrl = resolveConfig("wyGuestLoginImUrl", SdkConfig.defaultVisitorLoginImUrl);
            if (!TextUtils.isEmpty(visitorLoginUrl)) {
                ImageLoader.load(visitorLoginUrl, visitorLoginIv);
            } else {
                visitorLoginIv.setImageResource(ResourceUtils.getResourceId("wy_iv_visitor_login_large", "drawable"));
                ViewUtils.applyDefaultStyle(visitorLoginIv);
            }
            String visitorLoginText = "";
            if (!TextUtils.isEmpty(SdkConfig.visitorLoginText)) {
                visitorLoginText = SdkConfig.visitorLoginText;
            }
            visitorLoginTv.setText(visitorLoginText);
            if (!TextUtils.isEmpty(SdkConfig.visitorLoginTextColor)) {
                visitorLoginTv.setTextColor(Color.parseColor(SdkConfig.visitorLoginTextColor));
            }else {
                ViewUtils.applyDefaultStyle(visitorLoginTv);
            }
        } else {
            visitorLoginLl.setVisibility(View.GONE);
        }
        if (SdkConfig.showMobileLogin) {
            if (mobileLoginLl.getVisibility() != View.VISIBLE) {
                mobileLoginLl.setVisibility(View.VISIBLE);
            }
            String mobileLoginImUrl = resolveConfig("wyMobileLoginImUrl", SdkConfig.defaultMobileLoginImUrl);
            if (!TextUtils.isEmpty(mobileLoginImUrl)) {
                ImageLoader.load(mobileLoginImUrl, mobileLoginIv);
            } else {
                mobileLoginIv.setImageResource(ResourceUtils.getResourceId("wy_iv_phone_login_recommend_large", "drawable"));
                ViewUtils.applyDefaultStyle(mobileLoginIv);
            }
            String mobileLoginText = "";
            if (!TextUtils.isEmpty(SdkConfig.mobileLoginText)) {
                mobileLoginText = SdkConfig.mobileLoginText;
            }
            mobileLoginTv.setText(mobileLoginText);
            if (!TextUtils.isEmpty(SdkConfig.mobileLoginTextColor)) {
                mobileLoginTv.setTextColor(Color.parseColor(SdkConfig.mobileLoginTextColor));
            }else {
                ViewUtils.applyDefaultStyle(mobileLoginTv);
            }
        } else {
            mobileLoginLl.setVisibility(View.GONE);
        }
        if (SdkConfig.showWxLogin) {
            if (wxLoginLl.getVisibility() != View.VISIBLE) {
                wxLoginLl.setVisibility(View.VISIBLE);
            }
            String wyWxLoginImUrl = resolveConfig("wyWxLoginImUrl", SdkConfig.defaultWxLoginImUrl);
            if (!TextUtils.isEmpty(wyWxLoginImUrl)) {
                ImageLoader.load(wyWxLoginImUrl, wxLoginIv);
            } else {
                wxLoginIv.setImageResource(ResourceUtils.getResourceId("wy_iv_wx_login_large", "drawable"));
                ViewUtils.applyDefaultStyle(wxLoginIv);
            }
            String wyWxLoginText = "";
            if (!TextUtils.isEmpty(SdkConfig.wxLoginText)) {
                wyWxLoginText = SdkConfig.wxLoginText;
            }
            wxLoginTv.setText(wyWxLoginText);
            if (!TextUtils.isEmpty(SdkConfig.wxLoginTextColor)) {
                wxLoginTv.setTextColor(Color.parseColor(SdkConfig.wxLoginTextColor));
            }else {
                ViewUtils.applyDefaultStyle(wxLoginTv);
            }
        } else {
            wxLoginLl.setVisibility(View.GONE);
        }
        // The one-click row also needs FastLoginManager's tokenValid, read only when the views are
        // bound, so a later change of that flag does not show the row until bindViews runs again.
        if (SdkConfig.showFastLogin && FastLoginManager.getInstance().tokenValid) {
            fastLoginLl.setVisibility(View.VISIBLE);
            String wyFastLoginImUrl = resolveConfig("wyFastLoginImUrl", SdkConfig.defaultFastLoginImUrl);
            if (!TextUtils.isEmpty(wyFastLoginImUrl)) {
                ImageLoader.load(wyFastLoginImUrl, fastLoginIv);
            } else {
                fastLoginIv.setImageResource(ResourceUtils.getResourceId("wy_iv_one_click_login", "drawable"));
                ViewUtils.applyDefaultStyle(fastLoginIv);
            }
            String fastLoginText = "";
            if (!TextUtils.isEmpty(SdkConfig.fastLoginText)) {
                fastLoginText = SdkConfig.fastLoginText;
            }
            fastLoginTv.setText(fastLoginText);
            if (!TextUtils.isEmpty(SdkConfig.fastLoginTextColor)) {
                fastLoginTv.setTextColor(Color.parseColor(SdkConfig.fastLoginTextColor));
            }else {
                ViewUtils.applyDefaultStyle(fastLoginTv);
            }
        } else {
            fastLoginLl.setVisibility(View.GONE);
        }

        // Runs after all rows have their final visibility, so the screen fit sees the finished
        // layout.
        ViewUtils.fitToScreen(rootLayout);
        ViewUtils.applyDefaultStyle(haveAccountTv);
        ViewUtils.applyDefaultStyle(forgetPwdTv);
        // Without this, a second onCreateView would leave two receivers registered, and each would
        // forward the same sign broadcast to the presenter.
        if (signReceiver != null) {
            getActivity().unregisterReceiver(signReceiver);
        }
        signReceiver = new SignReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xx.cn.xxbox.android.sign");
        // From Android 13 on, a receiver can say it takes other apps' broadcasts; from 14 on it must.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(signReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(signReceiver, intentFilter);
        }
    }

    /**
     * Returns defValue, or the stored value for key when defValue is empty.
     */
    private String resolveConfig(String key, String defValue) {
        // Example: with defValue "" and "abc" stored under key, the result is "abc"; with defValue
        // "x" the store is not read; if both are empty the result is "", so null is never
        // returned.
        String config = defValue;
        if (TextUtils.isEmpty(config)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(key))) {
                config = SpUtils.getInstance().getString(key);
            } else {
                config = "";
            }
        }
        return config;
    }
    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Request code 1 and this fragment as target let the forget-password page send its result back
     * here.
     */
    private void showForgetPwd() {
        ForgetPwdFragment pwdFragment = ForgetPwdFragment.newInstance();
        pwdFragment.setTargetFragment(FirstLoginFragment.this, 1);
        FragmentUtils.replaceFragment(getFragmentManager(), pwdFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * Builds and registers the WeChat OpenSDK API for the resolved app id and then asks the
     * installed WeChat app for authorization. A missing app id or an app that is not installed
     * ends in a toast instead.
     */
    private void startWxLogin() {
        String wxAppId = resolveConfig("wxAppId", SdkConfig.wxAppId);
        int msgId;
        if (!TextUtils.isEmpty(wxAppId)) {
            wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(ResourceUtils.getContext(), wxAppId, false);
            // Registered and published in both static fields before the request is sent, so code
            // handling the reply can reach the same API object.
            wxApi.registerApp(wxAppId);
            WyGame.iwxapi = wxApi;
            if (wxApi.isWXAppInstalled()) {
                // Set before sendReq so the entry activity treats the coming reply as a login
                // response.
                WXEntryActivity.isLoginRequest = true;
                com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
                // snsapi_userinfo asks for authorization to read the user's profile, not only a
                // silent login.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                // Returning here skips the failure toast below, which covers only the two error
                // branches.
                return;
            } else {
                msgId = ResourceUtils.getResourceId("wy_no_install_wx", "string");
            }

        } else {
            msgId = ResourceUtils.getResourceId("wy_wx_login_parameter_error", "string");
        }
        ToastUtils.showToast(ResourceUtils.getString(msgId));
    }

    @Override
    public void setPresenter(FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 展示SDK游客注册页面
     */
    @Override
    public void showVisitorRegister(String uid, String token) {
        VisitorRegisterFragment registerFragment = VisitorRegisterFragment.newInstance();
        String loginType = ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string"));
        AccountInfo info = new AccountInfo(uid, "", "", token, loginType, "", System.currentTimeMillis());
        // Sets the global SDK token before the register page is shown, so that page already runs
        // with the signed-in token.
        SdkConfig.token = info.getToken();
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), info);
        registerFragment.setArguments(args);
        VisitorLoginApiImpl visitorLoginApi = new VisitorLoginApiImpl();
        // The presenter instance is discarded here, so any link to the fragment must come from its
        // constructor, the way FirstLoginPresenterImpl calls view.setPresenter(this).
        new VisitorPresenterImpl(registerFragment, visitorLoginApi);
        FragmentUtils.replaceFragment(getFragmentManager(), registerFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    /**
     * 展示SDK账号登陆界面
     */
    @Override
    public void showAccountRegister(boolean isLoginView) {
        WyAccountRegisterOrLoginFragment wyAccountRegisterFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("key_is_login_view", "string")), isLoginView);
        wyAccountRegisterFragment.setArguments(args);
        WyAccountApi wyAccountApi = new WyAccountApi();
        new AccountLoginPresenter(wyAccountRegisterFragment, wyAccountApi);
        FragmentUtils.replaceFragment(getFragmentManager(), wyAccountRegisterFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showWxVisitorRegister(String code) {
        VisitorRegisterFragment wyRegisterFragment = VisitorRegisterFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("wx_login_code", code);
        wyRegisterFragment.setArguments(args);
        VisitorLoginApiImpl visitorLoginApi = new VisitorLoginApiImpl();
        new VisitorPresenterImpl(wyRegisterFragment, visitorLoginApi);
        FragmentUtils.replaceFragment(getFragmentManager(), wyRegisterFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showSavedVisitorAccount() {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        List<AccountInfo> accounts = presenter.getAccounts();
        AccountInfo registerAccount = null;
        // When several saved accounts are visitor accounts, the last one in cursor order wins,
        // because the loop keeps overwriting registerAccount.
        for(AccountInfo info : accounts) {
            if (info.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")))) {
                registerAccount = info;
            }
        }
        // With no visitor account saved, the register fragment gets no arguments and
        // SdkConfig.token is left as it was.
        if(registerAccount != null && registerAccount.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")))) {
            SdkConfig.token = registerAccount.getToken();
            Bundle args = new Bundle();
            args.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), registerAccount);
            visitorRegisterFragment.setArguments(args);
        }
        VisitorLoginApiImpl visitorLoginApi = new VisitorLoginApiImpl();
        new VisitorPresenterImpl(visitorRegisterFragment, visitorLoginApi);
        FragmentUtils.replaceFragment(getFragmentManager(), visitorRegisterFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }
    @Override
    public void showPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModelImpl phoneLoginApi = new PhoneLoginModelImpl();
        new PhoneLoginPresenterImpl(phoneLoginFragment, phoneLoginApi);
        FragmentUtils.replaceFragment(getFragmentManager(), phoneLoginFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            switchAccount = args.getBoolean("isSwitchAccount");
            if (switchAccount && backView != null) {
                backView.setVisibility(View.VISIBLE);
                switchAccount = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("visitor_login_iv", "id")) {
            presenter.loginVisitor();
        } else if (view.getId() == ResourceUtils.getResourceId("wk_account_login_iv", "id")) {
            presenter.loginAccount();
        } else if (view.getId() == ResourceUtils.getResourceId("wy_mobile_login_iv", "id")) {
            presenter.loginMobile();
        } else if (view.getId() == ResourceUtils.getResourceId("wy_wx_login_iv", "id")) {
            startWxLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("wy_fast_login_iv", "id")) {
            FastLoginManager.getInstance().startFastLogin(getActivity(), this);
        }else if(view.getId() == ResourceUtils.getResourceId("have_account_login_tv", "id")) {

        }else if(view.getId() == ResourceUtils.getResourceId("wy_forget_pwd_contact_customer", "id")) {
            showForgetPwd();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_first_login", "layout"), container, false);
        // The listener is set before bindViews, which also registers the sign receiver.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(signReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view has to be focusable and focused to receive key events, otherwise
        // BackKeyListener never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
        // A code stored under WXEntryActivity.codeKey is handled once: it goes to the presenter
        // and is then cleared, so a later resume does not submit it again.
        String wxLoginCode = SpUtils.getInstance().getString(WXEntryActivity.codeKey, "");
        if (!TextUtils.isEmpty(wxLoginCode)) {
            presenter.handleWxCode(wxLoginCode);
            SpUtils.getInstance().putString(WXEntryActivity.codeKey, "");
        }
    }

}
