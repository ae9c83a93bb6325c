/*
 * Shows the in-app review prompt from the Play review library at most once per 92-day window, and
 * never in demo mode. The window start is kept in Persistence and stamped both when a prompt is
 * attempted and when the review flow finishes.
 */
package com.telvilix.util;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.telvilix.App;

public class SimpleReviewManager {
  private static void checkUserReview(final Activity activity) {
    final ReviewManager manager = ReviewManagerFactory.create(activity);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    // If requesting the review info fails, nothing more happens, but the check time was already
    // saved.
    request.addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        // We got the ReviewInfo object
        ReviewInfo reviewInfo = task.getResult();
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(flowTask -> {
          // The flow has finished; record the time regardless of the result.
          Persistence.saveReviewCheckTime(System.currentTimeMillis());
        });
      }
    });
  }

  public static void maybePromptForReview(Activity activity) {
    if (!App.sDemoMode) {
      if (shouldCheckForReview()) {
        checkUserReview(activity);
      }
    }
  }

  private static boolean shouldCheckForReview() {
    final long oneMinute = 60 * 1000L;
    // 92 × 24 × 60 × 60000 = 7,948,800,000 ms.
    final long interval = 92L * 24L * 60L * oneMinute;  // 92 days, in milliseconds.
    long now = System.currentTimeMillis();
    long lastChecked = Persistence.getReviewCheckTime();
    if (lastChecked + interval < now) {
      // The time is saved before the request is made, so a failed or abandoned attempt still waits
      // a full interval.
      Persistence.saveReviewCheckTime(now);
      return true;
    }

    return false;
  }

  private SimpleReviewManager() {
    // DO NOT INSTANTIATE
  }
}
