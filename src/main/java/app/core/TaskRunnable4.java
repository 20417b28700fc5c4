/*
 * Does one of four jobs chosen by mode, reading the untyped subject, arg1 and arg2 fields
 * differently in each. Mode 0 updates two views through a ViewHelper2. Modes 1 and 2 reschedule
 * themselves: one watches shared preferences for a finished download, and the other shows
 * DownloadManager progress. Any other mode runs a ContentLoadTask and posts its result to a
 * consumer on a Handler. The polling modes post this same instance again, so one object serves
 * every tick.
 */
package app.core;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.HomeActivity;

public final class TaskRunnable4 implements Runnable {

    public final int mode;

    public Object subject;

    public Object arg1;

    public Object arg2;


    public TaskRunnable4(Activity activity, Object first, Object second, int mode) {
        this.mode = mode;
        this.subject = activity;
        this.arg1 = first;
        this.arg2 = second;
    }

    /**
     * Leaves subject, arg1 and arg2 null. Those fields are public and not final, and run() in this
     * mode casts them to a ContentLoadTask, a Consumer and a Handler.
     */
    public TaskRunnable4() {
        this.mode = 3;
    }

    /**
     * Note the order: the helper goes to arg2, the first view to subject and the second view to
     * arg1, matching the updateViews call in run().
     */
    public TaskRunnable4(ViewHelper2 helper, View first, View second) {
        this.mode = 0;
        this.arg2 = helper;
        this.subject = first;
        this.arg1 = second;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ViewHelper2.updateViews(((ViewHelper2)this.arg2).owner, (View)this.subject, (View)this.arg1);
                return;
            case 1:
                Handler handler = (Handler)this.arg2;

                try {
                    ConfigActivity act = (ConfigActivity)this.subject;

                    SharedPreferences prefs = act.getSharedPreferences("iptv", 0);


                    boolean justFinished = prefs.getBoolean("download_just_finished", false);

                    boolean running = prefs.getBoolean("download_running", false);


                    // The image is shown once per finished download: the flag is cleared right
                    // after, and a download still marked running suppresses it.
                    if(!running && justFinished) {
                        ImageView imageView = (ImageView)this.arg1;
                        if(imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }


                        prefs.edit().putBoolean("download_just_finished", false).apply();

                        Runnable simpleRunnable = new ViewTask(imageView, 14);

                        handler.postDelayed(simpleRunnable, 2200L);
                    }

                } catch(Exception ignored) {
                }


                // Polling continues every 600 ms whatever happened above, because this post sits
                // outside the try.
                handler.postDelayed(this, 600L);
                return;
            case 2:


                HomeActivity activity = (HomeActivity) this.subject;



                // Once the activity is no longer active, polling stops without posting again.
                if (!activity.isActive) return;


                try {
                    Cursor cursor;
                    cursor = ((DownloadManager)this.arg1).query((DownloadManager.Query)this.arg2);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));

                            long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                            long sofar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                            // Multiplies as long before dividing, so large byte counts do not
                            // overflow. For example, 512 of 2048 bytes gives 25, and a zero or
                            // negative total shows 0.
                            int percent = totalSize > 0 ? MathUtils.clamp((int)(100L * sofar / totalSize), 0, 100) : 0;

                            if (activity.progressBar != null) {
                                activity.progressBar.setProgress(percent);
                            }



                            if (activity.progressText != null) {
                                activity.progressText.setText("Baixando... " + percent + "%");
                            }


                            // Failure and success both end polling by returning before the next
                            // post; only failure closes the dialog and shows a toast.
                            if (status == DownloadManager.STATUS_FAILED) {

                                activity.dismissProgressDialog();
                                try {

                                    Toast.makeText(activity, "Falha ao baixar atualização", 0).show();
                                } catch(Exception ignored) {
                                }

                                cursor.close();

                                return;
                            }


                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                cursor.close();

                                return;

                            }


                        }

                        cursor.close();
                    }


                } catch(Exception ignored) {
                }

                // A missing row, any other status, or a swallowed exception all reach this point
                // and poll again after 500 ms, as long as downloadHandler exists.
                if (activity.downloadHandler != null) {
                    Runnable next = this;

                    activity.downloadHandler.postDelayed(next, 500L);
                }
                return;


            default:

                break;
        }

        Object result = null;

        try {

            // If call() fails, the exception is swallowed and the consumer receives null instead,
            // on the Handler's thread.
            result = ((ContentLoadTask)this.subject).call();
        }
        catch(Exception ignored) {
        }
        final Object delivered = result;
        final androidx.core.util.Consumer consumer = (androidx.core.util.Consumer)this.arg1;
        Runnable delivery = () -> consumer.accept(delivered);
        ((Handler)this.arg2).post(delivery);
    }
}
