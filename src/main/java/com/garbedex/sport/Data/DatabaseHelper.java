/*
 * Stores news posts in one SQLite table, posts, inside football_news.db, through SQLiteOpenHelper,
 * which creates the table on first open and runs onUpgrade when the version rises. Writers copy a
 * Post field by field into ContentValues and turn the row id or row count that SQLite returns into
 * a boolean. Readers return raw Cursors that the caller must close, and the list queries sort by
 * data_order descending.
 */
package com.garbedex.sport.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garbedex.sport.Objects.Post;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run, which drops the posts table and every stored row.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "football_news.db";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id is a TEXT primary key, so a second post with the same id cannot be inserted;
        // data_order is the only sort key used by the queries below.
        String POSTS_TABLE_CREATE = "CREATE TABLE posts(" +
                "_id TEXT PRIMARY KEY," +
                "data_order NUMBER," +
                "title TEXT NOT NULL," +
                "description TEXT," +
                "date TEXT," +
                "image TEXT," +
                "link TEXT," +
                "source TEXT," +
                "type TEXT" +
                ")";

        sqLiteDatabase.execSQL(POSTS_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Both version numbers are ignored: any upgrade discards all rows and recreates the empty
        // table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS posts");
        onCreate(sqLiteDatabase);
    }


    public boolean addPost(Post post) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", post.getId());
        values.put("title", post.getTitle());
        values.put("description", post.getDescription());
        values.put("image", post.getImage());
        values.put("link", post.getLink());
        values.put("type", post.getType());
        values.put("source", post.getSource());
        values.put("date", post.getDate());
        values.put("data_order", post.getOrder());
        // insert returns -1 when the row is rejected, for example for a duplicate _id or a null
        // title, so any id of 0 or more counts as success.
        boolean createSuccessfully = database.insert("posts", null, values) >= 0;
        return createSuccessfully;
    }


    public Cursor getAllPostsType(String type) {
        SQLiteDatabase database = getReadableDatabase();
        String[] arr = {type};
        return database.rawQuery("SELECT * FROM posts WHERE type = ? ORDER BY data_order DESC", arr);
    }

    public Cursor getAllPosts() {
        SQLiteDatabase database = getReadableDatabase();
        return database.rawQuery("SELECT * FROM posts ORDER BY data_order DESC", new String[]{});
    }

    public Cursor getAllSources() {
        SQLiteDatabase database = getReadableDatabase();
        // Yields one row per source value, and callers read only the source column.
        return database.rawQuery("SELECT DISTINCT source FROM posts ORDER BY data_order DESC", new String[]{});
    }

    public Cursor getPostById(String id) {
        SQLiteDatabase database = getReadableDatabase();
        String[] arr = {id};
        return database.rawQuery("SELECT * FROM posts WHERE _id = ?", arr);
    }

    public boolean updatePost(String ID, Post post) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", post.getTitle());
        values.put("description", post.getDescription());
        values.put("image", post.getImage());
        values.put("link", post.getLink());
        values.put("type", post.getType());
        values.put("source", post.getSource());
        values.put("date", post.getDate());
        values.put("data_order", post.getOrder());
        // The _id itself is never changed; update returns the affected row count, so false means
        // no post with that id existed.
        boolean updateSuccessful = database.update("posts", values, "_id = ?", new String[]{ID}) > 0;
        return updateSuccessful;
    }

    public boolean deletePost(String id) {
        SQLiteDatabase database = getWritableDatabase();
        boolean deleteSuccessfull = database.delete("posts", "_id = ?", new String[]{id}) > 0;
        return deleteSuccessfull;
    }

    public boolean deleteAllPosts() {
        SQLiteDatabase database = getWritableDatabase();
        // A null where clause deletes every row, and the result is false when the table was
        // already empty.
        boolean deleteSuccessfull = database.delete("posts", null, new String[]{}) > 0;
        return deleteSuccessfull;
    }

    public boolean deleteAllPostsTyoe(String type) {
        SQLiteDatabase database = getWritableDatabase();
        // Removes only posts of the given type, returning false when none matched.
        boolean deleteSuccessfull = database.delete("posts", "type = ?", new String[]{type}) > 0;
        return deleteSuccessfull;
    }


}
