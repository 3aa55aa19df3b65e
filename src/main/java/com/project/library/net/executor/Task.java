/*
 * Wraps one TaskBasic so it can run exactly once, either synchronously on the caller's thread or
 * asynchronously through the client's Dispatcher. Each Task reads its dispatcher from the client
 * at call time, so the dispatcher that is current at each call is the one it uses.
 */
package com.project.library.net.executor;

/**
 * 功能：
 * 1，对“任务”异步调度请求进行包装
 */
public class Task {
    private final DispatcherClient client;
    private TaskBasic<?> mTask;
    private boolean executed;

    protected Task(DispatcherClient client, TaskBasic<?> task) {
        this.client = client;
        this.mTask = task;
    }

    /**
     * 功能：开启执行任务
     */
    public void execute() {
        try {
            synchronized (this) {
                // The executed flag is set before the cancel check, so a Task found cancelled
                // cannot be retried later.
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
                if (isCanceled()) {
                    throw new IllegalStateException("Already Canceled");
                }
            }
            try {
                // The finally block removes the task from the dispatcher's synchronous set even
                // when execute throws.
                client.getDispatcher().executed(this);
                mTask.execute();
            } finally {
                client.getDispatcher().finished(this);
            }
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so the caller gets no signal for a double run,
            // a cancelled task or a failure inside execute.
            e.printStackTrace();
        }
    }

    /**
     * 功能：开启异步任务
     */
    public void enqueue() {
        try {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }
                executed = true;
                if (isCanceled()) {
                    throw new IllegalStateException("Already Canceled");
                }
            }
            // The AsyncTask shares this Task's TaskBasic, so cancelling either object sets the
            // same flag.
            client.getDispatcher().enqueue(new AsyncTask(mTask));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：获得任务标签对象
     *
     * @return 标签对象
     */
    public Object tag() {
        return mTask.tag();
    }

    /**
     * 功能：取消任务执行
     */
    public void cancel() {
        mTask.cancel();
    }

    /**
     * 功能：任务是否已取消
     *
     * @return true为已取消，false为还未取消
     */
    public boolean isCanceled() {
        return mTask.isCanceled();
    }

    public class AsyncTask implements Runnable {
        private final TaskBasic<?> mTask;

        private AsyncTask(TaskBasic<?> task) {
            this.mTask = task;
        }

        public Object tag() {
            return mTask.tag();
        }

        public void cancel() {
            mTask.cancel();
        }

        public Task get() {
            return Task.this;
        }

        @Override
        public void run() {
            try {
                // isCanceled here is the enclosing Task's method, and it reads the shared
                // TaskBasic. A task cancelled while waiting is skipped, and the finally block
                // still releases its slot.
                if (isCanceled()) {
                    return;
                }
                mTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                // finished must run on every path. If it did not, the slot would stay taken and
                // waiting tasks would never start.
                client.getDispatcher().finished(this);
            }
        }

    }
}
