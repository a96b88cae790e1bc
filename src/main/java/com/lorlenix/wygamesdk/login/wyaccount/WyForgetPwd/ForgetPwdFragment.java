/*
 * Shows the customer-support contacts for a forgotten password, using values from SdkConfig.
 * onCreateView inflates the layout and binds the views in initViews. onActivityCreated runs after
 * that, so the views are set, and it hides each contact whose config value is null or empty.
 * onClick sends each tap on its own: the chat URI built from customerQq, the dialer, the support
 * URL, or the tap counter on the icon. Three icon taps within timeMillis replace the content
 * container with WyCheckInfoFragment.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout rootLayout;
    private TextView customerServiceTv;
    private LinearLayout pleaseCallCustomerQLayout;
    private LinearLayout pleaseCallCustomerPhoneLayout;
    private TextView customerQTv;
    private TextView customerPhoneTv;
    private ImageView customerIconIv;
    private Button contactButton;
    private ImageView customerServiceIv;
    private ImageView customerQIv;
    private ImageView customerPhoneIv;
    private int count = 3;//连续点击次数
    /**
     * Holds the times of the last count taps, with the oldest at index 0 and the newest at the
     * end; it starts as all zeros.
     */
    private long[] mHits = new long[count];
    //默认2000毫秒后最后一次点击结束可继续初始化计时
    private long timeMillis = 2000;

    /**
     * 初始化View
     *
     * @param view
     */
    private void initViews(View view) {
        // Views are looked up by resource name through ResourceUtils.getResId, so renaming an id
        // in the layout breaks the lookup here.
        rootLayout = view.findViewById(ResourceUtils.getResId("root_ll", "id"));
        pleaseCallCustomerQLayout = view.findViewById(ResourceUtils.getResId("please_call_customer_q_ll", "id"));
        pleaseCallCustomerPhoneLayout = view.findViewById(ResourceUtils.getResId("please_call_customer_phone_ll", "id"));
        customerServiceTv = view.findViewById(ResourceUtils.getResId("please_call_customer_service_tv", "id"));
        customerQTv = view.findViewById(ResourceUtils.getResId("please_call_customer_q_tv", "id"));
        customerPhoneTv = view.findViewById(ResourceUtils.getResId("please_call_customer_phone_tv", "id"));
        customerIconIv = view.findViewById(ResourceUtils.getResId("wy_customer_icon_iv", "id"));
        contactButton = view.findViewById(ResourceUtils.getResId("wy_contact_customer", "id"));
        customerServiceIv = view.findViewById(ResourceUtils.getResId("please_call_customer_service_iv", "id"));
        customerQIv = view.findViewById(ResourceUtils.getResId("please_call_customer_q_iv", "id"));
        customerPhoneIv = view.findViewById(ResourceUtils.getResId("please_call_customer_phone_iv", "id"));
        // Only these four views send clicks to onClick; the three *Iv images below get a press
        // effect but no click listener.
        contactButton.setOnClickListener(this);
        customerQTv.setOnClickListener(this);
        customerPhoneTv.setOnClickListener(this);
        customerIconIv.setOnClickListener(this);
        ViewUtils.applyTextStyle(rootLayout);
        ViewUtils.applyPressEffect(contactButton);
        ViewUtils.applyPressEffect(customerIconIv);
        ViewUtils.applyPressEffect(customerServiceIv);
        ViewUtils.applyPressEffect(customerQIv);
        ViewUtils.applyPressEffect(customerPhoneIv);
        ViewUtils.applyTextStyle(customerServiceTv);
        ViewUtils.applyTextStyle(customerQTv);
        ViewUtils.applyTextStyle(customerPhoneTv);
    }

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    /**
     * Swaps the check-info page into the content_fl container by going through
     * FragmentUtils.replaceFragment.
     */
    private void showCheckInfo() {
        WyCheckInfoFragment wyCheckInfoFragment = WyCheckInfoFragment.newInstance();
        FragmentUtils.replaceFragment(getFragmentManager(), wyCheckInfoFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TextUtils.isEmpty treats both null and "" as empty, so an unset support URL hides the
        // button.
        if (TextUtils.isEmpty(SdkConfig.customerUrl)) {
            contactButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(SdkConfig.customerQq)) {
            String pleaseCallCustomerQTemp = ResourceUtils.getString(ResourceUtils.getResId("wy_contact_customer_q", "string"));
            // The label string is followed directly by the configured value, with no separator
            // added here.
            customerQTv.setText(pleaseCallCustomerQTemp + SdkConfig.customerQq);
        } else {
            pleaseCallCustomerQLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SdkConfig.customerPhone)) {
            String pleaseCallCustomerPhoneTemp = ResourceUtils.getString(ResourceUtils.getResId("wy_contact_customer_service", "string"));
            customerPhoneTv.setText(pleaseCallCustomerPhoneTemp + SdkConfig.customerPhone);
        } else {
            pleaseCallCustomerPhoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("back_login", "id")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtils.getResId("please_call_customer_q_tv", "id")) {
            try {
                // The configured value becomes the uin parameter of the chat URI. If no installed
                // app handles that scheme, startActivity throws ActivityNotFoundException and the
                // catch shows a toast instead.
                String url="mqqwpa://im/chat?chat_type=wpa&uin="+SdkConfig.customerQq+ "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e){
                ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getResId("wy_check_client_install", "string")));
            }
        } else if (v.getId() == ResourceUtils.getResId("please_call_customer_phone_tv", "id")) {
            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call, so no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SdkConfig.customerPhone)));
        } else if (v.getId() == ResourceUtils.getResId("wy_customer_icon_iv", "id")) {
            // Shifts the window left by one so the new tap can take the last slot.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //数组左移一位，最新一次点击时间放在末尾
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Checks whether the oldest of the last three taps is within timeMillis of now. For
            // example, with taps at 1000, 1500 and 2200 ms: 1000 >= 2200 - 2000 = 200, so the page
            // opens. With taps at 1000, 1500 and 3500 ms: 1000 < 1500, so nothing happens.
            if (mHits[0] >= (SystemClock.uptimeMillis() - timeMillis)) {
                // After opening, the array is reset, so a fourth tap alone cannot open the page a
                // second time; three fresh taps are needed.
                showCheckInfo();
                //重新初始化数组
                mHits = new long[count];
            }
        } else if (v.getId() == ResourceUtils.getResId("wy_contact_customer", "id")) {
            // This repeats the check that hid the button in onActivityCreated, so an empty URL
            // never reaches openUrl.
            if (TextUtils.isEmpty(SdkConfig.customerUrl)) {
                return;
            }
            ResourceUtils.openUrl(SdkConfig.customerUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_forget_pwd", "layout"), container, false);
        // The fragment itself is passed as the touch listener, which compiles only because
        // BaseFragment implements View.OnTouchListener.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
