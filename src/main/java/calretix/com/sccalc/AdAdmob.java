/*
 * Asks for ad consent through Google's User Messaging Platform and, once consent allows it, puts
 * an adaptive AdMob banner into the activity's ad container. AdPrivacy saves the MainActivity and
 * fetches the consent status. It then calls back into that activity through visibleMenu and
 * afterLoadBanner, and loadForm shows the form when consent is REQUIRED. The static
 * consentInformation, consentForm and AdCallPrivcyActive fields tie these steps together.
 * loadBanner, canRequestAds and presentForm all need AdPrivacy (and, for presentForm, a finished
 * loadForm) to have run first.
 */
package calretix.com.sccalc;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdAdmob {

    /**
     * The activity that gets the consent callbacks. AdPrivacy and loadForm cast their context to
     * MainActivity to set it, so both must be given a MainActivity.
     */
    public static MainActivity AdCallPrivcyActive;

    /**
     * Assigned only in AdPrivacy. Until then loadBanner returns null, and canRequestAds must not
     * be called.
     */
    public static ConsentInformation consentInformation;
    /**
     * Filled by the load callback in loadForm. presentForm shows it, so it stays null until a form
     * load has succeeded.
     */
    public static ConsentForm consentForm;

    /**
     * When true, AdPrivacy sends debug consent settings for a test device instead of the under-age
     * tag.
     */
    public static boolean debugMode = false;

    /**
     * Set to true together with the visibleMenu call, once the update reports that a consent form
     * is available.
     */
    public static boolean privacy_menu_visiable = false;

    public static void initAdmob(Context context)
    {
        // The listener is empty, so the initialization result is ignored and nothing here waits
        // for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Returns null when consent has not been fetched yet or does not allow ads. Callers may hold
     * that null, because adDestroy, adPause and adResume all skip a null view.
     */
    public static AdView loadBanner(Context context, String banner_code)
    {
        // This check must come before canRequestAds, which reads consentInformation without a null
        // check.
        if (consentInformation == null) return null;
        if (!canRequestAds()) return null;

        FrameLayout adContainerView = ((Activity) context).findViewById(R.id.ad_view_container);

        AdSize adSize = getAdSize(context);

        AdView adView = new AdView(context);
        adView.setAdUnitId(banner_code);
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size is set before loadAd, which needs a size to load.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        return adView;
    }

    public static void adDestroy(AdView adView)  //광고 날리기
    {

        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Also hides the banner while it is paused. adResume makes it visible again.
     */
    public static void adPause(AdView adView)
    {
        if (adView != null) {
            adView.pause();
            adView.setVisibility(View.INVISIBLE);
        }
    }

    public static void adResume(AdView adView)
    {
        if (adView != null) {
            adView.resume();
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adaptive size API takes dp, so the screen width in pixels is divided by the density and
     * truncated. For example, 1080 px at density 2.625 gives 411.43, which becomes 411 dp.
     */
    public static AdSize getAdSize(Context context) {

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Returns true only for OBTAINED or NOT_REQUIRED. Any other status, such as REQUIRED or
     * UNKNOWN, returns false.
     */
    public static boolean canRequestAds()
    {
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
                consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void AdPrivacy(Context context)
    {

        // Stores the activity for the callbacks below. The cast fails unless the context is a
        // MainActivity.
        AdCallPrivcyActive = (MainActivity) context;

        // Set tag for under age of consent. Here, false means users are not under age
        ConsentRequestParameters params;

        if (debugMode)
        {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
                    .setDebugGeography(3)
                    .addTestDeviceHashedId("7DF392E8572BDE6B0529E59E46386D3D")
                    .build();

            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build();
        }
        else
        {
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        // Uses the consent status saved from an earlier session. If that status already allows
        // ads, the banner loads at once, before the network update. afterLoadBanner can then be
        // called again from the callbacks.
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        if (canRequestAds()) {
            AdCallPrivcyActive.afterLoadBanner();
        }

        // On success, an available form shows the privacy menu and loads the form; otherwise the
        // banner is loaded. A failure is only logged, so this update path loads no banner.
        consentInformation.requestConsentInfoUpdate((Activity) context, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        //update complete, let's check if form is available and load it
                        if (consentInformation.isConsentFormAvailable()) {
                            AdCallPrivcyActive.visibleMenu();
                            privacy_menu_visiable = true;
                            loadForm(context);
                        } else {
                            AdCallPrivcyActive.afterLoadBanner();
                        }

                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d("tag=================", "onConsentInfoUpdateFailure");
                    }
                });
    }

    /**
     * After the form loads, it is shown at once only while the status is REQUIRED. Any other
     * status goes straight to afterLoadBanner.
     */
    public static void loadForm(Context context)
    {
        AdCallPrivcyActive = (MainActivity) context;
        UserMessagingPlatform.loadConsentForm(
                context,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        AdAdmob.consentForm = consentForm;

                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            AdAdmob.consentForm.show((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(@Nullable FormError formError) {

                                    // Only OBTAINED loads the banner here. If the form is
                                    // dismissed without consent, no banner is loaded.
                                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)  {
                                        //action after user granted consent.
                                        AdCallPrivcyActive.afterLoadBanner();

                                    }

                                    // Each dismissal loads a new form, so consentForm holds a
                                    // fresh one for presentForm. If the status is still REQUIRED,
                                    // the new form is shown again right away.
                                    loadForm(context);
                                }

                            });
                        }
                        else
                        {
                            AdCallPrivcyActive.afterLoadBanner();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.d("tag=================", "onConsentFormLoadFailure");
                    }
                }
        );
    }

    /**
     * Shows the stored form again and then reloads it when it is dismissed. This needs consentForm
     * to be non-null, that is, an earlier loadForm must have succeeded.
     */
    public static void presentForm(Context context)
    {
        consentForm.show((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {

                loadForm(context);

            }

        });

    }

}
