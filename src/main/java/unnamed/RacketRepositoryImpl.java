/*
 * Wraps remote racket requests from ZeppRequestManager as RxJava Observables and maps each
 * response to racket or user-racket entities, in some cases writing them through to the local
 * database via DBManager. For the current user's rackets and for rackets filtered by maker,
 * fetched rows are stored first and the emitted list is then queried back from the database, so
 * subscribers see the stored state rather than the raw response. Adding, removing and changing the
 * mount type of a user racket touch local rows only after the remote response has been checked.
 * Database work happens inside map, so it runs only when the returned Observable is subscribed.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.request.AddUserRacketResponse;
import com.ixbetia.baseapp.net.request.UserRacketListResponse;
import com.ixbetia.baseapp.net.response.BrandListResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.RacketListResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RacketRepositoryImpl implements UserRacketRepository {

    @Override
    public Observable<List<UserRacket>> getUserRackets() {
        // The response list is passed through unchanged here; tagging and caching are added
        // afterwards by bindUserRackets.
        Observable<List<UserRacket>> observable = ZeppRequestManager.getInstance().getUserRacketList()
            .map(new Func1<UserRacketListResponse, List<UserRacket>>() {
                @Override
                public List<UserRacket> call(UserRacketListResponse response) {
                    return toUserRackets(response);
                }

                public List<UserRacket> toUserRackets(UserRacketListResponse response) {
                    return response.getUser_rackets();
                }
            });

        // The id is read once while the Observable is being built, not at subscription, so the
        // rows are tagged with whoever was the session user at this moment.
        long userId = UserSessionManager.getInstance().getCurrentUser().getSId();

        return bindUserRackets(observable, userId);
    }

    @Override
    public Observable<List<UserRacket>> getUserRacketsByUserId(long userId) {
        // Unlike getUserRackets, nothing is written to the database, so another user's rackets are
        // emitted but never stored.
        return ZeppRequestManager.getInstance().getRacketsByUid(userId).map(new Func1<UserRacketListResponse, List<UserRacket>>() {
            @Override
            public List<UserRacket> call(UserRacketListResponse response) {
                return toUserRackets(response);
            }

            public List<UserRacket> toUserRackets(UserRacketListResponse response) {
                return response.getUser_rackets();
            }
        });
    }

    /**
     * Adds a step that tags every fetched row with userId, stores the rows, and emits the full
     * stored list for that user.
     */
    private Observable<List<UserRacket>> bindUserRackets(Observable<List<UserRacket>> observable,
        final long userId) {
        return observable.map(new Func1<List<UserRacket>, List<UserRacket>>() {
            @Override
            public List<UserRacket> call(List<UserRacket> userRackets) {
                return cacheUserRackets(userRackets);
            }

            public List<UserRacket> cacheUserRackets(List<UserRacket> userRackets) {
                // Each row gets userId so that queryUserRackets(userId) finds it afterwards; a
                // null list would throw NullPointerException in this loop.
                for (UserRacket userRacket : userRackets) {
                    userRacket.setUser_id(userId);
                }
                DBManager.getInstance().insertOrReplaceUserRackets(userRackets);
                // Nothing here deletes older rows, so rows stored earlier but absent from this
                // response are still part of the emitted list.
                return DBManager.getInstance().queryUserRackets(userId);
            }
        });
    }

    @Override
    public Observable<List<Racket>> getAllRackets() {
        // Rackets come straight from the brand-list response and are not cached.
        return ZeppRequestManager.getInstance().getBrandList().map(new Func1<BrandListResponse, List<Racket>>() {
            @Override
            public List<Racket> call(BrandListResponse response) {
                return toRackets(response);
            }

            public List<Racket> toRackets(BrandListResponse response) {
                return response.getRackets();
            }
        });
    }

    @Override
    public Observable<List<Racket>> getRacketsByMakerId(final int makerId) {
        return ZeppRequestManager.getInstance().getRacketsByMakerId(makerId)
            .map(new Func1<RacketListResponse, List<Racket>>() {
                @Override
                public List<Racket> call(RacketListResponse response) {
                    return toRacketsByMaker(response);
                }

                public List<Racket> toRacketsByMaker(RacketListResponse response) {
                    // A null response, a null list or an empty list skips the write, and the query
                    // still runs, so an empty response after an earlier fetch still emits the
                    // rackets cached then for this maker.
                    if (response != null && response.getRackets() != null && !response.getRackets()
                        .isEmpty()) {
                        DBManager.getInstance().insertOrReplaceRackets(response.getRackets());
                    }
                    return DBManager.getInstance().queryRacketsByMakerId(makerId);
                }
            });

    }

    @Override
    public Observable<List<Racket>> getRacketsByMakerAndColi(int maker, int coli) {
        return null;
    }

    @Override
    public void saveUserRacket(UserRacket racket) {
    }

    @Override
    public Observable<UserRacket> loadUserRacket(long userId, int racketId) {
        // Asks the server to add the racket; status 200 with a non-null racket stores it locally
        // and emits it, any other response emits null.
        return ZeppRequestManager.getInstance().addUserRacket(userId, racketId)
            .map(new Func1<AddUserRacketResponse, UserRacket>() {
                @Override
                public UserRacket call(AddUserRacketResponse response) {
                    return toUserRacket(response);
                }

                public UserRacket toUserRacket(AddUserRacketResponse response) {
                    UserRacket userRacket = response.getUserRacket();
                    if (response.getStatus() == 200 && userRacket != null) {
                        // The stored row is tagged with the current session user's id, not with
                        // the userId argument.
                        userRacket.setUser_id(UserSessionManager.getInstance().getCurrentUser().getSId());
                        DBManager.getInstance().insertOrReplaceUserRacket(userRacket);
                    } else {
                        userRacket =null;
                    }
                    return userRacket;
                }
            });
    }

    @Override
    public Observable<Boolean> removeUserRacket(final long racketId) {
        return ZeppRequestManager.getInstance().deleteUserRacket(racketId)
            .map(new Func1<CommonResponse, Boolean>() {
                @Override
                public Boolean call(CommonResponse response) {
                    return toDeleteResult(response);
                }

                public Boolean toDeleteResult(CommonResponse response) {
                    // ResponseHandler.handle decides the emitted Boolean; the callback removes the
                    // local row with the same racketId.
                    return ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                        @Override
                        public void onResult() {
                            DBManager.getInstance().deleteUserRacket(racketId);
                        }
                    });
                }
            });
    }

    @Override
    public Observable<Boolean> setMountType(final long racketId, final int mountType) {
        return ZeppRequestManager.getInstance().updateMountType(racketId, mountType)
            .map(new Func1<CommonResponse, Boolean>() {
                @Override
                public Boolean call(CommonResponse response) {
                    return toUpdateResult(response);
                }

                public Boolean toUpdateResult(CommonResponse response) {
                    return ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                        @Override
                        public void onResult() {
                            // Reads the cached row, changes only its mount type, and writes it
                            // back, so all other stored fields keep their values.
                            UserRacket racket = DBManager.getInstance().queryUserRacketById(racketId);
                            racket.setMount_type(mountType);
                            DBManager.getInstance().updateUserRacket(racket);
                        }
                    });
                }
            });
    }

    @Override
    public Observable<CommonResponse> uploadRacketSetting(long userId, int racketId) {
        // The server response is passed through as is, with no mapping and no local write.
        return ZeppRequestManager.getInstance().setCurrentRacket(userId, racketId);
    }
}
