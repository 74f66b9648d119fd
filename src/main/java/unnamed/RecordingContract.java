package unnamed;

/**
 * Recording screen contract: tap callbacks on the view, match-id callbacks on the presenter.
 */
public interface RecordingContract {

  public interface RecordingView {

    void onHostPointTapped();

    void onGuestPointTapped();

    void onUndoTapped();

    void onResetTapped();
  }

  public interface RecordingPresenter {

    void onMatchLoaded(long matchId);

    void onMatchChanged(long matchId);

    int getScoreState(long matchId);
  }
}
