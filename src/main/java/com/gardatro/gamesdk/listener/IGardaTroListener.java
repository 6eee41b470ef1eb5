/*
 * Callback interface that receives an int code and an untyped extra value.
 */
package com.gardatro.gamesdk.listener;

public interface IGardaTroListener {
    void callBack(int code, Object extra);
}
