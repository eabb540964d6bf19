/*
 * Wraps a SectionResultMessage so the measurement outcome can be posted on EventBus2.
 */
package app.section;

import results.SectionResultMessage;

public class SectionResultEvent {
    private SectionResultMessage result;

    public SectionResultEvent(SectionResultMessage result_){
        result = result_;
    }
}
