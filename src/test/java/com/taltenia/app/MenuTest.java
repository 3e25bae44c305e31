/*
 * Drives MainActivity under Robolectric to check the swipe menu, back handling, the language
 * dialog and the update dialog, asserting on views, the latest dialog, started intents and stored
 * preferences. Each test launches the activity first and then acts only through the private
 * helpers. tap and swipe send their input and then call idle(), so posted work has run before the
 * next assert. dialog() always reads the most recent dialog Robolectric has recorded, and
 * menuOpen() advances the main looper before judging the menu. The tests read and reset static
 * fields of CommonProperties directly, because those fields outlive a single activity.
 */
package com.taltenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;
import com.taltenia.app.widgets.dialog.CustomDialog;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Change language, swipe menu, back and the update dialog. */
public class MenuTest extends AppTestSupport {

    @Test
    public void swipeRightOrMenuButtonOpensMenuAndSwipeLeftOrCloseAreaClosesIt() {
        launch();
        View appBar = activity.findViewById(R.id.appBar);
        View content = activity.findViewById(R.id.relativeLayoutMainActivityWrapper);
        View container = activity.findViewById(R.id.relativeLayoutSwipeMenuContainer);
        // The menu starts closed; menuOpen() also lets 300 ms pass, so this checks the state after
        // any delayed layout change.
        assertFalse(menuOpen());

        swipe(appBar, 50, 80);            // too short
        assertFalse(menuOpen());
        // A 350 px rightward drag across the app bar is long enough to open the menu, unlike the
        // 30 px drag just above.
        swipe(appBar, 50, 400);
        assertTrue(menuOpen());
        // The closing drag goes to the menu container itself, from right to left.
        swipe(container, 400, 50);
        assertFalse(menuOpen());

        swipe(content, 50, 400, 2);       // above the search field and the list, which take their own touches
        assertTrue(menuOpen());
        // Tapping the close area shuts the menu without a swipe.
        tap(R.id.relativeLayoutSwipeMenuClose);
        assertFalse(menuOpen());

        tap(R.id.relativeLayoutTopAppBarMenu);
        assertTrue(menuOpen());
        swipe(appBar, 50, 400);           // a second open keeps it open
        assertTrue(menuOpen());
    }

    @Test
    public void unlockEntryOpensProAppStorePage() {
        launch();
        tap(R.id.textViewSwipeMenuSubscription);
        // peekNextStartedActivity leaves the intent queued, so assertStorePage below can still
        // take it with getNextStartedActivity.
        String id = shadowOf(activity).peekNextStartedActivity().getData().getQueryParameter("id");
        // The page shown is another app's page, not this package's: its id differs from the
        // package name and ends in "pro".
        assertNotEquals(activity.getPackageName(), id);
        assertTrue(id.endsWith("pro"));
        // With no app registered for market: links, the entry falls back to the https page.
        assertStorePage(id, false);

        addStoreApp();
        tap(R.id.textViewSwipeMenuSubscription);
        // After addStoreApp the same tap must produce the market: form aimed at the store package.
        assertStorePage(id, true);
    }

    @Test
    public void homeEntryWhenOwnedRestartsInNormalMode() throws Exception {
        launchOwned();
        // The flag is set first so the test can see that the home entry clears it before
        // restarting.
        CommonProperties.isCompareClicked = true;
        tap(R.id.textViewSwipeMenuBeginning);
        assertRestarted();
        assertFalse(CommonProperties.isCompareClicked);
    }

    @Test
    public void backGoesToPreviousScreenAndTwiceOnFirstScreenCloses() {
        launch();
        activity.onBackPressed();
        // The first back on the first screen only shows the confirmation dialog; it does not
        // finish.
        assertEquals(activity.getString(R.string.press_back_again), dialogMessage());
        tap(dialog(), R.id.textViewUpdateDialogOkButton);
        // OK dismisses the prompt, and the activity stays open.
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());

        openGiuliaSubmodels();
        // the action bar's home item goes back too
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // One level up from the submodels list is the Giulia / Stelvio model list.
        waitFor(() -> listShows("Alfa Romeo", "Giulia", "Stelvio"));

