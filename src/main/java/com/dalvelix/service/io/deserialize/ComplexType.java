/*
 * Describes a class that is neither a collection nor in TypeBuilder's primitive list, with one
 * child node for each of its accepted methods. TypeBuilder.buildComplex sets the type and the
 * fields list.
 */
package com.dalvelix.service.io.deserialize;

import java.util.List;

public class ComplexType<E> extends BaseType {

    private Class<E> type;
    /**
     * Stays null until setFields is called; buildComplex sets it to a list, which is empty if no
     * method matches.
     */
    private List<MethodType> fields;
    private E instance;

    public ComplexType() {

    }

    public ComplexType(String name, Class<E> type) {
        super(name);

        this.type = type;
    }

    public ComplexType(BaseType parent, String name, Class<E> type) {
        super(parent, name);

        this.type = type;
    }

    public List<MethodType> getFields() {
        return fields;
    }

    public void setFields(List<MethodType> fields) {
        this.fields = fields;
    }

    public E getInstance() {
        return instance;
    }

    public void setInstance(E instance) {
        this.instance = instance;
    }

    public Class<E> getType() {
        return type;
    }

    public void setType(Class<E> type) {
        this.type = type;
    }
}
