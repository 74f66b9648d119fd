/*
 * Persists racket catalogue entries in RACKET: an id, three int ids and twenty text fields. The
 * caller supplies the id, which is stored as the INTEGER PRIMARY KEY _id and written back
 * unchanged by updateKeyAfterInsert. bindValues and both readEntity methods walk the same 24
 * columns in the same order, so Properties ordinal n is cursor column offset+n and bind index n+1.
 * Every text column may be NULL and reads back as null; the key and the int ids are never null.
 * hasKey throws, so base-class paths that depend on it cannot be used for rackets.
 */
package com.ixbetia.baseapp.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixbetia.baseapp.data.dbentity.Racket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RACKET".
 * The key is the catalogue racket id, stored in the "_id" column (UserRacket.getRacket loads by it).
 */
public class RacketDao extends AbstractDao<Racket, Long> {

    public static final String TABLENAME = "RACKET";

    /**
     * Properties of entity Racket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long mapped to the "_id" column, so every object has an id; an
         * unset one is 0, and that 0 is stored as a real id.
         */
        public final static Property Racket_id = new Property(0, long.class, "racket_id", true, "_id");
        /**
         * Ordinal 1 is cursor column offset+1 and bind index 2; the same shift of one holds for
         * every property below.
         */
        public final static Property Qr_code = new Property(1, String.class, "qr_code", false, "QR_CODE");
        /**
         * Maker_id, Model_id and Cilo_id are primitive ints in NOT NULL columns, so a missing
         * value is stored as 0, not NULL.
         */
        public final static Property Maker_id = new Property(2, int.class, "maker_id", false, "MAKER_ID");
        public final static Property Model_id = new Property(3, int.class, "model_id", false, "MODEL_ID");
        public final static Property Cilo_id = new Property(4, int.class, "cilo_id", false, "CILO_ID");
        /**
         * From here on every property is a String in a nullable TEXT column.
         */
        public final static Property Maker_name = new Property(5, String.class, "maker_name", false, "MAKER_NAME");
        public final static Property Model_name = new Property(6, String.class, "model_name", false, "MODEL_NAME");
        public final static Property Cilo_name = new Property(7, String.class, "cilo_name", false, "CILO_NAME");
        /**
         * Beam through Image_id are stored as the text the object holds; nothing in this DAO
         * parses measurements such as weight or head size.
         */
        public final static Property Beam = new Property(8, String.class, "beam", false, "BEAM");
        public final static Property Head_size = new Property(9, String.class, "head_size", false, "HEAD_SIZE");
        public final static Property Weight = new Property(10, String.class, "weight", false, "WEIGHT");
        public final static Property Balance = new Property(11, String.class, "balance", false, "BALANCE");
        public final static Property Length = new Property(12, String.class, "length", false, "LENGTH");
        public final static Property Intro = new Property(13, String.class, "intro", false, "INTRO");
        public final static Property Racket_type = new Property(14, String.class, "racket_type", false, "RACKET_TYPE");
        public final static Property Article = new Property(15, String.class, "article", false, "ARTICLE");
        public final static Property String_pattern = new Property(16, String.class, "string_pattern", false, "STRING_PATTERN");
        public final static Property Swing_style = new Property(17, String.class, "swing_style", false, "SWING_STYLE");
        public final static Property Grip_size = new Property(18, String.class, "grip_size", false, "GRIP_SIZE");
        public final static Property Umbrella_technology = new Property(19, String.class, "umbrella_technology", false, "UMBRELLA_TECHNOLOGY");
        public final static Property Sub_technology = new Property(20, String.class, "sub_technology", false, "SUB_TECHNOLOGY");
        public final static Property Origin = new Property(21, String.class, "origin", false, "ORIGIN");
        public final static Property Thumbnail_url = new Property(22, String.class, "thumbnail_url", false, "THUMBNAIL_URL");
        /**
         * Image_id has the last ordinal, 23; a new property would take ordinal 24, bind index 25
         * and a new last column in createTable.
         */
        public final static Property Image_id = new Property(23, String.class, "image_id", false, "IMAGE_ID");
    }

    public RacketDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes to the base class only; this DAO keeps no session field and does not
     * override attachEntity.
     */
    public RacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeat call leaves the table and its rows as they are; with
        // false a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the layout that readEntity reads by offset, so adding a column
        // anywhere but the end would shift every later offset and bind index.
        db.execSQL("CREATE TABLE " + constraint + "\"RACKET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: racket_id
                "\"QR_CODE\" TEXT ," + // 1: qr_code
                "\"MAKER_ID\" INTEGER NOT NULL ," + // 2: maker_id
                "\"MODEL_ID\" INTEGER NOT NULL ," + // 3: model_id
                "\"CILO_ID\" INTEGER NOT NULL ," + // 4: cilo_id
                "\"MAKER_NAME\" TEXT ," + // 5: maker_name
                "\"MODEL_NAME\" TEXT ," + // 6: model_name
                "\"CILO_NAME\" TEXT ," + // 7: cilo_name
                "\"BEAM\" TEXT ," + // 8: beam
                "\"HEAD_SIZE\" TEXT ," + // 9: head_size
                "\"WEIGHT\" TEXT ," + // 10: weight
                "\"BALANCE\" TEXT ," + // 11: balance
                "\"LENGTH\" TEXT ," + // 12: length
                "\"INTRO\" TEXT ," + // 13: intro
                "\"RACKET_TYPE\" TEXT ," + // 14: racket_type
                "\"ARTICLE\" TEXT ," + // 15: article
                "\"STRING_PATTERN\" TEXT ," + // 16: string_pattern
                "\"SWING_STYLE\" TEXT ," + // 17: swing_style
                "\"GRIP_SIZE\" TEXT ," + // 18: grip_size
                "\"UMBRELLA_TECHNOLOGY\" TEXT ," + // 19: umbrella_technology
                "\"SUB_TECHNOLOGY\" TEXT ," + // 20: sub_technology
                "\"ORIGIN\" TEXT ," + // 21: origin
                "\"THUMBNAIL_URL\" TEXT ," + // 22: thumbnail_url
                "\"IMAGE_ID\" TEXT);"); // 23: image_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows; with ifExists false the call fails if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RACKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Racket entity) {
        // The statement is reused between rackets, so clearing first makes each skipped null text
        // bind as NULL instead of keeping the previous racket's value.
        stmt.clearBindings();
        // The id is always bound, so the row gets the caller's id; an id already in the table
        // makes a plain insert fail on the primary key.
        stmt.bindLong(1, entity.getRacket_id());

        // A null qr_code leaves index 2 as NULL.
        String qr_code = entity.getQr_code();
        if (qr_code != null) {
            stmt.bindString(2, qr_code);
        }
        // The three ints are widened by bindLong and read back with getInt.
        stmt.bindLong(3, entity.getMaker_id());
        stmt.bindLong(4, entity.getModel_id());
        stmt.bindLong(5, entity.getCilo_id());

        // From maker_name to image_id each text field follows one pattern: read the getter once,
        // bind it only when it is not null, and otherwise leave the cleared slot as NULL.
        String maker_name = entity.getMaker_name();
        if (maker_name != null) {
            stmt.bindString(6, maker_name);
        }

        String model_name = entity.getModel_name();
        if (model_name != null) {
            stmt.bindString(7, model_name);
        }

        String cilo_name = entity.getCilo_name();
        if (cilo_name != null) {
            stmt.bindString(8, cilo_name);
        }

        // beam goes to index 9, matching ordinal 8 and column offset+8 in readEntity.
        String beam = entity.getBeam();
        if (beam != null) {
            stmt.bindString(9, beam);
        }

        String head_size = entity.getHead_size();
        if (head_size != null) {
            stmt.bindString(10, head_size);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(11, weight);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(12, balance);
        }

        // length goes to index 13; like the other text fields it is kept as a string, with no
        // conversion.
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(13, length);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(14, intro);
        }

        String racket_type = entity.getRacket_type();
        if (racket_type != null) {
            stmt.bindString(15, racket_type);
        }

        // article goes to index 16, ordinal 15.
        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(16, article);
        }

        String string_pattern = entity.getString_pattern();
        if (string_pattern != null) {
            stmt.bindString(17, string_pattern);
        }

        String swing_style = entity.getSwing_style();
        if (swing_style != null) {
            stmt.bindString(18, swing_style);
        }

        String grip_size = entity.getGrip_size();
        if (grip_size != null) {
            stmt.bindString(19, grip_size);
        }

        // umbrella_technology goes to index 20 and sub_technology to index 21, the same order as
        // their ordinals 19 and 20.
        String umbrella_technology = entity.getUmbrella_technology();
        if (umbrella_technology != null) {
            stmt.bindString(20, umbrella_technology);
        }

        String sub_technology = entity.getSub_technology();
        if (sub_technology != null) {
            stmt.bindString(21, sub_technology);
        }

        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(22, origin);
        }

        // thumbnail_url goes to index 23, ordinal 22.
        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(23, thumbnail_url);
        }

        // image_id is the last slot, index 24; a statement built for this table has exactly 24
        // placeholders.
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(24, image_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Racket entity) {
        // This overload must bind exactly what the DatabaseStatement version binds, index for
        // index, since the statement type decides which one runs.
        stmt.clearBindings();
        // As above, the caller's id is always written, so SQLite never chooses one.
        stmt.bindLong(1, entity.getRacket_id());

        String qr_code = entity.getQr_code();
        if (qr_code != null) {
            stmt.bindString(2, qr_code);
        }
        // Indexes 3 to 5 carry the maker, model and cilo ids, in ordinal order 2 to 4.
        stmt.bindLong(3, entity.getMaker_id());
        stmt.bindLong(4, entity.getModel_id());
        stmt.bindLong(5, entity.getCilo_id());

        // The twenty text bindings follow, each left NULL when its getter returns null.
        String maker_name = entity.getMaker_name();
        if (maker_name != null) {
            stmt.bindString(6, maker_name);
        }

        String model_name = entity.getModel_name();
        if (model_name != null) {
            stmt.bindString(7, model_name);
        }

        String cilo_name = entity.getCilo_name();
        if (cilo_name != null) {
            stmt.bindString(8, cilo_name);
        }

        String beam = entity.getBeam();
        if (beam != null) {
            stmt.bindString(9, beam);
        }

        String head_size = entity.getHead_size();
        if (head_size != null) {
            stmt.bindString(10, head_size);
        }

        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(11, weight);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(12, balance);
        }

        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(13, length);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(14, intro);
        }

        String racket_type = entity.getRacket_type();
        if (racket_type != null) {
            stmt.bindString(15, racket_type);
        }

        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(16, article);
        }

        String string_pattern = entity.getString_pattern();
        if (string_pattern != null) {
            stmt.bindString(17, string_pattern);
        }

        String swing_style = entity.getSwing_style();
        if (swing_style != null) {
            stmt.bindString(18, swing_style);
        }

        String grip_size = entity.getGrip_size();
        if (grip_size != null) {
            stmt.bindString(19, grip_size);
        }

        String umbrella_technology = entity.getUmbrella_technology();
        if (umbrella_technology != null) {
            stmt.bindString(20, umbrella_technology);
        }

        String sub_technology = entity.getSub_technology();
        if (sub_technology != null) {
            stmt.bindString(21, sub_technology);
        }

        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(22, origin);
        }

        String thumbnail_url = entity.getThumbnail_url();
        if (thumbnail_url != null) {
            stmt.bindString(23, thumbnail_url);
        }

        // Index 24 closes the list, matching image_id at column offset+23 on the read side.
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(24, image_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because the key column is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Racket readEntity(Cursor cursor, int offset) {
        // The constructor takes 24 arguments by position; with offset 0, image_id is column 23,
        // and with offset 10 it is column 33. Because most arguments are Strings, a mistake in
        // their order would compile and store text under the wrong field.
        Racket entity = new Racket( //
            cursor.getLong(offset + 0), // racket_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qr_code
            cursor.getInt(offset + 2), // maker_id
            cursor.getInt(offset + 3), // model_id
            cursor.getInt(offset + 4), // cilo_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // maker_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // model_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cilo_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // beam
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // head_size
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // weight
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // balance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // length
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // intro
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // racket_type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // article
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // string_pattern
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // swing_style
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // grip_size
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // umbrella_technology
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sub_technology
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // origin
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // thumbnail_url
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // image_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Racket entity, int offset) {
        // Refills every field of an existing object in place, key included, in the same order as
        // the constructor call.
        entity.setRacket_id(cursor.getLong(offset + 0));
        entity.setQr_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The int ids use getInt without a null check, which the NOT NULL columns allow.
        entity.setMaker_id(cursor.getInt(offset + 2));
        entity.setModel_id(cursor.getInt(offset + 3));
        entity.setCilo_id(cursor.getInt(offset + 4));
        entity.setMaker_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setModel_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCilo_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBeam(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHead_size(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBalance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLength(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIntro(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRacket_type(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArticle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setString_pattern(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSwing_style(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGrip_size(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUmbrella_technology(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSub_technology(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOrigin(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setThumbnail_url(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // The last read is column offset+23; a cursor holding fewer columns from offset onward
        // cannot be read by this method.
        entity.setImage_id(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }

    @Override
    protected final Long updateKeyAfterInsert(Racket entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the rowid equals the bound id, so inserting
        // racket 305 returns rowId 305 and leaves the id unchanged.
        entity.setRacket_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Racket entity) {
        // A null entity yields a null key; otherwise the primitive id is boxed, so the key is
        // never null.
        if(entity != null) {
            return entity.getRacket_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Racket entity) {
        // This throws on every call, so save and any other base-class path that asks whether a
        // racket has a key fails with UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class call updateKeyAfterInsert with the new rowid after each insert.
        return true;
    }

}
