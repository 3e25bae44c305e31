/*
 * Static holder for the current activity, the shared app bar, swipe menu and ad, some UI flags and
 * the stack of screens. Screen changes go through showFragmentAndAddToBackstack, which pushes onto
 * fragmentStack and then replaces the content of fragmentContainer; navigateForwardToFragment
 * replaces the content without recording it. setAppCompatActivity must be called before any
 * navigation, because every transaction goes through that activity's fragment manager. All state
 * is static, so it outlives one activity, and tests reset it by hand.
 */
package com.taltenia.app.widgets;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.taltenia.app.R;
import com.taltenia.app.data.LanguagesList;
import com.taltenia.app.fragments.BaseFragment;

import java.util.Stack;

/**
 * State shared by the screens of the running activity, and the moves between screens.
 */
public class CommonProperties {
    /**
     * Both activity fields are set from outside; nothing here clears them.
     */
    private static Activity activity;
    private static AppCompatActivity appCompatActivity;

    public static TopAppBar appBar;
    public static SwipeMenu swipeMenu;
    public static InterstitialAd mInterstitialAd;
    /**
     * The screens the user went through; the top one is shown.
     */
    public static Stack<BaseFragment> fragmentStack = new Stack<>();
    /**
     * 1 once the "press back again" dialog was shown on the first screen.
     */
    public static int backFlag = 0;
    public static boolean isCompareClicked;
    public static boolean isLanguageChecked;
    public static boolean isLanguageChanged;
    public static LanguagesList languages;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        CommonProperties.activity = activity;
    }

    public static AppCompatActivity getAppCompatActivity() {
        return appCompatActivity;
    }

    public static void setAppCompatActivity(AppCompatActivity appCompatActivity) {
        CommonProperties.appCompatActivity = appCompatActivity;
    }

    /**
     * Shows the screen and puts it on the stack, so back returns to the one before it.
     */
    public static void showFragmentAndAddToBackstack(BaseFragment fragment) {
        // Pushing first means the stack already holds the new screen when the transaction runs.
        fragmentStack.push(fragment);
        navigateForwardToFragment(fragment);
    }

    /**
     * Shows the screen without touching the stack.
     */
    public static void navigateForwardToFragment(BaseFragment fragment) {
        // commitAllowingStateLoss lets the change go through even after the activity saved its
        // state, and the change is lost if that state is restored.
        appCompatActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The top screen, when it has that class name, builds its view again and so loads again.
     */
    public static void restartFragment(String simpleName) {
        // peek throws EmptyStackException when no screen has been pushed yet.
        BaseFragment fragment = fragmentStack.peek();
        if (fragment.getClass().getSimpleName().equals(simpleName)) {
            // Detach and then attach, each committed at once, destroys and rebuilds the fragment's
            // view while the same fragment instance and its fields are kept.
            appCompatActivity.getSupportFragmentManager().beginTransaction()
                    .detach(fragment)
                    .commitNowAllowingStateLoss();
            appCompatActivity.getSupportFragmentManager().beginTransaction()
                    .attach(fragment)
                    .commitNowAllowingStateLoss();
        }
    }
}
