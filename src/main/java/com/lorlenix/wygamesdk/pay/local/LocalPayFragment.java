/*
 * Payment-method screen for one order. onCreate reads the payment info, the order body with its
 * coupon list, and the order id from the arguments. onCreateView inflates and wires the views, and
 * onActivityCreated fills them from SdkConfig and the coupon state through bindPayOptions. Tapping
 * a payment row takes that method's type and URL from SdkConfig and, through startPayByUrl and
 * startPayment, replaces this screen with a WebPayFragment. The coupon row opens
 * CouponListFragment, whose picker writes the choice back into the package-private fields here.
 * Once payStarted is set, further payments and the close button are ignored.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderCouponList;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.pay.web.WebPayFragment;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalPayFragment extends BaseFragment implements View.OnClickListener, LocalPayView {

    ImageView wechatIcon;
    ImageView alipayIcon;
    private LocalPayPresenter presenter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new LocalPayHandler(this);

    private LinearLayout payLayout,alipayLayout,wechatLayout,currencyLayout, otherPayLayout;
    private ProgressDialog progressDialog;
    private ImageView closeButton, currencyIcon, otherPayIcon;
    private TextView alipayText, wechatText, currencyText, otherPayText, customerServicePhoneText;

    private PaymentInfo paymentInfo;
    private String orderId = "";

    private LinearLayout couponLayout;
    TextView couponInfoText;
    private ImageView couponSelectIcon;
    /**
     * Whether the chosen coupon id is sent; startPayment sends "" when false, and each tap on the
     * coupon toggle flips it.
     */
    private boolean useCoupon = true;

    /**
     * Null when there is no order body, which hides the coupon section and shrinks the pay layout.
     */
    private List<ResultCreateOrderCouponList> coupons = new ArrayList<>();
    private ResultCreateOrderBody orderBody;

    /**
     * Set when a server-preselected coupon is found; while false, the summary shows how many
     * coupons are available.
     */
    private boolean hasSelectedCoupon = false;

    /**
     * These package-private fields are written by LocalCouponPicker and read by bindPayOptions and
     * showCouponList.
     */
    String couponId = "";
    /**
     * Index of the chosen coupon as a string, "" for none; it is passed to the coupon list to
     * preselect a row.
     */
    String couponPosition = "";
    ResultCreateOrderCouponList selectedCoupon;
    LinearLayout couponSelectLayout;
    private LinearLayout couponListLayout;
    boolean couponManuallySet = false; // 是否用户手动设置过优惠券
    /**
     * A non-empty value means a coupon was picked in the list, and bindPayOptions then shows that
     * coupon's summary.
     */
    String couponThreshold = "";

    /**
     * Set once by startPayment and never cleared in this class; it guards startPayment and
     * cancelPay.
     */
    boolean payStarted = false;


    @Override
    public void setPresenter(LocalPayPresenter presenter) {
        this.presenter = presenter;
    }

    public static LocalPayFragment newInstance() {
        return new LocalPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "paymentInfo" is a literal key, while the others are string resources; openWebPay and
        // showCouponList write the same keys.
        Bundle bundle = getArguments();
        if (bundle != null) {
            paymentInfo = bundle.getParcelable("paymentInfo");
            orderBody = (ResultCreateOrderBody) bundle.getSerializable(ResourceUtils.getString(ResourceUtils.getResId("wy_order_info", "string")));
            coupons = orderBody != null ? orderBody.getOrder().getCoupon_list() : null;
            orderId = bundle.getString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_local_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews(View view) {
        payLayout = view.findViewById(ResourceUtils.getResId("wy_pay_ll", "id"));
        // With no coupon list, the pay panel is fixed to 280 by 125 dp, converted to pixels.
        if (coupons == null) {
            ViewGroup.LayoutParams params = payLayout.getLayoutParams();
            params.width = DensityUtil.dpToPx(280);
            params.height = DensityUtil.dpToPx(125);
            payLayout.setLayoutParams(params);
        }
        customerServicePhoneText = view.findViewById(ResourceUtils.getResId("customer_service_phone_tv", "id"));
        alipayLayout = view.findViewById(ResourceUtils.getResId("alipay_ll", "id"));
        wechatLayout = view.findViewById(ResourceUtils.getResId("wechat_ll", "id"));
        currencyLayout = view.findViewById(ResourceUtils.getResId("platfrom_currency_ll", "id"));
        otherPayLayout = view.findViewById(ResourceUtils.getResId("wy_other_pay_ll", "id"));
        closeButton = view.findViewById(ResourceUtils.getResId("close_pay_iv", "id"));

        wechatIcon = view.findViewById(ResourceUtils.getResId("wx_pay_im", "id"));

        wechatText = view.findViewById(ResourceUtils.getResId("wx_pay_tx", "id"));
        alipayIcon = view.findViewById(ResourceUtils.getResId("ali_pay_im", "id"));

        alipayText = view.findViewById(ResourceUtils.getResId("ali_pay_tx", "id"));
        currencyIcon = view.findViewById(ResourceUtils.getResId("wy_platfrom_currency_pay_im", "id"));

        currencyText = view.findViewById(ResourceUtils.getResId("wy_platfrom_currency_tx", "id"));
        otherPayIcon = view.findViewById(ResourceUtils.getResId("wy_other_pay_im", "id"));
        otherPayText = view.findViewById(ResourceUtils.getResId("wy_other_pay_tx", "id"));

        couponLayout = view.findViewById(ResourceUtils.getResId("wy_coupon_ly", "id"));
        couponInfoText = view.findViewById(ResourceUtils.getResId("wy_coupon_info_tv", "id"));
        couponSelectLayout = view.findViewById(ResourceUtils.getResId("wy_coupon_select_ly", "id"));
        couponSelectIcon = view.findViewById(ResourceUtils.getResId("wy_coupon_select_iv", "id"));
        couponListLayout = view.findViewById(ResourceUtils.getResId("wy_coupon_select_list_ly", "id"));
        // Each listener below goes to this fragment's onClick, which tells them apart by view id.
        couponListLayout.setOnClickListener(this);
        couponSelectLayout.setOnClickListener(this);
        couponInfoText.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);
        otherPayLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ViewUtils.adaptScreen(payLayout);
    }

    private void startPayByUrl(String payType, String payUrl) {
        // Only types containing "h5" with a non-empty URL go on; anything else shows a toast.
        if (payType.contains("h5") && !payUrl.equals("")) {
            boolean isShowWebPay = true;
            // "weixin" or "alipay" types open with isShowWebPay false. Other types, for example
            // "card_h5", open with it true and set SdkController.isPaying.
            if (payType.contains("weixin") || payType.contains("alipay")) {
                isShowWebPay = false;
            } else {
                SdkController.isPaying = true;
            }
            startPayment(payUrl, isShowWebPay, couponId);
        }else {
            ToastUtils.show("支付配置异常");
        }
    }




    private void startPayment(String payUrl, boolean isShowWebPay, String couponId) {
        // Only the first call opens a payment; later taps return here.
        if (payStarted) {
            return;
        }
        // With useCoupon false, for example after the toggle was switched off, the coupon id is
        // replaced by "".
        String sentCouponId = useCoupon?couponId:"";
        // The flag is set before the screen is replaced, so a repeated tap is ignored.
        markPayStarted();
        openWebPay(payUrl, isShowWebPay ,sentCouponId);
    }

    private void bindPayOptions() {
        // Each payment row is shown only when SdkConfig has its icon URL, and hidden otherwise.
        if (customerServicePhoneText != null) {
            customerServicePhoneText.setText(SdkConfig.customerPhone);
        }
        if (!TextUtils.isEmpty(SdkConfig.wechatIconUrl)) {
            ImageLoader.load(SdkConfig.wechatIconUrl, wechatIcon);

            if (!TextUtils.isEmpty(SdkConfig.wechatText)) {
                wechatText.setText(SdkConfig.wechatText);
            } else {
                // The int overload of setText resolves this string resource, used when SdkConfig
                // gives no wechat label.
                wechatText.setText(ResourceUtils.getResId("wechat", "string"));
            }
        } else {
            wechatLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SdkConfig.alipayIconUrl)) {
            ImageLoader.load(SdkConfig.alipayIconUrl, alipayIcon);

            if (!TextUtils.isEmpty(SdkConfig.alipayText)) {
                alipayText.setText(SdkConfig.alipayText);
            } else {
                alipayText.setText(ResourceUtils.getResId("alipay", "string"));
            }
        } else {
            alipayLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SdkConfig.currencyIconUrl)) {
            ImageLoader.load(SdkConfig.currencyIconUrl, currencyIcon);
            // With no configured text, the currency and other rows keep the text from the layout.
            if (!TextUtils.isEmpty(SdkConfig.currencyText)) {
                currencyText.setText(SdkConfig.currencyText);
            }
        } else {
            currencyLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SdkConfig.otherPayIconUrl)) {
            ImageLoader.load(SdkConfig.otherPayIconUrl, otherPayIcon);
            if (!TextUtils.isEmpty(SdkConfig.otherPayText)) {
                otherPayText.setText(SdkConfig.otherPayText);
            }
        } else {
            otherPayLayout.setVisibility(View.GONE);
        }

        // Three cases: a coupon picked in the list, the server's default coupon, or no coupon,
        // which shows a count.
        if (coupons != null) {
            if(!TextUtils.isEmpty(couponThreshold)) {
                // couponThreshold is set only by LocalCouponPicker along with selectedCoupon, so
                // this branch shows the picked coupon as "threshold - amount unit".
                couponInfoText.setText(couponThreshold + " - " + selectedCoupon.getAmount() + ResourceUtils.getString(ResourceUtils.getResId("wy_amount_unit", "string")));
                couponSelectIcon.setImageResource(ResourceUtils.getResId("wy_iv_coupon_true", "drawable"));
                useCoupon = true;
            } else {
                if(coupons != null) {
                    if (couponManuallySet) {
                        // After a manual clear, the server default is not reapplied and the count
                        // summary is shown.
                        hasSelectedCoupon = false;
                    } else {
                        int couponIndex = 0;
                        // The loop does not stop at a match, so the last coupon with selected "1"
                        // wins; for flags "0","1","0" couponPosition becomes "1".
                        for(ResultCreateOrderCouponList coupon : coupons) {
                            if(coupon.getSelected().equals("1")) {
                                couponId = coupon.getId();
                                couponInfoText.setText(coupon.getThreshold() + " - " + coupon.getAmount() + ResourceUtils.getString(ResourceUtils.getResId("wy_amount_unit", "string")));
                                couponSelectIcon.setImageResource(ResourceUtils.getResId("wy_iv_coupon_true", "drawable"));
                                useCoupon = true;
                                hasSelectedCoupon = true;
                                couponPosition = String.valueOf(couponIndex);
                            }
                            couponIndex++;
                        }
                    }
                } else {
                    couponListLayout.setVisibility(View.GONE);
                }
                if(!hasSelectedCoupon) {
                    int myCouponCount = 0;
                    // Counts the coupons whose available flag is "1", in the same list that
                    // coupons was taken from.
                    for (ResultCreateOrderCouponList coupon : orderBody.getOrder().getCoupon_list()) {
                        //1可用
                        if (coupon.getAvailable().equals("1")) {
                            myCouponCount++;
                        }
                    }
                    // Summary text is the "have" string, then the count, then the hide string; the
                    // toggle views are disabled.
                    couponInfoText.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_have", "string")) + myCouponCount + ResourceUtils.getString(ResourceUtils.getResId("wy_coupon_default_hide", "string")));
                    couponSelectLayout.setEnabled(false);
                    couponInfoText.setEnabled(false);
                }
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view that bindPayOptions touches already exists.
        bindPayOptions();
    }

    @Override
    public void onClick(View v) {
        String payType = "";
        String payUrl = "";

        // Ids are resolved by resource name on each comparison; each payment row passes its own
        // SdkConfig type and URL.
        if (v.getId() == ResourceUtils.getResId("alipay_ll", "id")) {
            payType = SdkConfig.alipayPayType;
            payUrl = SdkConfig.alipayPayUrl;
            startPayByUrl(payType, payUrl);
        } else if (v.getId() == ResourceUtils.getResId("wechat_ll", "id")) {
            payType = SdkConfig.wechatPayType;
            payUrl = SdkConfig.wechatPayUrl;
            startPayByUrl(payType, payUrl);
        } else if (v.getId() == ResourceUtils.getResId("platfrom_currency_ll", "id")) {
            payType = SdkConfig.currencyPayType;
            payUrl = SdkConfig.currencyPayUrl;
            startPayByUrl(payType, payUrl);
        } else if (v.getId() == ResourceUtils.getResId("wy_other_pay_ll", "id")) {
            payType = SdkConfig.otherPayType;
            payUrl = SdkConfig.otherPayUrl;
            startPayByUrl(payType, payUrl);
        } else if (v.getId() == ResourceUtils.getResId("close_pay_iv", "id")) {
            cancelPay();
        } else if (v.getId() == ResourceUtils.getResId("wy_coupon_select_ly", "id")
                || v.getId() == ResourceUtils.getResId("wy_coupon_info_tv", "id")) {
            // The icon shows the state after the flip. couponId itself is kept, so switching back
            // on sends the same coupon.
            if(!useCoupon) {
                couponSelectIcon.setImageResource(ResourceUtils.getResId("wy_iv_coupon_true", "drawable"));
            } else {
                couponSelectIcon.setImageResource(ResourceUtils.getResId("wy_iv_coupon_false", "drawable"));
            }
            useCoupon = !useCoupon;
        } else if (v.getId() == ResourceUtils.getResId("wy_coupon_select_list_ly", "id")) {
            // The coupon list opens only when the order body arrived in the arguments.
            if (orderBody != null) {
                showCouponList(orderBody);
            }
        }
    }

    private void cancelPay() {
        // Closing is ignored once a payment has started.
        if (payStarted) {
            return;
        }
        hideProgress();
        // Closes the pay dialog through SdkController without calling payCallback.
        clearPayCallback();
    }

    private void markPayStarted() {
        payStarted = true;
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showCouponList(ResultCreateOrderBody orderBody) {
        CouponListFragment couponListFragment = CouponListFragment.newInstance();
        couponListFragment.setListener(new LocalCouponPicker(this));
        Bundle bundle = new Bundle();
        bundle.putSerializable(ResourceUtils.getString(ResourceUtils.getResId("wy_order_info", "string")), orderBody);
        // The current couponPosition lets the list preselect the coupon already chosen here; the
        // picker then writes the new choice back into this fragment.
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_pay_coupon_position", "string")), couponPosition);
        couponListFragment.setArguments(bundle);
        // Replaces this screen in content_fl with the coupon list.
        FragmentUtils.replaceFragment(getFragmentManager(), couponListFragment, ResourceUtils.getResId("content_fl", "id"));
    }

    /**
     * Bundles the order id, pay URL, coupon id, the web view flag and the payment info, then
     * replaces this screen in content_fl.
     */
    public void openWebPay(String payUrl, boolean isShowWebPay, String couponId) {
        WebPayFragment fragment = WebPayFragment.newInstance();
        // 传递数据
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), orderId);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("key_pay_url", "string")), payUrl);
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("key_pay_coupon_id", "string")),couponId);
        bundle.putBoolean("is_show_web_pay", isShowWebPay);
        bundle.putParcelable("paymentInfo", paymentInfo);
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragment(getFragmentManager(), fragment, ResourceUtils.getResId("content_fl", "id"));
    }

    /*
     * 支付失败
     * */
    public void onPayFail(String msg) {
        // Reports the fixed pay_fail string to payCallback, when one is set, then closes the
        // dialog.
        hideProgress();
        if (SdkController.payCallback != null) {
            SdkController.payCallback.onFail(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
        }
        clearPayCallback();
    }

    public void clearPayCallback() {
        // Closing the dialog is delegated entirely to SdkController.
        SdkController.closePayDialog();
    }

    /*
     * 支付成功
     * */
    public void onPaySuccess() {
        // Reports the pay_success string to payCallback, when one is set, then closes the dialog.
        hideProgress();
        if (SdkController.payCallback != null) {
            SdkController.payCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getResId("pay_success", "string")));
        }
        clearPayCallback();
    }
}
