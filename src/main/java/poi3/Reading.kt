/*
 * Holds an integer value paired with a flag.
 */
package poi3

class Reading(
  val value: Int,
  val flag: Boolean
)
