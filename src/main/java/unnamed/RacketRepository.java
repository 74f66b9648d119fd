/*
 * Serves racket data from two UserRacketRepository implementations: a local
 * UserRacketRepositoryImpl and a remote RacketRepositoryImpl, picked per call by a remote flag
 * where one is taken. The catalog loaders turn Racket lists into FilterItem lists for three filter
 * levels: makers (itemType 1), cilos of a maker (itemType 2) and models of a maker and cilo
 * (itemType 3). Each level keeps one item per id. setCurrentRacket also writes the choice to the
 * stored current user, and addDefaultRacket seeds the local store. Several methods read the
 * current user from UserSessionManager, so one must be set.
 */
package unnamed;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RacketRepository {
    private UserRacketRepository localSource;

    private UserRacketRepository remoteSource;

    public RacketRepository() {
        localSource = new UserRacketRepositoryImpl();
        remoteSource = new RacketRepositoryImpl();
    }

    public Observable<List<UserRacket>> loadRackets(boolean remote) {
        return remote ? remoteSource.getUserRackets() : localSource.getUserRackets();
    }

    public Observable<List<UserRacket>> loadRacketList(long userId, boolean remote) {
        return remote ? remoteSource.getUserRacketsByUserId(userId) : localSource.getUserRacketsByUserId(userId);
    }

    /**
     * Removes rather than loads: forwards to removeUserRacket on the remote source, and the
     * presenter takes the emitted Boolean as the result.
     */
    public Observable<Boolean> loadRacket(long racketId) {
        return remoteSource.removeUserRacket(racketId);
    }

    public Observable<List<FilterItem>> loadBrands(boolean remote) {
        return (remote ? remoteSource.getAllRackets() : localSource.getAllRackets())
                .map(new Func1<List<Racket>, List<FilterItem>>() {
                    @Override
                    public List<FilterItem> call(List<Racket> rackets) {
                        return toBrandItems(rackets);
                    }

                    // Keeps the first racket seen for each maker id; only the map's keys matter.
                    // Example: makers 5, 7, 5 give items for 5 and 7, in that order. The maker
                    // whose upper-cased name matches the fixed string is marked selected and
                    // inserted at index 0, so it leads even if it came last. Makers seen after it
                    // are appended behind it. Unlike cilos, this list is not sorted.
                    protected List<FilterItem> toBrandItems(List<Racket> rackets) {
                        Map<Integer, Racket> unique = new HashMap<>();
                        List<FilterItem> items = new ArrayList<>();
                        for (Racket racket : rackets) {
                            if (!unique.containsKey(racket.getMaker_id())) {
                                unique.put(racket.getMaker_id(), racket);
                                FilterItem item = new FilterItem();
                                item.itemId = racket.getMaker_id();
                                item.itemName = racket.getMaker_name();
                                item.itemType = 1;
                                // the HEAD brand is preselected and listed first
                                if (racket.getMaker_name().toUpperCase().equals("HEAD")) {
                                    item.selected = true;
                                    items.add(0, item);
                                } else {
                                    items.add(item);
                                }
                            }
                        }
                        return items;
                    }
                });
    }

    public Observable<List<FilterItem>> loadCilos(int makerId, boolean remote) {
        return (remote ? remoteSource.getRacketsByMakerId(makerId) : localSource.getRacketsByMakerId(makerId))
                .map(new Func1<List<Racket>, List<FilterItem>>() {
                    @Override
                    public List<FilterItem> call(List<Racket> coloList) {
                        return this.toCiloItems(coloList);
                    }

                    // Applies the same first-per-id reduction, by cilo id, then sorts by
                    // FilterItem.compareTo in ascending itemId. Example: cilo ids 9, 3, 9, 4 give
                    // items 3, 4, 9.
                    protected List<FilterItem> toCiloItems(List<Racket> rResponse) {
                        Map<Integer, Racket> unique = new HashMap<>();
                        List<FilterItem> items = new ArrayList<>();
                        for (Racket racket : rResponse) {
                            if (!unique.containsKey(racket.getCilo_id())) {
                                unique.put(racket.getCilo_id(), racket);
                                FilterItem item = new FilterItem();
                                item.itemId = racket.getCilo_id();
                                item.itemName = racket.getCilo_name();
                                item.itemType = 2;
                                items.add(item);
                            }
                        }
                        Collections.sort(items);
                        return items;
                    }
                });
    }

    /**
     * There is no remote flag here: models are always read from the local source.
     */
    public Observable<List<FilterItem>> loadModels(int makerId, int ciloId) {
        return localSource.getRacketsByMakerAndColi(makerId, ciloId)
                .map(new Func1<List<Racket>, List<FilterItem>>() {
                    @Override
                    public List<FilterItem> call(List<Racket> collosWithRacket) {
                        return toModelItems(collosWithRacket);
                    }

                    protected List<FilterItem> toModelItems(List<Racket> collosWithRacket) {
                        Map<Integer, Racket> unique = new HashMap<>();
                        List<FilterItem> item = new ArrayList<>();
                        // Queried once per emitted list, not once per model, for the current
                        // user's SId. A model is marked selected when any of these user rackets
                        // has the same racket id.
                        List<UserRacket> rackets = DBManager.getInstance().queryUserRackets(UserSessionManager.getInstance().getCurrentUser().getSId());
                        for (Racket colo : collosWithRacket) {
                            if (!unique.containsKey(colo.getModel_id())) {
                                unique.put(colo.getModel_id(), colo);
                                FilterItem model = new FilterItem();
                                model.itemId = colo.getModel_id();
                                model.itemName = colo.getModel_name();
                                model.itemType = 3;
                                // racketId comes from the first racket seen for the model, and
                                // only that id is checked against the user's rackets. Example:
                                // model 12 seen with racket ids 40, then 41, keeps 40, so a user
                                // owning only 41 leaves it unselected.
                                model.racketId = colo.getRacket_id();
                                for (UserRacket racket : rackets) {
                                    if (racket.getRacket_id() == colo.getRacket_id()) {
                                        model.selected = true;
                                        break;
                                    }
                                }
                                item.add(model);
                            }
                        }
                        return item;
                    }
                });
    }

    public Observable<UserRacket> loadRacketById(long racketId, int network) {
        // network is passed through unchanged; FilterPresenter calls this with 0.
        return remoteSource.loadUserRacket(racketId, network);
    }

    public Observable<CommonResponse> setCurrentRacket(final long racketId) {
        // doOnNext runs for each response before downstream subscribers such as
        // RacketPresenterImpl receive it. So when ResponseHandler calls onResult, the stored user
        // is updated before the view reacts.
        return remoteSource
                .uploadRacketSetting(racketId, 3)
                .doOnNext(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        handleResponse(response);
                    }

                    protected void handleResponse(CommonResponse response) {
                        ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult() {
                                User user = UserSessionManager.getInstance().getCurrentUser();
                                // The racket id goes to one of two user fields, chosen by an
                                // application-wide flag. It is then saved through
                                // UserRepository.updateUser, which writes to the local source.
                                if (ZPApplication.isHeadTennisApp()) {
                                    user.setHead_current_racket(racketId);
                                } else {
                                    user.setCurrent_racket(racketId);
                                }
                                new UserRepository().updateUser(user);
                            }
                        });
                    }

                });
    }

    public Observable<Boolean> setRacketFavorite(boolean remote, long racketId, int favorite) {
        // favorite is passed on as the value argument of setMountType on the chosen source.
        return remote ? remoteSource.setMountType(racketId, favorite) : localSource.setMountType(racketId, favorite);
    }

    /**
     * Saves a placeholder UserRacket for the current user through the local source. It is marked
     * current, has zero maker and model ids, and takes the user's mount type.
     */
    public void addDefaultRacket() {
        UserRacket userRacket = new UserRacket();
        userRacket.setRacket_id(28L);
        userRacket.setMaker_id(0);
        userRacket.setModel_id(0);
        userRacket.setMaker_name("Generic");
        userRacket.setModel_name("Generic");
        userRacket.setCurrent(true);
        userRacket.setUser_racket_id(0L);
        userRacket.setMount_type(UserSessionManager.getInstance().getCurrentUser().getMountType());
        userRacket.setUser_id(UserSessionManager.getInstance().getCurrentUser().getSId());
        this.localSource.saveUserRacket(userRacket);
        // Reads user_racket_id after saveUserRacket returns, so it gets whatever id the object
        // holds then: 0 unless the save changed it. Only the in-memory session user is changed;
        // nothing in this method writes it to storage.
        UserSessionManager.getInstance().getCurrentUser().setCurrent_racket(userRacket.getUser_racket_id());
    }
}
