package com.brivinix.util;

import android.os.AsyncTask;

/**
 * Runs a Callback off the main thread: PreCallback before it on the calling thread, OnFinishCallback
 * with its result on the main thread.
 */
public class BackTask<T> extends AsyncTask<Object, Object, T> {

    public interface PreCallback {
        void invoke();
    }

    public interface Callback<T> {
        T invoke(Object... args);
    }

    public interface OnFinishCallback<T> {
        void invoke(T result);
    }

    private final PreCallback pre;
    private final Callback<T> work;
    private final OnFinishCallback<T> finish;

    public BackTask(Callback<T> work) {
        this(null, work, null);
    }

    public BackTask(Callback<T> work, OnFinishCallback<T> finish) {
        this(null, work, finish);
    }

    public BackTask(PreCallback pre, Callback<T> work, OnFinishCallback<T> finish) {
        this.pre = pre;
        this.work = work;
        this.finish = finish;
    }

    @Override
    protected void onPreExecute() {
        if (pre != null) {
            pre.invoke();
        }
    }

    @Override
    protected T doInBackground(Object... args) {
        return work == null ? null : work.invoke(args);
    }

    @Override
    protected void onPostExecute(T result) {
        if (finish != null) {
            finish.invoke(result);
        }
    }

    /** Runs on the shared pool, so tasks do not queue behind one another. */
    public AsyncTask<Object, Object, T> execute() {
        return executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
