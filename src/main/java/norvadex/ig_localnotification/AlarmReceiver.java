/*
 * Turns an alarm broadcast into a posted notification: onReceive reads the extras that
 * scheduleNotification packed into the intent, builds a notification that opens the Unity player
 * activity, and posts it under the alarm's id.
 */
package norvadex.ig_localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //get parameters
        int notify_id = intent.getIntExtra("NOTIFY_ID",0);      //0 is default value
        // A missing NOTIFY_ID falls back to 0, so such intents all share notification id 0 and
        // replace each other.
        long time = intent.getLongExtra("TIME",0);              //0 is default value
        String ticker = intent.getStringExtra("TICKER");
        String title = intent.getStringExtra("TITLE");
        String text = intent.getStringExtra("TEXT");
        boolean go_app = intent.getBooleanExtra("GO_APP",true); //if parameter doesn't exist, using true value
        Log.d("myTag","onReceive , notify_id = " + notify_id);

        //intent to your app
        Intent toApp = new Intent(context, UnityPlayerActivity.class);

        // notify_id doubles as the request code, giving one PendingIntent per id;
        // FLAG_UPDATE_CURRENT refreshes an existing one with this intent's contents.
        PendingIntent pendingIntent = go_app
                ? PendingIntent.getActivity(context, notify_id, toApp, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(context, notify_id, toApp, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setWhen(time)
                        .setTicker(ticker)
                        .setContentTitle(title) //small title
                        .setContentText(text) //detail text
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_launcher_background) //top-left icon
                        .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing notify_id means a later alarm with the same id replaces the shown notification;
        // auto-cancel removes it once tapped.
        manager.notify(notify_id,builder.build());
    }
}
