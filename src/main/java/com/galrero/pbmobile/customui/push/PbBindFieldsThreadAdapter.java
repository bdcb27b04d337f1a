/*
 * Binds quote fields to RecyclerView rows, but computes field text and color on a scheduled thread
 * pool and caches the results per position. Push updates go through postInPosition, which allows
 * one immediate computation per position every 20 ms and folds any extra requests into one delayed
 * run. computerInPosition compares new values with the cache; on a change it stores them and sends
 * the position to a Handler. That Handler's notifyItemChanged leads to onBindViewHolder, which
 * reads the cache on the Handler's thread. setDatas and stopExeService call clearCache so that
 * cached values and queued work do not outlive the list.
 */
package com.galrero.pbmobile.customui.push;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbCodeInterface;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PbBindFieldsThreadAdapter extends PbPushAdapter<PbCodeInterface> {

    /**
     * A Handler built without a looper binds to the thread that creates the adapter, so
     * notifyItemChanged runs there; a message's what field carries the row position.
     */
    protected Handler mBaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyItemChanged(msg.what);
            PbLog.d("HQREFRESH", "notify item changed: " + msg.what);
        }
    };
    protected ScheduledThreadPoolExecutor workerThread;
    /**
     * Maps position, then field id, to the last computed value. It is shared by worker threads and
     * the bind thread, so every get, put and clear on the array is done inside
     * synchronized(cache).
     */
    SparseArray<ConcurrentHashMap<Integer, FAttrs>> cache;
    /**
     * Holds one reusable task per position, so pending and timeStamp carry over between updates of
     * that row.
     */
    SparseArray<ComputerTask> taskSparseArray;

    protected <T> Future<T> post(Callable<T> task) {
        return workerThread.submit(task);
    }

    protected void submitTask(ComputerTask task) {
        PbLog.d("HQREFRESH", "submit task in position: " + task.position);
        workerThread.submit(task);
    }

    protected void removeTask(ComputerTask task) {
        PbLog.d("HQREFRESH", "remove task in position: " + task.position);
        workerThread.remove(task);
    }

    public PbBindFieldsThreadAdapter(int itemResId, ArrayList<PbFieldPair> attrs, int workerThreadCount) {
        super(itemResId, attrs);
        // A count of 0 or less becomes a single thread.
        int threadCount = Math.max(1, workerThreadCount);
        workerThread = new ScheduledThreadPoolExecutor(threadCount);
        cache = new SparseArray<>();
        taskSparseArray = new SparseArray<>();
    }

    public void stopExeService() {
        clearCache();
        // Queued work is dropped first; once shut down, the executor rejects any later submit or
        // schedule.
        workerThread.shutdown();
    }

    @Override
    public void setDatas(List _datas) {
        clearCache();
        super.setDatas(_datas);
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
        taskSparseArray.clear();
        // Removes tasks that are queued or delayed but not yet started.
        workerThread.getQueue().clear();
        // Drops notifications still queued for old positions.
        mBaseHandler.removeCallbacksAndMessages(null);
        PbLog.d("HQREFRESH", "clear cache");
    }

    protected ConcurrentHashMap<Integer, FAttrs> getCacheInPosition(int position) {
        ConcurrentHashMap<Integer, FAttrs> newCache;
        synchronized (cache) {
            newCache = cache.get(position);
        }
        // A new map is not stored here; computerInPosition stores it only when some value changed.
        if (newCache == null) {
            newCache = new ConcurrentHashMap<>();
        }
        return newCache;
    }

    protected ComputerTask getTask(int position) {
        ComputerTask task = taskSparseArray.get(position);
        if (task == null) {
            task = new ComputerTask(position);
            taskSparseArray.put(position, task);
        }
        return task;
    }


    protected boolean filterTask(ComputerTask task) {
        if (task.isLessInterval()) {
            return true;
        }
        return false;
    }

    protected void postInPosition(int position) {
        ComputerTask task = getTask(position);
        // Example: the task was stamped at t=100 ms and a request comes at t=110; since 10 < 20 it
        // is filtered. The first filtered request schedules the task 20 ms later and sets pending,
        // and later ones return without scheduling. The delayed run does not restamp.
        if (filterTask(task)) {
            if (!task.pending) {
                task.pending = true;
                workerThread.schedule(task, TASK_INTERVAL_FILTER_MS, TimeUnit.MILLISECONDS);
            }
            return;
        }
        // Stamping at submit time starts the 20 ms window here.
        task.stampTime();
        submitTask(task);
    }

    protected void computerInPosition(int position) {
        PbCodeInterface code = datas.get(position);
        if (code == null) {
            return;
        }
        boolean needUpdate = false;
        ConcurrentHashMap<Integer, FAttrs> cacheInPosition = getCacheInPosition(position);
        short marketID = code.getMarket();
        String contractID = code.getCode();
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(marketID, contractID);
        // A contract missing from the name table leaves this position's cache and row as they
        // were.
        if (nameTableItem == null)
            return;

        PbStockRecord stockRecord = new PbStockRecord();
        PbStockBaseInfoRecord baseInfoRecord = new PbStockBaseInfoRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
        PbHQDataManager.getInstance().getStockBaseInfo(baseInfoRecord, nameTableItem.MarketID, nameTableItem.ContractID);

        if (bindAttrs != null && bindAttrs.size() > 0) {
            for (PbFieldPair attr : bindAttrs) {
                String filedValue = PbViewTools.getStringByFieldIDAllMarket(stockRecord, attr.fieldId, null, baseInfoRecord);
                // Fields without default coloring store color 0, so their change check depends on
                // text alone.
                int filedColor = attr.defaultColor ? PbViewTools.getColorByFieldID(stockRecord, attr.fieldId) : 0;
                FAttrs fAttrs = cacheInPosition.get(attr.fieldId);
                // The entry is replaced with a new FAttrs instead of being mutated, so a reader
                // sees either the old pair or the new pair.
                if (fAttrs == null || fAttrs.changes(filedValue, filedColor)) {
                    cacheInPosition.put(attr.fieldId, new FAttrs(filedValue, filedColor));
                    needUpdate = true;
                }
            }
        }

        // When no bound field moved, no message is sent and the row is not redrawn.
        if (needUpdate) {
            synchronized (cache) {
                cache.put(position, cacheInPosition);
            }
            mBaseHandler.sendEmptyMessage(position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflatedItemResId != -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(inflatedItemResId, parent, false);
            return new FieldsBindViewHolder(view, bindAttrs);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FieldsBindViewHolder) {
            ((FieldsBindViewHolder) holder).bindFieldsToViewHolder(position);
        }
    }

    @Override
    public void updateItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof FieldsBindViewHolder) {
            // Nothing is drawn here; the redraw comes later through mBaseHandler, and only if the
            // computation finds a change.
            postInPosition(position);
        }
    }

    /**
     * viewHolder
     */
    class FieldsBindViewHolder extends RecyclerView.ViewHolder {

        protected HashMap<Integer, TextView> textViews = new HashMap<>();

        public FieldsBindViewHolder(View itemView, ArrayList<PbFieldPair> attrs) {
            super(itemView);
            for (PbFieldPair attr : attrs) {
                if (itemView.findViewById(attr.resId) instanceof TextView) {
                    textViews.put(attr.fieldId, (TextView) itemView.findViewById(attr.resId));
                }
            }
        }

        protected void bindFieldsToViewHolder(int position) {
            if (datas == null) {
                return;
            }
            PbCodeInterface code = datas.get(position);
            if (code == null) {
                return;
            }

            // Reads only the cache; no quote data is fetched on this thread.
            ConcurrentHashMap<Integer, FAttrs> cacheInPosition = getCacheInPosition(position);

            if (bindAttrs != null && bindAttrs.size() > 0) {
                for (PbFieldPair attr : bindAttrs) {
                    TextView textView = textViews.get(attr.fieldId);
                    if (textView == null) {
                        continue;
                    }
                    FAttrs fAttrs = cacheInPosition.get(attr.fieldId);
                    if (fAttrs != null) {
                        textView.setText(fAttrs.filedValue);
                        if (attr.defaultColor) textView.setTextColor(fAttrs.filedColor);
                    } else {
                        // A field with no cached value, as on first bind or after clearCache,
                        // requests a computation and keeps its current text until the Handler's
                        // notification rebinds the row. Several missing fields collapse into one
                        // run through the interval filter.
                        postInPosition(position);
                    }
                }
            }

        }
    }

    class ComputerTask implements Runnable {

        int position;

        long timeStamp;

        /**
         * Set when a delayed run is scheduled and cleared when the task starts, so at most one
         * delayed run waits per position. It is volatile because the caller's thread writes it and
         * so does a worker thread.
         */
        volatile boolean pending;

        public ComputerTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Cleared before computing so that a request arriving during the computation can
            // schedule another run.
            pending = false;
            computerInPosition(position);
        }

        public boolean isLessInterval() {
            return System.currentTimeMillis() - timeStamp < TASK_INTERVAL_FILTER_MS;
        }

        public void stampTime() {
            timeStamp = System.currentTimeMillis();
        }
    }

    class FAttrs {
        String filedValue;
        int filedColor;

        public FAttrs(String filedValue, int filedColor) {
            this.filedValue = filedValue;
            this.filedColor = filedColor;
        }

        public boolean changes(String newFiledValue, int newFiledColor) {
            // True when either the text or the color differs from the cached pair.
            return !newFiledValue.equals(filedValue) || newFiledColor != filedColor;
        }
    }

    /**
     * The minimum gap in milliseconds between immediate computations for one position; it is also
     * the delay of the folded run.
     */
    final static int TASK_INTERVAL_FILTER_MS = 20;
}
