/*
 * Result that is also given a Serializer through setSerializer.
 */
package com.dalvelix.service.result;

import com.dalvelix.service.io.Serializer;

public interface SerializerRequiredResult extends Result {

    void setSerializer(Serializer serializer);
}
