package app.poi.images;

/**
 * Zadanie pobierania obrazka
 */
public class ImageRequest {

    private PoiImageType type;
    private long id;

    /**
     * Typ obrazka i id poi
     * @param type typ
     * @param id id poi
     */
    public ImageRequest(PoiImageType type, long id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Czy poi i typ takie same
     * @param request kolejne zadanie
     * @return  czy takie same
     */
    public boolean matches(ImageRequest request) {
        if (request == null)
            return false;
        // Requests match on id and type together. A null request never matches, so enqueueUnique
        // treats it as new.
        return this.id == request.getId() && this.type == request.getType();
    }

    public long getId() {
        return id;
    }

    public PoiImageType getType() {
        return type;
    }
}
