/*
 * Callback that receives a whole number of remaining days.
 */
package demo

interface DaysLeftListener {

    fun setDaysLeft(daysLeft: Int)
}
