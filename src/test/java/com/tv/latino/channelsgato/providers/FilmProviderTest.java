/*
 * Tests the provider's table URIs through insert, bulkInsert, query, update, delete and getType,
 * asserting row counts, returned URIs and column text. Rows come from row(), URIs from uri(), and
 * read() turns a query back into text for comparison. The asserts expect each table to start empty
 * in every test.
 */
package com.tv.latino.channelsgato.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FilmProvider as the manifest registers it, reached through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FilmProviderTest {

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  private static Uri uri(String path) {
    // The authority must be the one FilmProvider is registered under, or the resolver finds no
    // provider.
    return Uri.parse("content://com.tv.latino.channelsgato/" + path);
  }

  private static ContentValues row(String movieId, String column, String value) {
    ContentValues values = new ContentValues();
    values.put("movie_id", movieId);
    values.put(column, value);
    return values;
  }

  /** The given column of each row, in row order. */
  private String read(Uri uri, String column) {
    StringBuilder text = new StringBuilder();
    // Sorting by _id, an AUTOINCREMENT key, returns rows in insertion order, so the joined text is
    // predictable.
    try (Cursor cursor = resolver.query(uri, null, null, null, "_id")) {
      while (cursor.moveToNext()) {
        text.append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append(' ');
      }
    }
    // trim drops the trailing space, and a table with no rows gives "", which the empty-table
    // asserts expect.
    return text.toString().trim();
  }

  @Test
  public void movieListsTakeBatchesAndAnswerByMovieId() {
    // The same script runs against each of the three movie lists.
    for (String list : new String[]{"trending_movie", "intheaters_movie", "upcoming_movie"}) {
      Uri table = uri(list);
      assertEquals(3, resolver.bulkInsert(table, new ContentValues[]{
          row("11", "title", "A"), row("12", "title", "B"), row("13", "title", "C")}));
      assertEquals("A B C", read(table, "title"));
      // Appending "/12" selects by movie_id: movie 12 is the row with _id 2, and its title B comes
      // back.
      assertEquals("B", read(uri(list + "/12"), "title"));

      assertEquals(1, resolver.update(uri(list + "/12"), row("12", "title", "B2"),
          "movie_id = ?", new String[]{"12"}));
      assertEquals("A B2 C", read(table, "title"));

      assertEquals(1, resolver.delete(table, "movie_id = ?", new String[]{"11"}));
      // After movie 11 is deleted, movies 12 and 13 remain, so a null selection deletes 2 rows.
      assertEquals(2, resolver.delete(table, null, null));
      assertEquals("", read(table, "title"));
    }
  }

  @Test
  public void savedMoviesAreKeptUpdatedAndDeleted() {
    // The first row in an empty save table gets _id 1, and the returned URI carries that _id
    // rather than movie_id 7.
    assertEquals(uri("save/1"), resolver.insert(uri("save"), row("7", "title", "Saved")));
    assertEquals(2, resolver.bulkInsert(uri("save"), new ContentValues[]{
        row("8", "title", "Eight"), row("9", "title", "Nine")}));
    assertEquals("Saved Eight Nine", read(uri("save"), "title"));

    assertEquals(1, resolver.update(uri("save/8"), row("8", "title", "Eight2"),
        "movie_id = ?", new String[]{"8"}));
    assertEquals("Saved Eight2 Nine", read(uri("save"), "title"));

    // Three rows: one from insert plus two from bulkInsert.
    assertEquals(3, resolver.delete(uri("save"), null, null));
    assertEquals("", read(uri("save"), "title"));
  }

  @Test
  public void castIsAskedForByMovie() {
    assertEquals(uri("cast/1"), resolver.insert(uri("cast"), row("11", "name", "Ana")));
    assertEquals(2, resolver.bulkInsert(uri("cast"), new ContentValues[]{
        row("12", "name", "Luis"), row("11", "name", "Eva")}));

    // Movie 11 has Ana (_id 1) and Eva (_id 3), so the query filters by movie_id, skips Luis
    // between them and keeps _id order.
    assertEquals("Ana Eva", read(uri("cast/11"), "name"));
    assertEquals("Luis", read(uri("cast/12"), "name"));

    assertEquals(3, resolver.delete(uri("cast"), null, null));
    assertEquals("", read(uri("cast"), "name"));
  }

  @Test
  public void typesTellListsFromSingleMovies() {
    String dir = "vnd.android.cursor.dir/com.tv.latino.channelsgato/";
    String item = "vnd.android.cursor.item/com.tv.latino.channelsgato/";
    for (String path : new String[]{"trending_movie", "intheaters_movie", "upcoming_movie", "save"}) {
      assertTrue(resolver.getType(uri(path)).startsWith(dir));
      assertTrue(resolver.getType(uri(path + "/5")).startsWith(item));
    }
    assertEquals(dir + "cast", resolver.getType(uri("cast")));
    // Cast reports the dir type even with an id, since one movie_id selects a list of cast rows.
    assertEquals(dir + "cast", resolver.getType(uri("cast/5")));
  }

  @Test
  public void rowWithoutMovieIdIsRefused() {
    ContentValues noMovieId = new ContentValues();
    noMovieId.put("title", "Nameless");

    // The NOT NULL constraint on movie_id makes a single insert fail with SQLException.
    assertThrows(SQLException.class, () -> resolver.insert(uri("trending_movie"), noMovieId));
    // In a batch the row without movie_id is skipped rather than aborting, so the count is 2 and
    // the rows before and after it stay.
    assertEquals(2, resolver.bulkInsert(uri("upcoming_movie"), new ContentValues[]{
        row("1", "title", "A"), noMovieId, row("2", "title", "B")}));
    assertEquals("A B", read(uri("upcoming_movie"), "title"));
  }

  @Test
  public void unknownUrisAreUnsupported() {
    Uri unknown = uri("unknown");
    ContentValues values = row("1", "title", "A");
    // An unknown path is refused the same way by query, insert and bulkInsert.
    assertThrows(UnsupportedOperationException.class,
        () -> resolver.query(unknown, null, null, null, null));
    assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknown, values));
    assertThrows(UnsupportedOperationException.class, () -> resolver.bulkInsert(unknown,
        new ContentValues[]{values}));
    // single movies are not deleted by URI, and lists are not updated as a whole
    assertThrows(UnsupportedOperationException.class,
        () -> resolver.delete(uri("trending_movie/1"), null, null));
    assertThrows(UnsupportedOperationException.class,
        () -> resolver.update(uri("trending_movie"), values, null, null));
  }
}
