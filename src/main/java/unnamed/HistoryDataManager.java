/*
 * Holds one shared list of history rows and turns database entities into list rows. The first two
 * rows are a chart row (type 1) and a section header (type 2); updateDayStats overwrites them in
 * place, and buildMatchItems copies them ahead of new match rows (type 3). convertVideos first
 * flags the best video for each metric by OR-ing a bit into its tag type, then copies each video
 * into a VideoData row. reset empties the list and drops the singleton, so the next getInstance
 * builds a fresh one.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.feature.match_report.data.VideoData;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataManager {

	private final String TAG = getClass().getSimpleName();

	private static HistoryDataManager instance;

	/**
	 * Starts with three rows: chart, type-2 header, type-4 header. Index 0 and 1 are later
	 * replaced by updateDayStats.
	 */
	private List<HistoryListItem> items;

	/**
	 * Number of matches in the last list built by buildMatchItems.
	 */
	private int matchCount;

	private HistoryDataManager() {
		initItems();
	}

	public static HistoryDataManager getInstance() {
		if (instance == null) {
			instance = new HistoryDataManager();
		}
		return instance;
	}

	private void initItems() {
		if (items == null) {
			items = new ArrayList<>();
		}

		// The chart starts with an empty value list until updateDayStats supplies real values.
		List<Long> longs = new ArrayList<>();

		// 第一个item一定为ChartItemData
		buildChartItems(longs);

		items.add(new SectionHeader(4));
	}

	private void buildChartItems(List<Long> longs) {
		HomeChartItemData chartData = new HomeChartItemData(1);
		chartData.setValues(longs);
		items.add(chartData);

		SectionHeader sectionHeader = new SectionHeader(2);
		items.add(sectionHeader);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public List<HistoryListItem> updateDayStats(DayStats dayStats) {
		List<Long> longs = MatchConverter.dayStatsToList(dayStats);

		HomeChartItemData chartData = new HomeChartItemData(1);
		chartData.setValues(longs);
		// set keeps the list length fixed and depends on initItems having already filled index 0
		// and 1.
		items.set(0, chartData);

		SectionHeader sectionHeader = new SectionHeader(2);
		items.set(1, sectionHeader);

		return items;
	}

	public List<HistoryListItem> buildMatchItems(List<Match> matchList) {
		List<HistoryListItem> result = new ArrayList<>();
		// Recorded before the loop, so an empty input sets matchCount to 0.
		matchCount = matchList.size();
		if (matchList.size() > 0) {
			for (Match m: matchList) {
				MatchItem matchItem = new MatchItem(3);
				matchItem.setMatchId(m.get_id());
				matchItem.setTimestamp(m.getStartTime());
				matchItem.setMaxSets(m.getMatchType());
				matchItem.setLocation(m.getCoverImage());
				matchItem.setScores(parseScores(m.getScores()));
				matchItem.setPlayers(m.getMatchUsers());
				result.add(matchItem);
			}

			// 加上抬头（前两个item）
			result.add(0, items.get(0));
			// Inserting at 0 and then at 1 puts the chart first and the header second; two matches
			// give [chart, header, match1, match2], without the type-4 header.
			result.add(1, items.get(1));
		} else {
			// With no matches the shared list is copied as it is, so the type-4 header is shown as
			// well.
			result.addAll(items);
		}
		return result;
	}

	public int getMatchCount() {
		return matchCount;
	}

	public List<VideoData> convertVideos(List<Video> videos) {
		// Runs before the null check and changes the tag types on the caller's own Video objects,
		// so the flags stay set on them after this returns.
		markBestVideos(videos);
		List<VideoData> result = new ArrayList<>();
		if (videos != null && videos.size() > 0) {
			for (Video v: videos) {
				VideoData vd = new VideoData(7);
				vd.set_id(v.get_id());
				vd.setsId(v.getSId());
				vd.setClientCreatedTime(v.getClientCreatedTime());
				vd.setlMatchId(v.getLMatchId());
				vd.setRallySeq(v.getRallySeq());
				vd.setGameSeq(v.getGameSeq());
				vd.setSetSeq(v.getSetSeq());
				vd.setThumbUrl(v.getThumbUrl());
				vd.setMaxIntensityScore(v.getMaxIntensityScore());
				vd.setFastestSwing(v.getFastestSwing());
				vd.setMostSpin(v.getMostSpin());
				vd.setPlaying(false);
				vd.setTaggedEventId(v.getTaggedEventId());
				vd.setTaggedUsers(v.getTaggedUsers());
				vd.setTagType(v.getTagType());
				vd.setVideoType(v.getVideoType());
				result.add(vd);
			}
		}

		return result;
	}

	private void markBestVideos(List<Video> videos) {
		if (videos == null || videos.size() == 0) {
			return;
		}

		// All six leaders start at the first video and are replaced only on a strictly greater
		// value, so a tie keeps the earlier video. One video can lead several metrics and collect
		// several bits.
		Video serveSpeedMax = videos.get(0);
		Video forehandSpeedMax = videos.get(0);
		Video backhandSpeedMax = videos.get(0);
		Video forehandSpinMax = videos.get(0);
		Video backhandSpinMax = videos.get(0);
		Video rallyStrokesMax = videos.get(0);

		for (Video v: videos) {
			serveSpeedMax = v.getServeSpeed() > serveSpeedMax.getServeSpeed() ? v
					: serveSpeedMax;
			forehandSpeedMax = v.getForehandSpeed() > forehandSpeedMax.getForehandSpeed() ? v
					: forehandSpeedMax;
			backhandSpeedMax = v.getBackhandSpeed() > backhandSpeedMax.getBackhandSpeed() ? v
					: backhandSpeedMax;
			forehandSpinMax = v.getForehandSpin() > forehandSpinMax.getForehandSpin() ? v
					: forehandSpinMax;
			backhandSpinMax = v.getBackhandSpin() > backhandSpinMax.getBackhandSpin() ? v
					: backhandSpinMax;
			rallyStrokesMax = v.getRallyStrokes() > rallyStrokesMax.getRallyStrokes() ? v
					: rallyStrokesMax;
		}

		// OR keeps any bits already set: a video with tag type 1 and the top serve speed becomes
		// 0x21. The six bits are distinct, and repeated calls change nothing further.
		serveSpeedMax.setTagType(serveSpeedMax.getTagType() | 0x20);
		forehandSpeedMax.setTagType(forehandSpeedMax.getTagType() | 0x10);
		backhandSpeedMax.setTagType(backhandSpeedMax.getTagType() | 8);
		forehandSpinMax.setTagType(forehandSpinMax.getTagType() | 4);
		backhandSpinMax.setTagType(backhandSpinMax.getTagType() | 2);
		rallyStrokesMax.setTagType(rallyStrokesMax.getTagType() | 1);
	}

	public SetScores parseScores(String scores) {
		return ScoreParser.parseSets(scores);
	}

	/**
	 * Copies eight swing fields into a new item, with the duration taken from the caller rather
	 * than from the swing.
	 */
	public SwingItem buildSwingItem(Swing v, int duration) {
		SwingItem s = new SwingItem();

		s.setPoints(v.getHandType());
		s.setScore(v.getSwingType());
		s.setSpeed(v.getBallSpeed());
		s.setMaxSpeed(v.getSpin());
		s.setDuration(duration);
		s.setDistance(v.getHeaviness());
		// The casts drop the fractional part of both position values.
		s.setStrokes((int)v.getPositionX());
		s.setHits((int)v.getPositionY());

		return s;
	}

	public void reset() {
		// The list is cleared before the instance is dropped, so a caller still holding the list
		// returned by updateDayStats sees it empty.
		items.clear();
		instance = null;
	}


}
