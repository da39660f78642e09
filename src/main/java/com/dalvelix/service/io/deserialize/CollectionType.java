/*
 * Describes a collection value: the collection class, its element class, and the node built for
 * the element type. TypeBuilder.buildCollection fills in all of these; instances can hold a
 * collection of type T but is only set from outside this class.
 */
package com.dalvelix.service.io.deserialize;

import java.util.Collection;

public class CollectionType<T extends Collection<E>, E> extends BaseType {

    private Class<T> type;
    private Class<E> paramType;
    private T instances;
    /**
     * Node for the element type, built with this node as its parent. A setter taking List<A>
     * inside class A is therefore rejected, because A's ComplexType is found above it in the tree.
     */
    private BaseType item;

    public CollectionType() {

    }

    public CollectionType(String name, Class<T> type, Class<E> paramType) {
        super(name);

        this.type = type;
        this.paramType = paramType;
    }

    public CollectionType(BaseType parent, String name, Class<T> type, Class<E> paramType) {
        super(parent, name);

        this.type = type;
        this.paramType = paramType;
    }

    public T getInstances() {
        return instances;
    }

    public void setInstances(T instances) {
        this.instances = instances;
    }

    public Class<E> getParamType() {
        return paramType;
    }

    public void setParamType(Class<E> paramType) {
        this.paramType = paramType;
    }

    public Class<T> getType() {
        return type;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    public BaseType getItem() {
        return item;
    }

    public void setItem(BaseType item) {
        this.item = item;
    }
}
