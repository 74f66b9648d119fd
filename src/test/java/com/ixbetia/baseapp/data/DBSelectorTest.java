/*
 * Checks that logging in through UserSessionManager opens a database file named after the
 * application's database name plus "_" and the user's sId, that its DaoSession holds 28 DAOs whose
 * tables all exist, and that logout clears the session. The helpers build a minimal User and list
 * table names from sqlite_master, and ReleaseOpenHelperTest reuses user() too. A second login must
 * open a different file, so the first user's row is not visible there.
 */
package com.ixbetia.baseapp.data;

import android.content.Context;
import android.database.Cursor;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A login opens that user's own database with every table; logout closes it. */
@RunWith(RobolectricTestRunner.class)
public class DBSelectorTest {

    /**
     * Package-private and static so ReleaseOpenHelperTest can build users with only the sId and
     * name set.
     */
    static User user(long sId, String userName) {
        User user = new User();
        user.setSId(sId);
        user.setUserName(userName);
        return user;
    }

    static Set<String> tables(Database db) {
        Set<String> names = new HashSet<>();
        // sqlite_master can list tables beyond the DAOs' own, so the test only checks that each
        // DAO table is contained in the set, not that the sets are equal.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        // Closed before returning so no cursor stays open on the session's database.
        cursor.close();
        return names;
    }

    @Test
    public void eachLoginOpensItsUsersDatabaseWithAllTables() {
        Context app = RuntimeEnvironment.getApplication();
        String base = ((ZPApplication) app).getDatabaseName();

        UserSessionManager.getInstance().login(user(42, "alice"), "cookie");
        // The file suffix is the sId: 42 gives base + "_42".
        assertTrue(app.getDatabasePath(base + "_42").exists());
        Set<String> tables = tables(ZPApplication.getDaoSession().getDatabase());
        assertEquals(28, ZPApplication.getDaoSession().getAllDaos().size());
        for (AbstractDao<?, ?> dao : ZPApplication.getDaoSession().getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
        // Login also stored the user row in that database, since DBManager finds it by id 42.
        assertEquals("alice", DBManager.getInstance().queryUserById(42).getUserName());

        UserSessionManager.getInstance().logout();
        // getDaoSession returns null after logout, so code using it between sessions must handle
        // null.
        assertNull(ZPApplication.getDaoSession());

        UserSessionManager.getInstance().login(user(43, "bob"), "cookie");
        assertTrue(app.getDatabasePath(base + "_43").exists());
        // Id 42 is absent from the "_43" file: each user's rows stay in their own database.
        assertNull(DBManager.getInstance().queryUserById(42));
        assertEquals("bob", UserSessionManager.getInstance().getCurrentUser().getUserName());
    }
}
