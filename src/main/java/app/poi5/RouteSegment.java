/*
 * One point of a leg, with its turn indices and flags, read from a proto Config and written back.
 * The same data is exposed through the TrackSample getters.
 */
package app.poi5;

import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

public class RouteSegment implements model2.TrackSample, java.io.Serializable {
  
  private Coordinates coordinates;
  private int[] turnIndices;
  private boolean[] flags;
  private int legIndex;
  private int stepIndex;
  private boolean finalSegment;

  public RouteSegment(Coordinates coordinates,int[] turnIndices,
      boolean[] flags,int legIndex,
      int stepIndex,boolean finalSegment) {
    this.coordinates = coordinates;
    this.turnIndices = turnIndices;
    this.flags = flags;
    this.legIndex = legIndex;
    this.stepIndex = stepIndex;
    this.finalSegment = finalSegment;
  }

  public int[] getTurnIndices() {
    return turnIndices;
  }

  public Coordinates getCoordinates() {
    return coordinates;
  }

  /**
   * position maps to coordinates and ids to turnIndices. count maps to legIndex, retries to
   * stepIndex, and enabled to finalSegment.
   */
  public static RouteSegment fromProto(app.proto.Config proto){
    return new RouteSegment(Coordinates.fromPoint(proto.position),
        proto.ids, proto.flags, proto.getCount(),
        proto.getRetries(), proto.isEnabled());
  }

  public boolean[] getFlags() {
    return flags;
  }

  public int getLegIndex() {
    return legIndex;
  }

  public int getStepIndex() {
    return stepIndex;
  }

  public boolean isFinalSegment() {
    return finalSegment;
  }

  /**
   * Builds a new location on each call, so coordinates must be non-null.
   */
  @Override
  public pl.lorletix.libraries.events.model.ISimpleLocation getPosition() {
    return new pl.lorletix.libraries.events.model.SimpleLocation(coordinates.getLatitude(), coordinates.getLongitude());
  }

  /**
   * Reports finalSegment as the active state.
   */
  @Override
  public boolean isActive() {
    return finalSegment;
  }

  @Override
  public int[] getIndices() {
    return turnIndices;
  }

  @Override
  public int getCount() {
    return legIndex;
  }

  @Override
  public int getSize() {
    return stepIndex;
  }

  /**
   * The turnIndices and flags arrays are shared with the proto, not copied.
   */
  public app.proto.Config toProto(){
    app.proto.Config config = new app.proto.Config();
    config.ids = turnIndices;
    config.position = coordinates.toPoint();
    config.flags = flags;
    config.setCount(legIndex);
    config.setRetries(stepIndex);
    config.setEnabled(finalSegment);
    return config;
  }
}
