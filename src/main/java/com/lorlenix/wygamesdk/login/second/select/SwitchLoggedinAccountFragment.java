/*
 * Login screen that shows the account passed in its arguments and lets the user pick or delete
 * other saved accounts from a dropdown. Tapping the account row toggles the popup; the first tap
 * builds it through presenter.loadAccounts, which calls back into showAccountList. Taps inside the
 * popup reach FragmentAccountListener, which updates currentAccount and the shared list. The login
 * button shows loading and posts AutoLoginTask after a delay. The presenter then ends loading and
 * either replaces this fragment with a phone-binding or real-name page, or closes the dialog.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.first.FirstLoginModel;
import com.lorlenix.wygamesdk.login.first.FirstLoginPresenterImpl;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;
import com.lorlenix.wygamesdk.view.RecyclerViewDivider;

import java.util.List;

/**
 * 切换登录账号
 */

public class SwitchLoggedinAccountFragment extends BaseFragment implements View.OnClickListener, AccountSwitchView {

    private LinearLayout switchAccountLayout;
    private TextView accountText;
    private ImageView accountTypeIcon;
    private TextView otherLoginWayText;
    private Button loginButton;

    /**
     * Package-visible so AvatarHandler can set the logo bitmap.
     */
    ImageView gameIcon;
    private TextView titleText;
    private LinearLayout rootLayout;
    private RecyclerView accountRecyclerView;
    /**
     * Created in showAccountList; FragmentAccountListener refreshes it after a delete.
     */
    AccountAdapter accountAdapter;
    /**
     * Null until accounts are first loaded; togglePopup uses this to choose between loading and
     * showing.
     */
    private PopupWindow popupWindow;

    /**
     * Comes from the arguments in onCreate and changes on row selection or deletion. AutoLoginTask
     * logs in whatever it holds when the task runs.
     */
    AccountInfo currentAccount;
    /**
     * Set through setPresenter by the presenter's constructor, which must happen before any click
     * reaches it.
     */
    AccountPresenter presenter;

    private LoggingInDialog loggingInDialog;

    Bitmap avatar = null;

    /**
     * A single instance, reused for every delayed login.
     */
    private Runnable loginRunnable = new AutoLoginTask(this);

    // 加载logo图片的线程消息处理
    private Handler avatarHandler = new AvatarHandler(this);

