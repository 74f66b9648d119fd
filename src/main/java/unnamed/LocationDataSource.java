package unnamed;

import com.ixbetia.baseapp.data.dbentity.Location;

/**
 * Storage contract for venue locations keyed by venueId.
 */
public interface LocationDataSource {
    void insertLocation2(Location location);

    void insertOrReplaceLocation2(Location oLocations);

    Location queryLocation2(long venueId);
}
