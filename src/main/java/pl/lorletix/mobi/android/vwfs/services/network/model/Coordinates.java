/*
 * Value object for a latitude, longitude and altitude. Gson serializes it as "lat", "lng" and
 * "altitude"; it is also Parcelable and Serializable. It converts to and from several point and
 * location types, and some of those conversions reuse the altitude slot for another number or
 * narrow values to float. equals and hashCode cover all three fields, while distanceTo, toString
 * and most outgoing conversions use only latitude and longitude.
 */
package pl.lorletix.mobi.android.vwfs.services.network.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.messages2.Interval;
import app.messages2.Waypoint;

import app.proto.Coordinate;

import geo.GeoPoint;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class Coordinates implements Parcelable, Serializable {
    @SerializedName(value = "lat")
    @Expose
    private double latitude;

    @SerializedName(value = "lng")
    @Expose
    private double longitude;

    @Expose
    private double altitude;

    public Coordinates() {
    }

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }

    public Coordinates(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /**
     * A null location leaves every field 0.0. Altitude is never copied from the location.
     */
    public Coordinates(ILocation location) {
        if (location == null)
            return;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    /**
     * Start value goes to latitude, end value to longitude and steps to altitude. toExtendedPoint
     * maps them back, narrowing altitude to int.
     */
    public Coordinates(Interval interval) {
        this.latitude = interval.getStartValue();
        this.longitude = interval.getEndValue();
        this.altitude = interval.getSteps();
    }

    public Coordinates(GeoPoint geoPoint) {
        this.latitude = geoPoint.latitude;
        this.longitude = geoPoint.longitude;
        this.altitude = geoPoint.getAltitude();
    }

    /**
     * x becomes latitude, y becomes longitude and the index is stored as altitude.
     */
    public Coordinates(Waypoint coordinate) {
        this.latitude = coordinate.x;
        this.longitude = coordinate.y;
        this.altitude = coordinate.getIndex();
    }

    /**
     * Must read in the same order writeToParcel writes: latitude, longitude, altitude.
     */
    protected Coordinates(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        altitude = in.readDouble();
    }

    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel in) {
            return new Coordinates(in);
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };

    /**
     * Y is latitude and X is longitude. For example, x=21.0 and y=52.2 give latitude 52.2 and
     * longitude 21.0.
     */
    public static Coordinates fromPoint(Coordinate point) {
        return new Coordinates(point.getY(), point.getX());
    }

    /**
     * Only latitude and longitude are copied; altitude is lost.
     */
    public static ILocation toLocation(Coordinates location) {
        ILocation loc = new YanosikLocation("");
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        return loc;
    }

    public Coordinate toPoint() {
        Coordinate coordinate = new Coordinate();
        // A float keeps about seven significant digits, so coordinates that go through toPoint can
        // differ in their last decimals.
        coordinate.setY((float) latitude);
        coordinate.setX((float) longitude);
        return coordinate;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Altitude is not set, so a round trip through GeoPoint gives back the altitude GeoPoint
     * defaults to.
     */
    public GeoPoint toGeoPoint() {
        GeoPoint point = new GeoPoint();
        point.latitude = (float) latitude;
        point.longitude = (float) longitude;
        return point;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coordinates that = (Coordinates) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // hashCode's use of doubleToLongBits.
        if (Double.compare(that.altitude, altitude) != 0) return false;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        return Double.compare(that.longitude, longitude) == 0;
    }

    /**
     * Uses Location.distanceTo, which gives metres on the WGS84 ellipsoid and ignores altitude.
     * The int cast truncates, so 99.8 m becomes 99.
     */
    public int distanceTo(Coordinates coordinates) {
        Location location = new Location("YANEK");
        location.setLatitude(latitude);
        location.setLongitude(longitude);

        Location target = new Location("YANEK");
        target.setLatitude(coordinates.getLatitude());
        target.setLongitude(coordinates.getLongitude());

        return (int) location.distanceTo(target);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each field's bits are folded into 32 bits with high XOR low, then combined with factor
        // 31 in the same field order as equals.
        temp = Double.doubleToLongBits(latitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Interval toExtendedPoint() {
        Interval coordinate = new Interval();
        coordinate.setStartValue((float) latitude);
        coordinate.setEndValue((float) longitude);
        coordinate.setSteps((int) altitude);
        return coordinate;
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        // Altitude is left out.
        return String.format("Coordinates: %s, %s", latitude, longitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
    }
}
