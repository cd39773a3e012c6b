/*
 * Builds content URIs for FilmProvider's tables. Each nested class pairs one path with a buildUri
 * that appends a numeric id, and all but SaveUris can read that id back as text. Path names differ
 * from table names, as trending_movie against trending.
 */
package com.tv.latino.channelsgato.data;

import android.content.ContentUris;
import android.net.Uri;

/**
 * URIs of FilmProvider's tables: content://com.tv.latino.channelsgato/ and the table's path; a
 * single movie's URI adds its movie_id as the next path segment.
 */
public class MovieContract {

  private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.tv.latino.channelsgato");

  private static Uri buildUri(String path, long id) {
    return ContentUris.withAppendedId(Uri.withAppendedPath(BASE_CONTENT_URI, path), id);
  }

  public static class TrendingUris {

    public static Uri buildUri(long id) {
      return MovieContract.buildUri("trending_movie", id);
    }

    public static String getMovieId(Uri uri) {
      // Segment 0 is the path and segment 1 the appended id, so a URI without an id throws
      // IndexOutOfBoundsException.
      return uri.getPathSegments().get(1);
    }
  }

  public static class InTheatersUris {

    public static Uri buildUri(long id) {
      return MovieContract.buildUri("intheaters_movie", id);
    }

    public static String getMovieId(Uri uri) {
      return uri.getPathSegments().get(1);
    }
  }

  public static class UpcomingUris {

    public static Uri buildUri(long id) {
      return MovieContract.buildUri("upcoming_movie", id);
    }

    public static String getMovieId(Uri uri) {
      return uri.getPathSegments().get(1);
    }
  }

  public static class CastUris {

    public static Uri buildUri(long id) {
      return MovieContract.buildUri("cast", id);
    }

    public static String getMovieId(Uri uri) {
      return uri.getPathSegments().get(1);
    }
  }

  public static class SaveUris {

    public static Uri buildUri(long id) {
      return MovieContract.buildUri("save", id);
    }
  }
}
