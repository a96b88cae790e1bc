/*
 * Screen shown after login that asks the user to bind a phone number, with a "do not remind again"
 * toggle. onCreate reads the account info and the real-name action string from the arguments.
 * initViews jumps straight to the bind screen when the action requires a phone. Binding opens
 * BindPhoneFragment with the same two arguments. Continuing routes to real-name verification for
 * the matching actions, and otherwise to the privacy agreement or to closing the login dialog. The
 * toggle is written to preferences in onDestroy, with a timestamp when it is ticked.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout bindPhoneLayout;
    private TextView continueLoginBtn;
    private TextView bindPhoneBtn;
    private ImageView noRemindIcon;
    private LinearLayout noRemindLayout;

    /**
     * Whether the do-not-remind box is ticked. onActivityCreated resets it to false, and onDestroy
     * persists it.
     */
    private boolean noRemindChecked = false;

    private AccountInfo accountInfo;
    /**
     * Action string from the arguments, such as "mobile", "mobile&real_name" or one containing
     * "mobile_must"; it is null when absent.
     */
    private String realNameAction;


    private void initViews(View view) {
        bindPhoneLayout = view.findViewById(ResourceUtils.getIdentifier("wy_bind_phone_rl","id"));
        noRemindIcon = view.findViewById(ResourceUtils.getIdentifier("no_remind_again_iv","id"));
        bindPhoneBtn = view.findViewById(ResourceUtils.getIdentifier("bind_phone_btn","id"));
        continueLoginBtn = view.findViewById(ResourceUtils.getIdentifier("continue_login_btn","id"));
        noRemindLayout = view.findViewById(ResourceUtils.getIdentifier("no_remind_again_ll","id"));

        bindPhoneBtn.setOnClickListener(this);
        continueLoginBtn.setOnClickListener(this);
        noRemindLayout.setOnClickListener(this);

        // When binding is mandatory, the prompt is skipped and the bind screen replaces this one
        // during onCreateView. contains is used rather than equals, so "mobile_must&real_name" and
        // "mobile_must&real_name_must" both match.
        if (realNameAction != null && realNameAction.contains("mobile_must")) {
            openBindPhone();
        }
        ViewUtils.adaptLayout(bindPhoneLayout);
        ViewUtils.adaptText(continueLoginBtn);
        ViewUtils.adaptText(bindPhoneBtn);
    }

    /**
     * Forwards accountInfo and realNameAction under the keys this fragment reads them with, so
     * BindPhoneFragment can route the same way after binding. The presenter's constructor calls
     * setPresenter on the fragment, so creating it wires the screen, and no reference to it is
     * kept here.
     */
    private void openBindPhone() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")),accountInfo);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_real_name_action", "string")),realNameAction);
        fragment.setArguments(bundle);
        BindPhoneApiImpl api = new BindPhoneApiImpl();
        new BindPhonePresenterImpl(fragment, api);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getIdentifier("content_fl","id"));
    }

    /**
     * 继续登录：按实名动作进入实名认证，否则检查隐私协议
     */
    void proceedToRealName() {

        if (realNameAction != null && !realNameAction.equals("")) {
            // Only exact values route to real-name verification. "mobile&real_name" opens it as
            // optional and "mobile&real_name_must" opens it as forced. "mobile" breaks out of the
            // switch and, like null, empty or any other value, falls through to the privacy check
            // below.
            switch(realNameAction){
                case "mobile":
                    break;
                case "mobile&real_name":
                    openRealName(accountInfo,false);
                    return;
                case "mobile&real_name_must":
                    openRealName(accountInfo,true);
                    return;
            }
        }

        // 空的或者一些乱七八糟的
        checkPrivacyThenProceed();
    }


    /**
     * Flips the flag and swaps the icon so the two always match; the flag reaches preferences only
     * when the fragment is destroyed.
     */
    private void toggleNoRemind() {
        if (noRemindChecked) {
            noRemindChecked = false;
            noRemindIcon.setImageResource(ResourceUtils.getIdentifier("wy_iv_unselected","drawable"));
        } else {
            noRemindChecked = true;
            noRemindIcon.setImageResource(ResourceUtils.getIdentifier("wy_iv_selected","drawable"));
        }
    }

    /**
     * Replaces this screen in content_fl with RealNameFragment, passing the account and isCoerce
     * under the wy_is_coerce key; proceedToRealName passes true only for the "_must" action.
     */
    public void openRealName(AccountInfo accountInfo, boolean isCoerce){
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putBoolean(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtils.getIdentifier("content_fl","id"));
    }

    /**
     * 显示用户隐私协议
     */
    public void showUserAgreement(){
        // Reads the wy_user_privacy_is_show flag again, so a direct call does nothing once the
        // agreement has been shown; otherwise UserAgreementFragment opens with isUserPrivacy set
        // to true.
        boolean userPrivacyIsShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!userPrivacyIsShow) {
            UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();

            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            userAgreementFragment.setArguments(bundle);

            FragmentUtils.replaceFragment(getFragmentManager(), userAgreementFragment, ResourceUtils.getIdentifier("content_fl","id"));

        }
    }

    /**
     * 未显示过隐私协议则先显示，否则继续后续流程
     */
    public void checkPrivacyThenProceed() {
        // The flag defaults to false when it was never stored, so the agreement shows the first
        // time; once the flag is true, the login dialog is dismissed and the flow ends here.
        boolean userPrivacyIsShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!userPrivacyIsShow) {
            showUserAgreement();
        } else {
            SdkController.dismissLoginDialog();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the flag and the icon together each time the activity is created, so a recreated
        // screen starts unticked and consistent.
        noRemindChecked = false;
        noRemindIcon.setImageResource(ResourceUtils.getIdentifier("wy_iv_unselected","drawable"));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getIdentifier("bind_phone_btn","id")) {
            openBindPhone();
        } else if (v.getId() == ResourceUtils.getIdentifier("continue_login_btn","id")) {
            proceedToRealName();
        } else if (v.getId() == ResourceUtils.getIdentifier("no_remind_again_ll","id")) {
            toggleNoRemind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read in onCreate, before onCreateView calls initViews, because
        // initViews needs realNameAction for the mandatory-binding jump.
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(ResourceUtils.getString(ResourceUtils.getIdentifier("key_account_info", "string")));
            realNameAction = getArguments().getString(ResourceUtils.getString(ResourceUtils.getIdentifier("wy_real_name_action", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(ResourceUtils.getIdentifier("wy_fragment_ask_bind_phone", "layout"), container, false);
         view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toggle is saved under the key_no_remind_again string on every destroy, overwriting
        // the earlier value. The current time in milliseconds is stored under
        // key_no_remind_again_time only when the toggle is ticked, so an unticked save leaves any
        // older timestamp in place.
        SpUtils.getInstance().put(ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")), noRemindChecked);
        if (noRemindChecked) {
            SpUtils.getInstance().put("key_no_remind_again_time", Long.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable in touch mode and hold focus for its key listener to receive
        // key events; a new AskBindPhoneKeyListener is attached on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new AskBindPhoneKeyListener(this));

    }
}
