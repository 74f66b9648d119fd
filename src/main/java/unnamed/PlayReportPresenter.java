/*
 * Loads one stored play session as a report view model and lets the user rename or delete it. Each
 * action is an RxJava chain that does database and network work on the io scheduler and delivers
 * results to the view on the main thread. loadReport must run first, because its chain stores the
 * session in currentSession. isSessionFinished, renameSession and deleteSession all read that
 * field, and the last two do nothing while it is null. A finished session with a server id, no
 * recorded ball speed and a flag other than 4 is refreshed from the server before conversion.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.remote.ReportDetail;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;
import com.ixbetia.tennis.feature.practice.model.PlayReportViewModel;

import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 报告管理
 */

public class PlayReportPresenter extends ViewBoundPresenter<PlayReportContract.View> implements PlayReportContract.Presenter
{
	private static final String TAG = PlayReportPresenter.class.getSimpleName();
	private final Context context;

	/** 当前正在播放的report所属session信息 */
	private PlaySession currentSession;

	private final PlaySessionDao2 sessionDao;

	public PlayReportPresenter(PlayReportContract.View view)
	{
		super(view);
		// The view must itself be a Context, such as an Activity, or this cast throws
		// ClassCastException.
		context = (Context) view;
		sessionDao = new PlaySessionDao2();
	}

