/*
 * Owns the Dispatcher, which can be swapped with setDispatcher. It wraps each TaskBasic in a Task
 * bound to this client and forwards cancellation by tag to the dispatcher.
 */
package com.project.library.net.executor;

/**
 * 功能：任务调度client
 *
 */
public class DispatcherClient implements Cloneable {
    private Dispatcher dispatcher = new Dispatcher();

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * 功能：异步请求任务
     *
     * @param task 请求对象
     */
    public Task newCall(TaskBasic<?> task) {
        return new Task(this, task);
    }

    /**
     * 功能：根据指定类型取消请求
     *
     * @param tag 请求类型
     */
    public void cancel(Object tag) {
        dispatcher.cancel(tag);
    }

}
