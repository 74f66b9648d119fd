/*
 * Persists venue records in LOCATION, using the venue id as the row key. Writes go through
 * bindValues and reads through readKey and readEntity, both in the column order _id, NAME,
 * ADDRESS, LATITUDE, LONGITUDE, MAP_IMAGE. SQLite does not generate the key: callers set venueId
 * before inserting, and updateKeyAfterInsert writes back the same rowid. Latitude and longitude
 * are held as float in the object but stored as REAL. Because hasKey throws, the base-class paths
 * that call it cannot be used with this DAO.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Location;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCATION".
 * The key is the server venue id, stored in the "_id" column that the MATCH and VIDEO deep selects join on.
 */
public class LocationDao extends AbstractDao<Location, Long> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a primitive long, so an object always carries a key; an unset one is
         * 0, and that 0 is stored as a real id.
         */
        public final static Property VenueId = new Property(0, long.class, "venueId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(3, float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, float.class, "longitude", false, "LONGITUDE");
        public final static Property Map_image = new Property(5, String.class, "map_image", false, "MAP_IMAGE");
    }

    public LocationDao(DaoConfig config) {
        super(config);
    }

    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the rowid alias, so inserting an id
        // that is already present fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: venueId
                "\"NAME\" TEXT ," + // 1: name
                "\"ADDRESS\" TEXT ," + // 2: address
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"MAP_IMAGE\" TEXT);"); // 5: map_image
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Location entity) {
        stmt.clearBindings();
        // The venue id is always bound, so the row receives the caller's id rather than one chosen
        // by SQLite.
        stmt.bindLong(1, entity.getVenueId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // NAME, ADDRESS and MAP_IMAGE are the only nullable columns; a null value leaves its index
        // NULL because clearBindings ran first.
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        // bindDouble widens the float, and readEntity narrows it back with getFloat, so the stored
        // value never holds more than float precision; 51.5f is written as 51.5 and read back as
        // 51.5f.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());

        String map_image = entity.getMap_image();
        if (map_image != null) {
            stmt.bindString(6, map_image);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Location entity) {
        stmt.clearBindings();
        // This overload must bind exactly what the DatabaseStatement version binds, index for
        // index, since the statement type decides which one runs.
        stmt.bindLong(1, entity.getVenueId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());

        String map_image = entity.getMap_image();
        if (map_image != null) {
            stmt.bindString(6, map_image);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // The constructor takes arguments by position, so their order must follow the columns;
        // with offset 0, latitude is column 3 and longitude column 4, and as both are float a swap
        // would still compile.
        Location entity = new Location( //
            cursor.getLong(offset + 0), // venueId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.getFloat(offset + 3), // latitude
            cursor.getFloat(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // map_image
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Overwrites every field of an existing object, including its key, from the same six
        // columns.
        entity.setVenueId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.getFloat(offset + 3));
        entity.setLongitude(cursor.getFloat(offset + 4));
        entity.setMap_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(Location entity, long rowId) {
        // For an INTEGER PRIMARY KEY the rowid equals the bound _id, so inserting venue 42 returns
        // rowId 42 and rewrites the same id.
        entity.setVenueId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Location entity) {
        if(entity != null) {
            // A null entity yields a null key; otherwise the primitive id is boxed, so the key is
            // never null.
            return entity.getVenueId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Location entity) {
        // This throws on every call, so save and any other base-class path that asks whether an
        // object has a key fails with UnsupportedOperationException for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class call updateKeyAfterInsert with the new rowid after each insert.
        return true;
    }

}
