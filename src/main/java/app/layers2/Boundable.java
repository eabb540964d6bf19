package app.layers2;

/**
 * Rzeczy, ktore można położyć na warstwie i narysować
 */
public interface Boundable {

    /**
     * Jego rozmiar
     * @return przybliżony rozmiar obiektu
     */
    public FloatRect getBounds();
}
