/*
 * Builds a database file by hand in the state of schema version 3 and checks that login upgrades
 * it in place without losing rows. The file gets today's tables through DaoMaster and is filled
 * with a user, a swing and a video. The columns and the PLAY_SESSION table the test assigns to
 * versions 4 to 7 are then removed, and the file is stamped version 3. Logging in as id 7 then
 * opens that file. The assertions read the old rows, write a restored column and use the
 * re-created table.
 */
package com.ixbetia.baseapp.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dao.DaoMaster;
import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A schema-3 database is upgraded to 7 on login and keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseOpenHelperTest {

    @Test
    public void version3DatabaseIsUpgradedOnLoginAndKeepsItsRows() {
        Context app = RuntimeEnvironment.getApplication();
        // The name must match what login picks for sId 7, base + "_7", or login would open a new
        // empty file instead of this one.
        String name = ((ZPApplication) app).getDatabaseName() + "_7";

        // A schema-3 file: today's tables with the rows, less what versions 4 to 7 added.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        // false omits IF NOT EXISTS; the file is new here, so each table is created exactly once.
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        DaoSession session = new DaoMaster(old).newSession();
        // Rows go in before the drops, so they must survive both the column removal and the
        // upgrade.
        session.getUserDao().insert(DBSelectorTest.user(7, "carol"));
        Swing swing = new Swing();
        swing.setUserId(7);
        swing.setMatchId(3);
        swing.setHappenedTime(1000);
        session.getSwingDao().insert(swing);
        Video video = new Video();
        video.setLMatchId(3);
        session.getVideoDao().insert(video);
        // Each statement removes one later addition, leaving only what the upgrade from 3 must add
        // back.
        for (String sql : new String[]{
                "ALTER TABLE SWING DROP COLUMN HEAVINESS",
                "ALTER TABLE VIDEO DROP COLUMN FPS",
                "ALTER TABLE SWING DROP COLUMN L_PLAY_SESSION_ID",
                "ALTER TABLE SWING DROP COLUMN IS_HIT_FRAME",
                "ALTER TABLE DAILY_SWING_TYPE_STATS DROP COLUMN MAX_HEAVINESS",
                "ALTER TABLE DAILY_SWING_TYPE_STATS DROP COLUMN AVG_HEAVINESS",
                "DROP TABLE PLAY_SESSION",
                "ALTER TABLE USER DROP COLUMN SERVE_OFFSET",
                "ALTER TABLE USER DROP COLUMN SMASH_OFFSET",
                "ALTER TABLE USER DROP COLUMN VOLLEY_OFFSET"}) {
            old.execSQL(sql);
        }
        // setVersion writes SQLite's user_version, which the open helper compares with the current
        // schema version to run the upgrade from 3; closing lets login open the file itself.
        old.setVersion(3);
        old.close();

        // The login user has an empty name, so the check below passes only if login keeps the
        // stored row's name rather than writing this one.
        UserSessionManager.getInstance().login(DBSelectorTest.user(7, ""), "cookie");

        User user = DBManager.getInstance().queryUserById(7);
        assertEquals("carol", user.getUserName());
        // SERVE_OFFSET was dropped above, so writing 1.5 and reading it back shows the upgrade
        // re-added the column.
        user.setServe_offset(1.5f);
        DBManager.getInstance().updateUser(user);
        assertEquals(1.5f, DBManager.getInstance().queryUserById(7).getServe_offset(), 0f);
        // The swing at time 1000 lies inside the queried range 0 to 2000 for user 7, match 3, so
        // exactly one row is expected.
        assertEquals(1, DBManager.getInstance().querySwingByUserIdAndMatchId(7, 3, 0, 2000).size());
        // FPS was dropped from VIDEO; reading 30 for the pre-existing row shows the upgrade
        // restored the column with 30 for old rows.
        assertEquals(30, DBManager.getInstance().queryVideoById(video.get_id()).getFps());

        PlaySession playSession = new PlaySession();
        playSession.setTrackId(5);
        // toBlocking().first() waits for the Rx insert to finish, so the query below sees the row
        // in the re-created PLAY_SESSION table.
        DBManager.getInstance().insertPlaySessionRx(playSession).toBlocking().first();
        assertNotNull(DBManager.getInstance().querySessionByTrackId(5, false));
    }
}
