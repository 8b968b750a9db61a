package com.pelsalia.bean.persistence;

import androidx.lifecycle.ViewModel;

import com.pelsalia.bean.DisplayPage;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

/**
 * Mostly a pass-through to the data source. ViewModelFactory supplies the data source from
 * Injection.
 */
public class DisplayPageViewModel extends ViewModel {
    private final DisplayPageDataSource mDataSource;
    /**
     * Written by insertDisplayPages, whose returned Completable keeps its own copy of both.
     */
    boolean success;
    Exception exception;
    public DisplayPageViewModel(DisplayPageDataSource dataSource) {
        mDataSource=dataSource;
    }

    /**
     * The outcome is fixed during the loop: an exception from any page stops it, and later pages
     * are skipped. The returned Completable then reports that outcome to each subscriber. The pages
     * are stored before the call returns, so it must run off the main thread.
     */
    public Completable insertDisplayPages(ArrayList<DisplayPage> displayPages) {
        try {
            for (DisplayPage displayPage : displayPages) {
                mDataSource.insertDisplayPage(displayPage).blockingAwait();
            }
            success=true;
        } catch (Exception e) {
            success=false;
            exception=e;
        }
        final boolean success = this.success;
        final Exception exception = this.exception;
        return new Completable() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                // This call's outcome, whatever later calls write to the fields. On failure, the
                // caught exception is wrapped as the cause.
                if (success)
                    observer.onComplete();
                else
                    observer.onError(new Throwable(exception));
            }
        };
    }

    public Completable deleteAllDisplayPages() {
        return mDataSource.deleteAllDisplayPages();
    }

    public Maybe<Integer> getDisplayPageCount() {
        return mDataSource.getDisplayPageCount();
    }

    public Flowable<List<DisplayPage>> getAllDisplayPages() {
        return mDataSource.getAllDisplayPages();
    }

    public Flowable<List<DisplayPage>> getSearchedDisplayPages(String searchText) {
        return mDataSource.getSearchedDisplayPages(searchText);
    }

    public Flowable<List<DisplayPage>> getDeepSearchedDisplayPages(String searchText) {
        return mDataSource.getDeepSearchedDisplayPages(searchText);
    }

    public Flowable<List<DisplayPage>> getDomainDisplayPages() {
        return mDataSource.getDomainDisplayPages();
    }

    public Flowable<List<DisplayPage>> getGroupDisplayPagesByParentId(long id) {
        return mDataSource.getGroupDisplayPagesByParentId(id);
    }

    /**
     * pageType is passed through as the filter.
     */
    public Flowable<DisplayPage> getParentDisplayPageById(long id,int pageType) {
        return mDataSource.getParentDisplayPageById(id,pageType);
    }

    public Maybe<Integer> updateBookmark(boolean status, long currentId) {
        return mDataSource.updateBookmark(status,currentId);
    }

    public Maybe<Boolean> isDisplayPageFavorite(long id) {
        return mDataSource.isDisplayPageFavorite(id);
    }

    public Maybe<List<DisplayPage>> getAllFavoriteDisplayPages() {
        return mDataSource.getAllFavoriteDisplayPages();
    }

    public Completable insertDisplayPage(DisplayPage displayPage) {
        return mDataSource.insertDisplayPage(displayPage);
    }

    /**
     * One call for the whole list, unlike insertDisplayPages, which makes one call per page.
     */
    public Completable bulkInsertDisplayPages(ArrayList<DisplayPage> displayPages) {
        return mDataSource.insertBulkDisplayPages(displayPages);
    }

    public Flowable<List<DisplayPage>> getArticleDisplayPagesByParentId(long id) {
        return mDataSource.getArticleDisplayPagesByParentId(id);
    }
}
