/*
 * Callback interface that reports one success-or-failure flag through onResult.
 */
package com.gardatro.gamesdk.listener;

public interface BooleanListener {

    public void onResult(boolean success);

}
