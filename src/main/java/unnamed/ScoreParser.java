/*
 * Converts between score strings and set/game objects in the form "6:4;3:2|1:2": sets are
 * separated by ';', each set's games are 'a:b', and the last set may carry '|' and a point pair.
 * formatSets writes that form; parseSets and parseGames read the games of each set; parseScore
 * reads the trailing point pair. getDisplayScore sends the parsed points through TennisScoreHelper
 * with the session's no-advantage setting.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ScoreParser {
    /**
     * Null or empty text returns a SetScores whose games were never set; otherwise the array has
     * one slot per ';' piece, and a piece with an empty games part, as in "6:4;|1:2", leaves its
     * slot null.
     */
    public static SetScores parseSets(String text) {
        SetScores sets = new SetScores();
        SetScores.GameScore[] setScores;
        if (!TextUtils.isEmpty(text)) {
            String[] _sets = text.split(";");
            setScores = new SetScores.GameScore[_sets.length];
            for (int i = 0; i < _sets.length; i++) {
                String[] set = _sets[i].split("\\|");
                String score = set[0];
                String tiebreak = "";
                if (set.length == 2) {
                    tiebreak = set[1];
                }
                if (!TextUtils.isEmpty(score)) {
                    SetScores.GameScore setScore = new SetScores.GameScore();
                    // Each games part must be two integers around ':', e.g. "6:4" gives 6 and 4; a
                    // part without ':' or with non-digits throws from the index or
                    // Integer.parseInt.
                    setScore.setFirst(Integer.parseInt(score.split(":")[0]));
                    setScore.setSecond(Integer.parseInt(score.split(":")[1]));
                    setScores[i] = setScore;
                }
            }
            sets.setGames(setScores);
        }
        return sets;
    }

    public static Pair<Integer, Integer> parseScore(String gameScores) {
        Pair<Integer, Integer> pair;
        // Only the text after the last '|' counts, and only when it is exactly digits:digits;
        // "6:4;3:2|1:2" gives (1, 2), while "6:4", which has no '|', gives (0, 0).
        Pattern pattern = Pattern.compile("^[0-9]+:[0-9]+$");
        if (TextUtils.isEmpty(gameScores)) {
            pair = new Pair<>(0, 0);
        } else if (gameScores.contains("|")) {
            String[] split = gameScores.split("\\|");
            String _score = split[split.length - 1];
            // When that tail holds a comma, the whole string is split on ',' and its last piece
            // must match instead, e.g. "6:4|1:2,3:0" gives (3, 0).
            if (_score.contains(",")) {
                String[] _s = gameScores.split(",");
                _score = _s[_s.length - 1];
                if (pattern.matcher(_score).matches()) {
                    pair = new Pair<>(Integer.parseInt(_score.split(":")[0]), Integer.parseInt(_score.split(":")[1]));
                } else {
                    pair = new Pair<>(0, 0);
                }
            } else if (pattern.matcher(_score).matches()) {
                pair = new Pair<>(Integer.parseInt(_score.split(":")[0]), Integer.parseInt(_score.split(":")[1]));
            } else {
                pair = new Pair<>(0, 0);
            }
        } else {
            pair = new Pair<>(0, 0);
        }
        return pair;
    }

    public static Pair<String, String> getDisplayScore(String scores) {
        Pair<Integer, Integer> score = parseScore(scores);
        // parseScore falls back to (0, 0), so the helper always receives two integers even for
        // empty or malformed text.
        return TennisScoreHelper.getInstance().formatPoints(MatchSessionManager.getInstance().isNoAdvantage(), score.first, score.second);
    }

    public static String formatSets(List<SetScore> sets) {
        // The one-argument form tags the last set with "|0:0".
        return formatSets(sets, 0, 0);
    }

    public static String formatSets(List<SetScore> sets, int points1, int points2) {
        String text = "";
        // Null or empty list returns ""; the points go only after the final set, e.g. sets (6,4)
        // and (3,2) with points 1 and 2 give "6:4;3:2|1:2".
        if (sets == null || sets.size() <= 0) {
            return text;
        }
        int i = 0;
        while (i < sets.size()) {
            SetScore set = sets.get(i);
            String result = set.getFirst() + ":" + set.getSecond();
            if (i == sets.size() - 1) {
                result = result + "|" + points1 + ":" + points2;
            }
            text = i != sets.size() - 1 ? text + result + ";" : text + result;
            i++;
        }
        return text;
    }

    public static List<SetScore> parseGames(String text) {
        List<SetScore> setScores = new ArrayList();
        // Empty text gives a single 0:0 set rather than an empty list; points after '|' are
        // dropped and empty games parts are skipped, so "6:4;|1:2" gives one set.
        if (TextUtils.isEmpty(text)) {
            setScores.add(new SetScore(0, 0));
        } else {
            String[] gameScoresArray = text.split(";");
            for (int i = 0; i < gameScoresArray.length; i++) {
                String[] set = gameScoresArray[i].split("\\|");
                String score = set[0];
                if (!TextUtils.isEmpty(score)) {
                    setScores.add(new SetScore(Integer.parseInt(score.split(":")[0]), Integer.parseInt(score.split(":")[1])));
                }
            }
        }
        return setScores;
    }
}
