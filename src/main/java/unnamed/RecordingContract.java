package unnamed;

/**
 * Recording screen contract: scorekeeper handover results on the view, match-id callbacks on the
 * presenter.
 */
public interface RecordingContract {

  public interface RecordingView {

    void onInvitationRejected();

    void onMatchDiscarded();

    void onScorekeeperChanged();

    void onInvitationAccepted();
  }

  public interface RecordingPresenter {

    void onMatchLoaded(long matchId);

    void onMatchChanged(long matchId);

    int getScoreState(long matchId);
  }
}
