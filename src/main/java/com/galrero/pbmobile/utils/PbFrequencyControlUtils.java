/*
 * Runs short delayed tasks from a single shared instance. Tasks are kept in a map keyed by taskId,
 * so each id has at most one pending task. A single-thread scheduler ticks every INTERVAL ms and
 * lowers each task's delay. When a delay reaches zero or below, the task is removed and its
 * runnable goes to a worker pool, optionally through the current activity's UI thread. When the
 * map empties, an idle sentinel keyed Integer.MAX_VALUE is added; if it expires with nothing else
 * queued, both executors shut down, and the next add creates them again.
 */
package com.galrero.pbmobile.utils;

import android.app.Activity;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用于隔间一段时间执行任务
 */

public class PbFrequencyControlUtils {
    private static final PbFrequencyControlUtils instance = new PbFrequencyControlUtils();

    /**
     * Worker pool size: the number of processors plus one, so 8 cores give 9 threads.
     */
    public final int CORE_POOL_SIZE;

    public static final int INTERVAL = 200; //ms

    /**
     * Delay of the idle sentinel. At 200 ms per tick it is lowered to 0 over 50 ticks and fires on
     * the 51st, so shutdown comes about 10.2 s after the last task ran.
     */
    private final int idleTime = 10000;

    private ConcurrentHashMap<Integer, MyTask> mMap = new ConcurrentHashMap<>();

    private ScheduledExecutorService mTaskThread;

    private ExecutorService mWorkerThread; //任务执行线程池


    private PbFrequencyControlUtils() {
        CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    }

    //单例模式
    public static PbFrequencyControlUtils getInstance() {
        return instance;
    }


    /**
     * 添加任务，若有同类任务则覆盖掉
     */
    public synchronized void addTaskAtIntervals(MyTask task) {

        // When the id is already pending, the older object is put back with only its runnable
        // swapped. Its remaining countdown is kept: an old task with 400 ms left, replaced by one
        // with 1000 ms, still fires after 400 ms, now running the new runnable.
        MyTask tempTask = mMap.put(task.taskId, task);
        if (tempTask != null) {
            tempTask.task = task.task;
            mMap.put(tempTask.taskId, tempTask);
        }
        prepareThread();
    }

    /**
     * 添加单次执行任务,若有同类任务则替换掉
     */
    public synchronized void addTaskAndReplaceLastOne(MyTask task) {
        // Unlike addTaskAtIntervals, the new object replaces the old one completely, so the
        // countdown restarts from the new delay.
        mMap.put(task.taskId, task);
        prepareThread();
    }

    /**
     * Binds the task to the fragment and registers the lifecycle listener once per fragment,
     * checked through the owner object. When the fragment leaves resume, every task bound to it is
     * dropped before it can fire.
     */
    public void addSingleTaskInSpecificIntervalWithFragmentLifecycle(MyTask task, PbBaseFragment fragment) {
        task.lifecycleModule = fragment;
        if (this != fragment.getOwnerOfListenerObj() && fragment != null) {
            fragment.setLifeChangedListenner((boolean onResume) -> {
                if (!onResume) {
                    removeWorksByLifecycle(fragment);
                }
            }, this);
        }
        addTaskAtIntervals(task);
    }

