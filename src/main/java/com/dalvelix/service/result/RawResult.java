/*
 * Result backed by a byte array. getResult decodes the bytes as UTF-8 on every call.
 */
package com.dalvelix.service.result;

import java.nio.charset.StandardCharsets;

public class RawResult implements Result {

    private byte[] result;

    public RawResult(byte[] result) {
        this.result = result;
    }

    @Override
    public String getResult() {
        return new String(result, StandardCharsets.UTF_8);
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in later getResult
     * calls.
     */
    public byte[] getRawResult() {
        return result;
    }
}
