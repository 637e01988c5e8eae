/*
 * Shows a layout and asks the Play in-app review API for a review flow. On success it launches the
 * flow from AdministrationActivity.instance and closes itself when that flow completes; on failure
 * it closes at once. Exceptions inside the callback are only printed, which leaves the activity
 * open.
 */
package calvovio.app.gears3navigation;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;

import strings.StringDecoder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;

public class RaterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rater);
        Log.i(StringDecoder.decode(-228404027672721L), StringDecoder.decode(-228446977345681L));
        final ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                try {
                    if (task.isSuccessful()) {
                        // The review is launched against AdministrationActivity.instance rather
                        // than this activity, so that activity must exist when the request
                        // returns.
                        manager.launchReviewFlow(AdministrationActivity.instance, task.getResult()).addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(Task task) {
                                Log.i(StringDecoder.decode(-228240818915473L), StringDecoder.decode(-228266588719249L));
                                RaterActivity.this.finish();
                            }
                        });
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
