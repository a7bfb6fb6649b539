package calretix.com.sccalc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks for an in-app Play review based on a saved launch count.
 */
public class CRate {

    // Rate 등록
    static void checkRate(final Context context)
    {
        // Each call increments and saves the count, so every checkRate call counts as one run.
        int i = getRateCnt(context);
        if (i < 3) return; // 3회 이전이면 종료 (3회 앱실행할때 부터 등록가능
        // A review is requested on run 3 and then on runs 20, 40, 60 and so on. For example, runs
        // 4 to 19 return here.
        if (i > 3 && i%20 > 0) return; // 3회 이후면 20번 실행에 한번씩 발생

        final ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // When the request fails, nothing is launched and nothing is reported. The context must be
        // an Activity.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }

    // 앱실행 count
    public static int getRateCnt(Context c)
    {
        // Uses a preferences file named after the package.
        SharedPreferences pref = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);	// 앱에서 1개 만 사용할때 getPreferences
        int i = pref.getInt("activityCount",0);
        i++;
        pref.edit().putInt("activityCount",i).apply();
        return i;
    }
}
