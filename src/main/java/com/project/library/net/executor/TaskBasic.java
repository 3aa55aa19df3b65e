/*
 * The base class for units of work that Task, Dispatcher and TaskUtil run. Subclasses implement
 * execute and return a result of type T. The class holds a tag for lookup and a cancel flag that
 * callers set and the runners check before calling execute.
 */
package com.project.library.net.executor;

/**
 * 功能：任务基础类，对请求任务的抽象，在泛型T中指定返回对象类型
 *
 */
public abstract class TaskBasic<T> {
    public static final String TAG = TaskBasic.class.getName();
    private volatile boolean canceled;
    private Object tag;

    /**
     * 功能：设置标籤
     *
     * @param tag
     * @return
     */
    public TaskBasic<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 功能：获取标籤
     *
     * @return
     */
    public Object tag() {
        // An untagged task is its own tag, so lookups by the task object itself still match.
        return tag != null ? tag : this;
    }

    /**
     * 功能：取消任务
     */
    public void cancel() {
        // This only sets the flag; nothing here stops an execute call already in progress.
        this.canceled = true;
    }

    /**
     * 功能：是否已经停止
     *
     * @return
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 功能：抽象执行方法
     *
     * @return 自定义的任务返回类型对象
     */
    public abstract T execute();
}
