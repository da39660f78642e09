package com.dalvelix.service.result;

public class RawResult implements Result {

    private byte[] result;

    public RawResult(byte[] result) {
        this.result = result;
    }

    @Override
    public String getResult() {
        return result.toString();
    }

    /**
     * Returns the array as passed to the constructor, without copying.
     */
    public byte[] getRawResult() {
        return result;
    }
}
