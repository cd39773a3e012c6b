/*
 * Exposes the app's local movie tables (trending, intheaters, upcoming, cast, save) through
 * content URIs under one authority. Each public method matches the URI against URI_MATCHER, picks
 * a table from the match code, and runs the SQLite call through the shared dbHelper that onCreate
 * creates. List URIs pass the caller's selection through, while single-movie queries build their
 * own movie_id filter in the private query helpers. Writes call notifyChange on the URI (delete
 * and update only when a row changed), and query registers that same URI on its cursor so
 * observers see the changes.
 */
package com.tv.latino.channelsgato.providers;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.tv.latino.channelsgato.data.DatabaseHelper;
import com.tv.latino.channelsgato.data.MovieContract;

public class FilmProvider extends ContentProvider {

  /**
   * Built once by the static initializer and shared by every method for routing; the match codes
   * below are compile-time constants, so they already hold their values when this runs first.
   */
  private static final UriMatcher URI_MATCHER = buildUriMatcher();

  /**
   * Codes in one hundred belong to one table: x00 is the whole table and x01 a single movie, while
   * CAST (102) is one movie's cast list and CAST_ALL (300) the whole cast table.
   */
  private static final int TRENDING_MOVIES = 100;
  private static final int SINGLE_TRENDING_MOVIE = 101;
  private static final int CAST = 102;
  private static final int SAVE_MOVIE = 200;
  private static final int SINGLE_SAVE_MOVIE = 201;
  private static final int CAST_ALL = 300;
  private static final int INTHEATERS_MOVIE = 400;
  private static final int SINGLE_INTHEATERS_MOVIE = 401;
  private static final int UPCOMING_MOVIE = 500;
  private static final int SINGLE_UPCOMING_MOVIE = 501;

  /**
   * Set in onCreate and dereferenced by every other method, so nothing here works before onCreate
   * has run.
   */
  private DatabaseHelper dbHelper;

  static UriMatcher buildUriMatcher() {
    UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    // A URI only matches when its authority equals this string; getType builds its MIME types from
    // the same value.
    final String PACKAGE_NAME = "com.tv.latino.channelsgato";

    matcher.addURI(PACKAGE_NAME, "trending_movie", TRENDING_MOVIES);
    matcher.addURI(PACKAGE_NAME, "trending_movie" + "/*", SINGLE_TRENDING_MOVIE);

    matcher.addURI(PACKAGE_NAME, "intheaters_movie", INTHEATERS_MOVIE);
    matcher.addURI(PACKAGE_NAME, "intheaters_movie" + "/*", SINGLE_INTHEATERS_MOVIE);

    matcher.addURI(PACKAGE_NAME, "upcoming_movie", UPCOMING_MOVIE);
    matcher.addURI(PACKAGE_NAME, "upcoming_movie" + "/*", SINGLE_UPCOMING_MOVIE);

    // "cast/<id>" selects one movie's cast rows, while bare "cast" stands for the whole table.
    matcher.addURI(PACKAGE_NAME, "cast" + "/*", CAST);
    matcher.addURI(PACKAGE_NAME, "cast", CAST_ALL);
    matcher.addURI(PACKAGE_NAME, "save", SAVE_MOVIE);
    matcher.addURI(PACKAGE_NAME, "save" + "/*", SINGLE_SAVE_MOVIE);

    return matcher;
  }

  /**
   * Serves SINGLE_TRENDING_MOVIE: the id that TrendingUris.getMovieId takes from the URI is bound
   * to the ? placeholder, so the caller's own selection and selectionArgs are ignored.
   */
  private Cursor queryTrendingMovie(Uri uri, String[] projection, String sortOrder) {
    String trendingId = MovieContract.TrendingUris.getMovieId(uri);
    final SQLiteDatabase db = dbHelper.getReadableDatabase();

    String[] selectionArgs = new String[]{trendingId};

    String selection = "trending.movie_id = ? ";

    return db.query("trending", projection,
        selection, selectionArgs, null, null, sortOrder);
  }

