/*
 * Async loader base that caches the last delivered result. Starting the loader redelivers that
 * result, stopping it cancels the running load, and resetting it cancels the load and drops the
 * cache.
 */
package com;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class ResultLoader<D> extends AsyncTaskLoader<D> {
    private D result;

    public ResultLoader(Context context) {
        super(context);
    }

    @Override
    public final void deliverResult(D data) {
        // After a reset, a result is dropped: it is neither cached nor delivered.
        if (isReset()) {
            return;
        }
        result = data;
        super.deliverResult(data);
    }

    @Override
    public final void onStartLoading() {
        super.onStartLoading();
        // A cached result is redelivered at once; a new load starts if content changed or there is
        // no result yet.
        if (result != null) {
            deliverResult(result);
        }

        boolean contentChange = takeContentChanged();
        if (contentChange || result == null) {
            forceLoad();
        }
    }

    @Override
    public final void onStopLoading() {
        super.onStopLoading();

        // Cancelling here also runs from onReset, so a reset stops any load still in flight.
        cancelLoad();
    }

    @Override
    public final void onReset() {
        super.onReset();

        onStopLoading();
        result = null;
    }
}
