package calvovio.app.gears3navigation;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;

import decoder.StringDecoder;

import review.ReviewClient;

import tasks.PendingTask;
import tasks.TaskListener;

/**
 * Requests the in-app review flow and finishes itself when the flow ends or the request fails.
 */
public class RaterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rater);
        Log.i(StringDecoder.decode(-228404027672721L), StringDecoder.decode(-228446977345681L));
        final ReviewClient manager = com.google.android.play.core.review.a_2.a(this);
        manager.requestReview().addListener(new TaskListener() {
            @Override
            public void onComplete(PendingTask task) {
                try {
                    if (task.isSuccessful()) {
                        // The flow is launched on AdministrationActivity.instance, not on this
                        // activity, so that instance must be set.
                        manager.launchReview(AdministrationActivity.instance, (ReviewInfo) task.getResult()).addListener(new TaskListener() {
                            @Override
                            public void onComplete(PendingTask task) {
                                Log.i(StringDecoder.decode(-228240818915473L), StringDecoder.decode(-228266588719249L));
                                RaterActivity.this.finish();
                            }
                        });
                        // Returns so that finish() runs from the inner listener once the flow
                        // completes.
                        return;
                    }
                    Log.i(StringDecoder.decode(-228313833359505L), StringDecoder.decode(-228339603163281L));
                    RaterActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
