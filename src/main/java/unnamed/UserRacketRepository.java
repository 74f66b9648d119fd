/*
 * Declares racket access for users: catalogue queries by maker and coli id, per-user racket lists,
 * and changes to one user racket such as removal and mount type.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.List;

import rx.Observable;

/**
 * Repository for fetching data of current user's rackets
 */
public interface UserRacketRepository {
    /**
     * Uses the user in session, while getUserRacketsByUserId takes the user explicitly.
     */
    Observable<List<UserRacket>> getUserRackets();

    Observable<List<Racket>> getRacketsByMakerId(int makerSId);

    Observable<List<Racket>> getRacketsByMakerAndColi(int makeId, int coliSId);

    Observable<List<UserRacket>> getUserRacketsByUserId(long userSId);

    Observable<UserRacket> loadUserRacket(long userSId, int racketId);

    /**
     * Save user racket to local database
     */
    void saveUserRacket(UserRacket userRacket);

    Observable<List<Racket>> getAllRackets();

    Observable<Boolean> removeUserRacket(long sId);

    /**
     * Both calls take a racket id and a mount type; in the implementation, setMountType changes
     * local storage only.
     */
    Observable<CommonResponse> uploadRacketSetting(long sId, int mountType);

    Observable<Boolean> setMountType(long sId, int mountType);

}
