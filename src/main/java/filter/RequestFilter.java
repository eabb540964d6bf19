package filter;

import java.util.ArrayList;
import java.util.List;

import app.layers2.Boundable;
import app.layers2.FloatRect;
import app.layers3.LayerRequest;

/**
 * Keeps the objects that lie in the bounds of the request being served.
 */
public class RequestFilter {
    private LayerRequest request;

    public RequestFilter(LayerRequest request) {
        this.request = request;
    }

    public void onRequest(LayerRequest request) {
        this.request = request;
    }

    public List<Boundable> filter(List<Boundable> objects) {
        List<Boundable> kept = new ArrayList<>();
        for (Boundable object : objects) {
            if (FloatRect.intersects(object.getBounds(), request.getFilter())) kept.add(object);
        }
        return kept;
    }
}
