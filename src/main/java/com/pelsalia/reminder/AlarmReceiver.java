/*
 * Turns a fired alarm into a reminder notification. onReceive reads the channel id from resources
 * into a field, builds a tap intent that opens SplashActivity, makes sure the channel exists, and
 * posts the notification only when a previous-session article is stored. The channelId field is
 * shared by createNotificationChannel and buildLocalNotification, so onReceive must set it before
 * calling either.
 */
package com.pelsalia.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelsalia.R;
import com.pelsalia.activity.SplashActivity;
import com.pelsalia.bean.DisplayPage;
import com.pelsalia.utils.StaticValues;
import com.pelsalia.utils.Util;

import java.util.Calendar;
import java.util.Random;

/**
 * Receives the scheduled alarm and shows a reminder for the article read in the previous session.
 */
public class AlarmReceiver extends BroadcastReceiver {

  /**
   * Empty until onReceive fills it from resources.
   */
  String channelId="";

  private void createNotificationChannel(Context context, NotificationManager mNotificationManager) {

    // Notification channels exist only on API 26+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      // Calling this on every alarm is harmless: for an id that already exists, the system keeps
      // the user's chosen importance.
      NotificationChannel channel = new NotificationChannel(channelId, "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription("channel_desc");

      mNotificationManager.createNotificationChannel(channel);

    }

  }

  /**
   * Returns null when no article is stored, and onReceive then posts nothing.
   */
  public NotificationCompat.Builder buildLocalNotification(Context context,
                                                           PendingIntent pendingIntent) {

    NotificationCompat.Builder builder=null;
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    String previousArticle=Util.retrieveStringFromSharedPref(context,StaticValues.previousSessionArticleKey);
    if(previousArticle!=null && !previousArticle.isEmpty()) {

      DisplayPage displayPage = new DisplayPage();
      // The stored string is turned back into a DisplayPage through getObject, and its title fills
      // the expanded text.
      displayPage = (DisplayPage) displayPage.getObject(previousArticle);

      // Example: a title of Intro gives a blank line, then Intro, then a blank line and Read Now.
      String bigTextStr = "\n" + displayPage.getTitle() + "\n\nRead Now.";

      builder = new NotificationCompat.Builder(context, channelId)
              .setContentIntent(pendingIntent)
          .setSmallIcon(R.drawable.ic_notification)
          .setContentTitle("Continue from where you left off...")
          .setAutoCancel(true)
          .setPriority(NotificationCompat.PRIORITY_DEFAULT)
          .setSound(soundUri)
          .setOnlyAlertOnce(true)
          .setStyle(new NotificationCompat.BigTextStyle()
              .bigText(bigTextStr));
    }

    return builder;
  }

  /**
   * Maps the current hour to a part of the day: 0 to 11 morning, 12 to 15 afternoon, 16 to 20
   * evening, 21 to 23 night. Example: 17:30 gives Evening.
   */
  public String getTimeText(){

    String timeText="";

    final Calendar calendar = Calendar.getInstance();
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

    if(currentHour >= 0 && currentHour < 12){
      timeText="Morning";
    }else if(currentHour >= 12 && currentHour < 16){
      timeText="Afternoon";
    }else if(currentHour >= 16 && currentHour < 21){
      timeText="Evening";
    }else if(currentHour >= 21 && currentHour < 24){
      timeText="Night";
    }
    else{
      timeText="Morning";
    }

    return timeText;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Tapping the notification opens SplashActivity; CLEAR_TOP closes any activities above an
    // existing one in its task.
    Intent repeatingIntent = new Intent(context, SplashActivity.class);
    repeatingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // Set before the channel and the builder use it.
    channelId= context.getResources().getString(R.string.notification_channel_id);
    // A random request code keeps each PendingIntent distinct; FLAG_IMMUTABLE is required from API
    // 31.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(),
            repeatingIntent, PendingIntent.FLAG_IMMUTABLE);

    NotificationManager mNotificationManager = NotificationHelper.getNotificationManager(context);

    createNotificationChannel(context, mNotificationManager);

    NotificationCompat.Builder builder = buildLocalNotification(context, pendingIntent);

    if(builder!=null){

      Notification notification = builder.build();


      // A random id posts each reminder separately instead of replacing the last one.
      mNotificationManager.notify(new Random().nextInt(), notification);

    }


  }
}
