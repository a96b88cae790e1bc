/*
 * Screen that starts one of three login paths when it is created and then routes the user onward.
 * onActivityCreated picks Weixin login when the arguments carry a code, re-login when they carry a
 * stored visitor account, and otherwise registers a new visitor; the first two hide the layout.
 * After registration, the generated credentials are shown and a screenshot is saved, asking for
 * storage permission first if needed. A countdown then leads to onLoginSuccess. onLoginSuccess
 * reports the login to the game callback and reads the server's follow-up actions to open phone
 * binding, real-name verification, or the privacy check.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.LocalAccountRepository;
import com.lorlenix.wygamesdk.login.second.select.SwitchAccountPresenter;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

import java.util.List;

/**
 * @description ：游客注册界面
 */
public class VisitorRegisterFragment extends BaseFragment implements VisitorView {

    /**
     * Package-private so VisitorCountDownTimer can rewrite it on each tick.
     */
    TextView countDownTextView;

    private VisitorPresenter presenter;
    private String userId;
    private String userToken;
    private String wxLoginCode;
    /**
     * Stored account taken from the arguments. A visitor-type one makes onActivityCreated call
     * autoLogin instead of registering.
     */
    private AccountInfo loginAgainInfo;

    private String loginAgainUid;
    private String loginAgainAccount;
    private String loginAgainPwd;
    private String loginAgainType;

    private LinearLayout rootLayout;
    private TextView accountTextView;
    private TextView passwordTextView;
    private TextView tipsTextView;
    private ProgressBar countDownProgressBar;

    // 用户信息，登录完成后跳转时使用
    private ResultLoginBody loginBody;
    /**
     * Kept together with loginBody so onRequestPermissionsResult can start the countdown after the
     * permission dialog, when the original call's arguments are no longer available.
     */
    private AccountInfo accountInfo;

    /**
     * Views are looked up through ResourceUtils.getId with name and type strings at run time. The
     * same pattern is used for every resource in this class.
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getId("root_ll", "id"));
        accountTextView = view.findViewById(ResourceUtils.getId("account_tv", "id"));
        passwordTextView = view.findViewById(ResourceUtils.getId("pwd_tv", "id"));
        tipsTextView = view.findViewById(ResourceUtils.getId("tips_tv", "id"));
        countDownTextView = view.findViewById(ResourceUtils.getId("count_down_tv", "id"));
        countDownProgressBar = view.findViewById(ResourceUtils.getId("count_down_pb", "id"));

        ViewUtils.applyStyle(rootLayout);
    }

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    /**
     * 保存截图
     */
    private void saveScreenshot() {
        // The tip is hidden before capture so its earlier text is not part of the saved image.
        tipsTextView.setVisibility(View.GONE);
        //获取当前视图的bitmap
        rootLayout.setDrawingCacheEnabled(true);
        // The cached bitmap is copied because the next line disables the drawing cache, which can
        // release the cached one.
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);

