/*
 * Base for Robolectric tests that run MainActivity against a local ApiServer, which is fed from a
 * JSON object that each test may edit. Before each test it resets the static CommonProperties
 * state and the test billing purchases, because static fields survive between tests; after each
 * test it stops the server. Tests call startServer or launch, then step the main looper with idle
 * or waitFor while requests finish on background threads, and read the screen through screen,
 * texts and rows. The server's port is taken from the api_server setting, so the app reaches the
 * server with no change to its settings.
 */
package com.taltenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.taltenia.apistub.ApiServer;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.dialog.UpdateDialog;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the API stand-in for each test and drives MainActivity as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Null until startServer runs; stopServer checks for that.
     */
    protected ApiServer server;
    /**
     * Loaded for each test instance, since JUnit makes one instance per test; tests edit it before
     * the server starts or while it runs.
     */
    protected JsonObject data = ApiServer.loadData();
    protected MainActivity activity;

    @Before
    public void resetApp() {
        // fragmentStack and the flags are static and would otherwise carry screens and choices
        // over from the previous test.
        CommonProperties.fragmentStack.clear();
        CommonProperties.backFlag = 0;
        CommonProperties.isCompareClicked = false;
        CommonProperties.isLanguageChecked = false;
        CommonProperties.isLanguageChanged = false;
        CommonProperties.languages = null;
        CommonProperties.mInterstitialAd = null;
        // Purchases added by launchOwned would otherwise stay for the next test.
        BillingClient.clearPurchasesForTest();
    }

    @After
    public void stopServer() {
        // Tests that never start a server leave the field null.
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() {
        // Uses the port of the app's configured server address; if that address has no port,
        // getPort gives -1.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_server)).getPort();
        server = new ApiServer(port, data);
        server.start();
    }

    /** Starts the server and the app, and waits for the brands and the languages answer. */
    protected MainActivity launch() {
        // A test that started the server itself, for example after editing data, keeps that
        // server.
        if (server == null) {
            startServer();
        }
        activity = start();
        // Both must hold, because rows in the brands list alone do not show that the languages
        // answer has arrived.
        waitFor(() -> brandsList() != null && brandsList().getAdapter().getItemCount() > 0
                && CommonProperties.languages != null);
        return activity;
    }

    /** A purchase as the billing service reports it: state 0 is purchased, 4 pending. */
    protected static Purchase purchase(String product, int state) throws JSONException {
        // Builds the purchase JSON by hand with the product name unescaped, so the name must hold
        // no quotes; the token is derived from it, so "pro" gives "token-pro".
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + product + "\"}", "signature");
    }

    /** Launches the app after the test's own purchase of the product. */
    protected void launchOwned() throws JSONException {
        // State 0 marks the product as purchased.
        BillingClient.addPurchaseForTest(purchase(MainActivity.PRODUCT_ID, 0));
        launch();
    }

    /** The activity finished, started a new MainActivity and emptied the screen stack. */
    protected void assertRestarted() {
        // getNextStartedActivity gives null if no activity was started, and the test then fails on
        // the next line.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, MainActivity.class), next.getComponent());
        assertTrue(activity.isFinishing());
        assertTrue(CommonProperties.fragmentStack.isEmpty());
    }

    /** Launches MainActivity and waits for its first screen. */
    protected static MainActivity start() {
        // setup drives the activity through create, start and resume, and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by 600 ms, so tasks posted with a delay up to then run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller.get();
    }

    /**
     * Polls every 10 ms, running the due main-looper tasks before each check, and fails after ten
     * seconds of wall time.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Requests run on real threads and post their results to the main looper, and under
            // Robolectric those posts only run when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives the background request threads time to finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View screen() {
        // Goes through the activity stored in CommonProperties, and throws if no fragment is in
        // the container yet.
        return CommonProperties.getAppCompatActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getView();
    }

    protected static RecyclerView brandsList() {
        View screen = screen();
        // Null while no screen view exists, so waitFor conditions can test for it.
        return screen == null ? null : screen.findViewById(R.id.brandsList);
    }

    protected static String title() {
        return text(CommonProperties.getActivity().findViewById(R.id.textViewTopAppBarTitle));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts of a view and all views in it, in layout order. */
    protected static List<String> texts(View view) {
        // Depth-first: a text view adds its text and stops, so an EditText adds its own text too,
        // while the children of a group follow in child order.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(text(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lays a list out, so that all its rows are there, and gives its row views. */
    protected static List<View> rows(ViewGroup list) {
        // Measures at exactly 1080 by 8000 pixels, so the list creates row views for that whole
        // height; rows past it would not become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static void tapRow(ViewGroup list, int position) {
        // Lays the list out first so that the row exists, then clicks it and runs the tasks posted
        // to the main looper.
        rows(list).get(position).performClick();
        idle();
    }

    /** The message of the newest dialog, when it is an UpdateDialog that shows. */
    protected static String dialogMessage() {
        // The latest dialog is returned even after it was dismissed, so isShowing is checked as
        // well.
        if (!(ShadowDialog.getLatestDialog() instanceof UpdateDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return null;
        }
        // Reads the message view from UpdateDialog's layout.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewUpdateDialogMessage));
    }
}
