/*
 * Logs each event of a Completable subscription at warning level under a single tag, and does
 * nothing else.
 */
package com.pelsalia.bean.persistence;

import android.util.Log;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

class LogCompletableObserver implements CompletableObserver {

    final LDDatabaseCallback callback;

    LogCompletableObserver(LDDatabaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
        // The Disposable is only logged, never kept, so the subscription cannot be cancelled from
        // here.
        Log.w("newSingleThreadExecutor", "onSubscribe"+d.toString());
    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        Log.w("newSingleThreadExecutor", "onError"+e);
    }

    @Override
    public void onComplete() {
        Log.w("newSingleThreadExecutor", "onComplete");
    }
}