    private void prepareThread() {
        // Creates a scheduler only when none is running. It is called from the synchronized add
        // methods, the same lock the sentinel shutdown takes, so a shutdown and a re-creation
        // cannot interleave.
        if (mTaskThread == null || mTaskThread.isShutdown() || mTaskThread.isTerminated()) {
            mTaskThread = Executors.newSingleThreadScheduledExecutor();
            try {
                mTaskThread.scheduleAtFixedRate(getIntervalTask(), 0, INTERVAL, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                mTaskThread = Executors.newSingleThreadScheduledExecutor();
                mTaskThread.scheduleAtFixedRate(getIntervalTask(), 0, INTERVAL, TimeUnit.MILLISECONDS);
            }
        }

    }

    private Runnable getIntervalTask() {
        // Catching here is needed because scheduleAtFixedRate cancels all later runs once a run
        // throws, which would stop every pending task for good.
        return () -> {
            try {
                lookAfterMyTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    }

    private void removeWorksByLifecycle(Object fragment) {
        Set<Map.Entry<Integer, MyTask>> entrySet = mMap.entrySet();
        // The iterator of a ConcurrentHashMap supports remove() while the tick thread is also
        // iterating and changing the map.
        Iterator<Map.Entry<Integer, MyTask>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, MyTask> next = iterator.next();
            MyTask task = next.getValue();
            if (task != null && task.lifecycleModule != null) {
                if (task.lifecycleModule == fragment) {
                    iterator.remove();
                }
            }
        }
    }

    private void lookAfterMyTask() {
        // A real task has arrived while the sentinel was pending, so the sentinel is dropped and a
        // new idle countdown starts once the map empties again.
        if (mMap.size() > 1 && mMap.containsKey(Integer.MAX_VALUE)) {
            mMap.remove(Integer.MAX_VALUE);
        }

        if (mWorkerThread == null || mWorkerThread.isShutdown() || mWorkerThread.isTerminated()) {
            mWorkerThread = Executors.newFixedThreadPool(CORE_POOL_SIZE);
        }

        Set<Map.Entry<Integer, MyTask>> entrySet = mMap.entrySet();
        Iterator<Map.Entry<Integer, MyTask>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, MyTask> next = iterator.next();
            MyTask task = next.getValue();
            // A task fires on the first tick that finds its delay at zero or below. For example, a
            // delay of 500 goes 300, 100, -100 over three ticks and fires on the fourth, about 800
            // ms after it was added.
            if (task.delayMillis <= 0) {
                iterator.remove();
                if (task.taskId == Integer.MAX_VALUE) {
                    // Takes the lock and checks the map again. A task added during this tick keeps
                    // the executors running; otherwise both are shut down and the map is cleared,
                    // so the next add sees a shut-down scheduler and starts a new one.
                    synchronized (this) {
                        if (mMap.size() > 0) {
                            continue;
                        }
                        mTaskThread.shutdown();
                        mWorkerThread.shutdown();
                        mMap.clear();
                        PbLog.d("频率控制类终止====");
                        return;
                    }
                }
                if (task.task != null) {
                    // UI tasks are handed to the current activity's UI thread through the pool.
                    // With no current activity, the task runs on a pool thread instead.
                    if (task.bRunonUiThread) {
                        Activity activity = PbActivityStack.getInstance().currentActivity();
                        if (activity != null) {
                            mWorkerThread.submit(() -> activity.runOnUiThread(task.task));
                        } else {
                            mWorkerThread.submit(task.task);
                        }
                    } else {
                        mWorkerThread.submit(task.task);
                    }
                }
            } else {
                task.delayMillis -= INTERVAL;
            }
        }
        if (mMap.size() == 0) {
            mMap.put(Integer.MAX_VALUE, new MyTask(Integer.MAX_VALUE, null, idleTime));
        }
    }

    /**
     * One pending unit. delayMillis is the remaining countdown and is lowered in place by the tick
     * thread; the three-argument constructor leaves bRunonUiThread true.
     */
    public static class MyTask {
        public int taskId;

        public Runnable task;

        int delayMillis;
        boolean bRunonUiThread = true;
        Object lifecycleModule;

        public MyTask(int taskId, Runnable task, int delayMillis) {
            this.taskId = taskId;
            this.task = task;
            this.delayMillis = delayMillis;
        }

        public MyTask(int taskId, Runnable task, int delayMillis, boolean bRunonUiThread) {
            this.taskId = taskId;
            this.task = task;
            this.delayMillis = delayMillis;
            this.bRunonUiThread = bRunonUiThread;
        }
    }
}