    /**
     * 解析不同来源的图片url
     *  如果本地url为空，则使用sp中的值，否则使用本地
     * @param spKey sp的key
     * @param localUrl 本地url
     * @return 最终使用的URL
     */
    private String resolveString(String spKey, String localUrl){
        String url = localUrl;
        // A null or empty localUrl falls back to the stored value; a non-empty local URL always
        // wins.
        if (TextUtils.isEmpty(url)){
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(spKey))){
                url = SpUtils.getInstance().getString(spKey);
            }else{
                url = "";
            }
        }
        return url;
    }

    private void initViews(View view) {
        switchAccountLayout = view.findViewById(ResourceUtils.getResourceId("switch_account_ll", "id"));
        accountText = view.findViewById(ResourceUtils.getResourceId("account_tv", "id"));
        accountTypeIcon = view.findViewById(ResourceUtils.getResourceId("account_type_icon_iv", "id"));
        otherLoginWayText = view.findViewById(ResourceUtils.getResourceId("other_login_way_iv", "id"));
        loginButton = view.findViewById(ResourceUtils.getResourceId("login_btn", "id"));
        rootLayout = view.findViewById(ResourceUtils.getResourceId("fragment_switch_loggedin_account_ly", "id"));
        gameIcon = view.findViewById(ResourceUtils.getResourceId("wk_game_iv", "id"));
        titleText = view.findViewById(ResourceUtils.getResourceId("title_tv", "id"));
        switchAccountLayout.setOnClickListener(this);
        otherLoginWayText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // When neither source has a logo URL, the text title is shown in place of the image.
        String logoUrl = resolveString("wyLogoImUrl",SdkConfig.defaultLogoUrl);
        if (!TextUtils.isEmpty(logoUrl)){
            gameIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            ImageLoader.loadImage(logoUrl,gameIcon);
        }else{
            gameIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            ViewUtils.adaptView(titleText);
        }

        ViewUtils.adaptLayout(rootLayout);
        // 登录方式icon
        ViewUtils.adaptView(accountTypeIcon);
        // 登录按钮
        ViewUtils.adaptView(loginButton);
        // 其他方式登陆
        ViewUtils.adaptView(otherLoginWayText);
    }

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    /**
     * Package-visible so FragmentAccountListener can call it. Nothing changes when currentAccount
     * is null, and the icon stays as it was when loginType matches none of the four types.
     */
    final void updateAccountView() {
        if (currentAccount != null) {
            accountText.setText(currentAccount.getAccount());
            String loginType = currentAccount.getLoginType();
            if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
                // 游客登录
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_visitor_login_small", "drawable"));
            } else if (ResourceUtils.getString(ResourceUtils.getResourceId("login_type_wk_account", "string")).equals(loginType)) {
                // 账号登录
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_wk_account_login_small", "drawable"));
            } else if(ResourceUtils.getString(ResourceUtils.getResourceId("wy_login_type_wx", "string")).equals(loginType)){
                // 微信登录
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_wx_login_small", "drawable"));
            }else if(ResourceUtils.getString(ResourceUtils.getResourceId("login_type_phone_verification_code", "string")).equals(loginType)){
                // 手机登录
                accountTypeIcon.setImageResource(ResourceUtils.getResourceId("wy_iv_phone_login_small", "drawable"));
            }
        }
    }

    private void togglePopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Shows the popup built on first open again; deletions are already reflected,
                // because the adapter and listener share one list.
                popupWindow.showAsDropDown(switchAccountLayout, 0, (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen"))));
            }
        } else {
            // The presenter answers by calling showAccountList, which both creates and shows the
            // popup, so the first tap opens it.
            presenter.loadAccounts();
        }
    }

    private void loginWithDelay() {
        showLoading();
        // handler is inherited from BaseFragment. The delay comes from an integer resource, and
        // the task reads currentAccount only when it runs.
        handler.postDelayed(loginRunnable, ResourceUtils.getInteger(ResourceUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void showBindPhone(AccountInfo accountInfo, String type) {
        // The account and action string are passed in arguments under keys read from string
        // resources. The bind page then replaces this fragment in content_fl.
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), accountInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResourceId("wy_real_name_action", "string")), type);
        askBindPhoneFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), askBindPhoneFragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showRealName(AccountInfo accountInfo, boolean isCoerce) {
        // Same pattern as showBindPhone, passing whether real-name is forced.
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle  = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")), accountInfo);
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResourceId("wy_is_coerce", "string")), isCoerce);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }


    @Override
    public void showAccountList(List<AccountInfo> accounts) {
        // Adapter and listener get the same list object, so removals in the listener show in the
        // adapter.
        accountAdapter = new AccountAdapter(accounts, new FragmentAccountListener(this, accounts));

        // The list view and popup are built in code here; togglePopup calls this path only while
        // popupWindow is null.
        accountRecyclerView = new RecyclerView(ResourceUtils.getContext());
        accountRecyclerView.setBackgroundResource(ResourceUtils.getResourceId("wy_shape_popup_window", "drawable"));
        accountRecyclerView.setPadding(
                (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen"))),
                (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen"))),
                (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen"))),
                (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("rv_padding", "dimen"))));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(ResourceUtils.getContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerViewDivider divider = new RecyclerViewDivider(1);
        divider.setSize(1);
        divider.setColor(0xffdddddd);
        accountRecyclerView.addItemDecoration(divider);
        // Width comes from a dimen resource and height wraps the rows; the popup opens at once
        // below the account row.
        popupWindow = new PopupWindow(accountRecyclerView,
                (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("right_common_width", "dimen"))), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(switchAccountLayout, 0,
                (int) (ResourceUtils.getDimension(ResourceUtils.getResourceId("popup_window_drop_distance", "dimen"))));
    }

    @Override
    public void showLoginError() {
        // 关闭登录框
        SdkController.dismissLoginDialog();
    }

    /**
     * Opens the first-login screen with isSwitchAccount set to true. Its presenter is built with
     * the fragment and a new model before the fragment replaces this one.
     */
    public void openOtherLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSwitchAccount", true);
        fragment.setArguments(bundle);
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenterImpl(fragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResourceId("content_fl", "id"));
    }

    public void hidePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onLoginFinished() {
        // The dialog is dismissed only if showing, then hideLoading ends the loading that
        // loginWithDelay started.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        hideLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has read the account, so the row shows it; with no account argument
        // the row keeps its layout defaults.
        updateAccountView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getResourceId("switch_account_ll", "id")) {
            togglePopup();
        } else if (view.getId() == ResourceUtils.getResourceId("other_login_way_iv", "id")) {
            openOtherLogin();
        } else if (view.getId() == ResourceUtils.getResourceId("login_btn", "id")) {
            loginWithDelay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave currentAccount null.
            currentAccount = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("wy_fragment_switch_loggedin_account", "layout"),container, false);
        // Passing this as a touch listener compiles only because BaseFragment implements
        // View.OnTouchListener.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed along with the view, so it does not stay open without its anchor.
        hidePopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus to receive key events for BackKeyListener, which reports the
        // back key's release as handled.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }
}
