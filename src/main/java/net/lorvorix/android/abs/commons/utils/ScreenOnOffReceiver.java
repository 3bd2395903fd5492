/*
 * Starts a countdown when the screen turns off and cancels it when the screen turns on. If the
 * countdown runs out, stored model data is cleared and the app returns to AuthenticationActivity.
 * The timer and the latest context are static, so every receiver instance drives the same
 * countdown.
 */
package net.lorvorix.android.abs.commons.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    private static final String SUB_TAG = ScreenOnOffReceiver.class.getSimpleName();
    private static Counter countdown = null;
    private static Context mContext;
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The timer is created only on the first broadcast, with a one-second tick. Each
        // screen-off broadcast starts it again from the full duration.
        if (countdown == null) {
            countdown = new Counter(MetaDataProvider.SCREEN_TIME_OUT, 1000);
        }
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            LoggerUtils.d(SUB_TAG, "OFF:screen off");
            countdown.start();

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            LoggerUtils.d(SUB_TAG, "ON:screen on");
            countdown.cancel();
        }
    }
    private class Counter extends CountDownTimer {
        public Counter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            LoggerUtils.d (SUB_TAG, "millisInFuture: " + millisInFuture + ", countDownInterval: " + countDownInterval);
        }

        @Override
        public void onFinish() {
            LoggerUtils.d (SUB_TAG, "onFinish");
            new ModelContainerDAO().removeAllData();
            // mContext is the context of the most recent broadcast, and it must be an Activity for
            // the casts below to succeed.
            Intent intent = new Intent (mContext, AuthenticationActivity.class);
            intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity)mContext).startActivity (intent);
            ((Activity)mContext).finish ();
        }

        @Override
        public void onTick (long millisUntilFinished) {
            LoggerUtils.d (SUB_TAG, "millisUntilFinished: " + millisUntilFinished);

        }
    }

}
