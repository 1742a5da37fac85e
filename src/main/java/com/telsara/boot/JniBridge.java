package com.telsara.boot;

/**
 * What native code calls back into once registerCallBack has handed it the object.
 */
public interface JniBridge {

    void onJniCall(String method);
}
