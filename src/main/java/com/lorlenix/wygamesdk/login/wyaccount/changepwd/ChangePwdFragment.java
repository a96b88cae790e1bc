/*
 * The change-password screen. It is the ChangePwdView the presenter reads from and reports to. It
 * shows the account hint, collects the old and new passwords, switches each field between masked
 * and plain text, and hands submit to the presenter. setPresenter must be called before the finish
 * button is tapped; the ChangePwdPresenterImpl constructor does this. closePage dismisses the
 * whole login dialog, while popPage removes only this fragment. Each time the screen resumes, it
 * takes focus and installs a BackKeyListener.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Bundle;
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

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class ChangePwdFragment extends BaseFragment implements View.OnClickListener, ChangePwdView {

    /**
     * Set only through setPresenter; it stays null until a presenter registers itself.
     */
    private ChangePwdPresenter presenter;
    private ImageView closeIv;
    private ImageView backIv;
    private EditText oldPwdEt;
    private EditText newPwdEt;
    private TextView accountTv;
    private TextView titleTv;
    private LinearLayout rootLayout;
    private ImageView newPwdEyeIv;
    private ImageView oldPwdEyeIv;
    private Button submitBtn;

    /**
     * false means the field is treated as masked. Each tap on an eye icon swaps the icon and the
     * transformation, then flips the flag.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;

    /**
     * 初始化View
     *
     * @param view
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getResId("wy_change_pwd_ll", "id"));
        titleTv = view.findViewById(ResourceUtils.getResId("title_tv", "id"));
        accountTv = view.findViewById(ResourceUtils.getResId("wy_account_tv", "id"));
        oldPwdEt = view.findViewById(ResourceUtils.getResId("wy_old_pwd_tv", "id"));
        newPwdEt = view.findViewById(ResourceUtils.getResId("wy_new_pwd_tv", "id"));
        newPwdEyeIv = view.findViewById(ResourceUtils.getResId("iv_psd_un_look", "id"));
        oldPwdEyeIv = view.findViewById(ResourceUtils.getResId("iv_old_psd_un_look", "id"));
        submitBtn = view.findViewById(ResourceUtils.getResId("finish_btn", "id"));
        closeIv = view.findViewById(ResourceUtils.getResId("close_change_pwd_iv", "id"));
        backIv = view.findViewById(ResourceUtils.getResId("back_iv", "id"));
        // The back arrow is hidden, so the close icon is the only on-screen way out.
        backIv.setVisibility(View.GONE);
        closeIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        newPwdEyeIv.setOnClickListener(this);
        oldPwdEyeIv.setOnClickListener(this);
        MarqueTextView.attachFocusListener(newPwdEt);
        // The account line shows SdkConfig.accountHint rather than a value typed here.
        accountTv.setText(SdkConfig.accountHint);
        ViewUtils.applyTextStyle(rootLayout);
        ViewUtils.applyPressEffect(submitBtn);
    }

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Override
    public void popPage() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void setPresenter(ChangePwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public String getOldPwd() {
        // Trimming removes leading and trailing spaces before the presenter checks the length and
        // encrypts. For example, "  abc  " counts as 3 characters.
        return oldPwdEt.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return newPwdEt.getText().toString().trim();
    }

    @Override
    public void closePage() {
        // Dismisses the login dialog and only hides the float ball. On success, ChangePwdCallback
        // also removes the float ball after calling this.
        SdkController.dismissLoginDialog();
        FloatingMagnetView.hideFloatBall();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTv.setText(getString(ResourceUtils.getResId("wy_change_pwd_title", "string")));
    }

    @Override
    public void onClick(View v) {
        // Validation and the request are left to the presenter; the fragment only forwards the
        // tap.
        if (v.getId() == ResourceUtils.getResId("finish_btn", "id")) {
            presenter.submit();
        } else if (v.getId() == ResourceUtils.getResId("close_change_pwd_iv", "id")) {
            closePage();
        } else if (v.getId() == ResourceUtils.getResId("iv_psd_un_look", "id")) {
            // First tap: the flag is false, so the field switches to plain text, the icon becomes
            // "look" and the flag becomes true. The next tap masks the field again and restores
            // the "unlook" icon.
            if (!newPwdVisible) {
                newPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_look", "drawable"));
                newPwdEt.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                newPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_unlook", "drawable"));
                newPwdEt.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            newPwdVisible = !newPwdVisible;
        } else if (v.getId() == ResourceUtils.getResId("iv_old_psd_un_look", "id")) {
            // Same toggle as above, for the old-password field, using its own flag.
            if (!oldPwdVisible) {
                oldPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_look", "drawable"));
                oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                oldPwdEyeIv.setImageResource(ResourceUtils.getResId("wy_iv_psd_unlook", "drawable"));
                oldPwdEt.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            oldPwdVisible = !oldPwdVisible;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_change_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or key events such as Back
        // never reach the OnKeyListener set below. getView() is non-null here because onCreateView
        // returned a view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // A new listener is created on every resume and replaces the one set before.
        getView().setOnKeyListener(new BackKeyListener(this));
    }
}
