/*
 * Sorts a list of Video in place, from the highest value of one stat to the lowest. Each public
 * method hands sortDescending a Stat that reads one getter, and sortDescending turns that Stat
 * into a comparator for Collections.sort.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Video;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders a match's videos in place, best first, by one of the six stats the report and the
 * collection pick their top videos by. Equal values keep their order.
 */
public class VideoSorter {

    /**
     * Reads the number a sort orders by. Every stat comes back as a float, so all six sorts share
     * one comparator.
     */
    private interface Stat {
        float of(Video video);
    }

    private static void sortDescending(List<Video> videos, final Stat stat) {
        // Collections.sort is a stable merge sort, which is what keeps videos with equal values in
        // their earlier order. The list must allow set, or the sort throws
        // UnsupportedOperationException.
        Collections.sort(videos, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                // The arguments are swapped against the usual order so that larger values come
                // first: serve speeds 120, 150, 90 end as 150, 120, 90. Float.compare ranks NaN
                // above every number, so NaN values sort to the front.
                return Float.compare(stat.of(b), stat.of(a));
            }
        });
    }

    public static void sortByServeSpeed(List<Video> videos) {
        sortDescending(videos, new Stat() {
            @Override
            public float of(Video video) {
                return video.getServeSpeed();
            }
        });
    }

    public static void sortByRallyStrokes(List<Video> videos) {
        sortDescending(videos, new Stat() {
            @Override
            public float of(Video video) {
                return video.getRallyStrokes();
            }
        });
    }

    public static void sortByForehandSpeed(List<Video> videos) {
        sortDescending(videos, new Stat() {
            @Override
            public float of(Video video) {
                return video.getForehandSpeed();
            }
        });
    }

    public static void sortByBackhandSpeed(List<Video> videos) {
        sortDescending(videos, new Stat() {
            @Override
            public float of(Video video) {
                return video.getBackhandSpeed();
            }
        });
    }

    public static void sortByForehandSpin(List<Video> videos) {
        sortDescending(videos, new Stat() {
            @Override
            public float of(Video video) {
                return video.getForehandSpin();
            }
        });
    }

    public static void sortByBackhandSpin(List<Video> videos) {
        sortDescending(videos, new Stat() {
            @Override
            public float of(Video video) {
                return video.getBackhandSpin();
            }
        });
    }
}
