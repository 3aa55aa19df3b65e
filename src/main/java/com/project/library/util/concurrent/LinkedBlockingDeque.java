/*
 * Adds nothing to the JDK linked blocking deque. It only lets that implementation be used where
 * this package's Deque type is expected.
 */
package com.project.library.util.concurrent;

/**
 * 基于链表的阻塞双端队列（java.util.concurrent 的实现），同时实现本包的 Deque 接口
 */
public class LinkedBlockingDeque<E> extends java.util.concurrent.LinkedBlockingDeque<E> implements Deque<E> {

    private static final long serialVersionUID = 1L;
}
