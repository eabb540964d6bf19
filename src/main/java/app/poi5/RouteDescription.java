/*
 * Holds one line of route text and converts it to a proto Attribute.
 */
package app.poi5;

import java.io.Serializable;

public class RouteDescription implements Serializable{

  private String text;

  public RouteDescription(String text) {
    this.text = text;
  }

  public app.proto.Attribute toProto() {
    app.proto.Attribute attribute = new app.proto.Attribute();
    attribute.setText(text);
    return attribute;
  }

  public String getText() {
    return text;
  }
}
