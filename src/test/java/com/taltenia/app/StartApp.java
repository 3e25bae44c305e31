/*
 * Launches the app once and prints the title and the first text of each brand row, failing only if
 * launch() gives null.
 */
package com.taltenia.app;

import static org.junit.Assert.assertNotNull;

import com.taltenia.app.widgets.CommonProperties;

import org.junit.Test;

/**
 * The start command (see README): runs the app from its manifest against the API stand-in and
 * prints the brands screen.
 */
public class StartApp extends AppTestSupport {

    @Test
    public void run() {
        assertNotNull(launch());
        System.out.println("Title: " + title());
        for (android.view.View row : rows(brandsList())) {
            System.out.println("Brand: " + texts(row).get(0));
        }
    }
}
