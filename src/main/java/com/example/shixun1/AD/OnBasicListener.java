/*
 * Callback contract reporting a boolean outcome together with a message string.
 */
package com.example.shixun1.AD;

public interface OnBasicListener {
    void result(boolean bool, String tips);
}
