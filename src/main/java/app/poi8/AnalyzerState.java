package app.poi8;

/**
 * Analyzer phases. The transitions shown run UNKNOWN, START_INFORM, START_MEASUREMENT, ON_MEASURE,
 * ON_500M, END_MEASURMENT, then back to UNKNOWN.
 */
public enum AnalyzerState {

    UNKNOWN,

    START_INFORM,

    START_MEASUREMENT,

    ON_MEASURE,

    ON_500M,

    END_MEASURMENT

}
