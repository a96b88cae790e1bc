/*
 * Checks that both passwords meet the pwd_min_length integer resource, encrypts both, and sends
 * them through the model with a ChangePwdCallback. The constructor registers this presenter with
 * the view, so building one is enough to wire them.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class ChangePwdPresenterImpl implements ChangePwdPresenter {

    /**
     * Package-private so ChangePwdCallback can reach the view through presenter.view.
     */
    ChangePwdView view;
    private ChangePwdModel model;

    public ChangePwdPresenterImpl(ChangePwdView view, ChangePwdModel model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void submit() {
        String oldPwd = view.getOldPwd();
        String newPwd = view.getNewPwd();

        int minPwdLength = ResourceUtils.getInteger(ResourceUtils.getResId("pwd_min_length", "integer"));

        // Both passwords must meet the minimum. For example, with a minimum of 6, an old "abc123"
        // and a new "abc" show the pwd_length toast, and nothing is sent.
        boolean pwdValid = newPwd.length() >= minPwdLength && oldPwd.length() >= minPwdLength;
        if (!pwdValid) {
            view.showToast(ResourceUtils.getString(ResourceUtils.getResId("pwd_length", "string")));
            return;
        }
        oldPwd = EncryptUtils.encrypt(oldPwd);
        newPwd = EncryptUtils.encrypt(newPwd);
        // The callback receives the encrypted new password, which it later saves locally.
        model.changePwd(oldPwd, newPwd, new ChangePwdCallback(this, newPwd));
    }
}
