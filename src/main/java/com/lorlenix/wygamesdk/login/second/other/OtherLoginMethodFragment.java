/*
 * Menu screen that offers other ways into an account. It inflates its layout and binds three
 * clickable views. When the game-icon switch in SdkConfig is "1", it also enlarges the panel and
 * shows the game icon. Each tap replaces the content container with a new screen: the account
 * login view, ForgetPwdFragment for the contact-customer text, or the recover-password screen. The
 * login and recover screens are built here with their model and presenter before they are shown.
 */
package com.lorlenix.wygamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModelImpl;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountApi;
import com.lorlenix.wygamesdk.login.wyaccount.AccountLoginPresenter;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;

public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleTv;
    private ImageView accountLoginIv;
    private TextView forgetPwdTv;
    private TextView noBindPhoneTv;
    private ImageView gameIv;
    private LinearLayout methodLayout;

    private void initViews(View view) {
        titleTv = view.findViewById(ResourceUtils.getResId("title_tv", "id"));
        accountLoginIv = view.findViewById(ResourceUtils.getResId("wk_account_login_iv", "id"));
        noBindPhoneTv = view.findViewById(ResourceUtils.getResId("no_bind_phone_tv", "id"));
        methodLayout = view.findViewById(ResourceUtils.getResId("fragment_other_login_method_ly", "id"));
        gameIv = view.findViewById(ResourceUtils.getResId("wk_game_iv", "id"));
        forgetPwdTv = view.findViewById(ResourceUtils.getResId("forget_pwd_tv", "id"));
        // Enlarge the panel and show the game icon when enabled
        if (SdkConfig.gameIconSwitch.equals("1")) {
            // The height comes from a dimension resource and is written into the layout's existing
            // layout params.
            methodLayout.getLayoutParams().height = (int) ResourceUtils.getDimension(ResourceUtils.getResId("fragment_common_height", "dimen"));
            gameIv.setVisibility(View.VISIBLE);
        }
        forgetPwdTv.setOnClickListener(this);
        accountLoginIv.setOnClickListener(this);
        noBindPhoneTv.setOnClickListener(this);
        // The text is the contact-customer string plus " >", and a tap on this view opens
        // ForgetPwdFragment.
        noBindPhoneTv.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_contact_customer", "string")) + " >");
    }

    private void openForgetPwd() {
        ForgetPwdFragment fragment = ForgetPwdFragment.newInstance();
        // Request code 1 lets ForgetPwdFragment send a result back to this fragment through the
        // target-fragment mechanism.
        fragment.setTargetFragment(this, 1);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    private void openRecoverPwd() {
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        RecoverPwdModelImpl model = new RecoverPwdModelImpl();
        // The presenter is constructed with the fragment and the model, which joins them before
        // the fragment is placed in the container.
        new RecoverPwdPresenterImpl(fragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    private void openAccountLogin() {
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Sets the argument named by key_is_login_view to true, and no other arguments are added
        // here.
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getResId("key_is_login_view", "string")), true);
        fragment.setArguments(bundle);
        WyAccountApi wyAccountModel = new WyAccountApi();
        new AccountLoginPresenter(fragment, wyAccountModel);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText with an int uses it as a string resource id.
        titleTv.setText(ResourceUtils.getResId("please_select_the_login_method", "string"));
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name on each click. The no_bind_phone_tv view leads to the
        // forget-password screen and forget_pwd_tv leads to the recover-password screen.
        if (v.getId() == ResourceUtils.getResId("wk_account_login_iv", "id")) {
            openAccountLogin();
        } else if (v.getId() == ResourceUtils.getResId("no_bind_phone_tv", "id")) {
            openForgetPwd();
        } else if (v.getId() == ResourceUtils.getResId("forget_pwd_tv", "id")) {
            openRecoverPwd();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_other_login_method", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