  /**
   * Same pattern as queryTrendingMovie, matching movie_id against the intheaters table.
   */
  private Cursor queryInTheatersMovie(Uri uri, String[] projection, String sortOrder) {
    String inTheatersId = MovieContract.InTheatersUris.getMovieId(uri);
    final SQLiteDatabase db = dbHelper.getReadableDatabase();

    String[] selectionArgs = new String[]{inTheatersId};

    String selection = "intheaters.movie_id = ? ";

    return db.query("intheaters", projection,
        selection, selectionArgs, null, null, sortOrder);
  }

  /**
   * Same pattern as queryTrendingMovie, matching movie_id against the upcoming table.
   */
  private Cursor queryUpcomingMovie(Uri uri, String[] projection, String sortOrder) {
    String upcomingId = MovieContract.UpcomingUris.getMovieId(uri);
    final SQLiteDatabase db = dbHelper.getReadableDatabase();

    String[] selectionArgs = new String[]{upcomingId};

    String selection = "upcoming.movie_id = ? ";

    return db.query("upcoming", projection,
        selection, selectionArgs, null, null, sortOrder);
  }

  /**
   * Returns every cast row carrying the URI's movie id, possibly many, which is why getType gives
   * CAST a dir type.
   */
  private Cursor queryCast(Uri uri, String[] projection, String sortOrder) {
    String castId = MovieContract.CastUris.getMovieId(uri);
    final SQLiteDatabase db = dbHelper.getReadableDatabase();

    String[] selectionArgs = new String[]{castId};

    String selection = "movie_id = ? ";

    return db.query("cast", projection,
        selection, selectionArgs, null, null, sortOrder);
  }

