/*
 * Output of a service call, given back as a String by getResult.
 */
package com.dalvelix.service.result;

public interface Result {

    String getResult();
}
