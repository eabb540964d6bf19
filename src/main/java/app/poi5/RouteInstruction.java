/*
 * Holds one step's maneuver and converts it to and from the proto Style message. Unknown maneuver
 * or direction codes are replaced by defaults on the way in.
 */
package app.poi5;

import java.io.Serializable;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * As the maneuver of a step (model2.TripStats, read by app.geo2.RouteConverter): duration is the
 * turn's term id, direction its direction id, distance the roundabout exit, bearing the bearing
 * after it and the maneuver code the bearing before.
 */
public class RouteInstruction implements Serializable, model2.TripStats {

  private int distance;
  private int duration;
  private Coordinates location;
  private ManeuverType maneuver;
  private TurnDirection direction;
  private int bearing;

  public RouteInstruction(int distance,int duration,
                          Coordinates location,ManeuverType maneuver,
                          TurnDirection direction,int bearing) {
    this.distance = distance;
    this.duration = duration;
    this.location = location;
    this.maneuver = maneuver;
    this.direction = direction;
    this.bearing = bearing;
  }

  public int getDuration() {
    return duration;
  }

  public int getDistance() {
    return distance;
  }

  public Coordinates getLocation() {
    return location;
  }

  /**
   * A null proto gives null, so a leg may have no instruction. Example: maneuver code 9 becomes
   * CONTINUE, and direction code 12 becomes STRAIGHT.
   */
  public static RouteInstruction fromProto(app.proto.Style proto) {
    if (proto == null) return null;
    return new RouteInstruction(proto.getDistance(),proto.getDuration(),
        Coordinates.fromPoint(proto.location),
        ManeuverType.fromCode(proto.getManeuver()),
        TurnDirection.fromCode(proto.getDirection()),
        proto.getBearing());
  }

  public int getBearing() {
    return bearing;
  }

  public int getDirectionCode() {
    return direction.code;
  }

  public int getManeuverCode() {
    return maneuver.code;
  }

  /**
   * Builds a new location on each call, so location must be non-null.
   */
  @Override
  public pl.lorletix.libraries.events.model.ISimpleLocation getStart() {
    return new pl.lorletix.libraries.events.model.SimpleLocation(location.getLatitude(), location.getLongitude());
  }

  @Override
  public int getSpeed() {
    return direction.code;
  }

  @Override
  public int getCount() {
    return bearing;
  }

  @Override
  public int getId() {
    return maneuver.code;
  }

  /**
   * Writes the enum codes, not the codes that were read. Example: a maneuver read as 9 is written
   * back as 3. location must be non-null.
   */
  public app.proto.Style toProto(){
    app.proto.Style style = new app.proto.Style();
    style.setDistance(distance);
    style.setDuration(duration);
    style.location = location.toPoint();
    style.setManeuver(maneuver.getCode());
    style.setDirection(direction.getCode());
    style.setBearing(bearing);

    return style;
  }

}
