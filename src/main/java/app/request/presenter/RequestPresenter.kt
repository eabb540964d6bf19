/*
 * Declares loading plus an initialize/uninitialize pair around a presenter's working lifetime.
 */
package app.request.presenter

interface RequestPresenter {
	fun load()
	fun initialize()
	fun uninitialize()
}
