package com.dalvelix.service;

/**
 * Enum for provider method type.
 */
public enum ProviderMethodType {
    /**
     * INIT to PROVIDE mirror the MethodParamsProvider methods. AUTHORIZE has no counterpart there.
     */
    INIT, DESTROY, BEFORE, AFTER, PROVIDE, AUTHORIZE
}
