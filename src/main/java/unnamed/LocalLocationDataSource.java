/*
 * Serves LocationDataSource from the local database. Each call goes straight to the DBManager
 * singleton, with no checks or caching here.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.Location;

public class LocalLocationDataSource implements LocationDataSource {
    public LocalLocationDataSource() {
    }

    @Override
    public void insertLocation(Location location) {
        DBManager.getInstance().insertLocation(location);
    }

    @Override
    public void insertOrReplaceLocation(Location oLocations) {
        DBManager.getInstance().insertOrReplaceLocation(oLocations);
    }

    @Override
    public Location queryLocation(long venueId) {
        // What comes back for an unknown venueId is up to DBManager.
        return DBManager.getInstance().queryLocation(venueId);
    }
}
