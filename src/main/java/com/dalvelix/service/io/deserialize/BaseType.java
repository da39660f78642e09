/*
 * Node in a tree of type descriptions: it holds a name and a link to its parent node, and
 * TypeBuilder follows these links up the tree to find a class that contains itself.
 */
package com.dalvelix.service.io.deserialize;

public class BaseType {

    private String name;
    private BaseType parent;

    public BaseType() {
    }

    public BaseType(String name) {
        this.name = name;
    }

    public BaseType(BaseType parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public BaseType getParent() {
        return parent;
    }

    public void setParent(BaseType parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
