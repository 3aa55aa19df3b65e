package com.project.library.net.executor;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 功能：任务调度操作工具类
 */
public class TaskUtil {
    private static volatile Handler mHandler;
    private static HandlerThread mHandlerThread;
    private static boolean initExecTask = false;
    /**
     * Holds tasks from submit until they finish, are cancelled or are cleared. Iteration is
     * guarded by the class lock in isHas, cancel and clear, and the worker removes under it too.
     */
    private static List<TaskBasic<?>> tasks = Collections.synchronizedList(new LinkedList<TaskBasic<?>>());

    /**
     * 功能：初始化操作
     */
    private static void initialize() {
        mHandlerThread = new HandlerThread("operator_thread");
        mHandlerThread.start();
        // All tasks run one after another on this single thread, so a long task delays every later
        // one.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * 功能：添加需要是否任务操作（在多线程操作中）
     *
     * @param task        需要自定义的任务
     * @param delayMillis 是否需要延时（毫秒）
     * @param key         任务的唯一标致，如果为null，内部会自动添加（可用做cancel操作， 即取消或移除操作）
     */
    public synchronized static <T> String submitTask(final TaskBasic<T> task, long delayMillis,
                                                   String key) {
        // 唯一标致
        if (key == null || key.trim().equals("")) {
            // A blank key becomes a 32-character UUID without dashes. It is returned so the caller
            // can cancel or query the task later.
            key = UUID.randomUUID().toString().replaceAll("-", "");
        }
        // Overwrites any tag the task already carried.
        task.setTag(key);
        tasks.add(task);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (task.isCanceled()) {
                        // 任务已取消了
                        return;
                    }
                    task.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // Runs on every path, cancelled or failed, so finished tasks never linger in
                    // the list.
                    synchronized (TaskUtil.class) {
                        tasks.remove(task);
                    }
                }

            }
        };
        submitTask(mRunnable, delayMillis);
        return key;
    }

    /**
     * 功能：检查是否存在指定的任务
     *
     * @param tag 取消标致
     * @return true为存在指定任务，false不存在
     */
    public synchronized static boolean isHas(Object tag) {
        if (tag instanceof TaskBasic) {
            // 如果是TaskBasic任务对象，获取任务对象的标致
            tag = ((TaskBasic<?>) tag).tag();
        }
        for (TaskBasic<?> task : tasks) {
            if (equal(tag, task.tag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能：取消指定的任务
     *
     * @param tag 标致
     */
    public synchronized static void cancel(Object tag) {
        if (tag instanceof TaskBasic) {
            // 如果是TaskBasic任务对象，获取任务对象的标致
            tag = ((TaskBasic<?>) tag).tag();
        }
        for (TaskBasic<?> task : tasks) {
            if (equal(tag, task.tag())) {
                // 停止该任务
                task.cancel();
            }
        }
    }

    /**
     * 功能：清楚所有未执行的任务
     */
    public synchronized static void clear() {
        // Only sets flags; a task already inside execute keeps running unless it checks
        // isCanceled.
        for (TaskBasic<?> task : tasks) {
            // 停止该任务
            task.cancel();
        }
        tasks.clear();
    }

    /**
     * 功能：执行任务（在多线程操作中）
     *
     * @param task 自定义的任务
     */
    public static <T> String submitTask(final TaskBasic<T> task) {
        return submitTask(task, 0, null);
    }

    /**
     * 功能：添加延时任务（在多线程操作中）
     *
     * @param task        自定义的任务
     * @param delayMillis 延时时间（毫秒）
     */
    public static <T> String submitDelayTask(final TaskBasic<T> task, long delayMillis) {
        return submitTask(task, delayMillis, null);
    }

    /**
     * 功能：执行任务（在多线程操作中）
     *
     * @param task        任务
     * @param delayMillis 延时时间（毫秒）
     * @return
     */
    private synchronized static boolean submitTask(Runnable task, long delayMillis) {
        // Builds a new thread and handler on first use, after quit(), or when the previous thread
        // has died.
        if (!initExecTask || (mHandlerThread != null && !mHandlerThread.isAlive())) {
            initExecTask = true;
            initialize();
        }
        // False means the message was not queued, for example when the looper is quitting.
        return mHandler.postDelayed(task, delayMillis);
    }

    /**
     * 功能：执行任务（在多线程操作中）
     *
     * @param task 任务
     * @return true为执行成功，false为执行失败
     */
    public static boolean submitTask(final Runnable task) {
        return submitTask(task, 0);
    }

    /**
     * 功能：执行延迟任务（在多线程操作中）
     *
     * @param task        任务
     * @param delayMillis 延迟时间
     * @return true为执行成功，false为执行失败
     */
    public static boolean submitDelayTask(final Runnable task, long delayMillis) {
        return submitTask(task, delayMillis);
    }

    /**
     * 功能：判断两个对象是否相同
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * 功能：关闭线程
     **/
    public static void quit() {
        // Cleared so the next submit starts a fresh thread.
        initExecTask = false;
        if (mHandler != null && mHandlerThread != null) {
            mHandler.removeCallbacks(mHandlerThread);
            // Quitting discards pending messages, so delayed tasks that have not started never
            // run. clear() then cancels them and drops them from the list.
            mHandlerThread.getLooper().quit();
        }
        clear();
    }
}
