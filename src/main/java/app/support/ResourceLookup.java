/*
 * Parses the resource text as HTML with jsoup, using the extension argument as the base URI.
 */
package app.support;

import org.jsoup.nodes.Document;

import org.jsoup.parser.Parser;

public class ResourceLookup {
    public static Document lookup(String resource, String extension) {
        return Parser.parse(resource, extension);
    }
}
