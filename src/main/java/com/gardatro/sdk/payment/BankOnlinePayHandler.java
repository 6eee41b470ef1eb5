/*
 * Runs on the looper that GardaTroBANKONLINEYL supplies, the main looper, and turns its messages
 * into UI work. Every message closes the owner's progress dialog if it is showing, and message 1
 * also starts the UnionPay payment with the tn held in msg.obj.
 */
package com.gardatro.sdk.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unionpay.UPPayAssistEx;

final class BankOnlinePayHandler extends Handler
{
    final GardaTroBANKONLINEYL owner;

    BankOnlinePayHandler(GardaTroBANKONLINEYL owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (null != owner.progressDialog && owner.progressDialog.isShowing())
        {
            owner.progressDialog.dismiss();
        }

        if (1 == msg.what)
        {
            UPPayAssistEx.startPay(owner.activity, null, null, String.valueOf(msg.obj),
                    "00");

        }
    }
}
