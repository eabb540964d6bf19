package app.sources;

/**
 * Something whose content can be read, such as a file to attach.
 */
public interface Source {
}
