/*
 * Collects each element in a subtree that a NodeFilter accepts: collectMatches walks from the
 * given element with NodeWalker, and MatchCollector tests each entered element, passing that start
 * element to the filter as its target.
 */
package app.nodes;

import app.dom.Element;
import app.dom.Node;

@SuppressWarnings("unused")
public class NodeFinder {

    public static NodeList collectMatches(NodeFilter nodeFilter, Element element){

        NodeList nodeList = new NodeList();

        MatchCollector matchAllVisitor = new MatchCollector(element, nodeList, nodeFilter);

        NodeWalker.walk(matchAllVisitor, element);

        return nodeList;
    }

    private static class MatchCollector implements NodeVisitor{

        private final Element target;
        private final NodeList output;
        private final NodeFilter nodeFilter;

        MatchCollector(Element target, NodeList output, NodeFilter nodeFilter){

            /*The root node*/
            this.target = target;
            this.output = output;
            this.nodeFilter = nodeFilter;
        }

        @Override
        public void onExit(Node node, int depth) {
            //Ignore
        }

        @Override
        public void onEnter(Node node, int depth) {

            // Nodes that are not elements are skipped; matches are added in entry order, so the
            // start element comes first if it matches.
            if(node instanceof Element){

                Element element = (Element) node;

                if(nodeFilter.matches(target, element)){
                    output.add(element);
                }

            }
        }
    }
}
