/*
 * Wraps one mutable Long time value in an object.
 */
package app.sensor.sample

class TimeHolder(var time: Long)
