/*
 * Outcomes a load plan can choose for a map layer request.
 */
package app.layers3;

public enum LayerAction {
    LOAD_FROM_RAM,
    LOAD_FROM_DATABASE,
    DOWNLOAD,
    LOAD_FROM_DATABASE_AND_DOWNLOAD,
    DO_NOTHING;
}
