/*
 * Sensor kinds, each with an integer code: UNKNOWN is -1 and the rest run from 0 to 7 in
 * declaration order.
 */
package sensor;

public enum SensorType {
    UNKNOWN(-1),
    ACCELERATOR(0),
    GYROSCOPE(1),
    MAGNETIC(2),
    LINEAR(3),
    GRAVITY(4),
    ORIENTATION(5),
    PROXIMITY(6),
    ROTATION(7);

    int code;

    SensorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
