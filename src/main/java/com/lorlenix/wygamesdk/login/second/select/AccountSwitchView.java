/*
 * Callbacks the account-switch presenter uses to drive the screen: ending the loading state,
 * listing accounts, showing toasts, and moving on to phone-binding or real-name pages.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

/**
 * 登录管理视图
 */

public interface AccountSwitchView extends BaseView<AccountPresenter> {

    // 弹出登录完成
    void onLoginFinished();

    // 结束登录流程，关闭登录框
    void showLoginError();

    // 显示可用账号列表
    void showAccountList(List<AccountInfo> accounts);

    // 显示toast
    void showToast(String text);

    // 显示强制或者提示绑定手机
    void showBindPhone(AccountInfo accountInfo, String realNameAction);

    /**
     * isCoerce is true when the real-name step is forced.
     */
    void showRealName(AccountInfo currentAccount, boolean isCoerce);
}
