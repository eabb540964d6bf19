/*
 * Home screen operations: set the title, show an info or error notice.
 */
package dashboard.start

interface HomeView {
    fun setTitleText(style : String)
    fun showInfo(resId : Int, text : String)
    fun showError(resId : Int, text : String)
}
