/*
 * Defines the storage operations the page view model depends on, with the same RxJava return types
 * as the Room DAO, so the view model is written against this interface rather than against Room
 * itself.
 */
package com.pelsalia.bean.persistence;

import com.pelsalia.bean.DisplayPage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public interface DisplayPageDataSource {
    /**
     * Takes the whole list in one call. insertDisplayPage takes one page per call.
     */
    Completable insertBulkDisplayPages(ArrayList<DisplayPage> displayPages);

    Completable insertDisplayPage(DisplayPage displayPage);

    Completable deleteAllDisplayPages();

    Maybe<Integer> getDisplayPageCount();

    Flowable<List<DisplayPage>> getAllDisplayPages();

    Flowable<List<DisplayPage>> getSearchedDisplayPages(String searchText);

    Flowable<List<DisplayPage>> getDeepSearchedDisplayPages(String searchText);

    Flowable<List<DisplayPage>> getDomainDisplayPages();

    Flowable<List<DisplayPage>> getGroupDisplayPagesByParentId(long id);

    /**
     * The pageType argument acts as a filter, so a page with the right id but another type is not
     * returned.
     */
    Flowable<DisplayPage> getParentDisplayPageById(long id, int pageType);

    Flowable<DisplayPage> getDisplayPageById(long id);

    Maybe<Integer> updateBookmark(boolean status, long currentId);

    Maybe<Boolean> isDisplayPageFavorite(long id);

    Maybe<List<DisplayPage>> getAllFavoriteDisplayPages();

    Flowable<List<DisplayPage>> getArticleDisplayPagesByParentId(long id);
}
