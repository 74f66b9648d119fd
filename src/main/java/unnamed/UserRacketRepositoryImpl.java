/*
 * Serves racket queries from the local database through DBManager, returning its Rx Observables
 * directly for lists. setMountType is a synchronous read-modify-write of one stored user racket.
 * saveUserRacket inserts or replaces one racket.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.List;

import rx.Observable;

/**
 * Implementation for fetching data of current user's rackets
 */
public class UserRacketRepositoryImpl implements UserRacketRepository {
    @Override
    public Observable<List<UserRacket>> getUserRackets() {
        // Reads the current user's server id at call time, so a user must be in session, because
        // getCurrentUser is dereferenced directly.
        return DBManager.getInstance().queryUserRacketsRx(UserSessionManager.getInstance().getCurrentUser().getSId());
    }

    @Override
    public Observable<List<UserRacket>> getUserRacketsByUserId(long userSId) {
        return DBManager.getInstance().queryUserRacketsRx(userSId);
    }

    @Override
    public Observable<List<Racket>> getAllRackets() {
        return DBManager.getInstance().queryRackets();
    }

    @Override
    public Observable<List<Racket>> getRacketsByMakerId(int makerSId) {
        return DBManager.getInstance().queryRacketsByMakerIdRx(makerSId);
    }

    @Override
    public Observable<List<Racket>> getRacketsByMakerAndColi(int makeId, int coliSId) {
        return DBManager.getInstance().queryRacketsByMakerIdAndColiId(makeId, coliSId);
    }

    @Override
    public Observable<UserRacket> loadUserRacket(long userSId, int racketId) {
        return null;
    }

    @Override
    public Observable<CommonResponse> uploadRacketSetting(long sId, int mountType) {
        return null;
    }

    @Override
    public Observable<Boolean> removeUserRacket(long sId) {
        return null;
    }

    @Override
    public Observable<Boolean> setMountType(long sId, int mountType) {
        // A racket must exist under this id, since its mount type is set without a null check.
        UserRacket racket = DBManager.getInstance().queryUserRacketById(sId);
        racket.setMount_type(mountType);
        DBManager.getInstance().updateUserRacket(racket);
        // Observable.just wraps an already computed value, so the database write has happened when
        // this method returns, not on subscription, and subscribers always receive true.
        return Observable.just(true);
    }

    @Override
    public void saveUserRacket(UserRacket userRacket) {
        // Insert or replace, so saving a racket that is already stored overwrites it.
        DBManager.getInstance().insertOrReplaceUserRacket(userRacket);
    }
}
