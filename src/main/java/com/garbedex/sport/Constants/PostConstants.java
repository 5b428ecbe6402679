/*
 * Holds the SQL names and statements for the posts table, which stores feed entries by id, with a
 * numeric order column and text fields for title, description, date, image, link, source and type.
 */
package com.garbedex.sport.Constants;

import android.provider.BaseColumns;

public final class PostConstants {

    public static abstract class PostEntry implements BaseColumns {
        /**
         * Matches the column name that BaseColumns defines as _ID.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_ORDER = "data_order";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_LINK = "link";
        public static final String COLUMN_SOURCE = "source";
        public static final String COLUMN_TYPE = "type";

        public static final String TABLE_NAME = "posts";

        /**
         * Under SQLite's type-affinity rules, NUMBER gives data_order numeric affinity. The id is
         * a text primary key, and title is the only column required to be non-null.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + "(" +
                PostEntry.COLUMN_ID + " TEXT PRIMARY KEY" + "," +
                PostEntry.COLUMN_ORDER + " NUMBER" + "," +
                PostEntry.COLUMN_TITLE + " TEXT NOT NULL" + "," +
                PostEntry.COLUMN_DESCRIPTION + " TEXT" + "," +
                PostEntry.COLUMN_DATE + " TEXT" + "," +
                PostEntry.COLUMN_IMAGE + " TEXT" + "," +
                PostEntry.COLUMN_LINK + " TEXT" + "," +
                PostEntry.COLUMN_SOURCE + " TEXT" + "," +
                PostEntry.COLUMN_TYPE + " TEXT" +
                ")";

        /**
         * Together with SQL_CREATE, this lets the table be dropped and rebuilt; IF EXISTS keeps
         * the drop from failing when the table is absent.
         */
        public static final String SQL_DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
