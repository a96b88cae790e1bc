/*
 * Shows either the user agreement or the privacy policy, chosen by the isUserPrivacy argument.
 * initViews sets the title. When the matching SdkConfig URL is empty, it shows bundled raw text at
 * once. Otherwise it starts a thread running AgreementTextLoader or PrivacyTextLoader, whose
 * message AgreementTextHandler turns into contentTv's text. The back button in privacy mode
 * records that the policy was shown and closes the login dialog; in agreement mode it simply goes
 * back.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private TextView titleTv;
    /**
     * Package-visible so AgreementTextHandler can set the fetched text on it.
     */
    TextView contentTv;
    private Button backButton;
    /**
     * false means agreement mode; it is set from arguments before initViews branches on it.
     */
    private boolean isUserPrivacy = false;
    /**
     * Created with the fragment, so loader threads deliver text here instead of touching views
     * from their own thread.
     */
    Handler handler = new AgreementTextHandler(this);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(ResourceUtils.getResId("wy_fragment_user_agreement", "layout"), viewGroup, false);
        view.setOnTouchListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Must be read before initViews below, which picks the title and text source from this
            // flag.
            isUserPrivacy = arguments.getBoolean("isUserPrivacy", false);
        }
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(ResourceUtils.getResId("root_ll", "id"));
        titleTv = rootView.findViewById(ResourceUtils.getResId("wy_user_agreement_title_tv", "id"));
        contentTv = rootView.findViewById(ResourceUtils.getResId("wy_user_agreement_tv", "id"));
        backButton = rootView.findViewById(ResourceUtils.getResId("back_login", "id"));
        backButton.setOnClickListener(this);

        if (isUserPrivacy) {
            titleTv.setText(ResourceUtils.getString(ResourceUtils.getResId("wk_user_privacy", "string")));

            if (TextUtils.isEmpty(SdkConfig.userPrivacyUrl)) {
                contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                contentTv.setText(MarqueTextView.readRawText("wy_user_privacy"));
            } else {
                // The fetch runs off the calling thread; contentTv stays empty until the handler
                // receives the result.
                new Thread(new PrivacyTextLoader(this)).start();
            }
        } else {
            titleTv.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_user_agreement", "string")));

            if (TextUtils.isEmpty(SdkConfig.userAgreementUrl)) {
                contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                contentTv.setText(MarqueTextView.readRawText("wy_user_agreement"));
            } else {
                new Thread(new AgreementTextLoader(this)).start();
            }
        }

        ViewUtils.applyStyle(rootLayout);
        ViewUtils.applyButtonStyle(backButton);
    }

    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("back_login", "id")) {
            if (isUserPrivacy) {
                // With wy_user_privacy_is_show stored as true, checkUserPrivacy in the login
                // fragment closes the dialog directly instead of showing this screen again.
                SpUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
                SdkController.dismissLoginDialog();
            } else {
                // Agreement mode only returns to the previous screen and records nothing.
                onBack();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
