/*
 * Unchecked exception that carries any Throwable as its cause.
 */
package app.support;

public final class WrappedException extends RuntimeException {
    public WrappedException(Throwable thr) {
        super(thr);
    }
}
