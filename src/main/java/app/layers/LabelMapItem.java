package app.layers;

import app.map.overlay.BoundedAdvertPoi;

public class LabelMapItem extends MapMarker {
    private BoundedAdvertPoi labelStyle;
    private String text;

    /**
     * build() is the only way to create a LabelMapItem, because the constructor is private.
     */
    public static class Builder extends MapMarker.MapMarkerBuilder<Builder> {
        private BoundedAdvertPoi labelStyle;
        private String text;

        public Builder setLabelStyle(BoundedAdvertPoi labelStyle) {
            this.labelStyle = labelStyle;
            return this;
        }

        public LabelMapItem build() {
            return new LabelMapItem(this);
        }
    }

    private LabelMapItem(Builder builder) {
        super(builder);
        labelStyle = builder.labelStyle;
        text = builder.text;
    }

    public BoundedAdvertPoi getLabelStyle() {
        return labelStyle;
    }
}
