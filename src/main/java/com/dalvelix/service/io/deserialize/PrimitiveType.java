package com.dalvelix.service.io.deserialize;

/**
 * Leaf node of the type tree for a value read from text. Value holds it once parsed.
 */
public class PrimitiveType<T> extends BaseType {

    private Class<T> type;
    private T value;

    public PrimitiveType() {
    }

    public PrimitiveType(String name, Class<T> type) {
        super(name);

        this.type = type;
    }

    public PrimitiveType(BaseType parent, String name, Class<T> type) {
        super(parent, name);

        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
