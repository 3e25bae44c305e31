/*
 * Checks how an owned purchase changes what MainActivity shows, plus the owned-only share and
 * compare features, by walking the brands, models, submodels, car list and details screens.
 * Results are read from view visibility, started intents and stored preferences, with ownership
 * read back from the stored "owned" integer. Purchases are fed in before launch with
 * BillingClient.addPurchaseForTest or while running with deliverPurchaseUpdateForTest. openCars
 * and openCar collect the banner of every screen they pass in the banners field, so one assert
 * covers them all. JUnit builds a new instance per test, so the list starts empty each time.
 */
package com.taltenia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.taltenia.app.fragments.DetailsFragment;
import com.taltenia.app.fragments.ListCarsFragment;
import com.taltenia.app.fragments.ModelsFragment;
import com.taltenia.app.fragments.SubModelsFragment;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Share, compare and purchases. */
public class PurchaseTest extends AppTestSupport {
    /**
     * The compare screen titles of car list rows 0, 1 and 2, which store as car ids 1001, 1002 and
     * 1003.
     */
    private static final String GIULIA_20 = "Alfa Romeo Giulia (952) 2.0 Turbo (200 PS)";
    private static final String GIULIA_22 = "Alfa Romeo Giulia (952) 2.2 JTDm (160 PS)";
    private static final String GIULIA_29 = "Alfa Romeo Giulia (952) 2.9 V6 Quadrifoglio (510 PS)";

    /** The banners of the screens passed by openCars and openCar, in order. */
    private final List<View> banners = new ArrayList<>();

    // ---- purchases ----

    @Test
    public void purchaseFoundAtStartIsStoredAndNextScreensHideAdsAndShowOwnedEntries() throws Exception {
        launchOwned();
        // launchOwned leaves the stored "owned" value at 1; the second launch then shows what a
        // new activity does with it.
        assertEquals(1, owned());

        launch();
        assertShown(false, activity.findViewById(R.id.adView), view(R.id.textViewSwipeMenuSubscription));
        assertShown(true, view(R.id.textViewSwipeMenuBeginning), view(R.id.textViewSwipeMenuCompare));
        openCar(0);
        // openCar(0) passes five screens (brands, models, submodels, car list, details), so five
        // banners are collected.
        assertEquals(5, banners.size());
        assertShown(false, banners.toArray(new View[0]));
        assertShown(true, view(R.id.textViewTopAppBarCompare), view(R.id.relativeLayoutTopAppBarShare));
    }

    @Test
    public void withoutPurchaseBannersLoadAndOnlyUnlockEntryShows() {
        launch();
        assertEquals(0, owned());
        assertShown(true, activity.findViewById(R.id.adView), view(R.id.textViewSwipeMenuSubscription));
        assertShown(false, view(R.id.textViewSwipeMenuBeginning), view(R.id.textViewSwipeMenuCompare));
        openCar(0);
        assertShown(true, banners.toArray(new View[0]));
        assertShown(false, view(R.id.textViewTopAppBarCompare), view(R.id.relativeLayoutTopAppBarShare));
    }

    @Test
    public void purchaseUpdateIsConsumedThenOwnedAndActivityRestarts() throws Exception {
        launch();
        // A purchase update for the product while running stores ownership and restarts the
        // activity.
        BillingClient.deliverPurchaseUpdateForTest(purchase(MainActivity.PRODUCT_ID, 0));
        idle();
        assertEquals(1, owned());
        assertRestarted();

        launch();
        // After the restart, both the main banner and the brands screen banner are hidden.
        assertShown(false, activity.findViewById(R.id.adView), screen().findViewById(R.id.adViewBannerMain));
        assertShown(true, view(R.id.textViewSwipeMenuCompare));
    }

