/*
 * Shows a read-only diagnostic page with values from SdkConfig, the SDK version, the app's package
 * name and the init-extension JSON formatted by JsonUtils. initViews builds the text once, when
 * the view is created, so later config changes are not shown until the page is opened again.
 * Tapping the close text pops the back stack.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.MacAddressProvider;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;
import com.lorlenix.wygamesdk.utils.ViewUtils;

public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout rootLayout;
    private TextView checkInfoTv;
    private TextView closeCheckInfoTv;
    /**
     * Stays empty unless runEnv is "test", so its slot in the text adds only separators.
     */
    private String testInfo = "";

    /**
     * 初始化View
     *
     * @param view
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(ResourceUtils.getResId("root_ll", "id"));
        checkInfoTv = view.findViewById(ResourceUtils.getResId("wy_check_info_tv", "id"));
        closeCheckInfoTv = view.findViewById(ResourceUtils.getResId("wy_close_check_info_tv", "id"));
        closeCheckInfoTv.setOnClickListener(this);
        ViewUtils.applyTextStyle(rootLayout);
        ViewUtils.applyPressEffect(closeCheckInfoTv);
        if (SdkConfig.runEnv.equals("test")) {
            testInfo = SdkConfig.testInfo;
        }
        // Entries are joined by newline, space, newline. The two "packageId" entries differ: the
        // first is SdkConfig.packageId and the second is the application's own package name from
        // the context.
        checkInfoTv.setText("server_version：" + SdkConfig.serverVersion + "\n \n" +
                " run_env：" + SdkConfig.runEnv + "\n \n" +
                "timestamp：" + SdkConfig.timestamp + "\n \n" +
                "product_id：" + SdkConfig.productId + "\n \n" +
                "versionId：" + SdkConfig.versionId + "\n \n" +
                "packageId：" + SdkConfig.packageId + "\n \n" +
                "campaignId：" + SdkConfig.campaignId + "\n \n" +
                "wySdkVersion：" + MacAddressProvider.getInstance().getSdkVersion() + "\n \n"+
                "packageId：" + ResourceUtils.getContext().getPackageName() + "\n \n"+
                testInfo + "\n \n"+
                JsonUtils.formatJson(SdkRequestFactory.getInstance().buildInitExtend().toString())
        );
        // Applies the text style after the text is set on the view.
        ViewUtils.applyTextStyle(checkInfoTv);
    }

    public static WyCheckInfoFragment newInstance() {
        return new WyCheckInfoFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Only the close view has a listener, so this is the only id checked.
        if (v.getId() == ResourceUtils.getResId("wy_close_check_info_tv", "id")) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResId("wy_fragment_check_info", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }
}
