/*
 * Runs asynchronous tasks with at most maxRequests of them (3 unless changed) in flight at once,
 * and keeps every other submitted task waiting in first-in-first-out order. enqueue either starts
 * an AsyncTask on the thread pool or parks it in readyTasks. The AsyncTask calls
 * finished(AsyncTask) when it ends, and promoteCalls then moves waiting tasks into the freed
 * slots. Synchronous Tasks are only recorded in executedTasks between executed and finished(Task),
 * so cancel, isHas and clear can reach them too. All state changes happen under the instance lock.
 */
package com.project.library.net.executor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 功能：任务调度
 *
 */
public final class Dispatcher {
    /**
     * 最大并发请求数
     */
    private int maxRequests = 3;

    /**
     * 执行线程池
     */
    private ExecutorService executorService;

    /**
     * 准备执行的任务队列
     */
    private final Deque<Task.AsyncTask> readyTasks = new ArrayDeque<>();

    /**
     * 正在请求的任务集合
     */
    private final Deque<Task.AsyncTask> runningTasks = new ArrayDeque<>();

    /**
     * 被执行的任务集合
     */
    private final Deque<Task> executedTasks = new ArrayDeque<>();

    public Dispatcher() {
    }

    /**
     * When an executor is passed in, getExecutorService never builds its own pool, and nothing in
     * this class shuts the given executor down.
     */
    public Dispatcher(ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * 功能：获得线程池
     *
     * @return
     */
    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            // With no core threads, no upper bound and a SynchronousQueue, every submitted task
            // goes straight to an idle thread or to a new one, and idle threads end after 60
            // seconds. The pool itself never queues work, so maxRequests is the only limit on
            // concurrency.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), threadFactory("Dispatcher", false));
        }
        return executorService;
    }

    /**
     * 功能：设置最大请求数
     *
     * @param maxRequests
     */
    public synchronized void setMaxRequests(int maxRequests) {
        // Zero or a negative limit would mean that no task could ever leave readyTasks.
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        // Raising the limit starts waiting tasks at once: with 3 running, 2 ready and a new limit
        // of 5, promoteCalls starts both. Lowering it does not stop tasks that are already
        // running; it only holds back new starts until the running count drops below the new
        // limit.
        this.maxRequests = maxRequests;
        // 当最大请求数变更的时候，运行最大请求数进一步调整正在请求的任务集合
        promoteCalls();
    }

    /**
     * 功能：获得最大请求数
     *
     * @return
     */
    public synchronized int getMaxRequests() {
        return maxRequests;
    }

    /**
     * 功能：调度异步任务处理
     *
     * @param task 异步请求或准备中的异步请求
     */
    public synchronized void enqueue(Task.AsyncTask task) {
        // Example: with the limit at 3 and 3 tasks running, a fourth task waits in readyTasks
        // until one of them calls finished.
        if (runningTasks.size() < maxRequests) {
            // 小于最大请求数，直接添加运行队列中，并添加到线程池中运行
            runningTasks.add(task);
            getExecutorService().execute(task);
        } else {
            // 大于最大请求数，添加到准备请求集合中
            readyTasks.add(task);
        }
    }

    /**
     * 功能：取消指定请求
     *
     * @param tag 取消标致
     */
    public synchronized void cancel(Object tag) {
        // A TaskBasic with no tag set reports itself as its tag, so passing the task object
        // matches by identity.
        if (tag instanceof TaskBasic) {
            // 如果是TaskBasic任务对象，获取任务对象的标致
            tag = ((TaskBasic) tag).tag();
        }
        for (Task.AsyncTask task : readyTasks) {
            // 查找准备请求集合中是否有取消命令指定的任务，有则取消准备状态
            if (equal(tag, task.tag())) {
                task.cancel();
            }
        }
        for (Task.AsyncTask task : runningTasks) {
            // 查找运行中集合中是否有取消命令指定的任务，有则取消运行
            if (equal(tag, task.tag())) {
                // Running tasks are cancelled through their owning Task, which flags the same
                // TaskBasic. The worker thread is not interrupted, so an execute call already in
                // progress keeps going.
                task.get().cancel();
            }
        }
        // These are tasks running synchronously on their callers' threads through Task.execute.
        for (Task task : executedTasks) {
            if (equal(tag, task.tag())) {
                task.cancel();
            }
        }
    }

    /**
     * 功能：检查是否存在指定的任务
     *
     * @param tag 取消标致
     * @return true为存在指定任务，false不存在
     */
    public synchronized boolean isHas(Object tag) {
        if (tag instanceof TaskBasic) {
            // 如果是TaskBasic任务对象，获取任务对象的标致
            tag = ((TaskBasic) tag).tag();
        }
        for (Task.AsyncTask task : readyTasks) {
            // 查找准备请求集合中是否有指定的任务
            if (equal(tag, task.tag())) {
                return true;
            }
        }
        for (Task.AsyncTask task : runningTasks) {
            // 查找运行中集合中是否有指定的任务
            if (equal(tag, task.tag())) {
                return true;
            }
        }
        for (Task task : executedTasks) {
            if (equal(tag, task.tag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能：取消所有请求
     */
    public synchronized void clear() {
        // 查找准备请求集合取消
        for (Task.AsyncTask task : readyTasks) {
            task.cancel();
        }
        // 查找运行中请求集合取消
        for (Task.AsyncTask task : runningTasks) {
            task.get().cancel();
        }
        for (Task task : executedTasks) {
            task.cancel();
        }
        // When a running task that was cleared here ends, its finished call finds nothing to
        // remove, and promoteCalls sees an empty ready queue.
        executedTasks.clear();
        runningTasks.clear();
        readyTasks.clear();
    }

    /**
     * 功能：执行结束状态
     *
     * @param task
     */
    public synchronized void finished(Task.AsyncTask task) {
        // 当有请求完成时，从运行的任务集合中移除
        runningTasks.remove(task);
        // 继续取得准备执行的任务，进一步调整请求存在状态
        promoteCalls();
    }

    /**
     * 功能：取得准备执行的任务，进一步调整请求存在状态
     */
    private void promoteCalls() {
        // These early returns skip the loop when no slot is free or nothing is waiting.
        if (runningTasks.size() >= maxRequests) {
            return;
        } // 如果超过了最大请求数，直接返回
        if (readyTasks.isEmpty()) {
            return;
        } // 如果准备任务集合为空，直接返回
        // Tasks are promoted from the head of the queue, so they start in the order they were
        // enqueued. The iterator's remove takes each one out of readyTasks before it joins
        // runningTasks.
        for (Iterator<Task.AsyncTask> i = readyTasks.iterator(); i.hasNext(); ) {
            // 遍历正在请求队列，找到符合添加到运行队列中
            Task.AsyncTask task = i.next();
            if (runningTasks.size() < maxRequests) {
                // 小于最大请求数，直接添加运行队列中，并添加到线程池中运行
                i.remove();
                runningTasks.add(task);
                getExecutorService().execute(task);
            }
            // The loop stops as soon as the running set is full again, and the rest of the queue
            // keeps its order.
            if (runningTasks.size() >= maxRequests) {
                return;
            }
        }
    }

    /**
     * 功能：添加到被执行任务集合中
     *
     * @param task
     */
    public synchronized void executed(Task task) {
        // Synchronous tasks are tracked only so they can be cancelled or found; they do not count
        // against maxRequests.
        executedTasks.add(task);
    }

    /**
     * 功能：从被执行任务集合中移除
     *
     * @param task
     */
    public synchronized void finished(Task task) {
        executedTasks.remove(task);
    }

    /**
     * 功能：获得正在请求的任务数量
     *
     * @return
     */
    public synchronized int getRunningTaskCount() {
        return runningTasks.size();
    }

    /**
     * 功能：获得等待请求的任务数量
     *
     * @return
     */
    public synchronized int getQueuedTaskCount() {
        return readyTasks.size();
    }

    /**
     * 功能：创建线程factory
     *
     * @param name   名称
     * @param daemon 是否为守护线程
     * @return
     */
    public ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * Both null counts as equal, so a null tag matches only a task whose tag() is null.
     */
    public boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
