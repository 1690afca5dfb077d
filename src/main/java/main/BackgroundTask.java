package main;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {
    /**
     * There is one worker per instance, so repeated execute() calls run doInBackground one after
     * another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private void launch() {
        // This runs synchronously on the calling thread before the work is queued.
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = doInBackground();
                // The result is always delivered on the main thread, whatever thread called
                // execute().
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    public abstract String doInBackground();

    public abstract void onPostExecute(String result);

    public abstract void onPreExecute();

    public void execute() {
        launch();
    }
}
