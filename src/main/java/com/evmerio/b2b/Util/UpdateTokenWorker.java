/*
 * Replaces the FCM token on a periodic WorkManager schedule once the stored copy has passed its
 * expiry. schedulePeriodicUpdate enqueues the job with a network constraint and an interval in
 * days read from SessionPrefs. Each doWork run reads the expiry stored for the current mobile
 * number and, once it has passed, deletes the token, fetches a new one and stores token, creation
 * time and an expiry 20 days later. The static repository is shared by the scheduler and every
 * worker instance.
 */
package com.evmerio.b2b.Util;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.SessionPrefs;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evmerio.s244_myfamilymart.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class UpdateTokenWorker extends Worker {
  private final String logTag = getClass().getSimpleName();
  /**
   * Reassigned by the constructor and by schedulePeriodicUpdate; all methods here read whichever
   * instance was written last.
   */
  static SessionPrefs repository;

  public UpdateTokenWorker(Context context, WorkerParameters workerParams) {
    super(context, workerParams);
    repository = new SessionPrefs();
  }

  /**
   * Adds 20 calendar days with Calendar.add, so months roll over: the 25th of a 30-day month
   * becomes the 15th of the next. An unparseable input yields null.
   */
  public static String addTwentyDays(String dateTime) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar cal = Calendar.getInstance();
    try {
      cal.setTime(sdf.parse(dateTime));
      cal.add(Calendar.DATE, 20);
      return sdf.format(cal.getTime());

    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void cancelWork(String tag, Context context){
    WorkManager workManager = WorkManager.getInstance(context);
    workManager.cancelAllWorkByTag(tag);
  }

  /**
   * Compares the given expiry date with now. With expiry at creation plus 20, this returns true
   * from 20 days after creation. An unparseable date counts as not expired.
   */
  public static boolean isExpired (String expiryDate) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar cal = Calendar.getInstance();
    try {
      cal.setTime(sdf.parse(expiryDate));
      Date expired = cal.getTime();
      if (!new Date().before(expired)){
        // expired
        return true;
      } else {
        // not expired
        return false;
      }
    } catch (ParseException e) {
      e.printStackTrace();
      return false;
    }
  }

  private void onTokenReceived(Task<String> task) {
    if (task.isSuccessful() && task.getResult() != null) {
      String tmp = task.getResult();
      String fcmCreation = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      repository.putFcmTokenValue(repository.getMobileNo(), task.getResult());
      repository.putFcmCreationValue(repository.getMobileNo(), fcmCreation);
      // Reads back the creation time just written rather than reusing fcmCreation, so it must
      // follow the put above; all three values are keyed by the current mobile number.
      String fcmExpiry = addTwentyDays(repository.getFcmCreationTime(repository.getMobileNo()));
      repository.putFcmExpiryValue(repository.getMobileNo(), fcmExpiry);
    }
  }

  public static void schedulePeriodicUpdate(Context context) {
    repository = new SessionPrefs();
    Constraints constraints = new Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED).build();

    // The interval comes from SessionPrefs in days; WorkManager imposes a 15-minute minimum on
    // periodic work.
    PeriodicWorkRequest workRequest = new PeriodicWorkRequest
      .Builder(UpdateTokenWorker.class, repository.getFcmTokenFrequency(), TimeUnit.DAYS)
      .addTag(context.getString(R.string.tag_fcm_periodic_request))
      .setConstraints(constraints)
      .build();

    // enqueue is not unique, so each call adds another periodic request under the same tag;
    // cancelWork with that tag removes them all.
    WorkManager.getInstance(context).enqueue(workRequest);
  }

  @Override
  public Result doWork() {
    // A null expiry, as before any token was stored, skips the refresh, and the run still reports
    // success.
    String fcmExpiry = repository.getFcmExpiryTime(repository.getMobileNo());
    if (fcmExpiry != null) {
      boolean expire = isExpired(fcmExpiry);
      if (expire) {
        // Tasks.await blocks, which is allowed because Worker.doWork runs on a background thread;
        // a failed task makes it throw ExecutionException, leading to retry.
        try {
          // Deleting first makes the following getToken issue a fresh token instead of returning
          // the cached one.
          Tasks.await(FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
              if (task.isSuccessful()) {
                Void result = task.getResult();
              } else {
                Throwable exception = task.getException();
              }
            }
          }));
          // getToken is requested once deleteToken has finished.
          Task<String> tokenTask = FirebaseMessaging.getInstance().getToken()
            .addOnFailureListener(new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
              }
            });
          Tasks.await(tokenTask);
          onTokenReceived(tokenTask);
        } catch (ExecutionException | InterruptedException e) {
          e.printStackTrace();
          // Retry has WorkManager rerun this attempt with backoff instead of waiting for the next
          // period.
          return Result.retry();
        }
      }
    }
    // The token calls have finished by this point, so success reflects their outcome.
    return Result.success();
  }
}
