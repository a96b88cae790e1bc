/*
 * Account source backed by the local account database through AccountDao, with remote login handed
 * to the shared Retrofit client. getAccounts copies each row of the query into a new list.
 * saveAccount and deleteAccount write through AccountDao. loginRemote builds the login JSON and
 * passes the observer to the network call.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.database.AccountCursor;
import com.lorlenix.wygamesdk.database.AccountDao;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 本地上次登录账号
 */

public class LocalAccountRepository implements AccountRepository{

    @Override
    public List<AccountInfo> getAccounts() {
        // 账号列表
        List<AccountInfo> accountInfos = new ArrayList<>();
        // 本地记录的账号
        AccountCursor accountCursor = new AccountCursor(AccountDao.queryAccounts());
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try{
            accountCursor.moveToFirst();
            // On an empty result the cursor is already after the last row once moveToFirst runs,
            // so an empty list is returned.
            while (!accountCursor.isAfterLast()){
                accountInfos.add(accountCursor.getAccountInfo());
                accountCursor.moveToNext();
            }
        } finally {
            accountCursor.close();
        }

        return accountInfos;
    }

    @Override
    public void saveAccount(AccountInfo account) {
        AccountDao.saveAccount(account.getUid(), account.getAccount(),
                account.getPwd(), account.getToken(), account.getLoginType(), account.getPhone());

    }

    @Override
    public void deleteAccount(String uid) {
        // Rows are matched on uid through a bound parameter rather than by putting the value into
        // the clause text.
        AccountDao.deleteAccounts("uid = ?", new String[]{uid});
    }

    @Override
    public void loginRemote(String account, String pwd, String loginType, io.reactivex.Observer<ResponseBody> subscriber) {
        // Only account, password and login type are filled in; every other field is an empty
        // string except the last, which is null.
        String json = SdkRequestFactory.getInstance().loginJson("","",account,pwd,loginType,"","","","",null);
        RetrofitUtils.getInstance().login(json, loginType, subscriber);
    }
}
