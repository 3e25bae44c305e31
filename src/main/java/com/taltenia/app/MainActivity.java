/*
 * Hosts the app's screens and handles its ads and the purchase that removes them. On create it
 * registers itself in CommonProperties, seeds default preferences, checks Google Play Billing for
 * the no-ads product and, after a delay on first launch only, sets up ads, consent, the swipe menu
 * and the first fragment. The integer preference "owned" ties these paths together: purchase
 * queries and consumption write it, and ad setup reads it to choose between loading ads and hiding
 * them. Back presses walk CommonProperties.fragmentStack and ask for a second press before leaving
 * from the last fragment.
 */
package com.taltenia.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.taltenia.app.fragments.BaseFragment;
import com.taltenia.app.fragments.BrandsFragment;
import com.taltenia.app.fragments.ModelsFragment;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.SwipeMenu;
import com.taltenia.app.widgets.TopAppBar;
import com.taltenia.app.widgets.dialog.UpdateDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Kept so the dismissal callback in loadForm can show the same loaded form again.
     */
    private ConsentForm consentForm;
    /**
     * Set in setConsent and read later in the form callbacks, so loadForm relies on setConsent
     * having run first.
     */
    private ConsentInformation consentInformation;
    /**
     * Built in checkBilling and reused by handlePurchase, so consumption needs a client created by
     * an earlier checkBilling call.
     */
    private BillingClient billingClient;
    /**
     * The product ID that isOwnedPurchase looks for among a purchase's products.
     */
    public final static String PRODUCT_ID = "no_ads_autodata";
    private RelativeLayout relativeLayoutMainActivityWrapper;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else, because the interstitial load, the store intent and the
        // restart after purchase all reach the activity through CommonProperties.getActivity().
        CommonProperties.setAppCompatActivity(this);
        CommonProperties.setActivity(this);

        setContentView(R.layout.activity_main);
        relativeLayoutMainActivityWrapper = findViewById(R.id.relativeLayoutMainActivityWrapper);

        // Must be assigned before setSwipeMenu runs, since that method attaches touch and click
        // listeners to this app bar.
        CommonProperties.appBar = findViewById(R.id.appBar);

        // Only checks billing while nothing is recorded as owned, so a stored nonzero value skips
        // the billing query entirely.
        if (SharedPreferencesHelper.getIntegerPreference("owned") == 0)
            checkBilling();

        // The completion listener does nothing, and ad requests are made later whether or not
        // initialization has finished.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // A missing language preference marks a first run, so English defaults are written for the
        // language and the label keys all at once.
        if(SharedPreferencesHelper.getStringPreference("language") == null){
            SharedPreferencesHelper.putString("language", "en");
            SharedPreferencesHelper.putString("change_text", "Change Language");
            SharedPreferencesHelper.putString("subscribe", "Remove ads. Unlock full app.");
            SharedPreferencesHelper.putString("search", "Search");
            SharedPreferencesHelper.putString("compare", "Compare");
            SharedPreferencesHelper.putString("home", "Home");
        }

        if (SharedPreferencesHelper.getIntegerPreference("owned") == 0)
            checkBilling();

        // The flag defaults to false, so the first launch sets it and delays setup by 600 ms,
        // while every later launch runs setup at once.
        if (!SharedPreferencesHelper.getBooleanPreference("first_time")) {
            SharedPreferencesHelper.putBoolean("first_time", true);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setActivityAndFragment();
                }
            }, 600);
        } else
            setActivityAndFragment();
    }

    /**
     * Decides between ads and no ads from "owned", then requests consent, builds the menu and
     * shows BrandsFragment as the first entry on the fragment stack.
     */
    private void setActivityAndFragment() {
        AdView adView = findViewById(R.id.adView);
        // Example: owned = 1 hides the banner and clears the interstitial so no ad is requested;
        // owned = 0 builds one AdRequest and uses it for both the banner and the interstitial.
        if (SharedPreferencesHelper.getIntegerPreference("owned") != 0) {
            adView.setVisibility(View.GONE);
            CommonProperties.mInterstitialAd = null;
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            setInterstitialAD(adRequest);
        }
        setConsent();
        setSwipeMenu();
        CommonProperties.showFragmentAndAddToBackstack(new BrandsFragment());
    }

    /**
     * Requests a consent status update without the under-age tag. On success a form is loaded only
     * when one is available, and failures are ignored, so the app goes on without consent UI.
     */
    private void setConsent(){
        ConsentRequestParameters params = new ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();

        consentInformation =
            UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    if(consentInformation.isConsentFormAvailable()){
                        loadForm();
                    }
                }
            },
            new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError formError) {
                }
            });
    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. Each dismissal loads
     * it again, which shows it again only if consent is still required, so the cycle ends once the
     * status changes.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
            this,
            new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                @Override
                public void onConsentFormLoadSuccess(ConsentForm _consentForm) {
                    consentForm = _consentForm;
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(MainActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(@Nullable FormError formError) {
                                loadForm();
                            }
                        });
                    }
                }
            },
            new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                @Override
                public void onConsentFormLoadFailure(FormError formError) {
                }
            }
        );
    }

    /**
     * Connects a billing client and, on an OK setup, queries in-app purchases and counts those
     * that isOwnedPurchase accepts. Updates from the client are forwarded to onPurchasesUpdated on
     * this activity, and a disconnect is ignored with no retry.
     */
    private void checkBilling() {
        if (SharedPreferencesHelper.getIntegerPreference("owned") == null || SharedPreferencesHelper.getIntegerPreference("owned") == 0) {
            billingClient = BillingClient.newBuilder(getApplicationContext()).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    MainActivity.this.onPurchasesUpdated(billingResult, list);
                }
            }).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();

                        billingClient.queryPurchasesAsync(
                                params,
                                new PurchasesResponseListener() {
                                    public void onQueryPurchasesResponse(
                                            @NonNull BillingResult billingResult,
                                            @NonNull List<Purchase> purchases
                                    ) {
                                        int ownedCount = 0;
                                        for (Purchase purchase : purchases) {
                                            if (isOwnedPurchase(purchase))
                                                ownedCount++;
                                        }
                                        // Only a nonzero count is written, so the query can set
                                        // "owned" but never reset it. Example: two purchases where
                                        // only one is PURCHASED and lists PRODUCT_ID store owned =
                                        // 1.
                                        if (ownedCount != 0) {
                                            SharedPreferencesHelper.putInt("owned", ownedCount);
                                        }
                                    }
                                }
                        );
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Stores the loaded interstitial in the shared CommonProperties.mInterstitialAd field and sets
     * it to null when loading fails, so the field holds either a ready ad or null.
     */
    private void setInterstitialAD(AdRequest adRequest) {
        InterstitialAd.load(CommonProperties.getActivity(),"ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                CommonProperties.mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                CommonProperties.mInterstitialAd = null;
            }
        });
    }

    /**
     * Creates the shared SwipeMenu and wires its triggers: a store link on the subscription text,
     * a right swipe on the app bar or the content wrapper, and the app bar's menu button.
     */
    private void setSwipeMenu() {
        LinearLayout linearLayoutMenu = findViewById(R.id.linearLayoutMenu);
        CommonProperties.swipeMenu = new SwipeMenu(this,linearLayoutMenu, relativeLayoutMainActivityWrapper);

        CommonProperties.swipeMenu.getTextViewSwipeMenuSubscription().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the market: URI handled by the Play Store app, pinned to its activity so
                // no chooser appears. If no activity from com.android.vending resolves it, the
                // https store page is opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.autodatapro"));
                final PackageManager pm = CommonProperties.getActivity().getPackageManager();
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                boolean found = false;
                for (ResolveInfo info : activities) {
                    if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                        final ActivityInfo activity = info.activityInfo;
                        final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setComponent(name);
                        CommonProperties.getActivity().startActivity(intent);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.autodatapro"));
                    CommonProperties.getActivity().startActivity(intent);
                }
            }
        });

        // One listener instance serves both views, so startPos is shared between them. It returns
        // true for every event so the view keeps receiving the gesture through ACTION_UP.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            int startPos;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startPos = (int) event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int swipeDistance = (int) event.getX() - startPos;
                    // Only a rightward move of more than 100 px toggles the menu. Example: down at
                    // x = 20 and up at x = 150 gives 130 and toggles it, while a leftward swipe
                    // gives a negative value and is ignored.
                    if (swipeDistance > 100) {
                        // Raises the menu above the content before toggling so the sliding panel
                        // draws on top; the menu button below does the same for that reason.
                        linearLayoutMenu.bringToFront();
                        CommonProperties.swipeMenu.toggleSlideMenu();
                    }
                }
                return true;
            }
        };

        CommonProperties.appBar.setOnTouchListener(onTouchListener);
        relativeLayoutMainActivityWrapper.setOnTouchListener(onTouchListener);

        CommonProperties.appBar.getRelativeLayoutTopAppBarMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutMenu.bringToFront();
                CommonProperties.swipeMenu.toggleSlideMenu();
            }
        });
    }

    /**
     * Handles purchase updates from the billing client only when the result is OK and the list is
     * non-null; every purchase in the list goes to handlePurchase.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for(Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Null-safe. Pending or other states are rejected, so only a completed purchase that includes
     * PRODUCT_ID counts as owned.
     */
    private static boolean isOwnedPurchase(Purchase purchase) {
        return purchase != null
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && purchase.getProducts().contains(PRODUCT_ID);
    }

    /**
     * Consumes an accepted purchase. Only after an OK consume result does it record owned = 1 and
     * restart this activity, so the new instance takes the no-ads branch in
     * setActivityAndFragment.
     */
    private void handlePurchase(Purchase purchase) {
        if (!isOwnedPurchase(purchase))
            return;

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SharedPreferencesHelper.putInt("owned", 1);
                    // The intent is built and startActivity is called through the same instance
                    // that was just finished. The shared fragment stack is then cleared, so the
                    // restarted activity begins with an empty back history.
                    Intent intent = new Intent(CommonProperties.getActivity(), MainActivity.class);
                    CommonProperties.getActivity().finish();
                    CommonProperties.getActivity().startActivity(intent);
                    CommonProperties.fragmentStack.clear();
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With one fragment left, the first press shows a "press back again" dialog and sets backFlag
     * to 1, and a press while backFlag is 1 finishes the task on API 21 and above. Nothing happens
     * when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (CommonProperties.fragmentStack.size() == 1) {
            UpdateDialog updateDialog = new UpdateDialog(CommonProperties.getActivity(), getString(R.string.press_back_again), false);
            if (CommonProperties.backFlag == 0) {
                updateDialog.show();
                CommonProperties.backFlag = 1;
            } else if (CommonProperties.backFlag == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    finishAndRemoveTask();
            }
        } else if (CommonProperties.fragmentStack.size() > 1) {

            // The top fragment is popped, so the destination is the next entry. Example: for the
            // stack [Brands, Models], popping Models opens a new BrandsFragment. Otherwise the new
            // top is shown through peek and stays on the stack.
            BaseFragment baseFragment = CommonProperties.fragmentStack.pop();

            if (baseFragment instanceof ModelsFragment)
                CommonProperties.navigateForwardToFragment(new BrandsFragment());
            else
                CommonProperties.navigateForwardToFragment(CommonProperties.fragmentStack.peek());
        }
    }
}
