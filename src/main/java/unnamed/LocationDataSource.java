/*
 * Declares the insert, insert-or-replace and query operations for Location records, keyed by venue
 * id.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Location;

public interface LocationDataSource {
    void insertLocation(Location location);

    void insertOrReplaceLocation(Location oLocations);

    Location queryLocation(long venueId);
}
