/*
 * Contract that each pay channel class implements: GardaTroPayFragment creates one by reflection,
 * calls pay, and receives the outcome through the listener.
 */
package com.gardatro.sdk.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;

/**
 * One pay channel: com.gardatro.sdk.payment.GardaTro + channel name.
 */
public interface IGardaTroPayment {
    void pay(Activity activity, GardaTroPayInfo orderInfo, Bundle args, IGardaTroListener callBack);
}
