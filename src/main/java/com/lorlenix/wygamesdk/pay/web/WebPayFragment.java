/*
 * Hosts the web payment page in a WebView and decides what follows when payment closes. onCreate
 * copies the order id into SdkController.payParam and reads the URL, coupon and display flag.
 * onActivityCreated then builds and loads the URL. closePay acts once: with the page shown and an
 * order id still present, it swaps in CheckPayStatusFragment under the same id key. Otherwise it
 * closes the pay dialog.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class WebPayFragment extends BaseFragment implements View.OnClickListener {
    private Button closeButton;
    private String couponId;
    private PaymentInfo paymentInfo;
    private String payUrl;
    /**
     * Guards closePay, so the return link, the close button and onResume can close only once.
     */
    private boolean payClosed = false;
    /**
     * Read from is_show_web_pay. False hides the web layout and makes onResume call closePay,
     * which then closes the dialog directly.
     */
    private boolean showWebPay = false;
    private RelativeLayout webPayLayout;
    private WebView webView;

    private void initViews(View view) {
        this.webPayLayout = view.findViewById(ResourceUtils.getId("wy_h5_pay_ll", "id"));
        this.webView = view.findViewById(ResourceUtils.getId("pay_wv", "id"));
        this.closeButton = view.findViewById(ResourceUtils.getId("close_btn", "id"));
        this.closeButton.setOnClickListener(this);
        if (!this.showWebPay) {
            this.webPayLayout.setVisibility(View.GONE);
        }
    }

    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    private void setupWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.setWebViewClient(new WebPayClient(this));
        // coupon_id is joined with & when the URL already has a query, or with ? otherwise. For
        // example, pay?a=1 with coupon 7 becomes pay?a=1&coupon_id=7, while pay becomes
        // pay?coupon_id=7.
        if (!TextUtils.isEmpty(this.couponId)) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.payUrl);
            sb.append(this.payUrl.contains("?") ? "&coupon_id=" : "?coupon_id=");
            sb.append(this.couponId);
            this.payUrl = sb.toString();
            this.webView.loadUrl(this.payUrl);
        } else {
            this.webView.loadUrl(this.payUrl);
        }
    }

    final void closePay() {
        if (!this.payClosed) {
            // Both conditions are needed for the status screen, since an empty payParam leaves no
            // order to poll.
            if (this.showWebPay && !TextUtils.isEmpty(SdkController.payParam)) {
                showPayStatus();
            } else {
                SdkController.closePayDialog();
            }
            this.payClosed = true;
        }
    }

    private void showPayStatus() {
        CheckPayStatusFragment checkPayStatusFragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getId("wy_order_id", "string")), SdkController.payParam);
        checkPayStatusFragment.setArguments(bundle);
        // Replaces this fragment in content_fl, so the status screen takes over the same
        // container.
        FragmentUtils.replaceFragment(getFragmentManager(), checkPayStatusFragment, ResourceUtils.getId("content_fl", "id"));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView and onCreate, so webView, payUrl and couponId are already set.
        setupWebView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getId("close_btn", "id")) {
            closePay();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // payParam is shared SDK state. WebPayClient clears it on a failed app launch, and
            // CheckPayStatusFragment clears it after copying the id.
            SdkController.payParam = arguments.getString(ResourceUtils.getString(ResourceUtils.getId("wy_order_id", "string")));
            this.payUrl = arguments.getString(ResourceUtils.getString(ResourceUtils.getId("key_pay_url", "string")));
            this.couponId = arguments.getString(ResourceUtils.getString(ResourceUtils.getId("key_pay_coupon_id", "string")));
            this.paymentInfo = arguments.getParcelable("paymentInfo");
            this.showWebPay = arguments.getBoolean("is_show_web_pay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(ResourceUtils.getId("wy_fragment_web_pay", "layout"), viewGroup, false);
        inflate.setOnTouchListener(this);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no page to show, payment closes as soon as the fragment resumes, and payClosed
        // makes later resumes do nothing.
        if (!this.showWebPay) {
            closePay();
        }
    }
}