    @Test
    public void pendingOrOtherProductPurchasesChangeNothing() throws Exception {
        // Neither a purchase of this product in state 4 nor a state 0 purchase of another product
        // counts, whether found at start or delivered later.
        BillingClient.addPurchaseForTest(purchase(MainActivity.PRODUCT_ID, 4));
        BillingClient.addPurchaseForTest(purchase("other_product", 0));
        launch();
        assertEquals(0, owned());

        BillingClient.deliverPurchaseUpdateForTest(purchase(MainActivity.PRODUCT_ID, 4));
        BillingClient.deliverPurchaseUpdateForTest(purchase("other_product", 0));
        idle();
        assertEquals(0, owned());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- share ----

    @Test
    public void shareSendsTheCarsLinkThroughTheChooser() throws Exception {
        launchOwned();
        openCar(1);
        // Sharing is offered only when owned, hence launchOwned above.
        view(R.id.relativeLayoutTopAppBarShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text itself is the failure message. The link ends with the id of car list row 1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("-1002"));
    }

    // ---- compare ----

    @Test
    public void compareOnDetailsKeepsFirstCarThenSecondPickShowsComparison() throws Exception {
        launchOwned();
        openCar(0);
        view(R.id.textViewTopAppBarCompare).performClick();
        // Compare on the details of row 0 stores that car as the first pick, sets the flag and
        // restarts.
        assertEquals("1001", SharedPreferencesHelper.getStringPreference("first_car"));
        assertTrue(CommonProperties.isCompareClicked);
        assertRestarted();

        launch();
        // In compare mode, tapping a car shows the comparison instead of its details.
        pickCar(1);
        assertEquals("Compare", title());
        assertEquals(asList(GIULIA_20, GIULIA_22), compareTitles());
        List<List<String>> rows = new ArrayList<>();
        for (View row : rows(compareList())) {
            rows.add(texts(row));
        }
        // Rows follow the first car's spec order, and specs only the second car has come last. A
        // value a car lacks shows as "": doors for the second car, consumption for the first.
        assertEquals(asList(
                asList("Engine", "1995 cm³, 4 cyl.", "2143 cm³, 4 cyl."),
                asList("Power", "147 kW (200 PS)", "118 kW (160 PS)"),
                asList("Top speed", "235 km/h", "220 km/h"),
                asList("Fuel", "Petrol", "Diesel"),
                asList("Doors", "4", ""),
                asList("Consumption", "", "4.7 l/100 km")), rows);
    }

    @Test
    public void menuCompareStartsOverKeepsFirstPickThenComparesAndGoesBack() throws Exception {
        launchOwned();
        // A stale first pick, which the menu entry must reset.
        SharedPreferencesHelper.putString("first_car", "1002"); // left from an earlier comparison
        view(R.id.relativeLayoutTopAppBarMenu).performClick();
        view(R.id.textViewSwipeMenuCompare).performClick();
        // "0" means no first car yet, so the next car tap becomes the first pick.
        assertEquals("0", SharedPreferencesHelper.getStringPreference("first_car"));
        assertTrue(CommonProperties.isCompareClicked);
        assertRestarted();

        launch();
        tapRow(openCars(), 2);
        // That tap stores row 2's id and restarts rather than opening details.
        assertEquals("1003", SharedPreferencesHelper.getStringPreference("first_car"));
        assertRestarted();

        launch();
        pickCar(0);
        // The order of titles follows the order of picking, not the order of the list.
        assertEquals(asList(GIULIA_29, GIULIA_20), compareTitles());

        activity.onBackPressed();
        // Back from the comparison returns to the car list with its three cars.
        waitFor(() -> cars() != null && cars().getAdapter() != null);
        assertEquals("Alfa Romeo Giulia (952)", title());
        assertEquals(3, rows(cars()).size());
    }

    // ---- helpers ----

    private static int owned() {
        return SharedPreferencesHelper.getIntegerPreference("owned");
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void assertShown(boolean shown, View... views) {
        for (View v : views) {
            // The failure message names the view by its resource entry. Shown means VISIBLE and
            // hidden means GONE, so INVISIBLE fails either way.
            assertEquals(v.getResources().getResourceEntryName(v.getId()), shown ? View.VISIBLE : View.GONE, v.getVisibility());
        }
    }

    /** From the brands: Alfa Romeo, Giulia, Giulia (952); gives its car list. */
    private ListView openCars() {
        // Each banner is recorded before leaving its screen. Each wait checks the fragment type on
        // top of the stack and a non-empty list, so it cannot pass on the previous screen.
        banners.add(screen().findViewById(R.id.adViewBannerMain));
        tapRow(brandsList(), 0);
        waitFor(() -> CommonProperties.fragmentStack.peek() instanceof ModelsFragment && brandsList().getAdapter().getItemCount() > 0);
        banners.add(screen().findViewById(R.id.adViewBannerMain));
        tapRow(brandsList(), 0);
        waitFor(() -> CommonProperties.fragmentStack.peek() instanceof SubModelsFragment && brandsList().getAdapter().getItemCount() > 0);
        banners.add(screen().findViewById(R.id.adViewBannerMain));
        tapRow(brandsList(), 0);
        waitFor(() -> cars() != null && cars().getAdapter() != null);
        // The car list screen uses its own banner id.
        banners.add(screen().findViewById(R.id.adViewListCars));
        return cars();
    }

    private static ListView cars() {
        // Gives null until a car list fragment is on top, so waitFor can poll it.
        return CommonProperties.fragmentStack.peek() instanceof ListCarsFragment && screen() != null
                ? screen().findViewById(R.id.recyclerViewDetailsListSubModels) : null;
    }

    private void openCar(int position) {
        tapRow(openCars(), position);
        // Waits for a non-empty title, since the details view exists before its data arrives.
        waitFor(() -> CommonProperties.fragmentStack.peek() instanceof DetailsFragment
                && text(screen().findViewById(R.id.textViewDetailsTitle)).length() > 0);
        banners.add(screen().findViewById(R.id.adViewDetails));
    }

    /** Picks the second car in compare mode and waits for the comparison. */
    private void pickCar(int position) {
        tapRow(openCars(), position);
        // The wait ends once the comparison list has at least one row.
        waitFor(() -> compareList() != null && compareList().getAdapter().getItemCount() > 0);
    }

    private static RecyclerView compareList() {
        return screen() == null ? null : screen().findViewById(R.id.recyclerViewCompareListSubModels);
    }

    private static List<String> compareTitles() {
        return asList(text(screen().findViewById(R.id.textViewCompareFirstCarTitle)),
                text(screen().findViewById(R.id.textViewCompareSecondCarTitle)));
    }
}
