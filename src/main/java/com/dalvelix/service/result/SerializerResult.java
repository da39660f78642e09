/*
 * Result that passes the getResult call straight through to its Serializer, asking it again on
 * every call.
 */
package com.dalvelix.service.result;

import com.dalvelix.service.io.Serializer;

public class SerializerResult implements Result {

    private Serializer serializer;

    public SerializerResult(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public String getResult() {
        return serializer.getResult();
    }
}
