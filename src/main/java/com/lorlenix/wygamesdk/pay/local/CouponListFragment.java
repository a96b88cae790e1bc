/*
 * Shows the coupons of a created order in two lists, with usable ones in a selectable list,
 * unusable ones read-only and a count in each header. onCreateView reads the arguments first
 * (order body, preselected position and privacy flag) and only then builds the views, because
 * initViews sorts the coupons of that order body. In privacy mode the back button records the
 * privacy flag and dismisses the login dialog. Otherwise it returns selectedCoupon and
 * couponPosition to the listener set through setListener and goes back. In landscape the root is
 * fixed at 350 dp wide, both on creation and after a configuration change.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderCouponList;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView useRecycler;
    private RecyclerView unUseRecycler;
    private Button backButton;
    private ResultCreateOrderBody orderBody;
    private TextView useTextView;
    private TextView unUseTextView;
    private LinearLayout rootLayout;
    private CouponPickListener listener;
    /**
     * Read from the "isUserPrivacy" argument; it switches what the back button does.
     */
    private boolean  userPrivacy=false;

    List<ResultCreateOrderCouponList>   usableCoupons = new ArrayList<>();
    private List<ResultCreateOrderCouponList> unusableCoupons = new ArrayList<>();

    /**
     * Stays null when no coupon is picked and is then handed back as null; it and couponPosition
     * are package-visible, and the select listener is given this fragment.
     */
    ResultCreateOrderCouponList selectedCoupon=null;
    /**
     * Empty when the argument is missing; it seeds the adapter's selection and is returned on
     * back.
     */
    String couponPosition="";
    private void initViews(View view) {
        rootLayout=view.findViewById(ResourceUtils.getResId("root_ll","id"));
        // Portrait keeps the layout's own width; only landscape overrides it.
        if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            ViewGroup.LayoutParams params=rootLayout.getLayoutParams();
            params.width= DensityUtil.dpToPx(350);
            rootLayout.setLayoutParams(params);
        }
        backButton = view.findViewById(ResourceUtils.getResId("back_login", "id"));
        useTextView = view.findViewById(ResourceUtils.getResId("wy_coupon_select_list_use_tv", "id"));
        unUseTextView = view.findViewById(ResourceUtils.getResId("wy_coupon_select_list_un_use_tv", "id"));

        backButton.setOnClickListener(this);
        useRecycler = view.findViewById(ResourceUtils.getResId("wy_coupon_select_list_use_rv", "id"));
        unUseRecycler = view.findViewById(ResourceUtils.getResId("wy_coupon_select_list_un_use_rv", "id"));
        // Without an order body both lists stay empty and both headers read (0); with one, its
        // order must be non-null.
        if (orderBody != null) {
            List<ResultCreateOrderCouponList> coupons = orderBody.getOrder().getCoupon_list();
            for (ResultCreateOrderCouponList coupon : coupons) {
                // Availability is the string "1" or "0", and any other value lands in neither
                // list. For example, values 1, 0 and 2 give one usable coupon, one unusable coupon
                // and one dropped coupon.
                if (coupon.getAvailable().equals("1")) {
                    usableCoupons.add(coupon);
                } else if (coupon.getAvailable().equals("0")) {
                    unusableCoupons.add(coupon);
                }
            }
        }
        CouponAdapter couponAdapter = new CouponAdapter(usableCoupons,couponPosition);
        ReadOnlyCouponAdapter readOnlyCouponAdapter = new ReadOnlyCouponAdapter(unusableCoupons);
        useRecycler.setAdapter(couponAdapter);
        unUseRecycler.setAdapter(readOnlyCouponAdapter);

        couponAdapter.setSelectListener(new CouponSelectListenerImpl(this));

        // Either branch yields the label followed by the count in parentheses; for example, three
        // usable coupons give "label(3)".
        if (this.usableCoupons!=null && this.usableCoupons.size()>0) {
            useTextView.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_coupon_enable", "string")) + "(" + this.usableCoupons.size() + ")");
        }else {
            useTextView.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_coupon_enable", "string")) + "(0)");
        }
        if (this.unusableCoupons!=null && this.unusableCoupons.size()>0) {
            unUseTextView.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_coupon_un_enable", "string")) + "(" + unusableCoupons.size() + ")");
        }else {
            unUseTextView.setText(ResourceUtils.getString(ResourceUtils.getResId("wy_coupon_un_enable", "string")) + "(0)");
        }

    }

    public static CouponListFragment newInstance() {
        return new CouponListFragment();
    }
    public void setListener(CouponPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResId("wy_fragment_coupon_select","layout"), container, false);
        rootView.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userPrivacy=bundle.getBoolean("isUserPrivacy",false);
            couponPosition=bundle.getString(ResourceUtils.getString(ResourceUtils.getResId("wy_pay_coupon_position","string")),"");
            orderBody = (ResultCreateOrderBody) bundle.getSerializable(ResourceUtils.getString(ResourceUtils.getResId("wy_order_info", "string")));
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResId("back_login", "id")) {
            // In privacy mode no coupon is returned; a true flag is saved under
            // wy_user_privacy_is_show before the login dialog is dismissed.
            if (userPrivacy){
                SpUtils.getInstance().put("wy_user_privacy_is_show",true);
                SdkController.dismissLoginDialog();
            }else {
                // The listener hears the choice before the fragment goes back, so setListener must
                // have been called by then.
                listener.onCouponPicked(selectedCoupon,couponPosition);
                onBack();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // rootLayout can still be null if the change arrives before the views exist.
        if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            if (rootLayout!=null){
                ViewGroup.LayoutParams params=rootLayout.getLayoutParams();
                params.width= DensityUtil.dpToPx(350);
                rootLayout.setLayoutParams(params);
            }
        }

    }
}
