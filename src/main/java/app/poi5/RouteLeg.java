/*
 * A route leg read from a proto Shape and written back to one. It exposes its segments as
 * TrackSamples and its instruction as TripStats. Both getSegments and getItems return copies.
 */
package app.poi5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteLeg implements Serializable, model2.TrackSummary {

  private int id;
  private float distance;
  private float duration ;
  private float weight;
  private String summary;
  private String name;
  /**
   * Read through fromCode, so an unknown mode becomes DRIVING.
   */
  private TransportMode transportMode;

  /**
   * May be null when the proto had no style.
   */
  private RouteInstruction instruction;

  private List<RouteSegment> segments;
  private int index;

  public RouteLeg(int id,float distance,float duration,float weight,
                  String summary,String name,TransportMode transportMode,
                  RouteInstruction ins,List<RouteSegment> segments, int index) {
    this.id = id;
    this.distance = distance;
    this.duration = duration;
    this.weight = weight;
    this.summary = summary;
    this.name  = name;
    this.instruction = ins;
    this.transportMode = transportMode;
    this.segments = segments;
    this.index = index;
  }

  /**
   * Only the id is set, and the other fields keep their defaults.
   */
  public RouteLeg() {
    this.id = 0;
  }

  public float getDistance() {
    return distance;
  }

  public float getDuration() {
    return duration;
  }

  public int getId() {
    return id;
  }
  public String getName() {
    return name;
  }
  public String getSummary() {
    return summary;
  }
  public RouteInstruction getInstruction() {
    return instruction;
  }

  public List<RouteSegment> getSegments() {
    return new ArrayList<>(segments);
  }

  public int getIndex() {
    return index;
  }

  @Override
  public List<model2.TrackSample> getItems() {
    return new ArrayList<>(segments);
  }

  @Override
  public model2.TripStats getStats() {
    return instruction;
  }

  /** The step's first point in the route's geometry. */
  @Override
  public int getCount() {
    return index;
  }

  @Override
  public String getLabel() {
    return summary;
  }

  /**
   * kind maps to id, and width, height and depth to distance, duration and weight. title and
   * subtitle map to summary and name, and order to index. Each layer becomes a RouteSegment.
   */
  public static RouteLeg fromProto(app.proto.Shape proto) {
    List<RouteSegment> list = new ArrayList<>();
    for (app.proto.Config segment : proto.layers) {
      list.add(RouteSegment.fromProto(segment));
    }
    return new RouteLeg(proto.getKind(),proto.getWidth(),proto.getHeight(),proto.getDepth(),
    proto.getTitle(), proto.getSubtitle(),
      TransportMode.fromCode(proto.getMode()),
      RouteInstruction.fromProto(proto.style),
      list,
      proto.getOrder());
  }

  /**
   * transportMode and segments must be non-null here.
   */
  public app.proto.Shape toProto(){
    app.proto.Shape leg = new app.proto.Shape();
    leg.setKind(id);
    leg.setWidth(distance);
    leg.setHeight(duration);
    leg.setDepth(weight);
    leg.setTitle(summary);
    leg.setSubtitle(name);
    leg.setMode(transportMode.getCode());
    // style is left unset when the leg has no instruction.
    if (instruction != null) {
      leg.style = instruction.toProto();
    }
    app.proto.Config[] configs = new app.proto.Config[segments.size()];
    for (int i = 0; i < segments.size(); i++) {
      configs[i] = segments.get(i).toProto();
    }
    leg.layers = configs;
    return leg;
  }
}
