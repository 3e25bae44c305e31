/*
 * A list of Languages; BrandsFragment keeps one in CommonProperties.languages.
 */
package com.taltenia.app.data;

import java.util.ArrayList;

public class LanguagesList extends ArrayList<Languages> {
}
