/*
 * Tells whether a provider supplied a parameter value; handled is set only by the one-argument
 * constructor, so even a null value counts as handled.
 */
package com.dalvelix.service;

/**
 * Represents result when calling MethodParamsProvider.provide()
 */
public class ParamsProviderResult {

    private Object result;
    private boolean handled;

    public ParamsProviderResult() {
        this.handled = false;
    }

    public ParamsProviderResult(Object result) {
        this.result = result;
        this.handled = true;
    }

    public boolean isHandled() {
        return handled;
    }

    public Object getResult() {
        return result;
    }
}
