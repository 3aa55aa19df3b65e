/*
 * A LinkedBlockingDeque whose offer inserts at the head through offerFirst.
 */
package com.project.library.util.concurrent;

public class LIFOLinkedBlockingQueue<E> extends LinkedBlockingDeque<E> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean offer(E e) {
        return super.offerFirst(e);
    }

}
