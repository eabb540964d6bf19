/*
 * Holds one route read from a proto Sample and writes it back. fromProto reads payload as
 * geometry; x, y and z as duration, weight and distance; label as name and timestamp as id. It
 * turns events into RouteLegs, tags into TrafficCongestion steps and notes into Poi alerts.
 * Sample's weight becomes score. toProto writes the same fields back, and toByteArray serializes
 * that result. Through TrackData, other code sees the legs as segments, the steps as points and
 * the alerts as items.
 */
package app.poi5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import proto.ApiRequest;
import model2.ItemInfo;
import model2.PointInfo;
import model2.RouteInfo;
import model2.TrackData;
import model2.TrackSummary;

/** The route server's route as the navigation reads it (model2.TrackData, app.geo2.RouteConverter). */
public class Route implements Serializable, TrackData {

  private byte[] geometry;
  private float duration;
  private float weight;
  private float distance;
  private long id;
  private String name;

  private List<RouteLeg> legs;
  private int[] indices;

  private float score;


  private List<TrafficCongestion> steps;

  private List<Poi> alerts;


  /**
   * steps and alerts are converted on the spot, so both arrays must be non-null.
   */
  public Route(byte[] geometry,float duration,float weight,float distance,
               String name,List<RouteLeg> legs,int[] indices,
               long id,
               app.proto.Dimensions[] steps,
               app.proto.StatusReport[] alerts
  ) {
    this.geometry = geometry;
    this.duration = duration;
    this.weight = weight;
    this.distance = distance;
    this.name = name;
    this.legs = legs;
    this.indices = indices;
    this.id = id;

    this.steps = new ArrayList<>();
    for (app.proto.Dimensions step : steps) {
      this.steps.add(TrafficCongestion.Factory.create(step));
    }
    this.alerts = new ArrayList<>();
    for (app.proto.StatusReport alert : alerts) {
      this.alerts.add(Poi.fromData(alert));
    }
  }

  /**
   * Leaves every field unset.
   */
  public Route() {
  }

  public byte[] getGeometry() {
    return geometry;
  }

  public float getDuration() {
    return duration;
  }
  public float getWeight() {
    return weight;
  }

  public static Route fromProto(app.proto.Sample proto){
    List<RouteLeg> list = new ArrayList<>();
    for (app.proto.Shape leg : proto.events) {
      list.add(RouteLeg.fromProto(leg));
    }

    Route route = new Route(proto.getPayload(),
      proto.getX(),proto.getY(),proto.getZ(),
      proto.getLabel(),list,
      proto.indices,
      proto.getTimestamp(),
      proto.tags,
        proto.notes);

    // This is the proto's weight field, kept apart from the route weight read from y.
    route.setScore(proto.getWeight());

    return route;
  }

  public int[] getIndices() {
    return indices;
  }

  /**
   * Returns a copy, so changes to the result do not reach the route.
   */
  public List<RouteLeg> getLegs() {
    return new ArrayList<>(legs);
  }

  public long getId() {
    return id;
  }

  public void setScore(float score) {
    this.score = score;
  }

  public float getScore() {
    return score;
  }

  private static app.proto.StatusReport alertToProto(Poi poi) {
    return poi.toData();
  }

  /**
   * The indices array is shared with the new proto, not copied.
   */
  public app.proto.Sample toProto(){
    app.proto.Sample route = new app.proto.Sample();
    route.setPayload(geometry);
    route.setX(duration);
    route.setY(weight);
    route.setZ(distance);
    route.setLabel(name);
    app.proto.Shape[] legs = new app.proto.Shape[this.legs.size()];
    for (int i = 0; i < this.legs.size(); i++) {
      legs[i] = this.legs.get(i).toProto();
    }
    route.events = legs;
    route.indices = indices;
    route.setTimestamp(id);
    route.setWeight(score);

    app.proto.Dimensions[] stepArray = new app.proto.Dimensions[steps.size()];
    for (int i = 0; i < steps.size(); i++) {
      stepArray[i] = steps.get(i).toData();
    }
    route.tags = stepArray;

    // Each Poi alert is converted back through toData.
    route.notes = kotlin.collections.CollectionsKt.map(alerts, (kotlin.jvm.functions.Function1<Poi, app.proto.StatusReport>) t -> alertToProto(t))
        .toArray(new app.proto.StatusReport[0]);

    return route;
  }


  public byte[] toByteArray() {
    return ApiRequest.toByteArray(this.toProto());
  }

  /**
   * Returns the live list, unlike getLegs.
   */
  public List<Poi> getAlerts() {
    return alerts;
  }

  public List<TrafficCongestion> getSteps() {
    return steps;
  }

  @Override
  public List<TrackSummary> getSegments() {
    return new ArrayList<>(legs);
  }

  /**
   * Wraps each alert in an adapter that reads the Poi on every call. Priority maps to type, radius
   * to start, distance to end, and description to label.
   */
  @Override
  public List<ItemInfo> getItems() {
    List<ItemInfo> items = new ArrayList<>();
    for (Poi poi : alerts) {
      items.add(new ItemInfo() {
        public int getType() { return poi.getPriority(); }
        public int getStart() { return poi.getRadius(); }
        public int getEnd() { return poi.getDistance(); }
        public long getTime() { return poi.getTime(); }
        public String getLabel() { return poi.getDescription(); }
      });
    }
    return items;
  }

  /** The route server sends no lanes here. */
  @Override
  public List<RouteInfo> getRoutes() {
    return new ArrayList<>();
  }

  /**
   * Returns a new list holding the same step objects.
   */
  @Override
  public List<PointInfo> getPoints() {
    return new ArrayList<>(steps);
  }

  @Override
  public byte[] getPayload() {
    return geometry;
  }

  @Override
  public float getDistance() {
    return distance;
  }

  @Override
  public long getTimestamp() {
    return id;
  }

  /**
   * Boxes score, so the result is never null.
   */
  @Override
  public Float getRating() {
    return score;
  }
}
