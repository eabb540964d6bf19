package util;

import java.util.ArrayDeque;
import java.util.Queue;

public final class Queues {

    /**
     * A queue of at most capacity entries: adding to a full one drops the oldest, so only the
     * newest entries wait.
     */
    public static <T> Queue<T> newQueue(final int capacity) {
        return new ArrayDeque<T>(capacity) {
            @Override
            public boolean add(T entry) {
                if (size() == capacity) poll();
                return super.add(entry);
            }
        };
    }
}
