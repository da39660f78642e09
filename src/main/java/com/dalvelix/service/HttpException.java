package com.dalvelix.service;

/**
 * Error that carries the HTTP status the servlet answers with.
 */
public class HttpException extends ServiceException {

    private int status;

    public HttpException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
