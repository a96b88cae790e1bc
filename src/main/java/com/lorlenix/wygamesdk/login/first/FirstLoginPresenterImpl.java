/*
 * Presenter for the first login screen, which mostly turns each action into a navigation call on
 * FirstLoginView. The only action with work of its own is reading saved accounts from the database
 * for the visitor flow.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.database.AccountCursor;
import com.lorlenix.wygamesdk.database.AccountDao;

import java.util.ArrayList;
import java.util.List;

public class FirstLoginPresenterImpl implements FirstLoginPresenter{
    private FirstLoginView view;
    private FirstLoginApi model;
    /**
     * Calls view.setPresenter(this) during construction, so creating this object is enough to
     * connect it to the view.
     */
    public FirstLoginPresenterImpl(FirstLoginView view,FirstLoginApi model) {
        this.view = view;
        this.view.setPresenter(this);

        this.model = model;
    }

    @Override
    public void start() {

    }

    @Override
    public void handleWxCode(String code) {
        view.showWxVisitorRegister(code);
    }

    @Override
    public void handleSignResult(String uid,String token) {
        view.showVisitorRegister(uid,token);
    }

    @Override
    public void loginVisitor() {
        // A visitor login first opens the register page with the last saved visitor account, if
        // there is one.
        view.showSavedVisitorAccount();
    }

    @Override
    public void loginMobile() {
        view.showPhoneLogin();
    }

    @Override
    public void loginAccount() {
        view.showAccountRegister(true);
    }

    /**
     * Copies every row of AccountDao.queryAccounts into a new list, in cursor order; an empty
     * result gives an empty list.
     */
    @Override
    public List<AccountInfo> getAccounts() {
        List<AccountInfo> accounts = new ArrayList<>();
        AccountCursor accountCursor = new AccountCursor(AccountDao.queryAccounts());
        try {
            // On an empty cursor moveToFirst leaves it after the last row, so isAfterLast is
            // already true and the loop adds nothing.
            accountCursor.moveToFirst();
            while (!accountCursor.isAfterLast()) {
                accounts.add(accountCursor.getAccountInfo());
                accountCursor.moveToNext();
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            accountCursor.close();
        }
        return accounts;
    }


}
