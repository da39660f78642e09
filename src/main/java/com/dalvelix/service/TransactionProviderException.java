/*
 * Signals a failure to set up or call the transaction provider; as a ServiceException subtype,
 * handlers of ServiceException also catch it.
 */
package com.dalvelix.service;

public class TransactionProviderException extends ServiceException {

    public TransactionProviderException(String message) {
        super(message);
    }

    public TransactionProviderException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransactionProviderException(Throwable cause) {
        super(cause);
    }
}
