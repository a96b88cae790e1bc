/*
 * Hosts the login screens in one full-screen dialog by swapping child fragments into the
 * content_fl container. A caller gets the shared instance with getInstance, then calls show with
 * an open type. onCreate reads that type, and dispatchOpenType builds a LoginPresenterImpl, which
 * registers itself here and picks the screen. As the LoginView, it builds each screen's fragment
 * with a Bundle of arguments and, where needed, its presenter. dismissFrame tears the dialog down
 * and clears the shared instance so the next open starts fresh.
 */
package com.lorlenix.wygamesdk.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.first.FirstLoginModel;
import com.lorlenix.wygamesdk.login.first.FirstLoginPresenterImpl;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneApiImpl;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhonePresenterImpl;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.LocalAccountRepository;
import com.lorlenix.wygamesdk.login.second.select.SwitchAccountPresenter;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdModelImpl;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdPresenterImpl;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;

/**
 * 功能：登录的DialogFrame
 */

public class LoginViewDialogFrame extends BaseDialogFragment implements LoginView {

    //创建登录DialogFrame实例
    private static volatile LoginViewDialogFrame instance = null;
    /**
     * Created only by delayedLogin, so it stays null for open types that never start an automatic
     * login.
     */
    private LoggingInDialog loggingInDialog;
    /**
     * Created with the constructing thread's Looper; it runs both the logging-in dialog's show and
     * the delayed login.
     */
    private Handler handler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks in delayedLogin cancels exactly the posted
     * login.
     */
    private Runnable loginRunnable = new DelayedLoginRunnable(this);
    private boolean pending = false;
    private boolean checked = false;
    private boolean confirmed = false;
    /**
     * Set by show before the dialog is created and read in onCreate; an empty value means show was
     * never called with a type.
     */
    private String openType = "";

