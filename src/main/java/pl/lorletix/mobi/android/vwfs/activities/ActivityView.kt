/*
 * One view contract that combines message, error and progress display.
 */
package pl.lorletix.mobi.android.vwfs.activities

interface ActivityView: MessageView, ProgressView {
}
