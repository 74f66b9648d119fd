/*
 * Runs a live play session. It restores the latest unfinished session or creates one, attaches
 * each new swing to it, and lets the user step through the recorded swings. It then either
 * finishes the session with computed stats or discards it. The session field and the viewModels
 * list are shared by every method. loadSession must succeed first: until then handleNewSwingEvent
 * ignores events, and finishSession and discardSession would use a null session. moveSwing clamps
 * swingIndex into the list, and adding or restoring swings resets it to the last item.
 */
package unnamed;

import android.support.v4.util.Pair;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 会话管理类
 */

public class PlaySessionPresenter extends ViewBoundPresenter<PlaySessionContract.View> implements PlaySessionContract.Presenter
{
	private static final String TAG = PlaySessionPresenter.class.getSimpleName();

	private final SwingManager swingDao;
	private final PlaySessionDao2 sessionDao;

	private List<PlaySwingViewModel> viewModels;
	private int swingIndex;
	private PlaySession session;

	public PlaySessionPresenter(PlaySessionContract.View view)
	{
		super(view);
		swingDao = new SwingManager();
		// finishSession iterates this list on an io thread while swings are appended on the main
		// thread, and a copy-on-write list gives each iteration a stable snapshot.
		viewModels = new CopyOnWriteArrayList<>();

		sessionDao = new PlaySessionDao2();
	}

	@Override
	public void moveSwing(int step)
	{
		// With no swings there is nothing to show, and the get below would fail on an empty list.
		if (viewModels == null || viewModels.size() == 0)
		{
			return;
		}

		// Moves, then clamps in the step's direction. With five swings at index 3, step +3 gives
		// 6, clamped to 4; step -10 from 4 gives -6, clamped to 0. Step 0 redisplays the current
		// swing.
		swingIndex += step;
		if (step > 0)
		{
			swingIndex = (swingIndex >= viewModels.size()) ? viewModels.size() - 1 : swingIndex;
		}
		else if (step < 0)
		{
			swingIndex = (swingIndex < 0) ? 0 : swingIndex;
		}

		showSwing(viewModels.get(swingIndex));
	}

