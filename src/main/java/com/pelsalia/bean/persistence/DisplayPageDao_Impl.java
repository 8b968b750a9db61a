/*
 * Maps DisplayPage objects to and from the displayPage SQLite table through Room, and exposes each
 * operation as an RxJava Completable, Maybe or Flowable that does nothing until it is subscribed.
 * Writes go through two insert adapters that differ only in their conflict clause, and through two
 * shared UPDATE and DELETE statements. Each write is wrapped in begin, setTransactionSuccessful
 * and end, so a thrown exception rolls it back. Reads turn cursor rows into DisplayPage objects,
 * either by looking up table columns by name after SELECT * or by fixed positions when a query
 * lists its columns and computes parentTitle. Flowable reads watch displayPage and run again after
 * each committed write, while Maybe reads run once per subscription; everything shares the one
 * RoomDatabase given to the constructor.
 */
package com.pelsalia.bean.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelsalia.bean.DisplayPage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DisplayPageDao over a single RoomDatabase. The compiled insert adapters and shared
 * statements held in the fields are built once per instance and reused by every call, so no method
 * compiles its write SQL more than once while the shared statement is free.
 */
@SuppressWarnings("unchecked")
public final class DisplayPageDao_Impl implements DisplayPageDao {
  /**
   * Database that every query, statement and transaction in this class runs against; the
   * constructor ties the adapters and shared statements below to it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose SQL uses INSERT OR ABORT, used only by insertDisplayPage. A row that
   * breaks a constraint, such as a clash on a unique or primary key, makes the insert throw and
   * leaves the table as it was.
   */
  private final EntityInsertionAdapter<com.pelsalia.bean.DisplayPage> __insertionAdapterOfDisplayPage;

  /**
   * Insert adapter used for whole lists, identical to the one above except for INSERT OR REPLACE:
   * a row clashing with an existing row on a unique or primary key deletes that row and takes its
   * place instead of failing.
   */
  private final EntityInsertionAdapter<com.pelsalia.bean.DisplayPage> __insertionAdapterOfDisplayPage_1;

