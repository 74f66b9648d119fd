/*
 * Presents a match detail screen: it loads and saves matches through the shared repository and
 * runs the finishing sequence for a match.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.data.dbentity.Match;

public class MatchInfoPresenter extends MatchReportPresenter implements MatchDetailContract.MatchDetailPresenter {

    private MatchDetailContract.MatchDetailView view2;
    private static final String TAG2 = MatchInfoPresenter.class.getSimpleName();

    public MatchInfoPresenter(MatchDetailContract.MatchDetailView view) {
        super(view);
        view2 = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public Match loadMatch(long localMatchId) {
        return matchRepository.getMatch(localMatchId);
    }

    @Override
    public void saveMatch(Match match) {
        matchRepository.saveMatch(match);
    }

    /**
     * Unlike the create flow, it always uploads the report, does so before the video and cover
     * image, and ends the session instead of resetting it.
     */
    @Override
    public void launchMatch(Context context, String scores) {
        updateScores(scores);
        onReady();

        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            saveMatchFlag(true, MatchSessionManager.getInstance().getLocalMatchId());
        } else {
            saveMatchFlag(false, MatchSessionManager.getInstance().getLocalMatchId());
        }

        uploadMatchReport();

        openVideo(MatchSessionManager.getInstance().getLocalMatchId());
        uploadCoverImage();

        MatchSessionManager.getInstance().endSession();
    }
}
