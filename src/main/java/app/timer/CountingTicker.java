/*
 * A Ticker that also reports how much has been counted through its ticks.
 */
package app.timer;

public interface CountingTicker extends Ticker {
    int getCount();
}
