/*
 * Runs a three-step task: onPreExecute on the thread that calls execute, doInBackground on a
 * single worker thread owned by this instance, then onPostExecute posted to the main looper so it
 * runs on the UI thread. Calling execute again on the same instance queues the next run behind the
 * previous one on that worker.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract void onPreExecute();

    public abstract void doInBackground();

    public abstract void onPostExecute();

    private void runInBackground() {

        // Runs synchronously before the work is queued, on the caller's thread.
        onPreExecute();

        executor.execute(new Runnable() {
            @Override
            public void run() {

                doInBackground();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        // Everything done in this
                        // function appears on the UI
                        // Thread.

                        onPostExecute();

                    }
                });
            }
        });
    }

    public void execute() {
        runInBackground();
    }

}
