/*
 * End-to-end browsing tests: each test launches the app against the local ApiServer, taps rows as
 * a user would, waits for the next screen's list to fill and checks titles, row texts and dialogs
 * against the server data. Every tap replaces the screen, so the helpers look lists up anew each
 * time rather than keeping view references. The brands, models and submodels screens all use a
 * list with the brandsList id, which is why open often waits for that same id.
 */
package com.taltenia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.taltenia.app.adapters.ListCarsAdapter;
import com.taltenia.app.data.CarListInfoData;
import com.taltenia.app.fragments.FullscreenImageFragment;
import com.taltenia.app.widgets.CommonProperties;
import com.taltenia.app.widgets.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowseTest extends AppTestSupport {

    /**
     * Takes the first text of each laid-out row, which is the row's name.
     */
    private List<String> names(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(texts(row).get(0));
        }
        return names;
    }

    private RecyclerView list(int id) {
        // Looked up on the current screen each time, because every tap replaces the fragment.
        return screen().findViewById(id);
    }

    /** Taps the row of that list and waits for the next screen's list to fill. */
    private void open(RecyclerView list, int position, int nextListId) {
        tapRow(list, position);
        // Also stops once an error dialog shows, so the failure tests reach their asserts instead
        // of timing out after ten seconds.
        waitFor(() -> screen() != null && list(nextListId) != null && list(nextListId).getAdapter().getItemCount() > 0
                || dialogMessage() != null);
    }

    @Test
    public void brandsShowInTwoColumnsWithTheServersLabels() {
        launch();
        // The test expects the title here and the search hint below to be the English labels from
        // the server's languages answer.
        assertEquals("Brands", title());
        // The two columns come from the GridLayoutManager's span count.
        assertEquals(2, ((GridLayoutManager) brandsList().getLayoutManager()).getSpanCount());
        // The rows keep the server's order, which is not alphabetical.
        assertEquals(Arrays.asList("Alfa Romeo", "Volkswagen", "Peugeot", "Volvo"), names(brandsList()));

        // languages is filled from the languages answer: entry 0 is named English and entry 1 has
        // the code de.
        assertEquals("English", CommonProperties.languages.get(0).name);
        assertEquals("de", CommonProperties.languages.get(1).code);
        assertEquals("Search", ((EditText) screen().findViewById(R.id.editTextBrandsFilterBrands)).getHint().toString());
        // the server's version is not newer: no update dialog
        assertNull(dialogMessage());
    }

    @Test
    public void labelsComeFromTheStoredLanguageAndNewerVersionShowsUpdate() {
        // Set before the server starts, so the first answer already carries the newer version and
        // the update dialog shows.
        data.addProperty("version", "4.1.0");
        startServer();
        // The stored language de makes the app ask for German labels; the expected texts are read
        // from the same data, so none of them are written into the test.
        SharedPreferencesHelper.putString("language", "de");
        start();
        waitFor(() -> dialogMessage() != null);
        // Entry 1 of languages holds the German label set in the server data.
        JsonObject german = data.getAsJsonArray("languages").get(1).getAsJsonObject().getAsJsonObject("labels");
        assertEquals(german.get("msgupdate").getAsString(), dialogMessage());
        assertEquals(german.get("ch_ln").getAsString(), text(CommonProperties.getActivity().findViewById(R.id.textViewSwipeMenuChangeLanguage)));
        // The labels are also stored in preferences under their keys, here search.
        assertEquals(german.get("search").getAsString(), SharedPreferencesHelper.getStringPreference("search"));
    }

    @Test
    public void searchFiltersBrandsIgnoringCaseAndSpaces() {
        launch();
        EditText search = screen().findViewById(R.id.editTextBrandsFilterBrands);
        // Upper case still matches, so ALFA finds Alfa Romeo.
        search.setText("ALFA");
        waitFor(() -> brandsList().getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Alfa Romeo"), names(brandsList()));
        // The space typed inside the word is ignored, so volks wagen matches Volkswagen.
        search.setText("volks wagen");
        waitFor(() -> brandsList().getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Volkswagen"), names(brandsList()));
        // Empty text brings back all four brands.
        search.setText("");
        waitFor(() -> brandsList().getAdapter().getItemCount() == 4);
    }

    @Test
    public void browsingFromBrandToCarDetails() {
        launch();
        // Opens the first brand; its models screen reuses the brandsList id.
        open(brandsList(), 0, R.id.brandsList);
        assertEquals("Alfa Romeo", title());
        assertEquals(Arrays.asList("Giulia", "Stelvio"), names(list(R.id.brandsList)));

        open(list(R.id.brandsList), 0, R.id.brandsList);
        // The title joins the brand and model names with a space.
        assertEquals("Alfa Romeo Giulia", title());
        // This submodel row shows its name and a single year.
        assertEquals(Arrays.asList("Giulia (952)", "2016"), texts(rows(list(R.id.brandsList)).get(0)));

        // A submodel tap opens the car list screen, which has no brandsList, so the wait checks
        // its image list instead.
        tapRow(list(R.id.brandsList), 0);
        waitFor(() -> list(R.id.recyclerViewListCarsSubModelImages) != null
                && list(R.id.recyclerViewListCarsSubModelImages).getAdapter().getItemCount() > 0);
        assertEquals("Alfa Romeo Giulia (952)", title());
        assertEquals("Alfa Romeo Giulia (952)", text(screen().findViewById(R.id.textViewListCarsSubModelFirstText)));
        // The carousel holds seven images for the submodel, while the car list below has three
        // rows.
        assertEquals(7, list(R.id.recyclerViewListCarsSubModelImages).getAdapter().getItemCount());
        ListView cars = screen().findViewById(R.id.recyclerViewDetailsListSubModels);
        List<View> carRows = rows(cars);
        assertEquals(3, carRows.size());
        // The second car shows its years as a span joined by an en dash.
        assertEquals(Arrays.asList("2.2 JTDm (160 PS)", "2016 – 2022"), texts(carRows.get(1)));
        // The last row's divider is GONE while the row before it shows its divider.
        assertEquals(View.VISIBLE, carRows.get(1).findViewById(R.id.relativeLayoutSubBrandFirstDivider).getVisibility());
        assertEquals(View.GONE, carRows.get(2).findViewById(R.id.relativeLayoutSubBrandFirstDivider).getVisibility());

        // Tapping the third car opens its details screen.
        tapRow(cars, 2);
        waitFor(() -> list(R.id.recyclerViewDetailsSubModelImages) != null
                && list(R.id.recyclerViewDetailsSubModelImages).getAdapter().getItemCount() > 0);
        assertEquals("Alfa Romeo Giulia (952)", title());
        // endsWith is used because the details title has text ahead of the car name.
        assertTrue(text(screen().findViewById(R.id.textViewDetailsTitle)).endsWith("2.9 V6 Quadrifoglio (510 PS)"));
        List<View> details = rows(list(R.id.recyclerViewDetailsListSubModels));
        // the consumption row has no value and is left out
        assertEquals(5, details.size());
        // A detail row shows its label and then its value.
        assertEquals(Arrays.asList("Engine", "2891 cm³, V6"), texts(details.get(0)));
        assertEquals(7, list(R.id.recyclerViewDetailsSubModelImages).getAdapter().getItemCount());
    }

    @Test
    public void submodelYearOfZeroIsLeftOut() {
        launch();
        // Index 3 is Volvo in the server order checked in the first test.
        open(brandsList(), 3, R.id.brandsList);
        open(list(R.id.brandsList), 0, R.id.brandsList);
        // Only one year shows, because the zero year is left out.
        assertEquals(Arrays.asList("V60 I", "2018"), texts(rows(list(R.id.brandsList)).get(0)));
    }

    @Test
    public void carouselImageOpensFullscreenPager() {
        launch();
        open(brandsList(), 0, R.id.brandsList);
        open(list(R.id.brandsList), 0, R.id.brandsList);
        tapRow(list(R.id.brandsList), 0);
        waitFor(() -> list(R.id.recyclerViewListCarsSubModelImages) != null
                && list(R.id.recyclerViewListCarsSubModelImages).getAdapter().getItemCount() > 0);

        // image 5005 is the second image of the submodel's second car
        tapRow(list(R.id.recyclerViewListCarsSubModelImages), 4);
        waitFor(() -> list(R.id.recyclerViewDetailsSubModelImages) != null
                && list(R.id.recyclerViewDetailsSubModelImages).getAdapter().getItemCount() > 0);
        ViewPager pager = screen().findViewById(R.id.viewpagerFullscreenImage);
        // The pager holds all seven submodel images and opens on the tapped one.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        TextView copyright = screen().findViewById(R.id.textViewFullscreenImageCopyright);
        assertEquals("© Marco Bianchi, https://photos.example.org/giulia-jtdm", text(copyright));
        Spanned link = (Spanned) copyright.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(copyright);
        Intent browser = shadowOf(CommonProperties.getActivity()).getNextStartedActivity();
        assertEquals("https://photos.example.org/giulia-jtdm", browser.getDataString());

        RecyclerView thumbnails = list(R.id.recyclerViewDetailsSubModelImages);
        tapRow(thumbnails, 3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Photo: Jane Doe, www.example-photos.test", text(copyright));
        // the current thumbnail is marked once its big image has loaded
        waitFor(() -> rows(thumbnails).get(3).findViewById(R.id.caroselSelected).getVisibility() == View.VISIBLE);
        // Only the current thumbnail is marked; the one that was current before is cleared.
        assertEquals(View.GONE, rows(thumbnails).get(4).findViewById(R.id.caroselSelected).getVisibility());

        // the pager opens on the image of that id even where the given position is another
        FullscreenImageFragment fullscreen = new FullscreenImageFragment();
        fullscreen.setId("5005");
        fullscreen.setPosition(2);
        // Pushing the fragment onto the stack shows it as a normal navigation does.
        CommonProperties.showFragmentAndAddToBackstack(fullscreen);
        waitFor(() -> fullscreen.getView() != null && ((RecyclerView) fullscreen.getView()
                .findViewById(R.id.recyclerViewDetailsSubModelImages)).getAdapter().getItemCount() > 0);
        // The id 5005 wins, so the pager opens at 4 and not at the given 2.
        assertEquals(4, ((ViewPager) screen().findViewById(R.id.viewpagerFullscreenImage)).getCurrentItem());
        assertEquals("© Marco Bianchi, https://photos.example.org/giulia-jtdm",
                text(screen().findViewById(R.id.textViewFullscreenImageCopyright)));
    }

    @Test
    public void carListTakesRowsAddedAfterItIsShownEmpty() {
        launch();
        // A bare list added to the activity outside any screen, so the adapter is tested on its
        // own.
        ListView cars = new ListView(activity);
        activity.addContentView(cars, new ViewGroup.LayoutParams(1080, 8000));
        // Starts from an empty list, so the first layout has no rows.
        ListCarsAdapter adapter = new ListCarsAdapter(R.layout.subbrand_row, activity, new ArrayList<>());
        cars.setAdapter(adapter);
        for (String name : Arrays.asList("1.6", "2.0", "3.0")) {
            CarListInfoData car = new CarListInfoData();
            car.setName(name);
            car.setYears("2020");
            adapter.add(car);
            // Lays the list out after each add, so each new row must appear in a list that is
            // already shown.
            rows(cars);
        }
        assertEquals(Arrays.asList("1.6", "2.0", "3.0"), names(cars));
    }

    @Test
    public void failedRequestsAndUnknownIdsShowTheErrorDialog() {
        startServer();
        // Stopping the server right after it starts makes every request fail, so the first launch
        // shows the error dialog.
        server.stop();
        start();
        waitFor(() -> dialogMessage() != null);
        // A failed connection here shows the bare message.
        assertEquals("Error getting data", dialogMessage());

        // Restarting on the same port lets the next launch succeed.
        server.start();
        ShadowDialog.getLatestDialog().dismiss();
        // Clears the stack left by the first launch, so the new activity starts clean.
        CommonProperties.fragmentStack.clear();
        launch();
        open(brandsList(), 0, R.id.brandsList);
        // Removing the first model after the models screen has loaded means the model about to be
        // opened is one the server no longer knows, which the test expects to fail.
        data.getAsJsonArray("models").remove(0);
        open(list(R.id.brandsList), 0, R.id.brandsList);
        assertEquals("Error getting data", dialogMessage());

        ShadowDialog.getLatestDialog().dismiss();
        // Back returns to the models screen, which loads again and now lists one model.
        CommonProperties.getActivity().onBackPressed();
        waitFor(() -> list(R.id.brandsList) != null && list(R.id.brandsList).getAdapter().getItemCount() == 1);
        open(list(R.id.brandsList), 0, R.id.brandsList);
        // Stopping the server before the tap makes the car list request fail.
        server.stop();
        open(list(R.id.brandsList), 0, R.id.recyclerViewListCarsSubModelImages);
        // startsWith is used because this error message carries more text after a line break.
        assertTrue(dialogMessage().startsWith("Error getting data\n"));
    }
}
