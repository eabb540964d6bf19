/*
 * Visits a subtree iteratively, tracking depth relative to the start node, which is at depth 0.
 */
package app.nodes;

import app.dom.Node;

@SuppressWarnings("unused")
public class NodeWalker{

    /*Depth-first walk without recursion; every node is reported on entry and on exit*/
    public static void walk(NodeVisitor nodeVisitor, Node node){

        Node head = node;
        int depth = 0;

        while (head != null) {
            nodeVisitor.onEnter(head, depth);

            if (head.childCount() > 0) {
                head = head.childAt(0);
                depth++;
            } else {
                // The depth > 0 guard stops the climb at the start node, and the break below keeps
                // the start node's siblings out of the walk.
                while (head.nextSibling() == null && depth > 0) {
                    nodeVisitor.onExit(head, depth);
                    head = head.parent();
                    depth--;
                }
                nodeVisitor.onExit(head, depth);
                if (head == node) {
                    break;
                }
                head = head.nextSibling();
            }
        }
    }

}
