package com.tv.latino.channelsgato.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The tables behind FilmProvider: three movie lists, saved movies and each movie's cast. */
public class DatabaseHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "movies.db";
  /**
   * Raising this runs onUpgrade, which leaves tables already on a device as they are.
   */
  private static final int DATABASE_VERSION = 1;

  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The four list tables share one schema. Because movie_id is NOT NULL, a row without it fails
    // to insert.
    for (String table : new String[]{"trending", "intheaters", "upcoming", "save"}) {
      db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "movie_id TEXT NOT NULL, title TEXT)");
    }
    // Several cast rows share a movie_id, and FilmProvider answers cast/<n> by movie_id, not by
    // _id.
    db.execSQL("CREATE TABLE cast (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "movie_id TEXT NOT NULL, name TEXT)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Version 1 is the only one: there is nothing to migrate.
  }
}
