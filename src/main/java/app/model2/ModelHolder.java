/*
 * Wraps a single RouteProgress, fixed at construction, so it can be passed as one object.
 */
package app.model2;

import app.route2.RouteProgress;

public class ModelHolder {
    private final RouteProgress model;

    public ModelHolder(RouteProgress model) {
        this.model = model;
    }

    public RouteProgress getModel() {
        return model;
    }
}
