/*
 * Fetches match lists from the server through the request manager singleton and converts each
 * response into Match objects. Both queries split the converted list into single matches, cap them
 * at limit and gather them back into one list. The by-uid query also keeps only matches of the
 * requested type.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.net.request.GetMatchesByUidRequest;
import com.ixbetia.baseapp.net.request.UserMatchRequest;
import com.ixbetia.baseapp.net.response.UserMatchesResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RemoteMatchDataSource implements MatchDataSource {
    private static final String TAG = RemoteMatchDataSource.class.getSimpleName();

    @Override
    public Observable<List<Match>> queryMatchesByLimit(int limit, int matchType) {
        UserMatchRequest request = new UserMatchRequest();
        // Only the match type is set on this request, with no user id, and limit is applied here
        // after the response arrives.
        request.setMatchType(matchType);

        return ZeppRequestManager.getInstance().getUserMatches(request)
                .map(new Func1<UserMatchesResponse, List<Match>>() {
                    @Override
                    public List<Match> call(UserMatchesResponse response) {
                        // The flag passed to MatchConverter.toMatches is true here and false in
                        // queryMatchesByUid.
                        return MatchConverter.toMatches(response.getMatches(), true);
                    }
                })
                .flatMap(new Func1<List<Match>, Observable<Match>>() {
                    @Override
                    public Observable<Match> call(List<Match> matches) {
                        return Observable.from(matches);
                    }
                })
                .limit(limit)
                .toList();
    }

    @Override
    public Observable<List<Match>> queryMatchesByUid(int uid, int limit, final int matchType) {
        GetMatchesByUidRequest request = new GetMatchesByUidRequest();
        request.setUser_id(uid);
        request.setMatch_type(matchType);

        return ZeppRequestManager.getInstance().getMatchesByUid(request)
                .map(new Func1<UserMatchesResponse, List<Match>>() {
                    @Override
                    public List<Match> call(UserMatchesResponse response) {
                        return MatchConverter.toMatches(response.getMatches(), false);
                    }
                })
                .flatMap(new Func1<List<Match>, Observable<Match>>() {
                    @Override
                    public Observable<Match> call(List<Match> matches) {
                        return Observable.from(matches);
                    }
                })
                .filter(new Func1<Match, Boolean>() {
                    @Override
                    public Boolean call(Match match) {
                        // The match type is checked again after conversion, so only matches of the
                        // requested type come back, even though the request also carries it.
                        return match.getMatchType() == matchType;
                    }
                })
                .limit(limit)
                .toList();
    }
}
