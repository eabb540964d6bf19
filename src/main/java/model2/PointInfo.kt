package model2

/**
 * Coordinates are non-null Ints, and no unit or range is fixed here.
 */
interface PointInfo {
    fun getX(): Int

    fun getY(): Int

    fun getZ(): Int
}
