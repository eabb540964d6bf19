/*
 * Callbacks invoked as a node is entered and left, with its depth.
 */
package app.nodes;

import app.dom.Node;

public interface NodeVisitor {

    void onExit(Node node, int depth);

    void onEnter(Node node, int depth);

}
