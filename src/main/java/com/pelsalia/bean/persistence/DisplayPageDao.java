/*
 * Declares the Room queries over the displayPage table with RxJava 2 return types: Completable for
 * writes, Maybe for one-shot reads, and Flowable for reads that Room re-runs whenever the table
 * changes. A page links to its parent through parentID, which matches another row's currentID.
 * Several queries add a parentTitle column by looking that parent row up.
 */
package com.pelsalia.bean.persistence;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.pelsalia.bean.DisplayPage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DisplayPageDao {
    /**
     * REPLACE overwrites a row that clashes on a key. insertDisplayPage below uses Room's default
     * abort strategy instead, so the same clash fails its Completable.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertDisplayPages(ArrayList<DisplayPage> displayPages);

    @Query("SELECT * FROM displayPage")
    Flowable<List<DisplayPage>> getAllDisplayPages();

    @Query("DELETE FROM displayPage")
    Completable deleteAllDisplayPages();

    @Insert
    Completable insertDisplayPage(DisplayPage displayPage);

    @Query("SELECT * FROM displayPage where pageType = '1' order by orderNo")
    Flowable<List<DisplayPage>> getAllDomainDisplayPages();

    @Query("select count(*) FROM displayPage")
    Maybe<Integer> getDisplayPageCount();

    /**
     * The subquery uses the same id as the parent filter, so every returned row carries the title
     * of the page whose currentID is id, or null when there is none.
     */
    @Query("SELECT *,(select title from displayPage where currentID = :id) as parentTitle FROM displayPage where parentID = :id and pageType = '2'  order by orderNo")
    Flowable<List<DisplayPage>> getGroupDisplayPagesByParentId(long id);

    @Query("SELECT * FROM displayPage where parentID = :id and pageType = '3' order by orderNo")
    Flowable<List<DisplayPage>> getArticleDisplayPagesByParentId(long id);

    @Query("SELECT * FROM displayPage where currentID = :id and pageType = :pageType  order by orderNo")
    Flowable<DisplayPage> getParentDisplayPageById(long id, int pageType);

    /**
     * Emits the number of rows changed, which is 0 when no row has that currentID.
     */
    @Query("UPDATE displayPage set bookmark = :status where currentID = :currentId")
    Maybe<Integer> updateBookmark(boolean status, long currentId);

    @Query("select a.pageType,a.currentID,a.parentID,a.id,a.orderNo,a.title,a.description,a.pageContent,a.requestURL,a.bookmark,a.pageViewCount,a.icon,(select g.title from displayPage g where g.currentID = a.parentID)  as parentTitle \n" +
            " FROM displayPage a where bookmark = 1")
    Maybe<List<DisplayPage>> getAllFavoriteDisplayPages();

    @Query("select bookmark FROM displayPage where currentID = :id")
    Maybe<Boolean> isDisplayPageFavorite(long id);

    /**
     * searchText is used unchanged as the LIKE pattern, so callers add their own % wildcards. Only
     * types 2 and 3 are searched, and no order is set.
     */
    @Query("select a.pageType,a.currentID,a.parentID,a.id,a.orderNo,a.title,a.description,\n" +
            "            a.pageContent,a.requestURL,a.bookmark,a.pageViewCount,a.icon,a.pageType,\n" +
            "\t\t\t(select g.title from displayPage g where g.currentID = a.parentID)  as parentTitle \n" +
            "\t\t\tfrom displayPage a where title like :searchText and pageType in (2,3)")
    Flowable<List<DisplayPage>> getSearchedDisplayPages(String searchText);

    @Query("select a.pageType,a.currentID,a.parentID,a.id,a.orderNo,a.title,a.description,\n" +
            "            a.pageContent,a.requestURL,a.bookmark,a.pageViewCount,a.icon,a.pageType,\n" +
            "\t\t\t(select g.title from displayPage g where g.currentID = a.parentID)  as parentTitle \n" +
            "\t\t\tfrom displayPage a where pageContent like :searchText and pageType in (2,3)")
    Flowable<List<DisplayPage>> getDeepSearchedDisplayPages(String searchText);
}
