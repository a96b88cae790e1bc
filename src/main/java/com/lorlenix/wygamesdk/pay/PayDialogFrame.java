/*
 * Hosts the payment flow in a frameless, non-cancelable dialog that is shared through a static
 * instance. A caller takes getInstance, then showPay stores the payment info or an existing order
 * id and shows the dialog. onCreate then either opens the pay-status check for that order id, or
 * validates the info and starts a PayPresenterImpl with a RemoteOrderCreator. The presenter's
 * OrderCallback answers through showLocalPay, which swaps the local pay fragment into the content
 * area, or through showError, which reports failure to the game's pay callback and closes the
 * dialog. closeDialog clears the static instance, so the next getInstance builds a fresh dialog.
 */
package com.lorlenix.wygamesdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.pay.local.LocalPayFragment;
import com.lorlenix.wygamesdk.pay.local.LocalPayPresenterImpl;
import com.lorlenix.wygamesdk.pay.local.LocalPayStub;
import com.lorlenix.wygamesdk.pay.web.CheckPayStatusFragment;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.view.CommonDialog;

public class PayDialogFrame extends BaseDialogFragment implements PayView {
    private String orderId;
    private PaymentInfo paymentInfo;
    private PayPresenter presenter;

    /**
     * Created lazily with double-checked locking in getInstance, which is why it is volatile;
     * closeDialog sets it back to null.
     */
    public static volatile PayDialogFrame instance;
    public static PayDialogFrame getInstance() {
        if (instance == null) {
            synchronized (PayDialogFrame.class) {
                if (instance == null) {
                    instance = new PayDialogFrame();
                }
            }
        }
        return instance;
    }
    /**
     * The order id travels in the arguments under a key whose text comes from a string resource,
     * and the fragment replaces whatever is in content_fl.
     */
    private void showCheckPayStatus(String orderId) {
        CheckPayStatusFragment fragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), orderId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ResourceUtils.getResId("content_fl", "id"), fragment);
        transaction.commit();
    }

    /**
     * All three fields must be non-empty. Otherwise the failure goes through showError, the
     * dialog is closed and false is returned, so no order is created.
     */
    private boolean checkPaymentInfo() {
        if (TextUtils.isEmpty(paymentInfo.getCpBillNo()) ||
                TextUtils.isEmpty(paymentInfo.getOrderAmount()) ||
                TextUtils.isEmpty(paymentInfo.getUid())) {
            showToast(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
            showError(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
            closeDialog();
            return false;
        }
        return true;
    }

    @Override
    public PaymentInfo getPaymentInfo() {
        if (paymentInfo != null) {
            return paymentInfo;
        }
        return null;
    }
    /**
     * The fields are set before show because onCreate, which runs after the show transaction
     * commits, branches on orderId and paymentInfo.
     */
    public void showPay(Activity activity,PaymentInfo paymentInfo, String orderId) {
        this.paymentInfo = paymentInfo;
        this.orderId = orderId;
        // A null amount leaves FusionUtil.orderAmount at whatever an earlier call stored.
        if (paymentInfo != null && paymentInfo.getOrderAmount()!=null){
            FusionUtil.orderAmount=paymentInfo.getOrderAmount();
        }
        if (activity != null) {
            instance.show(activity.getFragmentManager(), "pay");
            // Back presses and outside touches then cannot close it; only closeDialog does,
            // whether called directly or through showError.
            instance.setCancelable(false);
        } else {
            ToastUtils.showLong(ResourceUtils.getString(ResourceUtils.getResId("wy_pay_parameter_error", "string")));
            LogUtils.log("支付参数异常，检测到空值参数");
        }
    }

    @Override
    public void showLocalPay(ResultCreateOrderBody result) {
        LocalPayFragment fragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", paymentInfo);
        bundle.putSerializable(ResourceUtils.getString(ResourceUtils.getResId("wy_order_info", "string")), result);
        // getOrder() is non-null here because OrderCallback calls this only after checking it.
        bundle.putString(ResourceUtils.getString(ResourceUtils.getResId("wy_order_id", "string")), result.getOrder().getId());
        fragment.setArguments(bundle);
        LocalPayStub stub = new LocalPayStub();
        new LocalPayPresenterImpl(stub, fragment);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(ResourceUtils.getResId("content_fl", "id"), fragment);
        transaction.commit();
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String err) {
        // The game's callback gets the generic pay_fail text; the specific err is shown only in
        // the dialog below.
        if (SdkController.payCallback != null) {
            SdkController.payCallback.onFail(ResourceUtils.getString(ResourceUtils.getResId("pay_fail", "string")));
        }
        // A failure re-enables the floating ball before the pay dialog goes away.
        InitUtil.isShowFloatBall = true;
        SdkController.refreshFloatBall();
        closeDialog();
        new CommonDialog(getActivity(), true, ResourceUtils.getResId("my_dialog", "style"), err, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        })
                .setPositiveButton(ResourceUtils.getString(ResourceUtils.getResId("wy_game_confirm", "string")))
                .setNegativeButton("")
                .setTitle("").show();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Nulling the instance makes a repeated call a no-op and lets getInstance create a new dialog
     * next time.
     */
    public void closeDialog(){
        if (instance!=null){
            instance.dismiss();
            instance=null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, ResourceUtils.getResId("TransparentTheme", "style"));
        // An order id wins over payment info: when both are set, only the status check runs and no
        // new order is created.
        if (!TextUtils.isEmpty(orderId)) {
            showCheckPayStatus(orderId);
        } else if (paymentInfo != null) {
            // On failure, checkPaymentInfo has already reported the error and closed the dialog.
            if (!checkPaymentInfo()) {
                return;
            }
            OrderCreator creator = new RemoteOrderCreator();
            // The constructor calls setPresenter, so this.presenter is set by this line; start
            // then sends the create-order request.
            PayPresenterImpl presenter = new PayPresenterImpl(this, creator);
            presenter.start();
        } else {
            // Neither an order id nor payment info was given, and showError closes the dialog.
            showToast(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
            showError(ResourceUtils.getString(ResourceUtils.getResId("fill_in_completely", "string")));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getResId("wy_activity_pay", "layout"), container, false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
