/*
 * A list of elements that can be copied element by element and rendered as text, one rendered node
 * per line.
 */
package app.nodes;

import app.dom.Element;
import app.dom.Node;

import java.util.ArrayList;

@SuppressWarnings({"Convert2Diamond", "WeakerAccess"})
public class NodeList extends ArrayList<Element> {

    public NodeList() {
    }

    public NodeList clone(){

        NodeList clone = new NodeList(this.size());

        for(Element element : this){
            // Fills the new list with each element's clone() result rather than the original
            // references.
            clone.add(element.clone());
        }

        return clone;
    }

    public String toText(){

        StringBuilder builder = new StringBuilder();

        for(Node node : this){

            // Adds the separator only once the builder holds text, so there is no trailing newline
            // and an empty list renders as an empty string.
            if(builder.length() != 0){
                builder.append("\n");
            }

            builder.append(node.render());
        }

        return builder.toString();
    }

    public String toString(){
        return this.toText();
    }

    public NodeList(int initialCapacity) {
        super(initialCapacity);
    }
}