  /**
   * Inserts all rows for a list URI inside one transaction, so they commit together. A row SQLite
   * rejects (insert returns -1) is skipped and not counted, yet the rest still commit; for
   * example, 10 values with 2 rejected return 8. An exception thrown in the loop skips
   * setTransactionSuccessful and rolls back every row.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    int uriType = URI_MATCHER.match(uri);
    int returnCount = 0;

    switch (uriType) {
      case TRENDING_MOVIES:
        db.beginTransaction();

        try {
          for (ContentValues value : values) {
            long _id = db.insert("trending", null, value);
            if (_id != -1) {
              returnCount++;
            }
          }

          // Must follow the loop, because endTransaction commits only when this has been reached.
          db.setTransactionSuccessful();
        } finally {
          // In finally so the transaction is closed even when an insert throws.
          db.endTransaction();
        }

        break;
      case INTHEATERS_MOVIE:

        db.beginTransaction();

        try {
          for (ContentValues value : values) {
            long _id = db.insert("intheaters", null, value);
            if (_id != -1) {
              returnCount++;
            }
          }

          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }

        break;
      case UPCOMING_MOVIE:

        db.beginTransaction();

        try {
          for (ContentValues value : values) {
            long _id = db.insert("upcoming", null, value);
            if (_id != -1) {
              returnCount++;
            }
          }

          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }

        break;
      case SAVE_MOVIE:

        db.beginTransaction();

        try {
          for (ContentValues value : values) {
            long _id = db.insert("save", null, value);
            if (_id != -1) {
              returnCount++;
            }
          }

          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }

        break;
      // Other URIs, including CAST_ALL, go to the base implementation, which calls insert once per
      // value and so gets insert's routing, exceptions and per-row notifications.
      default:
        return super.bulkInsert(uri, values);
    }

    // One notification for the whole batch, sent even when no row was inserted.
    getContext().getContentResolver().notifyChange(uri, null);

    return returnCount;
  }

  /**
   * Accepts only list URIs; single-movie URIs throw, so removing one row needs the list URI plus a
   * selection.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    String tableName;
    int count;
    int uriType = URI_MATCHER.match(uri);

    switch (uriType) {
      case TRENDING_MOVIES:
        tableName = "trending";
        break;
      case INTHEATERS_MOVIE:
        tableName = "intheaters";
        break;
      case UPCOMING_MOVIE:
        tableName = "upcoming";
        break;
      case CAST_ALL:
        tableName = "cast";
        break;
      case SAVE_MOVIE:
        tableName = "save";
        break;
      default:
        throw new UnsupportedOperationException("Unknown uri = " + uri);
    }

    // "1" deletes all rows and still returns the number of removed rows
    if (selection == null) {
      selection = "1";
    }

    count = db.delete(tableName, selection, selectionArgs);

    // Observers are told only when at least one row was removed.
    if (count != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return count;
  }

  /**
   * Dir types mark URIs that can yield many rows and item types a single row; unknown URIs throw
   * instead of returning null.
   */
  @Override
  public String getType(Uri uri) {
    final int match = URI_MATCHER.match(uri);
    final String VND_ANDROID_DIR = "vnd.android.cursor.dir";
    final String VND_ANDROID_ITEM = "vnd.android.cursor.item";
    final String PACKAGE_NAME = "com.tv.latino.channelsgato";

    switch (match) {
      case TRENDING_MOVIES:
        return VND_ANDROID_DIR + "/" + PACKAGE_NAME + "/" + "trending_movie";
      case SINGLE_TRENDING_MOVIE:
        return VND_ANDROID_ITEM + "/" + PACKAGE_NAME + "/" + "trending_movie";
      case CAST:
        return VND_ANDROID_DIR + "/" + PACKAGE_NAME + "/" + "cast";
      case SAVE_MOVIE:
        return VND_ANDROID_DIR + "/" + PACKAGE_NAME + "/" + "save";
      case SINGLE_SAVE_MOVIE:
        return VND_ANDROID_ITEM + "/" + PACKAGE_NAME + "/" + "save";
      case CAST_ALL:
        return VND_ANDROID_DIR + "/" + PACKAGE_NAME + "/" + "cast";
      case INTHEATERS_MOVIE:
        return VND_ANDROID_DIR + "/" + PACKAGE_NAME + "/" + "intheaters_movie";
      case SINGLE_INTHEATERS_MOVIE:
        return VND_ANDROID_ITEM + "/" + PACKAGE_NAME + "/" + "intheaters_movie";
      case UPCOMING_MOVIE:
        return VND_ANDROID_DIR + "/" + PACKAGE_NAME + "/" + "upcoming_movie";
      case SINGLE_UPCOMING_MOVIE:
        return VND_ANDROID_ITEM + "/" + PACKAGE_NAME + "/" + "upcoming_movie";
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }
  }

  /**
   * Inserts one row through a list URI and returns the URI that the matching MovieContract builder
   * makes from the new row id. An id of 0 or below, which includes -1 for a failed insert, throws
   * SQLException, so callers never get null back. Single-movie URIs and "cast/<id>" throw
   * UnsupportedOperationException.
   */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    Uri returnUri;
    long _id;

    switch (URI_MATCHER.match(uri)) {
      case TRENDING_MOVIES:
        _id = db.insert("trending", null, values);

        if (_id > 0) {
          returnUri = MovieContract.TrendingUris.buildUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }

        break;
      case CAST_ALL:
        _id = db.insert("cast", null, values);

        if (_id > 0) {
          returnUri = MovieContract.CastUris.buildUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }

        break;
      case SAVE_MOVIE:
        _id = db.insert("save", null, values);

        if (_id > 0) {
          returnUri = MovieContract.SaveUris.buildUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }

        break;
      case INTHEATERS_MOVIE:
        _id = db.insert("intheaters", null, values);

        if (_id > 0) {
          returnUri = MovieContract.InTheatersUris.buildUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }

        break;
      case UPCOMING_MOVIE:
        _id = db.insert("upcoming", null, values);

        if (_id > 0) {
          returnUri = MovieContract.UpcomingUris.buildUri(_id);
        } else {
          throw new SQLException("Failed to insert row into " + uri);
        }

        break;
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // Reached only after a successful insert, since every failing path has already thrown.
    getContext().getContentResolver().notifyChange(uri, null);
    return returnUri;
  }

