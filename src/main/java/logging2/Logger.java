/*
 * Routes static log calls through one broadcaster Tree that passes each message and its arguments
 * to every Tree in the treesArray snapshot, so subclasses of Tree decide the actual output.
 */
package logging2;

import java.util.ArrayList;
import java.util.List;

public final class Logger {

    public abstract static class Tree {
        final ThreadLocal<String> tag = new ThreadLocal<>();

        public abstract void log(String message, Object... args);
    }

    public static void log(String message, Object... args) {
        broadcaster.log(message, args);
    }

    private static final Tree[] EMPTY_TREES = new Tree[0];
    private static final List<Tree> trees = new ArrayList<>();
    static volatile Tree[] treesArray = EMPTY_TREES;
    // Forwards each message to every planted tree.
    private static final Tree broadcaster = new Tree() {

        @Override
        public void log(String message, Object... args) {
            // The volatile field is read once, so the loop walks a single array even if another
            // thread replaces treesArray meanwhile; with the empty array the call does nothing.
            for (Tree tree : treesArray) {
                tree.log(message, args);
            }
        }
    };
}