        activity.onBackPressed();
        waitFor(() -> listShows("Brands", "Alfa Romeo", "Volkswagen", "Peugeot", "Volvo"));
        assertEquals(1, CommonProperties.fragmentStack.size());
        // The brands fragment on screen is a different object from the one the stack still holds.
        assertNotSame(CommonProperties.fragmentStack.peek(), activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));

        // having left the first screen, its first back asks again
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again), dialogMessage());
        assertFalse(activity.isFinishing());
        // A second back straight after the prompt finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageOnBrandsScreenRestartsActivityInNewLanguage() {
        launch();
        Dialog languages = openLanguageDialog();
        // Choosing the menu entry also closes the menu.
        assertFalse(menuOpen());
        List<String> names = new ArrayList<>();
        for (View row : rows(languages.findViewById(R.id.linearLayoutDialogBasicItems))) {
            names.add(text(row.findViewById(R.id.textViewLanguage)));
            // Only the first row, the current language, is ticked: for row 1 names.size() == 1
            // holds, so its box must be checked; rows 2 and 3 must not be.
            assertEquals(names.size() == 1, ((CheckBox) row.findViewById(R.id.checkBoxRowLanguage)).isChecked());
        }
        assertEquals(List.of("English", "Deutsch", "Français"), names);

        // Cancel leaves the stored language at "en" and starts nothing.
        tap(languages, R.id.textViewCustomDialogCancelButton);
        assertFalse(languages.isShowing());
        idle();
        assertEquals("en", SharedPreferencesHelper.getStringPreference("language"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        pickLanguage(openLanguageDialog(), "Deutsch");
        waitFor(activity::isFinishing);
        assertEquals("de", SharedPreferencesHelper.getStringPreference("language"));
        // The menu labels of the finishing activity are already in German before it restarts.
        assertEquals("Sprache ändern", text(activity.findViewById(R.id.textViewSwipeMenuChangeLanguage)));
        assertEquals("Werbung entfernen. Vollversion freischalten.", text(activity.findViewById(R.id.textViewSwipeMenuSubscription)));
        assertRestarted();

        MainActivity restarted = start();
        // The restarted activity loads the four brands and shows its menu and search hint in
        // German.
        waitFor(() -> brandsList() != null && brandsList().getAdapter().getItemCount() == 4);
        assertEquals("Sprache ändern", text(restarted.findViewById(R.id.textViewSwipeMenuChangeLanguage)));
        assertEquals("Suche", ((EditText) screen().findViewById(R.id.editTextBrandsFilterBrands)).getHint().toString());
    }

    @Test
    public void languageOnAnotherScreenReloadsThatScreenInNewLanguage() {
        launch();
        openGiuliaSubmodels();
        // Row 0 of the submodels list, Giulia (952), opens its car list; the header reads "since
        // 2016" in English.
        tapRow(brandsList(), 0);
        waitFor(() -> "Versions: 3 · since 2016".equals(carsHeader()));

        pickLanguage(openLanguageDialog(), "Français");
        // Picking French reloads the same screen: the header changes wording without any restart.
        waitFor(() -> "Versions: 3 · depuis 2016".equals(carsHeader()));
        assertEquals("fr", SharedPreferencesHelper.getStringPreference("language"));
        assertEquals("Changer de langue", text(activity.findViewById(R.id.textViewSwipeMenuChangeLanguage)));
        // Brands, models, submodels and the car list stay stacked, so the four screens are kept.
        assertEquals(4, CommonProperties.fragmentStack.size());
        assertEquals("Alfa Romeo Giulia (952)", title());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void languageTheServerRefusesShowsTheErrorAndKeepsTheLanguage() {
        launch();
        Dialog languages = openLanguageDialog();
        // The dialog is already filled when the languages data loses its entry at index 2, so
        // Français is still offered but picking it ends in the error dialog.
        data.getAsJsonArray("languages").remove(2);
        pickLanguage(languages, "Français");
        waitFor(() -> dialogMessage() != null);
        assertEquals("Error getting data", dialogMessage());
        // On that failure the stored language stays "en" and the activity keeps running.
        assertEquals("en", SharedPreferencesHelper.getStringPreference("language"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateNowOpensThisAppsStorePageAndCancelOrBackClose() {
        data.addProperty("version", "4.1.0");
        launch();
        // With this version in the data, launching shows the update prompt.
        waitFor(() -> dialogMessage() != null);
        Dialog update = dialog();
        assertEquals("A new version of the app is available. Please update.", dialogMessage());
        tap(update, R.id.textViewUpdateDialogUpdateNowButton);
        // Without a store app the button opens the https page.
        assertStorePage(activity.getPackageName(), false);
        tap(update, R.id.textViewUpdateDialogCancelButton);
        assertFalse(update.isShowing());

        // a later start asks again; with the store app there, the store app opens
        addStoreApp();
        // The flag is cleared before start() so the new activity runs its check again.
        CommonProperties.isLanguageChecked = false;
        activity = start();
        // The old dialog stays the latest one until a new dialog appears, so comparing with update
        // tells the two apart.
        waitFor(() -> dialogMessage() != null && dialog() != update);
        tap(dialog(), R.id.textViewUpdateDialogUpdateNowButton);
        assertStorePage(activity.getPackageName(), true);
        // Back on the dialog itself closes it.
        dialog().onBackPressed();
        assertFalse(dialog().isShowing());
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // idle() runs whatever the click posted, so callers can assert right away.
        idle();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static Dialog dialog() {
        // Robolectric keeps the last dialog even after it is dismissed, which is why callers can
        // check isShowing() on it.
        return ShadowDialog.getLatestDialog();
    }

    private boolean menuOpen() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup menu = activity.findViewById(R.id.linearLayoutMenu);
        // The menu counts as open when its first child has any layout width other than 0.
        return menu.getChildAt(0).getLayoutParams().width != 0;
    }

    private static void swipe(View view, int fromX, int toX) {
        // Without a y, the swipe runs at y = 100.
        swipe(view, fromX, toX, 100);
    }

    private static void swipe(View view, int fromX, int toX, int y) {
        // Sends DOWN, one MOVE at the midpoint and UP, 20 ms apart and sharing one down time. For
        // example, 50 → 400 moves through x = 225 and lifts at 400. The events go straight to the
        // view rather than through the window.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    private Dialog openLanguageDialog() {
        tap(R.id.relativeLayoutTopAppBarMenu);
        tap(R.id.textViewSwipeMenuChangeLanguage);
        // Opens the menu first, because the language entry sits in it, and insists the result is a
        // showing CustomDialog.
        assertTrue(dialog() instanceof CustomDialog && dialog().isShowing());
        return dialog();
    }

    private static void pickLanguage(Dialog dialog, String name) {
        for (View row : rows(dialog.findViewById(R.id.linearLayoutDialogBasicItems))) {
            // Every row whose label matches is clicked. If no row matches, the dialog stays open
            // and the assert below fails.
            if (text(row.findViewById(R.id.textViewLanguage)).equals(name)) {
                row.performClick();
            }
        }
        assertFalse(dialog.isShowing());
    }

    private static boolean listShows(String title, String... rows) {
        // Used as a waitFor condition. It is true only when the title matches, the list exists and
        // it has exactly rows.length items; for example, "Alfa Romeo", "Giulia", "Stelvio" needs
        // two items.
        if (!title.equals(title()) || brandsList() == null || brandsList().getAdapter().getItemCount() != rows.length) {
            return false;
        }
        List<String> texts = new ArrayList<>();
        for (View row : rows(brandsList())) {
            texts.addAll(texts(row));
        }
        // Each expected text must appear somewhere among the rows' texts; order is not checked.
        return texts.containsAll(List.of(rows));
    }

    private static String carsHeader() {
        // Gives null rather than throwing while the screen or its header is not there yet, so
        // waitFor can poll it.
        View header = screen() == null ? null : screen().findViewById(R.id.textViewListCarsSubModelYearsText);
        return header == null ? null : text(header);
    }

    private static void openGiuliaSubmodels() {
        // The first brand, Alfa Romeo, and then its first model, Giulia, end on a submodel list
        // with one row.
        tapRow(brandsList(), 0);
        waitFor(() -> listShows("Alfa Romeo", "Giulia", "Stelvio"));
        tapRow(brandsList(), 0);
        waitFor(() -> listShows("Alfa Romeo Giulia", "Giulia (952)"));
    }

    /** Makes the store app answer market: links. */
    private void addStoreApp() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // The store activity must be registered before a filter can be added to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A VIEW filter with the DEFAULT category and the market scheme lets market: intents
        // resolve to this activity.
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    /** The next started activity shows the store page of id, in the store app or over https. */
    private void assertStorePage(String id, boolean storeApp) {
        // Takes the intent off the queue, so a later call sees the next one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals((storeApp ? "market://" : "https://play.google.com/store/apps/") + "details?id=" + id, intent.getDataString());
        // With the store app, the intent must name the store package; without it, it must have no
        // component at all.
        assertEquals(storeApp ? "com.android.vending" : null, storeApp ? intent.getComponent().getPackageName() : intent.getComponent());
        // FLAG_ACTIVITY_NEW_TASK is set only on the store app intent.
        assertEquals(storeApp, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
