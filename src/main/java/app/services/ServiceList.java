/*
 * List of services that in debug builds rejects adding an object whose exact class is already
 * present, logging and throwing IllegalStateException; other builds add without checking.
 */
package app.services;

import java.util.ArrayList;

import app.logger.AppLogger;
import config.AppConfig;

public class ServiceList<T> extends ArrayList<T> {

    @Override
    public boolean add(T object) {
        if (AppConfig.DEBUG) {
            //check for collision
            for (T otherObj : this) {
                if (otherObj.getClass().equals(object.getClass())) {
                    RuntimeException e = new IllegalStateException("Service " + object.getClass().getSimpleName() + " already added to list");
                    AppLogger.logException(e);
                    throw e;
                }
            }
        }
        return super.add(object);
    }
}
