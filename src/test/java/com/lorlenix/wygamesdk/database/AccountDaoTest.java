/*
 * Exercises AccountDao against the SQLite database that Robolectric provides. Each uid keeps one
 * row, rows are read back through AccountCursor with the most recently used first, and updates and
 * deletes act in place. Each test saves rows and pauses a few milliseconds between writes so their
 * recency differs. It then reads the whole table through accounts(), and uids() reduces that list
 * to the order of its uids.
 */
package com.lorlenix.wygamesdk.database;

import static org.junit.Assert.assertEquals;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved accounts in the local SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    @Test
    public void accountsComeMostRecentFirstAndSavingAKnownUidUpdatesItsRow() throws Exception {
        AccountDao.saveAccount("1", "alice_1", "p1", "t1", "1", "");
        // Five milliseconds apart keeps the two saves from sharing a clock reading, so the
        // expected order of 2 then 1 cannot tie.
        Thread.sleep(5);
        AccountDao.saveAccount("2", "visitor_2", "p2", "t2", "0", "13800000000");
        assertEquals(Arrays.asList("2", "1"), uids());

        Thread.sleep(5);
        // Saving uid "1" again replaces its row rather than adding a second one. The row moves to
        // the front and takes the new password, token and login type.
        AccountDao.saveAccount("1", "alice_1", "p1b", "t1b", "4", "");
        List<AccountInfo> accounts = accounts();
        assertEquals(Arrays.asList("1", "2"), uids());
        assertEquals("p1b", accounts.get(0).getPwd());
        assertEquals("t1b", accounts.get(0).getToken());
        assertEquals("4", accounts.get(0).getLoginType());
        assertEquals("13800000000", accounts.get(1).getPhone());
    }

    @Test
    public void passwordAndTokenUpdatesTouchOnlySavedAccountsAndDeleteRemovesTheMatch() throws Exception {
        AccountDao.saveAccount("1", "alice_1", "p1", "t1", "1", "");
        AccountDao.saveAccount("2", "bob_22", "p2", "t2", "1", "");
        Thread.sleep(5);
        // A password change counts as a use: uid 2 goes to the front while its token stays t2.
        AccountDao.updatePassword("2", "p2b");
        assertEquals("2", accounts().get(0).getUid());
        assertEquals("p2b", accounts().get(0).getPwd());
        assertEquals("t2", accounts().get(0).getToken());
        Thread.sleep(5);
        AccountDao.updateToken("1", "t1b");
        assertEquals("t1b", accounts().get(0).getToken());
        assertEquals("p1", accounts().get(0).getPwd());

        // Updates for the unknown uid 9 add no row, so the list stays 1, 2.
        AccountDao.updatePassword("9", "x");
        AccountDao.updateToken("9", "x");
        assertEquals(Arrays.asList("1", "2"), uids());

        AccountDao.deleteAccounts("uid = ?", new String[]{"1"});
        assertEquals(Arrays.asList("2"), uids());
    }

    /**
     * Walks the full query through AccountCursor in the order the DAO returns it, and closes the
     * cursor once the list is built.
     */
    private static List<AccountInfo> accounts() {
        List<AccountInfo> list = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDao.queryAccounts());
        while (cursor.moveToNext()) {
            list.add(cursor.getAccountInfo());
        }
        cursor.close();
        return list;
    }

    private static List<String> uids() {
        List<String> uids = new ArrayList<>();
        for (AccountInfo account : accounts()) {
            uids.add(account.getUid());
        }
        return uids;
    }
}
