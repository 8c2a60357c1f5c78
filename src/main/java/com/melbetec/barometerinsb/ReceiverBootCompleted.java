/*
 * On any broadcast it receives, starts ServicePressure with the integer extra intent_action set to
 * 1 and does nothing else.
 */
package com.melbetec.barometerinsb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverBootCompleted extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent bootIntent) {

        Intent startServiceBoot = new Intent(context, ServicePressure.class);
        startServiceBoot.putExtra("intent_action", 1);
        context.startService(startServiceBoot);

    }
}
