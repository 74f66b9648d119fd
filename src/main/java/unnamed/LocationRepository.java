/*
 * Saves and reads Location records. Every call goes to the LocalLocationDataSource built in the
 * constructor, and the two save methods first drop any location that has no venue key.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Location;

/**
 * 位置信息存取 *
 */
public class LocationRepository {
    private static final String TAG = LocationRepository.class.getSimpleName();
    private final LocationDataSource localSource;
    private final LocationDataSource remoteSource;

    public LocationRepository() {
        localSource = new LocalLocationDataSource();
        remoteSource = null;
    }

    /**
     * 保存位置信息
     */
    public void saveLocation(Location location) {
        // A null location, or one with venue id 0, is ignored silently, so nothing is stored
        // without a venue key.
        if (location == null || location.getVenueId() == 0) {
            return;
        }

        localSource.insertLocation(location);
    }

    /**
     * 保存或替代位置信息
     */
    public void saveOrReplaceLocation(Location location) {
        if (location == null || location.getVenueId() == 0) {
            return;
        }

        localSource.insertOrReplaceLocation(location);
    }

    /**
     * 获取位置信息
     */
    public Location getLocation(long venueId) {
        // Reads are not guarded: any venueId, including 0, goes through to the local query.
        return localSource.queryLocation(venueId);
    }
}
