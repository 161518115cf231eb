/*
 * Splash screen that fades in two labels while a background task waits a few seconds. When the
 * task completes, it opens WelcomeActivity, shows an ad through AdManager and finishes itself, so
 * back does not return here. Pressing back cancels the task. AsyncTask then skips onPostExecute,
 * and the welcome screen is not opened.
 */
package com.belbera.insta.cascade.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class LoadingActivity extends Activity {

    private AdManager adManager;
    LoadTask loadTask;
    private Animation firstAnimation;
    private Animation secondAnimation;
    TextView firstLoadText;
    TextView secondLoadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        adManager = new AdManager(this);
        this.firstLoadText = findViewById(R.id.loadText1);
        this.secondLoadText = findViewById(R.id.loadText2);

        this.firstAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
        this.secondAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
        this.firstLoadText.startAnimation(this.firstAnimation);
        this.secondLoadText.startAnimation(this.secondAnimation);
        this.loadTask = new LoadTask();
        this.loadTask.execute();
    }

    /**
     * Raw AsyncTask; only doInBackground and onPostExecute do work, the other overrides just call
     * super.
     */
    public final class LoadTask extends AsyncTask {
        int progress = 0;

        protected final Object doInBackground(Object... voids) {
            return simulateLoading();
        }

        protected final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            Intent iWelcome = new Intent(LoadingActivity.this, WelcomeActivity.class);
            LoadingActivity.this.startActivity(iWelcome);
            adManager.showAd();
            LoadingActivity.this.finish();
        }

        protected final void onProgressUpdate(Object... objArr) {

            super.onProgressUpdate(objArr);

        }

        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Five timed waits of 850 ms, about 4.25 seconds in all, on the task's own monitor.
         * cancel(true) interrupts the worker thread, which ends the wait with InterruptedException
         * and returns early.
         */
        private Void simulateLoading() {
            try {
                synchronized (this) {
                    for (int i = 0; i <= 4; i++) {
                        wait(850);
                        publishProgress(new Integer[]{(i + 1) * 25});


                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Null only if back is pressed before onCreate creates the task.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh ad on every resume, so one can be ready for showAd when loading ends.
        if (adManager != null) {
            adManager.loadAd();
        }
    }
}