  /**
   * Reusable compiled UPDATE for the bookmark flag. A caller must acquire it, bind both
   * parameters, run it and release it, so the next caller can reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

  /**
   * Reusable compiled DELETE with no parameters that empties the displayPage table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDisplayPages;

  /**
   * Builds the four statement holders up front without touching the database; each one compiles
   * the SQL from its createQuery only when it is first acquired.
   */
  public DisplayPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDisplayPage = new EntityInsertionAdapter<com.pelsalia.bean.DisplayPage>(__db) {
      @Override
      public String createQuery() {
        // Lists 22 columns and 22 placeholders. bind below fills them by position, so the column
        // order here and the indexes in bind must stay in step. OR ABORT cancels only the current
        // statement on a constraint clash and raises an exception.
        return "INSERT OR ABORT INTO `displayPage` (`pageType`,`currentID`,`parentID`,`pageViewCount`,`id`,`orderNo`,`title`,`description`,`keywords`,`leftsideBar`,`sideBar`,`domainLinkData`,`rightSidebar`,`pageContent`,`breadCrumb`,`menu`,`requestURL`,`appId`,`updatedDate`,`parentTitle`,`bookmark`,`icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.pelsalia.bean.DisplayPage value) {
        // pageType, pageViewCount, orderNo and icon come from primitive getters, so a row written
        // here never holds NULL in those four columns.
        stmt.bindLong(1, value.getPageType());
        // currentID is the key that updateBookmark, isDisplayPageFavorite and the parentTitle
        // subqueries match on, so binding NULL here leaves the row unreachable by those lookups.
        if (value.getCurrentID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCurrentID());
        }
        // parentID links a row to the row whose currentID has the same value; the child queries
        // and parentTitle subqueries depend on it. A NULL here means no parent will be found.
        if (value.getParentID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParentID());
        }
        stmt.bindLong(4, value.getPageViewCount());
        // A null id is written as SQL NULL rather than 0.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
        stmt.bindLong(6, value.getOrderNo());
        // A null title is stored as NULL. The title search then never matches it, because LIKE
        // against NULL is never true.
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getKeywords() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKeywords());
        }
        if (value.getLeftsideBar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLeftsideBar());
        }
        if (value.getSideBar() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSideBar());
        }
        if (value.getDomainLinkData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDomainLinkData());
        }
        if (value.getRightSidebar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRightSidebar());
        }
        if (value.getPageContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPageContent());
        }
        if (value.getBreadCrumb() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBreadCrumb());
        }
        if (value.getMenu() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMenu());
        }
        if (value.getRequestURL() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRequestURL());
        }
        // appId is a boxed Long, so null binds NULL and a number binds as an integer; it is the
        // only nullable number after position 5.
        if (value.getAppId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAppId());
        }
        if (value.getUpdatedDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUpdatedDate());
        }
        if (value.getParentTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getParentTitle());
        }
        // bookmark is stored as an integer, 1 for true and 0 for false. The readers turn any
        // non-zero value back into true, and the favourites query matches only the value 1.
        final int _tmp;
        _tmp = value.isBookmark() ? 1 : 0;
        stmt.bindLong(21, _tmp);
        // icon binds last, at position 22, matching the last column in the INSERT list above.
        stmt.bindLong(22, value.getIcon());
      }
    };
    this.__insertionAdapterOfDisplayPage_1 = new EntityInsertionAdapter<com.pelsalia.bean.DisplayPage>(__db) {
      @Override
      public String createQuery() {
        // Same columns in the same order as the ABORT adapter; only the conflict clause differs. A
        // column change therefore has to be made in both adapters, both bind methods and every
        // reader.
        return "INSERT OR REPLACE INTO `displayPage` (`pageType`,`currentID`,`parentID`,`pageViewCount`,`id`,`orderNo`,`title`,`description`,`keywords`,`leftsideBar`,`sideBar`,`domainLinkData`,`rightSidebar`,`pageContent`,`breadCrumb`,`menu`,`requestURL`,`appId`,`updatedDate`,`parentTitle`,`bookmark`,`icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, com.pelsalia.bean.DisplayPage value) {
        stmt.bindLong(1, value.getPageType());
        if (value.getCurrentID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCurrentID());
        }
        if (value.getParentID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParentID());
        }
        stmt.bindLong(4, value.getPageViewCount());
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
        stmt.bindLong(6, value.getOrderNo());
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        if (value.getKeywords() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKeywords());
        }
        if (value.getLeftsideBar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLeftsideBar());
        }
        if (value.getSideBar() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSideBar());
        }
        if (value.getDomainLinkData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDomainLinkData());
        }
        if (value.getRightSidebar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRightSidebar());
        }
        if (value.getPageContent() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPageContent());
        }
        if (value.getBreadCrumb() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBreadCrumb());
        }
        if (value.getMenu() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMenu());
        }
        if (value.getRequestURL() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRequestURL());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAppId());
        }
        if (value.getUpdatedDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUpdatedDate());
        }
        if (value.getParentTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getParentTitle());
        }
        // Same 1/0 encoding of bookmark as the ABORT adapter, so rows written by either adapter
        // match bookmark = 1 in the same way.
        final int _tmp;
        _tmp = value.isBookmark() ? 1 : 0;
        stmt.bindLong(21, _tmp);
        stmt.bindLong(22, value.getIcon());
      }
    };
    this.__preparedStmtOfUpdateBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder takes the flag as 1 or 0, the second a currentID. Every row with
        // that currentID is changed, not just the first one.
        final String _query = "UPDATE displayPage set bookmark = ? where currentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDisplayPages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed.
        final String _query = "DELETE FROM displayPage";
        return _query;
      }
    };
  }

  /**
   * Inserts one page with the ABORT adapter. Nothing runs until the Completable is subscribed, and
   * the work runs again on each subscription, on the subscriber's thread. Room rejects it on the
   * main thread unless the database allows main-thread queries. A constraint clash ends the
   * Completable with an error and leaves the table unchanged.
   */
  @Override
  public Completable insertDisplayPage(final DisplayPage displayPage) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert runs inside an explicit transaction. If insert throws,
        // setTransactionSuccessful is skipped and the endTransaction in finally rolls the work
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDisplayPage.insert(displayPage);
          // Marking the transaction successful before ending it is what makes it commit; leaving
          // this out would roll the insert back without any error.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction always runs, even on exception, so the connection is never left in an
          // open transaction. Committing here also lets Room's invalidation tracker see the change
          // and re-run the Flowable queries that watch displayPage.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Writes the whole list with the REPLACE adapter inside one transaction, so either every row
   * lands or, if any insert throws, none do. An empty list commits a transaction that changes
   * nothing. For example, if the table already holds a row with some key and the list holds a page
   * with the same key, the old row is deleted and the new one is inserted.
   */
  @Override
  public Completable insertDisplayPages(final ArrayList<DisplayPage> displayPages) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter reuses its one compiled statement for each element and rebinds all 22
          // values per row. Elements are written in list order, so when two elements clash on a
          // key the later one is the one left in the table.
          __insertionAdapterOfDisplayPage_1.insert(displayPages);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Sets bookmark on every row whose currentID equals currentId and emits how many rows changed.
   * The boxed count is never null, so the Maybe always succeeds with a value: 0 when no row has
   * that currentID, never an empty completion.
   */
  @Override
  public Maybe<Integer> updateBookmark(final boolean status, final long currentId) {
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquiring the shared statement gives this call sole use of it until release. If another
        // call holds it, the holder compiles a separate statement instead of blocking. Binding
        // before beginTransaction is harmless because binding does not touch the table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmark.acquire();
        int _argIndex = 1;
        final int _tmp;
        // true becomes 1 and false becomes 0, the same encoding the insert adapters use, so a row
        // set to true here is matched by the bookmark = 1 filter of getAllFavoriteDisplayPages.
        _tmp = status ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, currentId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows the UPDATE changed. For example, two
          // rows sharing currentId 5 give 2.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Releasing in the same finally, after the transaction ends, gives the statement back
          // even when the update throws. A statement that is never released stays marked as in
          // use, and every later call would compile a fresh one.
          __preparedStmtOfUpdateBookmark.release(_stmt);
        }
      }
    });
  }

  /**
   * Removes every row inside one transaction and completes without a value; on an empty table it
   * simply completes. Flowable readers watching displayPage then emit empty lists.
   */
  @Override
  public Completable deleteAllDisplayPages() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDisplayPages.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, since a Completable carries no value.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Gives the shared statement back for the next call, whether or not the delete
          // succeeded.
          __preparedStmtOfDeleteAllDisplayPages.release(_stmt);
        }
      }
    });
  }

  /**
   * Streams every row as a list, in whatever order SQLite returns them, since the query has no
   * ORDER BY. The Flowable emits once on subscription and again after each committed write to
   * displayPage; an empty table emits an empty list rather than nothing.
   */
  @Override
  public Flowable<List<DisplayPage>> getAllDisplayPages() {
    final String _sql = "SELECT * FROM displayPage";
    // Takes a pooled query object with zero bind arguments. It stays held for as long as the
    // Flowable's Callable lives and is returned to the pool only from finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom observes the table named in the array and re-runs the Callable on Room's query
    // executor whenever that table changes; false means each run is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        // Runs the bound query on the database; false skips copying the cursor and null means the
        // query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column is looked up by name once per run, so SELECT * still maps correctly if
          // the table's column order differs from the order listed here. A column missing from the
          // table makes the lookup throw.
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfCurrentID = CursorUtil.getColumnIndexOrThrow(_cursor, "currentID");
          final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
          final int _cursorIndexOfPageViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageViewCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLeftsideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "leftsideBar");
          final int _cursorIndexOfSideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "sideBar");
          final int _cursorIndexOfDomainLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "domainLinkData");
          final int _cursorIndexOfRightSidebar = CursorUtil.getColumnIndexOrThrow(_cursor, "rightSidebar");
          final int _cursorIndexOfPageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pageContent");
          final int _cursorIndexOfBreadCrumb = CursorUtil.getColumnIndexOrThrow(_cursor, "breadCrumb");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfRequestURL = CursorUtil.getColumnIndexOrThrow(_cursor, "requestURL");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          // Presizes the list to the cursor's row count, so adding the rows never has to grow it.
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          // The cursor starts before the first row, so an empty result skips the loop and returns
          // an empty list.
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            // Android cursors return 0 from getInt for a NULL cell, so primitive fields such as
            // pageType read 0 instead of failing; only the boxed fields check isNull first.
            _tmpPageType = _cursor.getInt(_cursorIndexOfPageType);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            // Long fields check isNull before reading, so a NULL becomes null instead of 0 and an
            // absent id stays distinct from an id of 0.
            if (_cursor.isNull(_cursorIndexOfCurrentID)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(_cursorIndexOfCurrentID);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(_cursorIndexOfParentID)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(_cursorIndexOfParentID);
            }
            _item.setParentID(_tmpParentID);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(_cursorIndexOfPageViewCount);
            _item.setPageViewCount(_tmpPageViewCount);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(_cursorIndexOfOrderNo);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            _item.setKeywords(_tmpKeywords);
            final String _tmpLeftsideBar;
            if (_cursor.isNull(_cursorIndexOfLeftsideBar)) {
              _tmpLeftsideBar = null;
            } else {
              _tmpLeftsideBar = _cursor.getString(_cursorIndexOfLeftsideBar);
            }
            _item.setLeftsideBar(_tmpLeftsideBar);
            final String _tmpSideBar;
            if (_cursor.isNull(_cursorIndexOfSideBar)) {
              _tmpSideBar = null;
            } else {
              _tmpSideBar = _cursor.getString(_cursorIndexOfSideBar);
            }
            _item.setSideBar(_tmpSideBar);
            final String _tmpDomainLinkData;
            if (_cursor.isNull(_cursorIndexOfDomainLinkData)) {
              _tmpDomainLinkData = null;
            } else {
              _tmpDomainLinkData = _cursor.getString(_cursorIndexOfDomainLinkData);
            }
            _item.setDomainLinkData(_tmpDomainLinkData);
            final String _tmpRightSidebar;
            if (_cursor.isNull(_cursorIndexOfRightSidebar)) {
              _tmpRightSidebar = null;
            } else {
              _tmpRightSidebar = _cursor.getString(_cursorIndexOfRightSidebar);
            }
            _item.setRightSidebar(_tmpRightSidebar);
            final String _tmpPageContent;
            if (_cursor.isNull(_cursorIndexOfPageContent)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(_cursorIndexOfPageContent);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpBreadCrumb;
            if (_cursor.isNull(_cursorIndexOfBreadCrumb)) {
              _tmpBreadCrumb = null;
            } else {
              _tmpBreadCrumb = _cursor.getString(_cursorIndexOfBreadCrumb);
            }
            _item.setBreadCrumb(_tmpBreadCrumb);
            final String _tmpMenu;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmpMenu = null;
            } else {
              _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
            }
            _item.setMenu(_tmpMenu);
            final String _tmpRequestURL;
            if (_cursor.isNull(_cursorIndexOfRequestURL)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(_cursorIndexOfRequestURL);
            }
            _item.setRequestURL(_tmpRequestURL);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            _item.setAppId(_tmpAppId);
            final String _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
            }
            _item.setUpdatedDate(_tmpUpdatedDate);
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            _item.setParentTitle(_tmpParentTitle);
            final boolean _tmpBookmark;
            final int _tmp;
            // Any non-zero stored value reads as true. For example, 1 gives true, while 0 and a
            // NULL cell (read as 0) give false.
            _tmp = _cursor.getInt(_cursorIndexOfBookmark);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a setter throws
          // part-way through the rows.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Streams the rows whose pageType is 1, sorted ascending by orderNo, and re-emits after each
   * committed write to displayPage. Rows that share an orderNo have no guaranteed order among
   * themselves. Each row is mapped by column name, the same way as in getAllDisplayPages.
   */
  @Override
  public Flowable<List<DisplayPage>> getAllDomainDisplayPages() {
    final String _sql = "SELECT * FROM displayPage where pageType = '1' order by orderNo";
    // The query has no parameters, so one pooled object with zero arguments serves every re-run of
    // this Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        // Each re-run opens a fresh cursor over the same query, so every emitted list reflects the
        // table at the moment of that run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfCurrentID = CursorUtil.getColumnIndexOrThrow(_cursor, "currentID");
          final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
          final int _cursorIndexOfPageViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageViewCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLeftsideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "leftsideBar");
          final int _cursorIndexOfSideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "sideBar");
          final int _cursorIndexOfDomainLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "domainLinkData");
          final int _cursorIndexOfRightSidebar = CursorUtil.getColumnIndexOrThrow(_cursor, "rightSidebar");
          final int _cursorIndexOfPageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pageContent");
          final int _cursorIndexOfBreadCrumb = CursorUtil.getColumnIndexOrThrow(_cursor, "breadCrumb");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfRequestURL = CursorUtil.getColumnIndexOrThrow(_cursor, "requestURL");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          // An empty result, for example a table holding no pageType 1 rows, emits an empty list
          // rather than skipping the emission.
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(_cursorIndexOfPageType);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(_cursorIndexOfCurrentID)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(_cursorIndexOfCurrentID);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(_cursorIndexOfParentID)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(_cursorIndexOfParentID);
            }
            _item.setParentID(_tmpParentID);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(_cursorIndexOfPageViewCount);
            _item.setPageViewCount(_tmpPageViewCount);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(_cursorIndexOfOrderNo);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            _item.setKeywords(_tmpKeywords);
            final String _tmpLeftsideBar;
            if (_cursor.isNull(_cursorIndexOfLeftsideBar)) {
              _tmpLeftsideBar = null;
            } else {
              _tmpLeftsideBar = _cursor.getString(_cursorIndexOfLeftsideBar);
            }
            _item.setLeftsideBar(_tmpLeftsideBar);
            final String _tmpSideBar;
            if (_cursor.isNull(_cursorIndexOfSideBar)) {
              _tmpSideBar = null;
            } else {
              _tmpSideBar = _cursor.getString(_cursorIndexOfSideBar);
            }
            _item.setSideBar(_tmpSideBar);
            final String _tmpDomainLinkData;
            if (_cursor.isNull(_cursorIndexOfDomainLinkData)) {
              _tmpDomainLinkData = null;
            } else {
              _tmpDomainLinkData = _cursor.getString(_cursorIndexOfDomainLinkData);
            }
            _item.setDomainLinkData(_tmpDomainLinkData);
            final String _tmpRightSidebar;
            if (_cursor.isNull(_cursorIndexOfRightSidebar)) {
              _tmpRightSidebar = null;
            } else {
              _tmpRightSidebar = _cursor.getString(_cursorIndexOfRightSidebar);
            }
            _item.setRightSidebar(_tmpRightSidebar);
            final String _tmpPageContent;
            if (_cursor.isNull(_cursorIndexOfPageContent)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(_cursorIndexOfPageContent);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpBreadCrumb;
            if (_cursor.isNull(_cursorIndexOfBreadCrumb)) {
              _tmpBreadCrumb = null;
            } else {
              _tmpBreadCrumb = _cursor.getString(_cursorIndexOfBreadCrumb);
            }
            _item.setBreadCrumb(_tmpBreadCrumb);
            final String _tmpMenu;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmpMenu = null;
            } else {
              _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
            }
            _item.setMenu(_tmpMenu);
            final String _tmpRequestURL;
            if (_cursor.isNull(_cursorIndexOfRequestURL)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(_cursorIndexOfRequestURL);
            }
            _item.setRequestURL(_tmpRequestURL);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            _item.setAppId(_tmpAppId);
            final String _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
            }
            _item.setUpdatedDate(_tmpUpdatedDate);
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            _item.setParentTitle(_tmpParentTitle);
            final boolean _tmpBookmark;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBookmark);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            _result.add(_item);
          }
          // The returned list is a new object on every run, so changes a subscriber makes to one
          // emission do not carry over to the next.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns the rows whose bookmark is 1, once per subscription, each with parentTitle computed
   * from the row whose currentID equals its parentID. Being a Maybe, it does not re-emit when
   * bookmarks change; fresh data needs a new subscription. The list is never null, so the Maybe
   * succeeds with a list, possibly an empty one.
   */
  @Override
  public Maybe<List<DisplayPage>> getAllFavoriteDisplayPages() {
    // Lists 13 columns explicitly, and the reader below uses fixed positions 0 to 12, so adding,
    // removing or reordering a column here means renumbering every index. The scalar subquery
    // yields NULL when no row has a currentID equal to the parentID, for example when parentID is
    // NULL, and SQLite uses the first matching row when several match.
    final String _sql = "select a.pageType,a.currentID,a.parentID,a.id,a.orderNo,a.title,a.description,a.pageContent,a.requestURL,a.bookmark,a.pageViewCount,a.icon,(select g.title from displayPage g where g.currentID = a.parentID)  as parentTitle \n"
            + " FROM displayPage a where bookmark = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable runs the query on the subscribing thread each time it is subscribed,
    // unlike the Flowables, which RxRoom moves onto Room's query executor.
    return Maybe.fromCallable(new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // There is no lookup by name here, because positions follow the SELECT list. Columns the
          // query leaves out (keywords, the sidebar fields, domainLinkData, breadCrumb, menu,
          // appId and updatedDate) are never set on these objects.
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(0);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(1)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(1);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(2)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(2);
            }
            _item.setParentID(_tmpParentID);
            final Long _tmpId;
            if (_cursor.isNull(3)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(3);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(4);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(5)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(5);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(6)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(6);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpPageContent;
            if (_cursor.isNull(7)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(7);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpRequestURL;
            if (_cursor.isNull(8)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(8);
            }
            _item.setRequestURL(_tmpRequestURL);
            final boolean _tmpBookmark;
            final int _tmp;
            // Position 9 holds bookmark. Every row here passed the bookmark = 1 filter, so this
            // always reads true.
            _tmp = _cursor.getInt(9);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(10);
            _item.setPageViewCount(_tmpPageViewCount);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(11);
            _item.setIcon(_tmpIcon);
            final String _tmpParentTitle;
            // parentTitle comes from the subquery at position 12, not from the stored parentTitle
            // column, which this query does not select.
            if (_cursor.isNull(12)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(12);
            }
            _item.setParentTitle(_tmpParentTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Streams the pageType 3 children of one parent, ordered by orderNo, and re-emits after each
   * write to displayPage. For example, id 7 yields every row with parentID 7 and pageType 3; a
   * parent with no such children yields an empty list.
   */
  @Override
  public Flowable<List<DisplayPage>> getArticleDisplayPagesByParentId(final long id) {
    final String _sql = "SELECT * FROM displayPage where parentID = ? and pageType = '3' order by orderNo";
    // One argument slot, for the parent id that is bound below at index 1, SQLite's first
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the Flowable is created, and every re-run reuses that binding;
    // looking at another parent needs a new call.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Because this is SELECT * with no computed column, parentTitle below is whatever was
          // stored in the row, not a title looked up from the parent.
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfCurrentID = CursorUtil.getColumnIndexOrThrow(_cursor, "currentID");
          final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
          final int _cursorIndexOfPageViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageViewCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLeftsideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "leftsideBar");
          final int _cursorIndexOfSideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "sideBar");
          final int _cursorIndexOfDomainLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "domainLinkData");
          final int _cursorIndexOfRightSidebar = CursorUtil.getColumnIndexOrThrow(_cursor, "rightSidebar");
          final int _cursorIndexOfPageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pageContent");
          final int _cursorIndexOfBreadCrumb = CursorUtil.getColumnIndexOrThrow(_cursor, "breadCrumb");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfRequestURL = CursorUtil.getColumnIndexOrThrow(_cursor, "requestURL");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          // Results follow the ORDER BY orderNo, so list position matches ascending orderNo.
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(_cursorIndexOfPageType);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(_cursorIndexOfCurrentID)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(_cursorIndexOfCurrentID);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(_cursorIndexOfParentID)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(_cursorIndexOfParentID);
            }
            _item.setParentID(_tmpParentID);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(_cursorIndexOfPageViewCount);
            _item.setPageViewCount(_tmpPageViewCount);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(_cursorIndexOfOrderNo);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            _item.setKeywords(_tmpKeywords);
            final String _tmpLeftsideBar;
            if (_cursor.isNull(_cursorIndexOfLeftsideBar)) {
              _tmpLeftsideBar = null;
            } else {
              _tmpLeftsideBar = _cursor.getString(_cursorIndexOfLeftsideBar);
            }
            _item.setLeftsideBar(_tmpLeftsideBar);
            final String _tmpSideBar;
            if (_cursor.isNull(_cursorIndexOfSideBar)) {
              _tmpSideBar = null;
            } else {
              _tmpSideBar = _cursor.getString(_cursorIndexOfSideBar);
            }
            _item.setSideBar(_tmpSideBar);
            final String _tmpDomainLinkData;
            if (_cursor.isNull(_cursorIndexOfDomainLinkData)) {
              _tmpDomainLinkData = null;
            } else {
              _tmpDomainLinkData = _cursor.getString(_cursorIndexOfDomainLinkData);
            }
            _item.setDomainLinkData(_tmpDomainLinkData);
            final String _tmpRightSidebar;
            if (_cursor.isNull(_cursorIndexOfRightSidebar)) {
              _tmpRightSidebar = null;
            } else {
              _tmpRightSidebar = _cursor.getString(_cursorIndexOfRightSidebar);
            }
            _item.setRightSidebar(_tmpRightSidebar);
            final String _tmpPageContent;
            if (_cursor.isNull(_cursorIndexOfPageContent)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(_cursorIndexOfPageContent);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpBreadCrumb;
            if (_cursor.isNull(_cursorIndexOfBreadCrumb)) {
              _tmpBreadCrumb = null;
            } else {
              _tmpBreadCrumb = _cursor.getString(_cursorIndexOfBreadCrumb);
            }
            _item.setBreadCrumb(_tmpBreadCrumb);
            final String _tmpMenu;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmpMenu = null;
            } else {
              _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
            }
            _item.setMenu(_tmpMenu);
            final String _tmpRequestURL;
            if (_cursor.isNull(_cursorIndexOfRequestURL)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(_cursorIndexOfRequestURL);
            }
            _item.setRequestURL(_tmpRequestURL);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            _item.setAppId(_tmpAppId);
            final String _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
            }
            _item.setUpdatedDate(_tmpUpdatedDate);
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            _item.setParentTitle(_tmpParentTitle);
            final boolean _tmpBookmark;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBookmark);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            _result.add(_item);
          }
          // An empty list is emitted when the parent has no article children, so subscribers
          // always receive a value per run.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Streams the pageType 2 children of a parent, ordered by orderNo, each with a parentTitle value
   * from a subquery, and re-emits after each write to displayPage. The same id fills both
   * placeholders: the first looks up the title of the row whose currentID is id, and the second
   * selects the children whose parentID is id.
   */
  @Override
  public Flowable<List<DisplayPage>> getGroupDisplayPagesByParentId(final long id) {
    // The subquery depends only on the bound id, not on the row, so every child in one result gets
    // the same computed title; it is NULL when no row has a currentID equal to id.
    final String _sql = "SELECT *,(select title from displayPage where currentID = ?) as parentTitle FROM displayPage where parentID = ? and pageType = '2'  order by orderNo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are numbered in textual order, so index 1 is the one inside the subquery and
    // index 2 is the parentID filter.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        // Each run executes the subquery afresh, so renaming the parent row updates the computed
        // title of the children on the next emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfCurrentID = CursorUtil.getColumnIndexOrThrow(_cursor, "currentID");
          final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
          final int _cursorIndexOfPageViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageViewCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLeftsideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "leftsideBar");
          final int _cursorIndexOfSideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "sideBar");
          final int _cursorIndexOfDomainLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "domainLinkData");
          final int _cursorIndexOfRightSidebar = CursorUtil.getColumnIndexOrThrow(_cursor, "rightSidebar");
          final int _cursorIndexOfPageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pageContent");
          final int _cursorIndexOfBreadCrumb = CursorUtil.getColumnIndexOrThrow(_cursor, "breadCrumb");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfRequestURL = CursorUtil.getColumnIndexOrThrow(_cursor, "requestURL");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          // Presized to the child count; a parent with no group children emits an empty list.
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(_cursorIndexOfPageType);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(_cursorIndexOfCurrentID)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(_cursorIndexOfCurrentID);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(_cursorIndexOfParentID)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(_cursorIndexOfParentID);
            }
            _item.setParentID(_tmpParentID);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(_cursorIndexOfPageViewCount);
            _item.setPageViewCount(_tmpPageViewCount);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(_cursorIndexOfOrderNo);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            _item.setKeywords(_tmpKeywords);
            final String _tmpLeftsideBar;
            if (_cursor.isNull(_cursorIndexOfLeftsideBar)) {
              _tmpLeftsideBar = null;
            } else {
              _tmpLeftsideBar = _cursor.getString(_cursorIndexOfLeftsideBar);
            }
            _item.setLeftsideBar(_tmpLeftsideBar);
            final String _tmpSideBar;
            if (_cursor.isNull(_cursorIndexOfSideBar)) {
              _tmpSideBar = null;
            } else {
              _tmpSideBar = _cursor.getString(_cursorIndexOfSideBar);
            }
            _item.setSideBar(_tmpSideBar);
            final String _tmpDomainLinkData;
            if (_cursor.isNull(_cursorIndexOfDomainLinkData)) {
              _tmpDomainLinkData = null;
            } else {
              _tmpDomainLinkData = _cursor.getString(_cursorIndexOfDomainLinkData);
            }
            _item.setDomainLinkData(_tmpDomainLinkData);
            final String _tmpRightSidebar;
            if (_cursor.isNull(_cursorIndexOfRightSidebar)) {
              _tmpRightSidebar = null;
            } else {
              _tmpRightSidebar = _cursor.getString(_cursorIndexOfRightSidebar);
            }
            _item.setRightSidebar(_tmpRightSidebar);
            final String _tmpPageContent;
            if (_cursor.isNull(_cursorIndexOfPageContent)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(_cursorIndexOfPageContent);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpBreadCrumb;
            if (_cursor.isNull(_cursorIndexOfBreadCrumb)) {
              _tmpBreadCrumb = null;
            } else {
              _tmpBreadCrumb = _cursor.getString(_cursorIndexOfBreadCrumb);
            }
            _item.setBreadCrumb(_tmpBreadCrumb);
            final String _tmpMenu;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmpMenu = null;
            } else {
              _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
            }
            _item.setMenu(_tmpMenu);
            final String _tmpRequestURL;
            if (_cursor.isNull(_cursorIndexOfRequestURL)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(_cursorIndexOfRequestURL);
            }
            _item.setRequestURL(_tmpRequestURL);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            _item.setAppId(_tmpAppId);
            final String _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
            }
            _item.setUpdatedDate(_tmpUpdatedDate);
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            _item.setParentTitle(_tmpParentTitle);
            final boolean _tmpBookmark;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBookmark);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Streams the row whose currentID is id and whose pageType matches, and re-emits after each
   * write to displayPage. When several rows match, only the first by orderNo is mapped. When none
   * match, call returns null and RxRoom emits nothing for that run rather than an error or a null.
   */
  @Override
  public Flowable<DisplayPage> getParentDisplayPageById(final long id, final int pageType) {
    final String _sql = "SELECT * FROM displayPage where currentID = ? and pageType = ?  order by orderNo";
    // Two argument slots: index 1 takes id for currentID, and index 2 takes pageType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    // pageType is bound as an integer and compared with the stored integer, so values such as 1, 2
    // or 3 match the rows the other queries filter by those types.
    _statement.bindLong(_argIndex, pageType);
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<DisplayPage>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DisplayPage call() throws Exception {
        // Like the list readers, each run opens a new cursor, so the emitted object always
        // reflects the latest committed row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "pageType");
          final int _cursorIndexOfCurrentID = CursorUtil.getColumnIndexOrThrow(_cursor, "currentID");
          final int _cursorIndexOfParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentID");
          final int _cursorIndexOfPageViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageViewCount");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLeftsideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "leftsideBar");
          final int _cursorIndexOfSideBar = CursorUtil.getColumnIndexOrThrow(_cursor, "sideBar");
          final int _cursorIndexOfDomainLinkData = CursorUtil.getColumnIndexOrThrow(_cursor, "domainLinkData");
          final int _cursorIndexOfRightSidebar = CursorUtil.getColumnIndexOrThrow(_cursor, "rightSidebar");
          final int _cursorIndexOfPageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pageContent");
          final int _cursorIndexOfBreadCrumb = CursorUtil.getColumnIndexOrThrow(_cursor, "breadCrumb");
          final int _cursorIndexOfMenu = CursorUtil.getColumnIndexOrThrow(_cursor, "menu");
          final int _cursorIndexOfRequestURL = CursorUtil.getColumnIndexOrThrow(_cursor, "requestURL");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedDate");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parentTitle");
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final DisplayPage _result;
          // moveToFirst takes the lowest orderNo among matching rows and ignores the rest.
          if(_cursor.moveToFirst()) {
            _result = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(_cursorIndexOfPageType);
            _result.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(_cursorIndexOfCurrentID)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(_cursorIndexOfCurrentID);
            }
            _result.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(_cursorIndexOfParentID)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(_cursorIndexOfParentID);
            }
            _result.setParentID(_tmpParentID);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(_cursorIndexOfPageViewCount);
            _result.setPageViewCount(_tmpPageViewCount);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(_cursorIndexOfOrderNo);
            _result.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _result.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            _result.setKeywords(_tmpKeywords);
            final String _tmpLeftsideBar;
            if (_cursor.isNull(_cursorIndexOfLeftsideBar)) {
              _tmpLeftsideBar = null;
            } else {
              _tmpLeftsideBar = _cursor.getString(_cursorIndexOfLeftsideBar);
            }
            _result.setLeftsideBar(_tmpLeftsideBar);
            final String _tmpSideBar;
            if (_cursor.isNull(_cursorIndexOfSideBar)) {
              _tmpSideBar = null;
            } else {
              _tmpSideBar = _cursor.getString(_cursorIndexOfSideBar);
            }
            _result.setSideBar(_tmpSideBar);
            final String _tmpDomainLinkData;
            if (_cursor.isNull(_cursorIndexOfDomainLinkData)) {
              _tmpDomainLinkData = null;
            } else {
              _tmpDomainLinkData = _cursor.getString(_cursorIndexOfDomainLinkData);
            }
            _result.setDomainLinkData(_tmpDomainLinkData);
            final String _tmpRightSidebar;
            if (_cursor.isNull(_cursorIndexOfRightSidebar)) {
              _tmpRightSidebar = null;
            } else {
              _tmpRightSidebar = _cursor.getString(_cursorIndexOfRightSidebar);
            }
            _result.setRightSidebar(_tmpRightSidebar);
            final String _tmpPageContent;
            if (_cursor.isNull(_cursorIndexOfPageContent)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(_cursorIndexOfPageContent);
            }
            _result.setPageContent(_tmpPageContent);
            final String _tmpBreadCrumb;
            if (_cursor.isNull(_cursorIndexOfBreadCrumb)) {
              _tmpBreadCrumb = null;
            } else {
              _tmpBreadCrumb = _cursor.getString(_cursorIndexOfBreadCrumb);
            }
            _result.setBreadCrumb(_tmpBreadCrumb);
            final String _tmpMenu;
            if (_cursor.isNull(_cursorIndexOfMenu)) {
              _tmpMenu = null;
            } else {
              _tmpMenu = _cursor.getString(_cursorIndexOfMenu);
            }
            _result.setMenu(_tmpMenu);
            final String _tmpRequestURL;
            if (_cursor.isNull(_cursorIndexOfRequestURL)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(_cursorIndexOfRequestURL);
            }
            _result.setRequestURL(_tmpRequestURL);
            final Long _tmpAppId;
            if (_cursor.isNull(_cursorIndexOfAppId)) {
              _tmpAppId = null;
            } else {
              _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
            }
            _result.setAppId(_tmpAppId);
            final String _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getString(_cursorIndexOfUpdatedDate);
            }
            _result.setUpdatedDate(_tmpUpdatedDate);
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            _result.setParentTitle(_tmpParentTitle);
            final boolean _tmpBookmark;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfBookmark);
            _tmpBookmark = _tmp != 0;
            _result.setBookmark(_tmpBookmark);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(_cursorIndexOfIcon);
            _result.setIcon(_tmpIcon);
          } else {
            // No matching row gives null, which the Flowable drops instead of emitting;
            // subscribers see no item until a matching row appears.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Streams pageType 2 and 3 rows whose pageContent matches the LIKE pattern, each with
   * parentTitle taken from the row whose currentID is its parentID, and re-emits after each write
   * to displayPage. For example, passing "%river%" matches any page whose content contains river
   * in any ASCII case.
   */
  @Override
  public Flowable<List<DisplayPage>> getDeepSearchedDisplayPages(final String searchText) {
    // The whole argument is bound as the LIKE pattern. The caller must add any % or _ wildcards;
    // without them, a row matches only when pageContent equals searchText, ignoring ASCII case. A
    // null searchText binds NULL, LIKE NULL is never true, and the list comes back empty. Columns
    // are read below by position, so reordering this list means updating every index.
    final String _sql = "select a.pageType,a.currentID,a.parentID,a.id,a.orderNo,a.title,a.description,\n"
            + "            a.pageContent,a.requestURL,a.bookmark,a.pageViewCount,a.icon,a.pageType,\n"
            + "\t\t\t(select g.title from displayPage g where g.currentID = a.parentID)  as parentTitle \n"
            + "\t\t\tfrom displayPage a where pageContent like ? and pageType in (2,3)";
    // One argument slot, for the LIKE pattern bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null searchText is bound as SQL NULL rather than passed to bindString. No row then matches.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    // The pattern is fixed when the Flowable is created; every re-run after a table change repeats
    // the same search.
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the selected columns are set, so keywords, the sidebar fields, domainLinkData,
          // breadCrumb, menu, appId and updatedDate stay unset on each result.
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(0);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(1)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(1);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(2)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(2);
            }
            _item.setParentID(_tmpParentID);
            final Long _tmpId;
            if (_cursor.isNull(3)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(3);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(4);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(5)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(5);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(6)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(6);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpPageContent;
            if (_cursor.isNull(7)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(7);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpRequestURL;
            if (_cursor.isNull(8)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(8);
            }
            _item.setRequestURL(_tmpRequestURL);
            final boolean _tmpBookmark;
            final int _tmp;
            // Position 9 is bookmark; unlike the favourites query, results here can hold either
            // value, so a non-zero cell gives true and 0 gives false.
            _tmp = _cursor.getInt(9);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(10);
            _item.setPageViewCount(_tmpPageViewCount);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(11);
            _item.setIcon(_tmpIcon);
            final String _tmpParentTitle;
            // Position 12 holds the second copy of pageType and is not read, which puts
            // parentTitle at 13; removing that column from the SELECT list would mean changing
            // this index to 12.
            if (_cursor.isNull(13)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(13);
            }
            _item.setParentTitle(_tmpParentTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same as getDeepSearchedDisplayPages, but the pattern is matched against title instead of
   * pageContent, with the same wildcard rules and the same empty result for a null searchText.
   */
  @Override
  public Flowable<List<DisplayPage>> getSearchedDisplayPages(final String searchText) {
    // The column list and positions match the content search exactly; a change to either SELECT
    // list has to be mirrored in both readers.
    final String _sql = "select a.pageType,a.currentID,a.parentID,a.id,a.orderNo,a.title,a.description,\n"
            + "            a.pageContent,a.requestURL,a.bookmark,a.pageViewCount,a.icon,a.pageType,\n"
            + "\t\t\t(select g.title from displayPage g where g.currentID = a.parentID)  as parentTitle \n"
            + "\t\t\tfrom displayPage a where title like ? and pageType in (2,3)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null searchText binds NULL, which never matches, so an empty list is emitted.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"displayPage"}, new Callable<List<DisplayPage>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DisplayPage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DisplayPage> _result = new ArrayList<DisplayPage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DisplayPage _item;
            _item = new DisplayPage();
            final int _tmpPageType;
            _tmpPageType = _cursor.getInt(0);
            _item.setPageType(_tmpPageType);
            final Long _tmpCurrentID;
            if (_cursor.isNull(1)) {
              _tmpCurrentID = null;
            } else {
              _tmpCurrentID = _cursor.getLong(1);
            }
            _item.setCurrentID(_tmpCurrentID);
            final Long _tmpParentID;
            if (_cursor.isNull(2)) {
              _tmpParentID = null;
            } else {
              _tmpParentID = _cursor.getLong(2);
            }
            _item.setParentID(_tmpParentID);
            final Long _tmpId;
            if (_cursor.isNull(3)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(3);
            }
            _item.setId(_tmpId);
            final int _tmpOrderNo;
            _tmpOrderNo = _cursor.getInt(4);
            _item.setOrderNo(_tmpOrderNo);
            final String _tmpTitle;
            if (_cursor.isNull(5)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(5);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpDescription;
            if (_cursor.isNull(6)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(6);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpPageContent;
            if (_cursor.isNull(7)) {
              _tmpPageContent = null;
            } else {
              _tmpPageContent = _cursor.getString(7);
            }
            _item.setPageContent(_tmpPageContent);
            final String _tmpRequestURL;
            if (_cursor.isNull(8)) {
              _tmpRequestURL = null;
            } else {
              _tmpRequestURL = _cursor.getString(8);
            }
            _item.setRequestURL(_tmpRequestURL);
            final boolean _tmpBookmark;
            final int _tmp;
            _tmp = _cursor.getInt(9);
            _tmpBookmark = _tmp != 0;
            _item.setBookmark(_tmpBookmark);
            final int _tmpPageViewCount;
            _tmpPageViewCount = _cursor.getInt(10);
            _item.setPageViewCount(_tmpPageViewCount);
            final int _tmpIcon;
            _tmpIcon = _cursor.getInt(11);
            _item.setIcon(_tmpIcon);
            final String _tmpParentTitle;
            // Index 13, after the repeated pageType at 12; this reads the computed parent title,
            // not the stored column.
            if (_cursor.isNull(13)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(13);
            }
            _item.setParentTitle(_tmpParentTitle);
            _result.add(_item);
          }
          // One list per run; if no title matches, the list is empty but still emitted.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Counts every row once per subscription. count(*) always returns exactly one non-NULL row, so
   * the Maybe succeeds with a number; an empty table gives 0 rather than an empty Maybe.
   */
  @Override
  public Maybe<Integer> getDisplayPageCount() {
    final String _sql = "select count(*) FROM displayPage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The empty-cursor and NULL branches would make the Maybe complete without a value, but
          // count(*) never reaches them.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reads the bookmark flag of the row whose currentID is id. There are three outcomes: true when
   * the stored value is non-zero, false when it is 0, and an empty Maybe when no row matches or
   * the value is NULL. For example, id 42 with bookmark 1 gives true, while an id absent from the
   * table completes with no value.
   */
  @Override
  public Maybe<Boolean> isDisplayPageFavorite(final long id) {
    final String _sql = "select bookmark FROM displayPage where currentID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound when the Maybe is created, so every subscription checks the same row.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Boolean>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // Only the first row is read. With no ORDER BY, SQLite decides which one that is when
          // several rows share a currentID.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // A NULL bookmark becomes null, which Maybe.fromCallable turns into an empty
            // completion, not false.
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reports that this DAO needs no Room type converters, since every column maps directly to an
   * int, Long, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
