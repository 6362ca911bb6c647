package com.drasalor.powerfriendstabbed2511;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.play.core.tasks.Task;

public class ReviewActivity extends AppCompatActivity {

    private ReviewInfo reviewInfo;
    private ReviewManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        init();
    }

    private void init() {

        Toast.makeText(ReviewActivity.this, "init", Toast.LENGTH_LONG).show();

        // RUNNING ON FAKE REVIEW
        manager = new FakeReviewManager(this);

        Task<ReviewInfo> request = manager.requestReviewFlow();


        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
            // Else, There was some problem, continue regardless of the result.
        });

    }

    @Override
    public void onBackPressed() {

        // Launch the review flow when going back, if review info is available

        if (reviewInfo != null) {

            Toast.makeText(ReviewActivity.this, "Launching Flow", Toast.LENGTH_LONG).show();

            Task<Void> flow = manager.launchReviewFlow(ReviewActivity.this, reviewInfo);

            flow.addOnCompleteListener(task -> {
                // The flow has finished. The API does not indicate whether the user
                // reviewed or not, or even whether the review dialog was shown. Thus, no
                // matter the result, we continue our app flow.
            });
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }
}
