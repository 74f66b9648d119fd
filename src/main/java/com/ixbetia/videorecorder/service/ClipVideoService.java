/*
 * Receives rally-clipping and end-of-swing requests as Intent extras and passes each to a
 * single-thread executor, so they run one at a time in the order they arrive. A clip request (type
 * 1) cuts the rally's segment from its recorded file, stores a Video row with the rally's stats
 * and copies its thumbnails, retrying once after 2 s on failure; it then marks the rally handled
 * and posts progress through EventBus. An end-of-swing request (type 2) posts 100 at once if the
 * match's last rally is already handled; otherwise it arms a 60-second timeout that clears temp
 * files and posts 100 anyway. The static timer is shared by both paths: when the last rally's clip
 * finishes, it cancels any pending timeout.
 */
package com.ixbetia.videorecorder.service;

import de.greenrobot.event.EventBus;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.toolbox.video.VideoType;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.CountHolder;
import unnamed.LegacyFrameExtractor;
import unnamed.Logger;
import unnamed.RecordSession;
import unnamed.SmartRallyEvent;
import unnamed.FileUtils;
import unnamed.UserSessionManager;
import unnamed.VideoInfo;
import unnamed.VideoClipper;
import unnamed.VideoPathUtils;

/**
 * Clip video service.
 */
public final class ClipVideoService extends IntentService
{
	public static final String TAG = ClipVideoService.class.getSimpleName();

	/**
	 * Static, with one worker thread, so jobs from every service instance run strictly in
	 * submission order. It also outlives each IntentService instance, which stops once
	 * onHandleIntent returns even though the clip is still queued here.
	 */
	private static ExecutorService executor =
		Executors.newFixedThreadPool(1, new ThreadFactory()
		{
			/**
			 * Constructs a new named worker {@code Thread}.
			 *
			 * @param r a runnable to be executed by new thread instance
			 * @return constructed thread
			 */
			@Override
			public Thread newThread(
				Runnable r)
			{
				// The creation time in the name tells worker threads apart; with a pool of one, a
				// new thread is only created if the previous one has died.
				return new Thread(r, "ClipVideoService Worker " + System.currentTimeMillis());
			}
		});

	/**
	 * Shared across instances and cancelled when the last rally completes; a cancelled Timer
	 * cannot schedule again, so the type-2 path replaces it before scheduling.
	 */
	private static Timer timer = new Timer();

	public ClipVideoService()
	{
		// The timestamp suffix gives each instance's IntentService worker thread a distinct name.
		super(ClipVideoService.class.getSimpleName() + System.currentTimeMillis());
	}

	public ClipVideoService (String name)
	{
		super(name);
	}

	/**
	 * This method is invoked on the worker thread with a request to process.
	 * Only one Intent is processed at a time, but the processing happens on a
	 * worker thread that runs independently from other application logic.
	 * When all requests have been handled, the IntentService stops itself,
	 * so you should not call {@link #stopSelf}.
	 *
	 * @param intent The value passed to {@link android.content.Context#startService(android.content.Intent)}.
	 */
	@Override
	protected void onHandleIntent(
		Intent intent)
	{
		// -1 marks a missing extra; handleMessage compares against -1 before using each value.
		int msgType = intent.getIntExtra("KEY_MESSAGE_TYPE", -1);
		long matchId = intent.getLongExtra("KEY_MATCH_ID", -1);
		long rallyId = intent.getLongExtra("KEY_RALLY_ID", -1);
		int setNum = intent.getIntExtra("KEY_SET_NUM", -1);
		int rallyNum = intent.getIntExtra("KEY_RALLY_NUM", -1);
		long rallyStartTime = intent.getLongExtra("KEY_RALLY_START_TIMESTAMP", -1);
		long rallyEndTime = intent.getLongExtra("KEY_RALLY_END_TIMESTAMP", -1);

		Logger.logError(TAG, "debugrally [onHandleIntent] msg type = %d, matchId = %d, rally id = %d, set num = %d, rally num = %d, rally start  = %d, rally end = %d", msgType, matchId, rallyId, setNum, rallyNum, rallyStartTime, rallyEndTime);

		// Only the captured values cross to the executor thread; the Intent itself is not kept.
		executor.execute(new ClipRunnable(msgType, matchId, rallyId, setNum, rallyNum, rallyStartTime, rallyEndTime));
	}

