/*
 * Holds one sensor reading: a sensor type code, up to three axis values, a time that can be reset
 * later, and a separate timestamp that stays fixed.
 */
package app.sensor.sample;

import java.io.Serializable;

import sensor.SensorType;

public class MotionSample implements Serializable {
    private int sensorType;
    private float x, y, z;
    private long time;
    private long timestamp;

    public MotionSample(SensorType sensorType, long time, float[] xyz, long timestamp) {
        this.sensorType = sensorType.getCode();
        this.time = time;
        // Exactly three values fill x, y and z. Any other length keeps only the first value and
        // zeroes y and z, so {5.0} gives x 5.0, y 0 and z 0, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        if (xyz.length == 3) {
            this.x = xyz[0];
            this.y = xyz[1];
            this.z = xyz[2];
        } else {
            this.x = xyz[0];
            this.y = 0;
            this.z = 0;
        }
        this.timestamp = timestamp;
    }

    public int getSensorType() {
        return sensorType;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTime() {
        return time;
    }

    public float getZ() {
        return z;
    }

    /**
     * Only time can change after construction; timestamp keeps its constructor value.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
