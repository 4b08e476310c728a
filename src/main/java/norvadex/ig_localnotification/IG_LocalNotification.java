/*
 * Schedules local notifications with AlarmManager and keeps their ids in a private file so they
 * can be cancelled later. scheduleNotification sets an RTC_WAKEUP alarm that broadcasts the
 * notification fields to AlarmReceiver, then reloads the id list, appends the id and saves it.
 * clearSchedule reloads the list, cancels each alarm and saves an empty list.
 */
package norvadex.ig_localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;

public class IG_LocalNotification extends AppCompatActivity {

    private String filename = "scheduleIDList.bin";
    Vector<Integer> scheduleIDList = new Vector<Integer>();

    /**
     * Rebuilding the intent with the same receiver and request code makes this PendingIntent match
     * the scheduled one, so AlarmManager can find and cancel that alarm without its extras.
     */
    private void cancelSchedule(int notify_id) {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);      //alarm cancel
        sender.cancel();        //pending cancel
    }

    public void clearSchedule() {
        //load already scheduling id list
        readFile();

        for(int id : scheduleIDList) {
            cancelSchedule(id);
        }

        scheduleIDList.clear();
        writeFile();
    }

    private void writeFile() {
        try {
            FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
            PrintStream ps = new PrintStream(fos);
            String strWrite = "";
            // One id per line, so ids 3 and 7 give "3\n7\n", the form readFile parses back line by
            // line.
            for(int id : scheduleIDList) {
                strWrite += id;
                strWrite += "\n";
            }
            ps.print(strWrite);
            fos.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the file is missing, the exception is thrown before clear runs, so the list keeps its
     * in-memory contents; a non-numeric line stops reading with the ids parsed so far.
     */
    private void readFile() {
        try {
            FileInputStream fis = openFileInput(filename);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            //read id list
            scheduleIDList.clear();

            String strReading = "";
            while((strReading = br.readLine()) != null) {
                scheduleIDList.add(Integer.parseInt(strReading));
            }

            fis.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //for notification
    public void scheduleNotification(int notify_id,long time,String ticker, String title, String text, boolean go_app) {
        //schedule a broadcast to AlarmReceiver at the given time
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("NOTIFY_ID",notify_id);
        intent.putExtra("TIME",time);
        intent.putExtra("TICKER",ticker);
        intent.putExtra("TITLE",title);
        intent.putExtra("TEXT",text);
        intent.putExtra("GO_APP",go_app);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        Log.d("myTag","MainActivity.end");

        //record id, beside those that earlier instances saved
        readFile();
        // Scheduling an id again records it a second time, so clearSchedule cancels it once per
        // entry.
        scheduleIDList.add(notify_id);
        writeFile();
    }

}
