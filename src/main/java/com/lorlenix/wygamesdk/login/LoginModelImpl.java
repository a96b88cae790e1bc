/*
 * Implements the login model by delegating to other classes. login builds a JSON body through
 * SdkRequestFactory and hands it to RetrofitUtils with the caller's observer. The account methods
 * read and write through AccountDao cursors and close each cursor before returning.
 */
package com.lorlenix.wygamesdk.login;

import android.database.Cursor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.database.AccountCursor;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class LoginModelImpl implements LoginModel {

    @Override
    public void login(String phone, String pwdOrCode, String loginType, Observer<ResponseBody> observer) {
        // Only phone, pwdOrCode and loginType are filled; every other slot of the request is an
        // empty string or null.
        String loginJson = SdkRequestFactory.getInstance().loginJson("", "", phone, pwdOrCode, loginType, "", "", "",
                "", null);

        RetrofitUtils.getInstance().login(loginJson, loginType, observer);
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(),
                accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
    }


    @Override
    public boolean hasNoAccount() {
        Cursor cursor = AccountDao.queryAccounts();
        int size = cursor.getCount();
        cursor.close();
        return size <= 0;
    }

    @Override
    public AccountInfo getLastAccount() {
        AccountCursor cursor = new AccountCursor(AccountDao.queryAccounts());
        // Takes the first row of the query; onShowSwitchAccount checks hasNoAccount before calling
        // this.
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.toAccountInfo();
        cursor.close();
        return accountInfo;
    }
}
