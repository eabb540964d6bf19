/*
 * A map marker that also carries a BoundedAdvertPoi. It can only be created through its nested
 * Builder, because the constructor is private.
 */
package app.layers;

import app.map.overlay.BoundedAdvertPoi;

public class LabelMapItem extends MapMarker {
    private BoundedAdvertPoi advertPoi;
    private String text;

    public static class Builder extends MapMarker.MapMarkerBuilder<Builder> {
        private BoundedAdvertPoi advertPoi;
        private String text;

        public Builder setAdvertPoi(BoundedAdvertPoi advertPoi) {
            this.advertPoi = advertPoi;
            return this;
        }

        public LabelMapItem build() {
            return new LabelMapItem(this);
        }
    }

    /**
     * Runs MapMarker's constructor on the same builder first, then copies this type's own fields.
     */
    private LabelMapItem(Builder builder) {
        super(builder);
        advertPoi = builder.advertPoi;
        text = builder.text;
    }

    public BoundedAdvertPoi getAdvertPoi() {
        return advertPoi;
    }
}
