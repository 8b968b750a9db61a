/*
 * Implements `DisplayPageDataSource` by passing each call straight to `DisplayPageDao`, returning
 * its `Completable`, `Maybe` or `Flowable` unchanged, so threading and subscription are left to
 * the caller. The one exception is `getDisplayPageById`, which filters the full page list in
 * memory.
 */
package com.pelsalia.bean.persistence;

import com.pelsalia.bean.DisplayPage;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * DisplayPageDataSource over the Room DAO.
 */
public class LocalDisplayPageDataSource implements DisplayPageDataSource {
    /**
     * Every method reads or writes through this DAO; no state is held apart from it.
     */
    private final DisplayPageDao mDisplayPageDao;

    public LocalDisplayPageDataSource(DisplayPageDao displayPageDao) {
        mDisplayPageDao = displayPageDao;
    }

    @Override
    public Completable insertBulkDisplayPages(ArrayList<DisplayPage> displayPages) {
        return mDisplayPageDao.insertDisplayPages(displayPages);
    }

    @Override
    public Completable insertDisplayPage(DisplayPage displayPage) {
        return mDisplayPageDao.insertDisplayPage(displayPage);
    }

    @Override
    public Completable deleteAllDisplayPages() {
        return mDisplayPageDao.deleteAllDisplayPages();
    }

    @Override
    public Maybe<Integer> getDisplayPageCount() {
        return mDisplayPageDao.getDisplayPageCount();
    }

    @Override
    public Flowable<List<DisplayPage>> getAllDisplayPages() {
        return mDisplayPageDao.getAllDisplayPages();
    }

    @Override
    public Flowable<List<DisplayPage>> getSearchedDisplayPages(String searchText) {
        return mDisplayPageDao.getSearchedDisplayPages(searchText);
    }

    @Override
    public Flowable<List<DisplayPage>> getDeepSearchedDisplayPages(String searchText) {
        return mDisplayPageDao.getDeepSearchedDisplayPages(searchText);
    }

    @Override
    public Flowable<List<DisplayPage>> getDomainDisplayPages() {
        return mDisplayPageDao.getAllDomainDisplayPages();
    }

    @Override
    public Flowable<List<DisplayPage>> getGroupDisplayPagesByParentId(long id) {
        return mDisplayPageDao.getGroupDisplayPagesByParentId(id);
    }

    @Override
    public Flowable<DisplayPage> getParentDisplayPageById(long id, int pageType) {
        // The page-type argument is passed through without checking; `ArticleActivity` asks with
        // 3.
        return mDisplayPageDao.getParentDisplayPageById(id, pageType);
    }

    /**
     * The DAO has no query by id alone, so the page whose currentID is id is picked out of the
     * whole table, again on every change.
     */
    @Override
    public Flowable<DisplayPage> getDisplayPageById(long id) {
        return mDisplayPageDao.getAllDisplayPages()
                .concatMapMaybe(pages -> {
                    for (DisplayPage page : pages) {
                        // The null check guards the unboxing in the comparison; pages without a
                        // `currentID` are skipped.
                        if (page.getCurrentID() != null && page.getCurrentID() == id) {
                            return Maybe.just(page);
                        }
                    }
                    return Maybe.empty();
                });
    }

    @Override
    public Maybe<Integer> updateBookmark(boolean status, long currentId) {
        // The `Integer` is the DAO's result; `ArticleActivity` ignores its value and reacts only
        // to the emission.
        return mDisplayPageDao.updateBookmark(status, currentId);
    }

    @Override
    public Maybe<Boolean> isDisplayPageFavorite(long id) {
        return mDisplayPageDao.isDisplayPageFavorite(id);
    }

    @Override
    public Maybe<List<DisplayPage>> getAllFavoriteDisplayPages() {
        // `DataLoader.savePages` reads this before replacing the table, so bookmarks survive a
        // reload.
        return mDisplayPageDao.getAllFavoriteDisplayPages();
    }

    @Override
    public Flowable<List<DisplayPage>> getArticleDisplayPagesByParentId(long id) {
        return mDisplayPageDao.getArticleDisplayPagesByParentId(id);
    }
}
