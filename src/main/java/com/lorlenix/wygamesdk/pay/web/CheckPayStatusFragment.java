/*
 * Screen shown after a web payment to confirm whether the order was paid. Cancel ends the flow at
 * once. Complete starts a countdown and polls the order state through OrderPollHandler,
 * queryOrderState and OrderCheckObserver. The contact link opens a chat app. Every exit goes
 * through finishPayFlow, which stops the countdown and timer, resets the poll counter and
 * SdkController.isPaying, and closes the pay dialog. The timer, task and counter are static, so
 * all instances of this fragment share them.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so at most one poll schedule exists. startPolling creates one only when this is
     * null, and finishPayFlow cancels it and sets it back to null.
     */
    private static Timer pollTimer;
    private static TimerTask pollTask;
    /**
     * Count of queries sent in the current check. OrderPollHandler increments it and finishPayFlow
     * resets it to 0.
     */
    static int pollCount;
    private TextView cancelPayText;
    private TextView completePayText;
    TextView countDownText;
    private TextView customerServiceText;
    /**
     * Set by OrderCheckObserver when the server reports pay_status "1". finishCheck reads it to
     * decide whether to show the failure toast.
     */
    boolean paymentConfirmed = false;
    private RelativeLayout statusLayout;
    private LinearLayout adLayout;
    private LinearLayout countDownLayout;
    /**
     * Replaced in onCreateView from the arguments, where getString may return null. A null or
     * empty id makes startCountDown run the countdown without polling.
     */
    private String orderId = "";
    private CountDownTimer countDown;

    private void initViews(View view) {
        this.statusLayout = view.findViewById(ResourceUtils.getId("pay_status_ly", "id"));
        this.adLayout = view.findViewById(ResourceUtils.getId("wy_adk_pay_ly", "id"));
        this.countDownLayout = view.findViewById(ResourceUtils.getId("count_down_pb_ly", "id"));
        this.cancelPayText = view.findViewById(ResourceUtils.getId("already_cancel_pay_tv", "id"));
        this.completePayText = view.findViewById(ResourceUtils.getId("already_complete_pay_tv", "id"));
        this.countDownText = view.findViewById(ResourceUtils.getId("count_down_tv", "id"));
        this.customerServiceText = view.findViewById(ResourceUtils.getId("please_call_customer_q_tv", "id"));
        this.customerServiceText.setOnClickListener(this);
        this.cancelPayText.setOnClickListener(this);
        this.completePayText.setOnClickListener(this);
        // With no customer number configured the link is hidden, so the contact branch in onClick
        // is reachable only when a number exists.
        if (!TextUtils.isEmpty(SdkConfig.customerQq)) {
            this.customerServiceText.setText(ResourceUtils.getString(ResourceUtils.getId("wy_contact_customer_q", "string")) + SdkConfig.customerQq);
        } else {
            this.customerServiceText.setVisibility(View.GONE);
        }
        ViewUtils.adaptView(this.statusLayout);
        ViewUtils.adaptView(this.adLayout);
        ViewUtils.adaptView(this.countDownLayout);
        ViewUtils.adaptTextView(this.completePayText);
        ViewUtils.adaptTextView(this.cancelPayText);
        ViewUtils.adaptView(this.customerServiceText);
    }

    private void startPolling(String orderId) {
        OrderPollHandler orderPollHandler = new OrderPollHandler(this, orderId);
        // Scheduling happens only when no timer exists, so tapping complete again during a check
        // does not add a second schedule.
        if (pollTimer == null) {
            pollTask = new OrderPollTask(this, orderPollHandler);
            pollTimer = new Timer(true);
            // The daemon timer first runs after 500 ms, then every 2000 ms.
            pollTimer.schedule(pollTask, 500, TimeUnit.SECONDS.toMillis(2));
        }
    }

    private void cancelCheck() {
        finishPayFlow();
    }

    private void startCountDown() {
        this.adLayout.setVisibility(View.GONE);
        this.countDownLayout.setVisibility(View.VISIBLE);
        // The check_order_count_down integer resource is in seconds. A value of 15 gives 15000 ms,
        // ticking every 1000 ms.
        this.countDown = new CheckOrderCountDown(this, ResourceUtils.getInteger(ResourceUtils.getId("check_order_count_down", "integer")) * 1000, 1000).start();
        if (!(this.orderId == null || this.orderId.equals(""))) {
            startPolling(this.orderId);
        }
    }

    /**
     * Called by OrderPollHandler and OrderCheckObserver. It toasts a failure unless payment was
     * confirmed, then tears the flow down.
     */
    final void finishCheck() {
        if (!this.paymentConfirmed) {
            ToastUtils.showShort(ResourceUtils.getString(ResourceUtils.getId("xx_check_order_fail", "string")));
        }
        finishPayFlow();
    }

    /**
     * Shared teardown for every exit path. Cancelling and nulling the timer lets a later
     * startPolling build a fresh one, and zeroing pollCount restarts the limit count.
     */
    private void finishPayFlow() {
        if (this.countDown != null) {
            this.countDown.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        pollCount = 0;
        SdkController.isPaying = false;
        SdkController.closePayDialog();
        // For any channel number other than "0", the order id is also passed to OtherUtils for a
        // channel-side order check.
        if (!FusionUtil.getInstance().channelNum.equals("0")) {
            OtherUtils.getInstance().checkOrderStateForChannel(this.orderId);
        }
    }

    /**
     * Sends one order-state request built from the id. OrderCheckObserver handles the reply and
     * may end the check.
     */
    public void queryOrderState(String orderId) {
        RetrofitUtils.getInstance().checkOrderState(SdkRequestFactory.getInstance().checkOrderJson(orderId), new OrderCheckObserver(this));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getId("already_cancel_pay_tv", "id")) {
            cancelCheck();
        } else if (view.getId() == ResourceUtils.getId("already_complete_pay_tv", "id")) {
            startCountDown();
        } else if (view.getId() == ResourceUtils.getId("please_call_customer_q_tv", "id")) {
            // The flow ends whether or not the chat app opens. A missing app only adds the install
            // hint toast.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SdkConfig.customerQq + "&version=1")));
                finishPayFlow();
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getId("wy_check_client_install", "string")));
                finishPayFlow();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(ResourceUtils.getId("wy_fragment_check_order", "layout"), viewGroup, false);
        inflate.setOnTouchListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key comes from the same string resource WebPayFragment.showPayStatus writes
            // with. The shared payParam is cleared once the id is copied here.
            this.orderId = arguments.getString(ResourceUtils.getString(ResourceUtils.getId("wy_order_id", "string")));
            SdkController.payParam = "";
        }
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus for CheckPayKeyListener to receive key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new CheckPayKeyListener(this));
    }
}
