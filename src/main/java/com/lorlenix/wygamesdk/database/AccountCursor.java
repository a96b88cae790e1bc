package com.lorlenix.wygamesdk.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.wygamesdk.bean.AccountInfo;

/**
 * Reads the account at the cursor's current row.
 */
public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    public AccountInfo getAccountInfo() {
        return new AccountInfo(getString(getColumnIndex("uid")), getString(getColumnIndex("account")),
                getString(getColumnIndex("pwd")), getString(getColumnIndex("token")),
                getString(getColumnIndex("login_type")), getString(getColumnIndex("phone")),
                getLong(getColumnIndex("timestamp")));
    }

    public AccountInfo toAccountInfo() {
        return getAccountInfo();
    }
}
