/*
 * Receives a transaction response as a single string.
 */
package com.aldalia.httpcall;

public interface Callback {
    void receivedTransactionResponse(String result);
}
