/*
 * Covers the first start of MainActivity and the native ad request. The first test builds the
 * activity with Robolectric directly instead of launch(), so it can see the state both before and
 * after the delayed switch to the brands screen. It then lays the window out at a fixed phone size
 * and builds a second activity to check later starts. The second test captures System.out to see
 * what loadAd prints, restoring the stream in finally.
 */
package com.taltenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.taltenia.app.fragments.BrandsFragment;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

public class StartTest extends AppTestSupport {

    @Test
    public void firstRunStoresDefaultLabelsAndShowsBrandsAfterDelay() {
        // The activity is built only after startServer().
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AutoDataApplication.getInstance().getDataStore() != null);
        // The first run stores these default English labels in preferences before any screen is
        // shown.
        assertEquals("en", SharedPreferencesHelper.getStringPreference("language"));
        assertEquals("Change Language", SharedPreferencesHelper.getStringPreference("change_text"));
        assertEquals("Remove ads. Unlock full app.", SharedPreferencesHelper.getStringPreference("subscribe"));
        assertEquals("Search", SharedPreferencesHelper.getStringPreference("search"));
        assertEquals("Compare", SharedPreferencesHelper.getStringPreference("compare"));
        assertEquals("Home", SharedPreferencesHelper.getStringPreference("home"));
        // No screen has been pushed yet at this point.
        assertTrue(CommonProperties.fragmentStack.isEmpty());

        // 600 ms of main looper time covers the start delay before the brands screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(CommonProperties.fragmentStack.peek() instanceof BrandsFragment);
        assertEquals("Brands", title());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("Remove ads. Unlock full app.", text(activity.findViewById(R.id.textViewSwipeMenuSubscription)));
        // consent is not required: no form is shown
        assertNull(ShadowDialog.getLatestDialog());

        // laid out at a phone's size, the empty banners leave the brands their room
        waitFor(() -> brandsList().getAdapter().getItemCount() > 0);
        float density = activity.getResources().getDisplayMetrics().density;
        View window = activity.getWindow().getDecorView();
        // The size is given in dp: 320 × 470 dp times the density, so a density of 2 gives 640 ×
        // 940 px.
        window.measure(View.MeasureSpec.makeMeasureSpec((int) (320 * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (470 * density), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        assertTrue(brandsList().getHeight() > 0);
        assertEquals("Alfa Romeo", texts(brandsList().getChildAt(0)).get(0));

        // later runs show the brands at once
        CommonProperties.fragmentStack.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(CommonProperties.fragmentStack.peek() instanceof BrandsFragment);
    }

    @Test
    public void nativeAdIsRequestedUnlessAdsAreSwitchedOff() {
        launch();
        AutoDataApplication application = AutoDataApplication.getInstance();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // A one-element array lets the lambda record the callback.
            boolean[] loaded = {false};
            application.loadAd(ad -> loaded[0] = true);
            idle();
            // Without setAdsEnabled(true), the load prints a failure and never calls back.
            assertTrue(printed.toString().contains("failed ap"));
            assertFalse(loaded[0]);

            printed.reset();
            application.setAdsEnabled(true);
            application.loadAd(ad -> loaded[0] = true);
            idle();
            // Once ads are enabled, the load prints nothing.
            assertEquals("", printed.toString());
        } finally {
            System.setOut(out);
        }
    }
}