        //保存图片到本地
        if (ImageLoader.saveBitmap(bitmap)) {
            // The tip comes back only with the saved message. If saving fails, it stays hidden.
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(ResourceUtils.getString(ResourceUtils.getId("capture_saved", "string")));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void openSwitchAccount(AccountInfo accountInfo) {
        // Builds the switch-account fragment with the account in its arguments and creates its
        // presenter over a LocalAccountRepository. It then replaces the content container with
        // that fragment.
        SwitchLoggedinAccountFragment switchLocalAccountFragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getId("key_account_info", "string")), accountInfo);
        switchLocalAccountFragment.setArguments(bundle);
        LocalAccountRepository localAccountRepository = new LocalAccountRepository();
        new SwitchAccountPresenter(switchLocalAccountFragment, localAccountRepository);
        FragmentUtils.replaceFragment(getFragmentManager(), switchLocalAccountFragment, ResourceUtils.getId("content_fl", "id"));
    }

    @Override
    public void onRegisterSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // These fields are set before the permission check because, when permission is missing,
        // the screenshot and countdown run later from onRequestPermissionsResult using them.
        this.loginBody = resultLoginBody;
        this.accountInfo = accountInfo;
        this.userId = resultLoginBody.getUser().getId();
        this.userToken = resultLoginBody.getUser().getToken();
        if (ActivityCompat.checkSelfPermission(ResourceUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the value onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            saveScreenshot();
            startCountDown(this.accountInfo, resultLoginBody);
        }
    }

    /**
     * type is one of the action strings built in onLoginSuccess, such as "mobile" or
     * "mobile_must&real_name". It is passed under the wy_real_name_action key.
     */
    public void openBindPhone(AccountInfo accountInfo, String type) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getId("key_account_info", "string")), accountInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getId("wy_real_name_action", "string")), type);
        askBindPhoneFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), askBindPhoneFragment, ResourceUtils.getId("content_fl", "id"));
    }

    /**
     * isCoerce is true for the forced real-name variant ("real_name_must") and false for the
     * optional one.
     */
    public void openRealName(AccountInfo info, boolean isCoerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getId("key_account_info", "string")), info);
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getId("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(args);
        FragmentUtils.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtils.getId("content_fl", "id"));
    }

    @Override
    public void setPresenter(VisitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccount(String account) {
        ViewUtils.applyStyle(accountTextView);
        accountTextView.setText(account);
    }

    @Override
    public void checkPrivacyPolicy() {
        // If the privacy flag in SpUtils is still false, this shows the agreement; otherwise it
        // closes the login dialog. The observers' failure branches end here, and so does
        // onLoginSuccess when no follow-up screen opens.
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            showUserAgreement();
        } else {
            SdkController.dismissLoginDialog();
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // 1. 解析登录后续动作
        List<ResulLoginActions> actions = resultLoginBody.getActions();
        // loginAction joins the phone and real-name results with "&", phone first. For example, a
        // "mobile" action with force "1" and a "real_name" action with force "0" give
        // "mobile_must&real_name", which maps to position 6.
        String loginAction = "";
        boolean subscribe = false;
        String realname = "", phone = "";
        if (actions != null && actions.size() > 0) {
            for (ResulLoginActions action : actions) {
                // The mere presence of a "subscribe" action turns subscribe on; its force value is
                // not read.
                if (action.getType().equals("subscribe"))
                    subscribe = true;
                if (action.getType().equals("mobile")) {
                    phone = "mobile";
                    // Only a force of exactly "1" selects the required variant; any other value
                    // keeps the optional one.
                    if (action.getForce().equals("1"))
                        phone = "mobile_must";
                    // continue skips the real_name test, which cannot match once the type is
                    // "mobile".
                    continue;
                }
                if (action.getType().equals("real_name")) {
                    realname = "real_name";
                    if (action.getForce().equals("1"))
                        realname = "real_name_must";
                }
            }

            // When only one of the two is set, plain concatenation yields that one, because the
            // other is an empty string.
            if (!phone.equals("") && !realname.equals("")) {
                loginAction = phone + "&" + realname;
            } else if (!phone.equals("") || !realname.equals("")) {
                loginAction = phone + realname;
            }
        }

        // Assigned on every successful login, so an earlier true is reset when no subscribe action
        // arrives.
        SdkConfig.mqttEnabled = subscribe;

        // 2. 登录成功
        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        if (null != SdkController.loginCallback) {
            // The game callback is notified before any binding or real-name screen opens.
            // accountHint is taken from whatever accountTextView shows, and showAccount sets that
            // only on the registration path.
            SdkConfig.accountHint = accountTextView.getText().toString().trim();
            SdkController.loginCallback.onSuccess(loginInfo);
        }
        // 3. 进入绑定手机或实名认证流程
        if (!loginAction.equals("")) {
            // position stays -1 for an action string not listed below. The second switch then
            // reaches default and opens nothing.
            int position = -1;
            switch (loginAction) {
                //绑定手机
                case "mobile":
                    position = 0;
                    break;
                case "mobile_must":
                    position = 1;
                    break;
                //实名认证
                case "real_name":
                    position = 2;
                    break;
                case "real_name_must":
                    position = 3;
                    break;
                //绑定手机和实名认证
                case "mobile&real_name":
                    position = 4;
                    break;
                case "mobile&real_name_must":
                    position = 5;
                    break;
                case "mobile_must&real_name":
                    position = 6;
                    break;
                case "mobile_must&real_name_must":
                    position = 7;
                    break;
                default:
                    break;
            }
            switch (position) {
                //强制绑定手机
                case 1:
                    openBindPhone(accountInfo, "mobile_must");
                    break;
                // Optional phone binding is skipped for 86400000 ms (24 × 60 × 60 × 1000, one day)
                // after "no remind again" was stored; the flow then ends as with no action.
                case 0:
                    //判断不再弹框提醒
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getId("key_no_remind_again", "string")), false)) {
                        long firstNoRemindTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long now = System.currentTimeMillis();
                        if ((now - firstNoRemindTime) < 86400000L) {
                            checkPrivacyPolicy();
                            return;
                        }
                    }
                    openBindPhone(accountInfo, "mobile");
                    break;
                //实名认证
                case 2:
                    openRealName(accountInfo, false);
                    break;
                case 3:
                    openRealName(accountInfo, true);
                    break;
                // Optional phone plus optional real name. Inside the one-day no-remind window,
                // phone binding is skipped and optional real-name opens directly. For example, a
                // mark stored at 1,000 ms with now at 50,001,000 ms gives 50,000,000 < 86,400,000,
                // so real-name opens.
                case 4:
                    //判断不再弹框提醒
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getId("key_no_remind_again", "string")), false)) {
                        long firstNoRemindTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long now = System.currentTimeMillis();
                        if ((now - firstNoRemindTime) < 86400000L) {
                            openRealName(accountInfo, false);
                            break;
                        }
                    }
                    openBindPhone(accountInfo, "mobile&real_name");
                    break;
                // Required phone ignores the no-remind flag and always opens binding with both
                // steps.
                case 6:
                    openBindPhone(accountInfo, "mobile_must&real_name");
                    break;
                // Same window check as case 4, but when the window applies, the skipped phone step
                // leads to forced real-name.
                case 5:
                    //判断不再弹框提醒
                    if (SpUtils.getInstance().getBoolean(ResourceUtils.getString(ResourceUtils.getId("key_no_remind_again", "string")), false)) {
                        long firstNoRemindTime = SpUtils.getInstance().getLong("key_no_remind_again_time");
                        long now = System.currentTimeMillis();
                        if ((now - firstNoRemindTime) < 86400000L) {
                            openRealName(accountInfo, true);
                            break;
                        }
                    }
                    openBindPhone(accountInfo, "mobile&real_name_must");
                    break;
                // Required phone and required real name. This always opens binding with both
                // steps, regardless of the no-remind flag.
                case 7:
                    openBindPhone(accountInfo, "mobile_must&real_name_must");
                default:
                    break;
            }
        } else {
            checkPrivacyPolicy();
        }
    }

    @Override
    public void showPassword(String password) {
        ViewUtils.applyStyle(passwordTextView);
        passwordTextView.setText(password);
    }

    public void startCountDown(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        countDownProgressBar.setVisibility(View.VISIBLE);
        // visitor_count_down holds seconds. A value of 3, for example, gives 3000 ms, which with
        // the 1000 ms interval shows ticks before onFinish.
        long totalTime = ResourceUtils.getInteger(ResourceUtils.getId("visitor_count_down", "integer")) * 1000;
        VisitorCountDownTimer timer = new VisitorCountDownTimer(this, totalTime, 1000, accountInfo, resultLoginBody);
        timer.start();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
    }

    /**
     * Checks the same flag as checkPrivacyPolicy, so calling it directly also does nothing once
     * the policy has been shown. isUserPrivacy tells the opened page to act as the privacy policy.
     */
    public void showUserAgreement() {
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
            Bundle args = new Bundle();
            //传递是否用户协议页面是否为隐私政策
            args.putBoolean("isUserPrivacy", true);
            userAgreementFragment.setArguments(args);
            FragmentUtils.replaceFragment(getFragmentManager(), userAgreementFragment, ResourceUtils.getId("content_fl", "id"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back view is hidden because this screen is not meant to be left while login is
        // running; onResume also consumes the back key.
        if (null != backView)
            backView.setVisibility(View.GONE);
        Bundle args = getArguments();
        if (null != args) {
            wxLoginCode = args.getString("wx_login_code");
            loginAgainInfo = args.getParcelable(ResourceUtils.getString(ResourceUtils.getId("key_account_info", "string")));
            loginAgainUid = args.getString("visitor_login_again_uid");
            loginAgainAccount = args.getString("visitor_login_again_account");
            loginAgainPwd = args.getString("visitor_login_again_pwd");
            loginAgainType = args.getString("visitor_login_again_type");
            // A Weixin code takes priority over a stored account when both are present in the
            // arguments.
            if (!TextUtils.isEmpty(wxLoginCode)) {
                rootLayout.setVisibility(View.GONE);
                presenter.loginWithWeixinCode(wxLoginCode);
                return;
            } else if (null != loginAgainInfo
                    && loginAgainInfo.getLoginType().equals(ResourceUtils.getString(ResourceUtils.getId("login_type_visitor", "string")))) {
                // 本地游客账号，直接校验登录
                rootLayout.setVisibility(View.GONE);
                presenter.autoLogin(loginAgainInfo);
                return;
            }
        }

        // Reached when there are no arguments, the code is empty, or the stored account is missing
        // or not of the visitor type.
        presenter.loginAsVisitor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getId("wy_fragment_visitor_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The countdown starts whether or not permission was granted; only the screenshot depends
        // on it.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveScreenshot();
            } else {
                // An int argument goes to TextView.setText(int), which loads the string resource
                // with that id.
                tipsTextView.setText(ResourceUtils.getId("insufficient_permissions", "string"));
            }
            startCountDown(accountInfo, loginBody);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through the listener
        // set next.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the view's back handling does not run
                // while this screen is shown.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }
}