	@Override
	public void loadReport(long sessionId, boolean isRefresh)
	{
		// Loading is shown only on refresh, but hideLoading is called on both outcomes either way.
		if (isRefresh)
		{
			view.showLoading();
		}

		addSubscription(sessionDao.querySessionById(sessionId)
					// 触发产生报表的数据
					.flatMap(new Func1<PlaySession, Observable<SessionDetailResponse>>()
					{
						@Override
						public Observable<SessionDetailResponse> call(PlaySession paramSession)
						{
							// Stored first because the later steps and isSessionFinished read the
							// field rather than their arguments.
							currentSession = paramSession;
							Observable<SessionDetailResponse> observable = null;
							if (!isSessionFinished())
							{
								// A null item tells the next map step to keep the local session
								// unchanged.
								observable = Observable.just(null);
							}
							else
							{
								boolean remoteSessionValid = paramSession.getSId() != 0;
								boolean speedInvalid = hasMissingSpeed(paramSession);
								boolean sessionHasError = (currentSession.getFlag() == 4);

								// Remote detail is fetched only when all three hold. For example,
								// a session with server id 12, every max_ball_speed 0 and flag 2
								// is fetched, but the same session with flag 4 is not.
								if (remoteSessionValid && speedInvalid && !sessionHasError)
								{
									observable = sessionDao.fetchSessionDetail((int) currentSession.getSId());
								}
								else
								{
									observable = Observable.just(null);
								}
							}
							return observable;
						}
					})
					.map(new Func1<SessionDetailResponse, PlaySession>()
					{
						@Override
						public PlaySession call(SessionDetailResponse respone)
						{
							PlaySession session = null;
							if (null == respone)
							{
								session = currentSession;
							}
							else
							{
								// The response is merged into currentSession and written back
								// without waiting, and the chain continues with the merged object.
								PlaySessionMapper.applyDetailResponse(currentSession, respone);
								sessionDao.updateSession(currentSession).subscribe();
								session = currentSession;
							}
							return session;
						}
					})
					.map(new Func1<PlaySession, PlayReportViewModel>()
					{
						@Override
						public PlayReportViewModel call(PlaySession session)
						{
							boolean isFinished = isSessionFinished();
							PlayReportViewModel viewModel =
									PlaySessionMapper.convertSessionToReportViewModel(currentSession, isFinished);
							return viewModel;
						}
					})
					// 设置会话名称
					.map(new Func1<PlayReportViewModel, PlayReportViewModel>()
					{
						@Override
						public PlayReportViewModel call(PlayReportViewModel viewModel)
						{
							// Blocks on the io thread for the full session list so the current
							// session's position can number its default title.
							List<PlaySession> sessions = sessionDao.querySessionsFirst(Integer.MAX_VALUE, true).toBlocking().first();
							if (sessions != null && sessions.size() > 0 && TextUtils.isEmpty(viewModel.getSessionName()))
							{
								// Walks from the last element to the first, numbering from 1. With
								// three sessions and the current one at index 0, indexes 2, 1, 0
								// get orders 1, 2, 3, so the title uses 3. With no match the name
								// stays empty.
								for (int i = sessions.size() - 1, order = 1; i >= 0; i--, order++)
								{
									PlaySession session = sessions.get(i);
									if (currentSession.get_id().longValue() == session.get_id().longValue())
									{
										viewModel.setSessionName(PlaySessionMapper.getPracticeTitle(ZPApplication.getAppContext(), order));
										Logger.logVerbose(TAG, "generate play report sessionName=%s", viewModel.getSessionName());
										break;
									}
								}
							}
							return viewModel;
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<PlayReportViewModel>()
					{
						@Override
						public void call(PlayReportViewModel viewModel)
						{
							view.showReport(viewModel);
							view.hideLoading();
						}
					}, new Action1<Throwable>()
					{
						@Override
						public void call(Throwable traceable)
						{
							traceable.printStackTrace();
							view.hideLoading();
						}
					}));
	}

	/**
	 * Returns true when every parsed detail has max_ball_speed 0, and also when there are no
	 * details. For example, speeds 0, 0, 35 stop at 35 and return false.
	 */
	private boolean hasMissingSpeed(PlaySession session)
	{
		boolean isZero = true;
		Collection<ReportDetail> zeroDetails =
				ReportDetailParser.parse(session.getJsonDetails());

		for (ReportDetail detail : zeroDetails)
		{
			isZero = (detail.max_ball_speed == 0);
			if (!isZero)
			{
				break;
			}
		}

		return isZero;
	}

	private boolean isSessionFinished()
	{
		// Finished means detail JSON is present and an end time was set; currentSession must
		// already be assigned.
		return !TextUtils.isEmpty(currentSession.getJsonDetails()) && currentSession.getEndTime() != 0;
	}

	@Override
	public void renameSession(final String name)
	{
		// Skips the write when no session is loaded, the name is unchanged, or the flag is 4.
		if (currentSession != null && !TextUtils.equals(currentSession.getName(), name) &&
				currentSession.getFlag() != 4)
		{
			view.showLoading();

			// Re-reads the row by local id so the name is set on the stored copy; the returned
			// session then replaces currentSession.
			addSubscription(sessionDao.querySessionById(currentSession.get_id())
					.flatMap(new Func1<PlaySession, Observable<PlaySession>>()
					{
						@Override
						public Observable<PlaySession> call(PlaySession session)
						{
							session.setName(name);
							return sessionDao.updateSession(session);
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<PlaySession>()
					{
						@Override
						public void call(PlaySession session)
						{
							currentSession = session;
							view.showError(session.getName());
							view.hideLoading();
							// Queues background task code 3 for this local id once the update has
							// emitted.
							BgTaskManager.getInstance().updateTask(3, session.get_id());
						}
					}, new Action1<Throwable>()
					{
						@Override
						public void call(Throwable throwable)
						{
							throwable.printStackTrace();
							view.hideLoading();
						}
					}));
		}
	}

	@Override
	public void deleteSession()
	{
		if (currentSession != null)
		{
			view.showLoading();

			final long sessionId = currentSession.get_id();

			sessionDao.markSessionRemoved(sessionId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<PlaySession>()
							{
								@Override
								public void call(PlaySession session)
								{
									if (session.getSId() != 0) // 如果数据已经上传至服务器，则需要从服务器端删除
									{
										BgTaskManager.getInstance().updateTask(2, sessionId);
									}
									// The empty view is shown on both success and failure.
									view.showEmpty();
									view.hideLoading();
								}
							}
							,new Action1<Throwable>()
							{
								@Override
								public void call(Throwable throwable)
								{
									throwable.printStackTrace();
									view.showEmpty();
									view.hideLoading();
								}
							});
		}
	}
}
