/*
 * Unchecked exception that carries an IOException as its cause.
 */
package app.support;

import java.io.IOException;

public class IoWrapperException extends RuntimeException {
    public IoWrapperException(IOException ioex) {
        super(ioex);
    }
}
