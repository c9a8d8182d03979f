/*
 * A plain data holder that BottomCategoryLoader fills by writing its public fields directly.
 */
package com.zenlanor.cma.allapp.bottom;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One app category of res/xml/classify_group.xml: its key (the component name, e.g. folder_social),
 * its shown title, and the package names and whole-name patterns of the apps it takes.
 */
public final class BottomCategory {
    public String key;
    public String title;
    /** The package names, each mapped to itself, for lookup by key. */
    public final HashMap<String, String> keywords = new HashMap<String, String>();
    /** The same package names, in file order. */
    public final ArrayList<String> packageNames = new ArrayList<String>();
    /**
     * Starts as an empty array rather than null, so a category without pattern elements can still
     * be looped over.
     */
    public String[] patterns = new String[0];
}
