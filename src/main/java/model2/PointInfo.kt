/*
 * Exposes three read-only integer values, named x, y and z.
 */
package model2

interface PointInfo {
    val x: Int

    val y: Int

    val z: Int
}