  /**
   * Returning true reports the provider as loaded.
   */
  @Override
  public boolean onCreate() {
    dbHelper = new DatabaseHelper(getContext());
    return true;
  }

  /**
   * List URIs hand the caller's selection, selectionArgs and sortOrder straight to SQLite;
   * single-movie and CAST URIs go through helpers that replace the selection with a movie_id
   * match. URIs without a case here, SINGLE_SAVE_MOVIE among them, throw.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    Cursor cursor;

    switch (URI_MATCHER.match(uri)) {
      case TRENDING_MOVIES:
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = db.query("trending", projection, selection, selectionArgs, null,
            null, sortOrder);
        break;
      case INTHEATERS_MOVIE:
        SQLiteDatabase inTheatersDb = dbHelper.getReadableDatabase();

        cursor = inTheatersDb.query("intheaters", projection, selection, selectionArgs, null,
            null, sortOrder);
        break;
      case UPCOMING_MOVIE:
        SQLiteDatabase upcomingDb = dbHelper.getReadableDatabase();

        cursor = upcomingDb.query("upcoming", projection, selection, selectionArgs, null,
            null, sortOrder);
        break;
      case SINGLE_TRENDING_MOVIE:
        cursor = queryTrendingMovie(uri, projection, sortOrder);
        break;
      case CAST:
        cursor = queryCast(uri, projection, sortOrder);
        break;
      case SAVE_MOVIE:
        SQLiteDatabase saveDb = dbHelper.getReadableDatabase();
        cursor = saveDb.query("save", projection, selection, selectionArgs, null, null,
            sortOrder);
        break;
      case CAST_ALL:
        SQLiteDatabase castDb = dbHelper.getReadableDatabase();
        cursor = castDb.query("cast", projection, selection, selectionArgs, null, null, sortOrder);
        break;
      case SINGLE_UPCOMING_MOVIE:
        cursor = queryUpcomingMovie(uri, projection, sortOrder);
        break;
      case SINGLE_INTHEATERS_MOVIE:
        cursor = queryInTheatersMovie(uri, projection, sortOrder);
        break;
      default:
        throw new UnsupportedOperationException("Unknown uri: " + uri);
    }

    // Registers the request URI, so a later notifyChange from the write methods marks this
    // cursor's data as changed and lets observers reload.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  /**
   * Closes the database helper, then runs the base shutdown.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
  public void shutdown() {
    dbHelper.close();
    super.shutdown();
  }

  /**
   * Accepts only single-movie URIs, and the URI only chooses the table: rows are picked by the
   * caller's selection and selectionArgs alone, and a null selection updates every row. CAST and
   * CAST_ALL throw.
   */
  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    final SQLiteDatabase db = dbHelper.getWritableDatabase();
    int uriType = URI_MATCHER.match(uri);
    String tableName;
    int count;

    switch (uriType) {
      case SINGLE_SAVE_MOVIE:

        tableName = "save";
        break;
      case SINGLE_INTHEATERS_MOVIE:

        tableName = "intheaters";
        break;
      case SINGLE_UPCOMING_MOVIE:

        tableName = "upcoming";
        break;
      case SINGLE_TRENDING_MOVIE:
        tableName = "trending";
        break;
      default:
        throw new UnsupportedOperationException("Unknown uri = " + uri);
    }

    count = db.update(tableName, values, selection, selectionArgs);

    // Observers are told only when at least one row changed.
    if (count != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return count;
  }
}
