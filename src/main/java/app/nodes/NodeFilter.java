/*
 * An abstract test that decides whether an element matches, given a target element; NameFilter
 * ignores the target and compares tag names without regard to case.
 */
package app.nodes;

import app.dom.Element;

public abstract class NodeFilter {

    protected NodeFilter(){}

    public abstract boolean matches(final Element target,Element element);

    /*Utility classes*/
    public final static class NameFilter extends NodeFilter{

        private String name;

        public NameFilter(String name){
            this.name = name;
        }

        @Override
        public boolean matches(Element target, Element element) {
            return element.tagName().equalsIgnoreCase(name);
        }

        public String toString(){
            return String.format("%s",name);
        }

    }
}