	private void handleMessage(
		int msgType,
		long matchId,
		long rallyId,
		int setNum,
		int rallyNum,
		long rallyStartTime,
		long rallyEndTime)
	{
		Logger.logInfo(TAG, "debugrally [Runnable %s] msgType = %d, rallyId = %s, setNum = %d, rallyNum = %d, rally start = %s, rally end = %s", rallyStartTime, msgType, rallyId, setNum, rallyNum, rallyStartTime, rallyEndTime);

		// Type 2 is the end-of-swing signal; a match with no rallies has nothing to wait for, so
		// 100 is posted immediately.
		if (msgType == 2)// add 60 second timer
		{
			if (matchId != -1L)
			{
				List<Rally> rallies = DBManager.getInstance().queryRallysByMatchId(matchId);
				Logger.logInfo(TAG + " debugrally", "[Runnable game %s] swing end is true; MESSAGE_SWING_END game id = %d, rally size = %d", matchId, matchId, rallies.size());
				if (rallies.size() <= 0)
				{
					Logger.logInfo(TAG + " debugrally", "[Runnable game %s]   MESSAGE_SWING_END rally list size <= 0", matchId);
					EventBus.getDefault().post(new CountHolder(100));
				}
				else
				{
					Logger.logInfo(TAG + " debugrally", "[Runnable game %s]   MESSAGE_SWING_END last rally start time =%s, is handle = %b", matchId, rallies.get(rallies.size() - 1).getStartTime(), rallies.get(rallies.size() - 1).getIsHandled());
					// The last rally is already handled, so its clip is done: temp files older
					// than its start are removed and any pending timeout is cancelled.
					if (rallies.get(rallies.size() - 1).getIsHandled())
					{
						clearTempVideos(rallies.get(rallies.size() - 1));
						EventBus.getDefault().post(new CountHolder(100));

						timer.cancel();
						timer.purge();
					}
					else
					{
						// A fresh Timer is needed because schedule on a cancelled Timer throws
						// IllegalStateException.
						timer = new Timer();
						try
						{
							// After 60000 ms (60 s) the task forces completion even if the last
							// clip never arrives, using the rally list as it was when the timeout
							// was scheduled.
							timer.schedule(new TimerTask()
							{
								/**
								 * The task to run should be specified in the implementation of the {@code run()}
								 * method.
								 */
								@Override
								public void run()
								{
									Logger.logInfo(TAG + " debugrally", "[Runnable game %s]   MESSAGE_SWING_END last rally timeout", matchId);
									clearTempVideos(rallies.get(rallies.size() - 1));
									EventBus.getDefault().post(new CountHolder(100));
								}
							}, 60000);
						} catch (IllegalStateException ex)
						{
							// Reached if the timer rejects the task; in that case no 100 is posted
							// by this path.
							ex.printStackTrace();
							Logger.logError(TAG + "debugrally", "start timer %s", ex.getMessage());
						}
					}
				}
			}
		}
		else if (msgType == 1)
		{
			// Type 1 needs all five values; if any is missing, the request is dropped without an
			// event.
			if (rallyId != -1L &&
				setNum != -1 &&
				rallyNum != -1 &&
				rallyStartTime != -1 &&
				rallyEndTime != -1)
			{
				Logger.logInfo(TAG, "debugrally [Runnable %s] MESSAGE_CLIP_VIDEO", rallyStartTime);
				// The rally is loaded before clipping so that the finally block can mark it
				// handled whatever the outcome.
				Rally rally = DBManager.getInstance().queryRallyById(rallyId);
				try
				{
					try
					{
						// On the first failure, the code waits 2 s and tries once more; a second
						// failure propagates to the outer catch, which posts
						// SmartRallyEvent(false).
						clipRallyVideo(rallyId, setNum, rallyNum, rallyStartTime, rallyEndTime);
					} catch (Exception e)
					{
						e.printStackTrace();
						Logger.logError(TAG, "debugrally [Runnable %s] clip video result error %s, rally start time %s, begin second pass", rallyStartTime, e.getMessage(), rallyStartTime);
						Thread.sleep(2000);
						clipRallyVideo(rallyId, setNum, rallyNum, rallyStartTime, rallyEndTime);// try one more time
					}

					EventBus.getDefault().post(new SmartRallyEvent(true, rallyId));
					Logger.logInfo(TAG, "debugrally [Runnable %s] clip video result success start time %s", rallyStartTime, rallyStartTime);
					List<Rally> rallyList = DBManager.getInstance().queryRallysByMatchId(rally.getLMatchId());

					if (rallyList.size() > 0)
					{
						long lastRallyStartTime = rallyList.get(rallyList.size() - 1).getStartTime();
						Match match = DBManager.getInstance().queryMatchByLocalId(rally.getLMatchId());
						Logger.logInfo(TAG, "debugrally [Runnable %s] clipRallyVideo last rally start time = %d, mSwingEnded = %b", rallyStartTime, lastRallyStartTime, match.getEndSwingInserted());

						// When the match has its end-swing marker and this rally is the last in
						// the list, the job is finished: 100 is posted and the timeout is
						// cancelled. The return still runs the finally block, so the rally is
						// marked handled.
						if (match.getEndSwingInserted() && lastRallyStartTime == rally.getStartTime())// the last rally has been clipped
						{
							Logger.logInfo(TAG, "debugrally [Runnable %s] clipRallyVideo last rally has been clipped, send UpdateProgressEvent", rallyStartTime);
							clearTempVideos(rally);
							EventBus.getDefault().post(new CountHolder(100));

							timer.cancel();
							timer.purge();
							return;
						}

						List<Rally> handledRallyList = DBManager.getInstance().queryHandledRallyByMatchId(rally.getLMatchId());
						// Clip progress fills the range 80 to 100. This rally is only marked
						// handled in finally, so it is not yet counted: with 4 of 5 rallies
						// already handled, 4*20/5.0 = 16, giving 96.
						int progress = (int) (handledRallyList.size() * 20 / (float) rallyList.size()) + 80;
						Logger.logInfo(TAG, "debugrally [Runnable %s] clipRallyVideo handled rally size = %d, progress = %d", rallyStartTime, handledRallyList.size(), progress);

						// Intermediate progress is only posted once the end-swing marker exists;
						// Math.min caps the value at 100.
						if (match.getEndSwingInserted() || progress >= 100)
						{
							EventBus.getDefault().post(new CountHolder(Math.min(100, progress)));
						}
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
					Logger.logError(TAG, "debugrally [Runnable %s] clip video result error %s, rally start time %s", rallyStartTime, ex.getMessage(), rallyStartTime);
					EventBus.getDefault().post(new SmartRallyEvent(false, rallyId));
				} finally
				{
					// Runs after success, after failure and after the early return, so each clip
					// request marks its rally handled exactly once.
					rally.setIsHandled(true);
					DBManager.getInstance().updateRally(rally);
					Logger.logInfo(TAG, "debugrally [Runnable %s] set rally isHandle to 1", rallyStartTime);
				}
			}
		}
	}

	/**
	 * A non-static inner class, so run() calls handleMessage on the enclosing service instance
	 * with the values captured at submission.
	 */
	class ClipRunnable implements Runnable
	{
		int msgType;
		long matchId;
		long rallyId;
		int setNum;
		int rallyNum;
		long rallyStartTime;
		long rallyEndTime;

		public ClipRunnable(
			int msgType,
			long matchId,
			long rallyId,
			int setNum,
			int rallyNum,
			long rallyStartTime,
			long rallyEndTime)
		{
			this.msgType = msgType;
			this.matchId = matchId;
			this.rallyId = rallyId;
			this.setNum = setNum;
			this.rallyNum = rallyNum;
			this.rallyStartTime = rallyStartTime;
			this.rallyEndTime = rallyEndTime;
		}

		@Override
		public void run()
		{
			handleMessage(msgType, matchId, rallyId, setNum, rallyNum, rallyStartTime, rallyEndTime);
		}
	}

	/**
	 * Clip video.
	 *
	 * @param rallyId   rally id
	 * @param rallyNum  rally number in set
	 * @return             id of the inserted video, or -1 if no clip times were given
	 * @throws java.io.IOException
	 */
	private long clipRallyVideo(
		long rallyId,
		int setNum,
		int rallyNum,
		long clipStartTime,
		long clipStopTime)
		throws IOException
	{
		// The path is derived from the video type and the clip start time; the same path is
		// clipped, probed for info afterwards and stored as the video's local path.
		String inputFile = VideoPathUtils.getVideoPath(ZPApplication.getAppContext(), VideoType.RALLY.getValue(), clipStartTime);
		Logger.logInfo(TAG + " debugrally", "[clipVideo] rally id %d, set num = %d, rallyNum=%d, clip_start_time  = %d, clip_stop_time = %d, save_file_path=%s", rallyId, setNum, rallyNum, clipStartTime, clipStopTime, inputFile);

		Rally rally = DBManager.getInstance().queryRallyById(rallyId);
		long vId = -1;
		Video video = new Video();

		// If either time is -1, the method returns -1 without clipping.
		if (clipStartTime != -1 && clipStopTime != -1)
		{
			video.setClientCreatedTime(clipStartTime);
			video.setLMatchId(rally.getLMatchId());
			video.setSMatchId(rally.getSMatchId());
			video.setGameSeq(rallyNum);
			video.setRallySeq(rallyNum);
			video.setSetSeq(setNum);

			Logger.logInfo(TAG + "DebugRally", "before ClipVideoUtil.clipVideo %s %s", clipStartTime, clipStopTime);
			// Clipping happens before the rally null check, so the file is cut even when no row
			// can be written.
			VideoClipper.clipVideo(inputFile, clipStartTime, clipStopTime);

			Logger.logInfo(TAG + " DebugRally", "after ClipVideoUtil.clipVideo   rallyNum=%d, clip_start_time  = %d, clip_stop_time = %d, save_file_path=%s", rallyNum, clipStartTime, clipStopTime, inputFile);

			if (rally != null)
			{
				video.setServeSpeed(rally.getServeSpeed());
				video.setForehandSpeed(rally.getMaxForehandSpeed());
				video.setBackhandSpeed(rally.getMaxBackhandSpeed());
				video.setForehandSpin(rally.getMaxForehandSpin());
				video.setBackhandSpin(rally.getMaxBackhandSpin());
				video.setRallyStrokes(rally.getRallyStrikes());
				video.setHostGameScore(rally.getHostScore());
				video.setGuestGameScore(rally.getGuestScore());
				video.setGeneratedBy(1);
				// Info is read after clipping, so length, fps and size describe the clipped file.
				VideoInfo info = LegacyFrameExtractor.getVideoInfo(inputFile);
				video.setLength((int) info.getTimeMillis());
				video.setFps(info.getFps());
				video.setIsCollection(false);
				video.setLocalPath(inputFile);
				video.setWidth(info.getWidth());
				video.setHeight(info.getHeight());
				video.setVideoType(VideoType.RALLY.getValue());

				Logger.logInfo(TAG + "DebugRally", "before insertMatch video length= %d", video.getLength());

				// A zero length skips the insert, leaving vId at -1, which triggers the exception
				// below and the caller's retry.
				if (video.getLength() > 0)
				{
					video.setCreatorId(UserSessionManager.getInstance().getCurrentUser().getSId());
					vId = DBManager.getInstance().insertVideo(video);

					Logger.logInfo(TAG + "DebugRally", "insertMatch video id= " + vId + "clip_start_time= " + clipStartTime + ", clip_stop_time= " + clipStopTime);
				}
			}

			// Reached with -1 when the rally is null or the length is zero; thumbnails are only
			// copied after a successful insert.
			if (vId < 0)
			{
				throw new RuntimeException("insertMatch video failed");
			}

			// Thumbnails are copied from the recording session's location to the per-video paths
			// keyed by the same start time.
			FileUtils.copyFile(RecordSession.getInstance().getSmallThumbPath(VideoType.RALLY.getValue(), clipStartTime), VideoPathUtils.getSmallThumbPath(ZPApplication.getAppContext(), clipStartTime));
			FileUtils.copyFile(RecordSession.getInstance().getLargeThumbPath(VideoType.RALLY.getValue(), clipStartTime), VideoPathUtils.getLargeThumbPath(ZPApplication.getAppContext(), clipStartTime));
		}

		return vId;
	}

	// Deletes temp videos whose timestamp name is older than the given rally's start
	private void clearTempVideos(Rally rally)
	{
		// listFiles returns null when the directory is missing or is not a directory, hence the
		// check.
		final File[] files = new File(VideoPathUtils.getTempDir(ZPApplication.getAppContext())).listFiles();
		if (files != null)
		{
			final int N = files.length;
			Logger.logInfo(TAG + " debugrally", "clear temp videos file list size = %d, rally start = %s", N, rally.getStartTime());

			for (int i = 0; i < N; i++)
			{
				if (!files[i].isDirectory())
				{
					Logger.logInfo(TAG + " debugrally", "walk file %s", files[i].getAbsolutePath());
					// Only files whose name, minus ".mp4", parses as a yyyyMMddHHmmss local time (the
					// temp name) are considered. Others are skipped.
					String timestamp = files[i].getName().replace(".mp4", "");
					// A file named just ".mp4" becomes empty here and is skipped.
					if (!TextUtils.isEmpty(timestamp))
					{
						long time = -1;
						try
						{
							// Parsed in the default time zone into epoch milliseconds, to be
							// compared with the rally start.
							time = new SimpleDateFormat("yyyyMMddHHmmss").parse(timestamp).getTime();
						} catch (ParseException ex)
						{
							ex.printStackTrace();
							continue;
						}

						// Strictly earlier only: a file stamped at the same millisecond as the
						// rally start is kept.
						if (time < rally.getStartTime())
						{
							boolean deleted = files[i].delete();
							Logger.logInfo(TAG + " debugrally", "delete file %s, rally start = %s, result = %b", files[i].getAbsolutePath(), rally.getStartTime(), deleted);
						}
					}
				}
			}
		}
	}
}