    /**
     * Each call replaces whatever screen sits in content_fl, so only one login screen is visible
     * at a time.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(ResourceUtils.getResId("content_fl", "id"), fragment);
        ft.commit();
    }

    private void dispatchOpenType(String openType) {
        LoginModel loginModel = new LoginModelImpl();
        // The local reference is not used; the constructor calls setPresenter(this), which fills
        // the presenter field the switch below relies on.
        LoginPresenterImpl loginPresenter = new LoginPresenterImpl(this, loginModel);
        // A non-numeric openType makes Integer.valueOf throw NumberFormatException; numeric values
        // other than 0 to 5 show a parameter error and close the dialog.
        switch (Integer.valueOf(openType)) {
            case 0://登录开启
                presenter.start();
                break;
            case 1://切换游戏账号开启
                presenter.onShowSwitchAccount();
                break;
            case 2://修改密码开启
                presenter.onOpenChangePwd();
                break;
            case 3://绑定手机开启
                presenter.onOpenBindPhone();
                break;
            case 4://实名认证开启
                presenter.onAccountSelected(SdkConfig.coerceFlag);
                break;
            case 5://游戏协议开启
                presenter.onOpenUserAgreement();
                break;
            default:
                ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_login_parameter_error",
                    "string")));
                SdkController.dismissLoginDialog();
                break;
        }
    }

    /**
     * Double-checked lazy creation on the volatile field, so concurrent callers get the same frame
     * until dismissFrame clears it.
     */
    public static LoginViewDialogFrame getInstance() {
        if (instance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (instance == null) {
                    instance = new LoginViewDialogFrame();
                }
            }
        }
        return instance;
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment loginFragment = FirstLoginFragment.newInstance();
        FirstLoginModel loginModel = new FirstLoginModel();
        FirstLoginPresenterImpl loginPresenter = new FirstLoginPresenterImpl(loginFragment, loginModel);
        replaceFragment(loginFragment);
    }

    private Activity activity;

    /**
     * 接收开启的操作类型，再显示对应的内容
     *
     * @param activity
     * @param openType
     */
    public void show(Activity activity, String openType) {
        // openType is stored first because showing the dialog leads to onCreate, which dispatches
        // on it.
        this.openType = openType;
        if (activity != null) {
            this.activity = activity;
            // Goes through the static instance, which getInstance must already have created. The
            // open type doubles as the fragment tag, and setCancelable(false) stops back presses
            // and outside taps from closing the dialog.
            instance.show(activity.getFragmentManager(), openType);
            instance.setCancelable(false);

        } else {
            ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_login_parameter_error",
                    "string")));
            LogUtils.e("登录参数异常：activity is null.");
        }
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment loginFragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle args = new Bundle();
        // The account is passed under the key_account_info resource string, the same key every
        // account-carrying screen here uses.
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info",
                "string")), accountInfo);
        loginFragment.setArguments(args);

        //登录界面需要展示已经登录的账号
        LocalAccountRepository localAccountDataSource = new LocalAccountRepository();
        SwitchAccountPresenter loginPresenter = new SwitchAccountPresenter(loginFragment, localAccountDataSource);
        replaceFragment(loginFragment);
    }

    @Override
    public void showBindPhoneAsk(AccountInfo accountInfo, String action) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info",
                "string")), accountInfo);
        // The action string, such as mobile_must&real_name from handleLoginResult, travels under
        // the wy_real_name_action key.
        args.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_real_name_action",
                "string")), action);
        askBindPhoneFragment.setArguments(args);
        replaceFragment(askBindPhoneFragment);
    }

    @Override
    public void showRealName(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info",
                "string")), accountInfo);
        // isCoerce travels under the wy_is_coerce resource key.
        args.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("wy_is_coerce",
                "string")), isCoerce);
        realNameFragment.setArguments(args);
        replaceFragment(realNameFragment);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    LoginPresenter presenter;

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void delayedLogin() {
        // Delay in milliseconds, read from the delayed_login_duration integer resource. The same
        // Runnable instance is posted every time; the logging-in dialog, shown once this dialog
        // is up, cancels it from its switch-account button.
        loggingInDialog = new LoggingInDialog(getActivity(), dialog -> {
            handler.removeCallbacks(loginRunnable);
            presenter.onShowSwitchAccount();
        });
        handler.post(loggingInDialog::show);
        handler.postDelayed(loginRunnable,
                ResourceUtils.getInteger(ResourceUtils.getResId("delayed_login_duration",
                        "integer")));
    }

    @Override
    public void showUserAgreement() {
        //如果开启就不进入展示
        if (!SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false)) {
            UserAgreementFragment userAgreement = UserAgreementFragment.newInstance();
            Bundle args = new Bundle();
            // The agreement screen opens with isUserPrivacy set and goes into the same container
            // through FragmentUtils rather than replaceFragment.
            args.putBoolean("isUserPrivacy", true);
            userAgreement.setArguments(args);
            FragmentUtils.replaceFragment(getChildFragmentManager(), userAgreement,
                    ResourceUtils.getResId("content_fl", "id"));
        }
    }

    @Override
    public void showChangePwd() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        ChangePwdModelImpl model = new ChangePwdModelImpl();
        new ChangePwdPresenterImpl(changePwdFragment, model);
        replaceFragment(changePwdFragment);
    }

    @Override
    public void showBindPhone() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // With no login response at hand, the account is rebuilt from SdkConfig: userId, the
        // accountHint set by notifyLoginSuccess, and the global token. pwd and the other strings
        // are empty, and the last argument is the current time.
        AccountInfo accountInfo = new AccountInfo(SdkConfig.userId, SdkConfig.accountHint, "", SdkConfig.token, "", "",
                System.currentTimeMillis());
        Bundle args = new Bundle();
        args.putParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info",
                "string")), accountInfo);
        args.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_real_name_action",
                "string")), "none");
        bindPhoneFragment.setArguments(args);
        BindPhonePresenterImpl phonePresenter = new BindPhonePresenterImpl(bindPhoneFragment, new BindPhoneApiImpl());
        replaceFragment(bindPhoneFragment);
    }

    @Override
    public void finishLogin() {
        SdkController.dismissLoginDialog();
    }

    @Override
    public void dismissLoggingIn() {
        // Hides the logging-in dialog only if delayedLogin created it and it is still showing;
        // otherwise nothing happens.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    public void dismissFrame() {
        if (instance != null) {
            instance.dismiss();
            // Clearing the field makes the next getInstance build a new frame with a reset
            // openType, handler and dialog.
            instance = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_FRAME, ResourceUtils.getResId("TransparentTheme", "style"));   //设置没有边框，透明
        if (!TextUtils.isEmpty(openType)) {
            // With an empty openType no presenter is created, so no screen is placed in content_fl
            // and only the error toast appears.
            dispatchOpenType(openType);
        } else {
            ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_login_parameter_error",
                    "string")));
            LogUtils.e("登录参数异常：openType is null.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the content_fl container that every screen replacement targets.
        return inflater.inflate(ResourceUtils.getResId("wy_activity_login", "layout"), container, false);
    }

    public static boolean isLoginShowing = false;

    public static boolean fastLoginRequested = false;
}
