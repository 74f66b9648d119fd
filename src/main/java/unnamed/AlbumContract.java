/*
 * Pairs the album screen's view, which displays a match's album items, with a presenter that loads
 * them by match id and looks up the match.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.sharelibrary.AlbumItem;

import java.util.List;

public interface AlbumContract {

    interface AlbumView extends PresenterAttacher<AlbumPresenter> {
        void showAlbumItems(List<AlbumItem> items);
    }

    interface AlbumPresenter extends PresenterLifecycle {
        void loadAlbum(long matchId);

        Match getMatch(long matchId);
    }
}
