/*
 * Static helpers for the account table, each opening its own DatabaseHelper on the ResourceUtils
 * context. Every write stamps timestamp with the current time in milliseconds, and queryAccounts
 * sorts by that column descending, so the most recently saved or updated account comes first.
 * saveAccount inserts or updates by uid, while the other update methods change only rows that
 * already exist.
 */
package com.lorlenix.wygamesdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.Date;

public class AccountDao {

    /**
     * 获取所有账号
     *
     * @return 所有账号
     */
    public static Cursor queryAccounts() {
        // The helper is not closed here because the returned Cursor reads from its database; the
        // caller owns the Cursor and must close it.
        DatabaseHelper dbHelper = new DatabaseHelper(ResourceUtils.getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        return sqLiteDatabase.query("account", null, null, null, null, null, "timestamp DESC");
    }

    /**
     * 更新密码
     *
     * @param uid uid
     * @param pwd pwd
     */
    public static void updatePassword(String uid, String pwd) {
        // Putting uid in the values rewrites it with the same value; the fresh timestamp moves
        // this account to the top of queryAccounts.
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);
        values.put("timestamp", new Date().getTime());
        DatabaseHelper dbHelper = new DatabaseHelper(ResourceUtils.getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // An unknown uid changes nothing, and no row is inserted.
        if (cursor.getCount() > 0) {
            sqLiteDatabase.update("account", values, "uid = ?", new String[]{uid});
        }
        cursor.close();
        dbHelper.close();
    }

    /**
     * 新增／更新用户信息
     *
     * @param uid       uid
     * @param account   account
     * @param pwd       pwd
     * @param token     token
     * @param loginType loginType
     * @param phone     phone
     */
    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);
        DatabaseHelper dbHelper = new DatabaseHelper(ResourceUtils.getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // 先判断数据库中是否存在该用户 存在则更新，不存在则添加
        Cursor cursor = sqLiteDatabase.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // An update overwrites every column listed above, writing NULL for any argument that is
        // null.
        if (cursor.getCount() > 0) {
            sqLiteDatabase.update("account", values, "uid = ?", new String[]{uid});
        } else {
            sqLiteDatabase.insert("account", null, values);
        }
        cursor.close();
        dbHelper.close();
    }

    /**
     * 删除账号
     *
     * @param whereClause 条件
     * @param whereArgs   参数
     */
    public static void deleteAccounts(String whereClause, String[] whereArgs) {
        DatabaseHelper dbHelper = new DatabaseHelper(ResourceUtils.getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A null whereClause deletes every row in the table.
        sqLiteDatabase.delete("account", whereClause, whereArgs);
        dbHelper.close();
    }

    /**
     * 更新token
     *
     * @param uid   账号
     * @param token new token
     */
    public static void updateToken(String uid, String token) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        DatabaseHelper dbHelper = new DatabaseHelper(ResourceUtils.getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        // Like updatePassword, only an existing uid is updated, and the timestamp is refreshed
        // along with the token.
        if (cursor.getCount() > 0) {
            sqLiteDatabase.update("account", values, "uid = ?", new String[]{uid});
        }
        cursor.close();
        dbHelper.close();
    }
}
