/*
 * Receives a call's result either as a response string through onFinish or as an Exception through
 * onError.
 */
package com.norvidor.treasureonline.net.interf;

public interface HttpCallbackListener {
	 
    void onFinish(String response);
 
    void onError(Exception e);
 
}
