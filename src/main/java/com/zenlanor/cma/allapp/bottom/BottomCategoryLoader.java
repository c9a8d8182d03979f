/*
 * Walks the XML once with a pull parser and keeps the category being read, together with its
 * pattern list, between events. A component start tag opens a category, item and pattern tags add
 * to it, and the component end tag closes it and appends it. The returned array therefore keeps
 * the order of the file.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zenlanor.cma.clauncher.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Reads the categories of res/xml/classify_group.xml: each component (name, title) holds item
 * elements (package) and pattern elements (regex).
 */
public final class BottomCategoryLoader {

    public static BottomCategory[] load(Context context) {
        ArrayList<BottomCategory> categories = new ArrayList<BottomCategory>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.classify_group);
        try {
            BottomCategory category = null;
            // One list is reused for every component: it is cleared at each component start and
            // copied to an array at the end, so no two categories share it.
            ArrayList<String> patterns = new ArrayList<String>();
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("component".equals(tag)) {
                        category = new BottomCategory();
                        category.key = parser.getAttributeValue(null, "name");
                        int titleId = parser.getAttributeResourceValue(null, "title", 0);
                        // The title may be a string resource or literal text;
                        // getAttributeResourceValue returns the default 0 when the attribute is
                        // not a reference.
                        category.title = titleId != 0 ? context.getString(titleId)
                                : parser.getAttributeValue(null, "title");
                        patterns.clear();
                    } else if ("item".equals(tag) && category != null) {
                        String packageName = parser.getAttributeValue(null, "package");
                        // A package listed twice in one component is kept once in keywords but
                        // twice in packageNames.
                        category.keywords.put(packageName, packageName);
                        category.packageNames.add(packageName);
                    } else if ("pattern".equals(tag) && category != null) {
                        patterns.add(parser.getAttributeValue(null, "regex"));
                    }
                } else if (type == XmlPullParser.END_TAG && "component".equals(parser.getName())
                        && category != null) {
                    category.patterns = patterns.toArray(new String[patterns.size()]);
                    categories.add(category);
                    category = null;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // A parse error is only logged. Categories completed before the error are still
            // returned, and the unfinished one is dropped.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return categories.toArray(new BottomCategory[categories.size()]);
    }
}
