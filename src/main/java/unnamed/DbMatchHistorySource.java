/*
 * Supplies pages of Match records from the local database through a lazily created singleton.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;

import java.util.List;

import rx.Observable;

public class DbMatchHistorySource implements MatchHistorySource {

    private static final String TAG = getInstance().getClass().getSimpleName();

    @Nullable
    private static DbMatchHistorySource instance = null;

    public static DbMatchHistorySource getInstance() {
        if (instance == null) {
            instance = new DbMatchHistorySource();
        }
        return instance;
    }

    @Override
    public Observable<List<Match>> queryPage(int pageIndex) {
        // Page indices here start at 0, while the database query takes a page that starts at 1, so
        // pageIndex 0 asks for page 1.
        return DBManager.getInstance().queryGameHistoryByPage(pageIndex + 1);
    }

}
