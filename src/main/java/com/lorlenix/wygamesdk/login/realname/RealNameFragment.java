/*
 * Real-name verification screen that collects a name and an ID card number and submits them for
 * the account passed in the fragment arguments. onCreateView reads the account and the coerce flag
 * before initViews, so the flag can hide the close button. A tap on finish validates the input and
 * sends the request, and RealNameObserver handles the response by calling back into showToast and
 * handleClose. Closing shows the user privacy agreement if the stored flag says it has not been
 * shown, and otherwise dismisses the login dialog.
 */
package com.lorlenix.wygamesdk.login.realname;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.MarqueTextView;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout realNameLayout;
    private Button finishBtn;
    private ImageView closeBtn;
    private EditText nameEt;
    private EditText idCardEt;
    private AccountInfo accountInfo;
    /**
     * When true, initViews hides the close button. It is read from the arguments in onCreateView
     * and stays false if there are none.
     */
    private boolean coerce = false;

    private void initViews(View view) {
        realNameLayout = view.findViewById(ResourceUtils.getResId("wy_real_name_ll", "id"));
        nameEt = view.findViewById(ResourceUtils.getResId("wy_real_name_et", "id"));
        idCardEt = view.findViewById(ResourceUtils.getResId("wy_real_id_card_et", "id"));
        finishBtn = view.findViewById(ResourceUtils.getResId("finish_btn", "id"));
        closeBtn = view.findViewById(ResourceUtils.getResId("close_real_name_btn", "id"));
        if (coerce) {
            closeBtn.setVisibility(View.GONE);
        }
        MarqueTextView.attachFocusListener(idCardEt);
        finishBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        ViewUtils.adjustLayout(realNameLayout);
        ViewUtils.adjustButton(finishBtn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("close_real_name_btn", "id")) {
            handleClose();
        } else if (v.getId() == ResourceUtils.getResId("finish_btn", "id")) {
            submit(accountInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_real_name", "layout"), container, false);
        view.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountInfo = bundle.getParcelable(ResourceUtils.getString(ResourceUtils.getResId("key_account_info", "string")));
            // This must be read before initViews below, because initViews checks coerce to decide
            // whether the close button is visible.
            coerce = bundle.getBoolean(ResourceUtils.getString(ResourceUtils.getResId("wy_is_coerce", "string")));
        }
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to receive key events, so the key listener
        // set next can see back presses.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    private void submit(AccountInfo accountInfo) {

        String idCard = getIdCard();
        String name = getName();
        // An empty name, an empty ID, or an ID that fails isValidIdCard all give the same
        // ID-number toast and stop here. For example, a filled name with a blank ID never reaches
        // the request.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name) || !ResourceUtils.isValidIdCard(idCard)) {
            showToast(ResourceUtils.getString(ResourceUtils.getResId("please_enter_the_correct_id_card_number", "string")));
            return;
        }
        requestRealName(idCard, name, accountInfo);
    }

    /**
     * Package-visible so RealNameObserver, in the same package, can show messages through this
     * fragment.
     */
    final void showToast(String message) {
        ToastUtils.show(message);
    }

    public void requestRealName(String idCard, String name, final AccountInfo accountInfo) {
        // The request body is built from the ID, name and account, and the result arrives in
        // RealNameObserver, which reports back to this fragment.
        RetrofitUtils.getInstance().realName(SdkRequestFactory.getInstance().realNameJson(idCard, name, accountInfo), new RealNameObserver(this));
    }

    public String getName() {
        return nameEt.getText().toString().trim();
    }

    public String getIdCard() {
        return idCardEt.getText().toString().trim();
    }

    public void showUserPrivacy() {
        // A stored false, or no stored value, means the agreement still has to be shown.
        boolean isShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!isShow) {
            UserAgreementFragment fragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            fragment.setArguments(bundle);
            // This replaces whatever is in the content container, so the screen is swapped out
            // rather than closed.
            FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
        }
    }

    public void handleClose() {
        boolean isShow = SpUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        // showUserPrivacy checks the same flag again, so with a false flag the privacy screen
        // opens and the login dialog stays up.
        if (!isShow) {
            showUserPrivacy();
        } else {
            SdkController.dismissLoginDialog();
        }
    }

}