	@Override
	public void handleNewSwingEvent(final long swingId)
	{
		Logger.logVerbose(TAG, "pHandleNewSwingEvent, swingId=%d", swingId);
		if (session == null)
		{
			Logger.logWarn(TAG, "pHandleNewSwingEvent, session not prepared yet");
			return;
		}

		// 把新挥拍信息添加到session之中，并存储在数据库中
		addSubscription(Observable.create(new Observable.OnSubscribe<Swing>()
								{
									@Override
									public void call(Subscriber<? super Swing> subscriber)
									{
										// Emits the one swing loaded by id; onCompleted is not
										// called.
										subscriber.onNext(swingDao.getSwingById(swingId));
									}
								})
							.doOnNext(new Action1<Swing>()
								{
									@Override
									public void call(Swing swing)
									{
										// Links the swing to the current local session id and
										// saves it on the io thread before it reaches the main
										// thread.
										swing.setLPlaySessionId(session.get_id());
										swingDao.saveSwing(swing);
									}
								})
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Action1<Swing>()
								{
									@Override
									public void call(Swing swing)
									{
										PlaySwingViewModel viewModel = PlaySessionMapper.convertSwingToViewModel(swing);
										// The new swing is appended and selected, so the view
										// moves to the latest swing.
										viewModels.add(viewModel);

										swingIndex = viewModels.size() - 1;

										showSwing(viewModel);
									}
								}, new Action1<Throwable>()
								{
									@Override
									public void call(Throwable throwable)
									{
										throwable.printStackTrace();
									}
								}));
	}

	@Override
	public void loadSession()
	{
		view.showProgress();

		addSubscription(sessionDao.queryLatestSession()
					.subscribeOn(Schedulers.io())
					.map(new Func1<PlaySession, PlaySession>()
					{
						@Override
						public PlaySession call(PlaySession session)
						{
							// A latest session with end time 0 is resumed. A missing or ended one
							// is replaced by a new row with flag 2 started now, inserted
							// synchronously on the io thread.
							if (isSessionActive(session))
							{
								Logger.logVerbose(TAG, "restore last session: %s", session);
							}
							else
							{
								Logger.logVerbose(TAG, "create new session");
								PlaySession newSession = new PlaySession();
								newSession.setFlag(2);
								newSession.setStartTime(System.currentTimeMillis());
								session = sessionDao.insertSession(newSession).toBlocking().first();
							}
							return session;
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<PlaySession>()
						{
							@Override
							public void call(PlaySession session)
							{
								PlaySessionPresenter.this.session = session;
								long currentTime = System.currentTimeMillis();
								// Elapsed time is clamped to 0 when the start lies ahead of now.
								// For example, a start 5000 ms in the future gives -5000 and shows
								// 0.
								long elapsedTime = currentTime - session.getStartTime();
								// resetSwingList is called before getSwingList, the same order
								// discardSession uses.
								session.resetSwingList();
								List<Swing> swings = session.getSwingList();
								if (swings != null && swings.size() > 0)
								{
									// The list is replaced only when the stored session has
									// swings, and the last swing is then selected.
									viewModels.clear();
									viewModels.addAll(PlaySessionMapper.convertSwingList(swings));

									swingIndex = viewModels.size() - 1;
									showSwing(viewModels.get(swingIndex));
								}

								view.showSessionId((elapsedTime >= 0) ? elapsedTime : 0);

								view.hideProgress();
								view.showSessionDeleted(session.get_id());
							}
						}, new Action1<Throwable>()
						{
							@Override
							public void call(Throwable throwable)
							{
								throwable.printStackTrace();
								view.hideProgress();
								// On failure the view gets -1 in place of a session id.
								view.showRemovedSession(-1);
							}
						}));
	}

	@Override
	public void finishSession()
	{
		view.showProgress();
		// Stamps the end time before the analytics call so the tracked duration is end minus start
		// in whole seconds; for example, 90500 ms gives 90.
		session.setEndTime(System.currentTimeMillis());

		AnalyticsTracker.trackPlaySessionEnd(viewModels.size(),
				TimeUnit.MILLISECONDS.toSeconds(session.getEndTime() -
						session.getStartTime()));

		Observable.create(new Observable.OnSubscribe<Long>()
		{
			@Override
			public void call(Subscriber<? super Long> subscriber)
			{
				// A session with no swings is removed and reported as -1. Otherwise its stats are
				// computed and saved, and its local id is emitted.
				if (viewModels.size() == 0)
				{
					sessionDao.removeSession(session.get_id()).subscribeOn(Schedulers.io())
							.subscribe(new Action1<Void>()
							{
								@Override
								public void call(Void aVoid)
								{
								}
							}, new Action1<Throwable>()
							{
								@Override
								public void call(Throwable throwable)
								{
									throwable.printStackTrace();
								}
							});
					subscriber.onNext(-1L);
				}
				else
				{
					List<Swing> swings = PlaySessionMapper.extractSwings(viewModels);
					// 需要时以最早一次挥拍的时间作为会话开始时间
					if (SessionStartTimeChecker.getInstance().shouldAdjustStartTime(session) && swings.size() > 0)
					{
						Collections.sort(swings, new Comparator<Swing>()
						{
							@Override
							public int compare(Swing lhs, Swing rhs)
							{
								return Long.compare(lhs.getHappenedTime(), rhs.getHappenedTime());
							}
						});
						session.setStartTime(swings.get(0).getHappenedTime());
					}
					session = PlaySessionMapper.updateSessionStats(session, swings);
					// The update runs on its own io subscription, and the id below is emitted
					// without waiting for it.
					sessionDao.updateSession(session).subscribeOn(Schedulers.io())
							.subscribe(new Action1<PlaySession>()
							{
								@Override
								public void call(PlaySession playSession)
								{
								}
							}, new Action1<Throwable>()
							{
								@Override
								public void call(Throwable throwable)
								{
									throwable.printStackTrace();
								}
							});
					subscriber.onNext(session.get_id());
					// Queues background task code 1 for the finished session.
					BgTaskManager.getInstance().updateTask(1, session.get_id());

					notifyDailyReport(swings);
				}
			}
		}).zipWith(sessionDao.querySessionsByDate(DateUtils.getTodayAsInt()), new Func2<Long, List<PlaySession>, Pair<Long, Integer>>()
		{
			@Override
			public Pair<Long, Integer> call(Long aLong, List<PlaySession> unfinSessions)
			{
				// Pairs the emitted id with the number of sessions found for today's date; only
				// the id, result.first, reaches the view.
				return Pair.create(aLong, unfinSessions.size());
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Pair<Long, Integer>>()
		{
			@Override
			public void call(Pair<Long, Integer> result)
			{
				view.hideProgress();
				view.showRemovedSession(result.first);
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(Throwable throwable)
			{
				view.hideProgress();
				throwable.printStackTrace();
			}
		});
	}

	private void notifyDailyReport(List<Swing> swings)
	{
		// Reads activeTime and calories from the session as updateSessionStats returned it, and
		// hands them with the swings to the daily report manager.
		long activeTime = session.getActiveTime();
		long calories = session.getCalories();

		Logger.logVerbose(TAG, "notifyDailyReportManager, swings=%s, activeTime=%d, calories=%d", Logger.collectionToString(swings), activeTime, calories);
		DailyReportManager.getInstance().handleNonPracticeSwings(swings, activeTime, calories);
	}

	@Override
	public void discardSession()
	{
		view.showProgress();

		addSubscription(Observable.just(session).map(new Func1<PlaySession, PlaySession>()
		{
			@Override
			public PlaySession call(PlaySession session)
			{
				// Observable.just(session) passes the field's own object, so both names here refer
				// to one session.
				session.resetSwingList();
				List<Swing> swings = PlaySessionPresenter.this.session.getSwingList();
				if (swings != null && swings.size() > 0)
				{
					for (Swing swing : swings)
					{
						// Each swing is detached by setting its session id to 0 and saved before
						// the session row is removed.
						swing.setLPlaySessionId(0L);
						swingDao.saveSwing(swing);
					}
				}
				return session;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<PlaySession>()
		{
			@Override
			public void call(PlaySession session)
			{
				sessionDao.removeSession(session.get_id()).subscribe();
				view.hideProgress();
				view.showRemovedSession(-1);
			}
		}, new Action1<Throwable>()
		{
			@Override
			public void call(Throwable throwable)
			{
				throwable.printStackTrace();
				view.hideProgress();
			}
		}));
	}

	/**
	 * 是否是最后一个活跃的会话
	 *
	 * @param session 会话
	 * @return TRUE-是， FALSE-不是
	 */
	private boolean isSessionActive(PlaySession session)
	{
		return (null != session) && session.getEndTime() == 0;
	}

	/**
	 * 展示挥拍图片
	 * @param viewModel 要展示的挥拍
	 */
	private void showSwing(PlaySwingViewModel viewModel)
	{
		view.showSwing(viewModel);

		// Passes whether the index is the first and the last of the list, plus the index itself;
		// with one swing both flags are true.
		view.showSwingInfo(null, swingIndex == 0, swingIndex == viewModels.size() - 1, swingIndex);
	}
}
