package com.dalvelix.service;

/**
 * Enum used to determine method type.
 */
public enum HttpMethodType {
    /**
     * Resolvers pass this through to findService and log it.
     */
    GET, POST, PUT, DELETE
}
