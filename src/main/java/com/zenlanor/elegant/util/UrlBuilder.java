/*
 * Builds GET request URLs for the theme and wallpaper server by filling fixed query templates with
 * the arguments, the screen density and channel from CountryUtils, and the default locale. Only
 * the search keyword is URL-encoded. Every other value is inserted as given, so callers must pass
 * values that need no escaping in a query string.
 */
package com.zenlanor.elegant.util;

import android.app.Activity;

import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class UrlBuilder {

    /**
     * Page size and recommendation size are both fixed at 18, and pageNumber is inserted as given.
     */
    public static String buildSearchUrl(Activity context, String language, String country, String wall, int pageNumber) {
        final String baseUrl = "http://api.theme-service.example/client/themesearch/search.do?local=1&";
        String params = "pageSize=%s&density=%s&language=%s&country=%s&channelId=%s&page=%s&recommendSize=%s&k=%s";
        // The encoded keyword is appended after the empty "k" value
        String url = baseUrl + String.format(params, String.valueOf(18), String.valueOf(CountryUtils.getScreenDpi(context)), language, country, CountryUtils.getChannel(context), String.valueOf(pageNumber), String.valueOf(18), "");
        try {
            // The keyword is encoded as UTF-8. If that charset were reported as unsupported, the
            // one-argument encode falls back to the platform default charset.
            wall = URLEncoder.encode(wall, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            wall = URLEncoder.encode(wall);
        }
        url = url + wall;
        return url;
    }

    /**
     * Type 1 requests the newest wallpapers, type 2 the hottest and type 3 those of category
     * typeValue. Any other type returns the empty string built before the switch. A null wall
     * leaves out its fields, and language and country come from the default locale rather than
     * from parameters.
     */
    public static String buildWallPaperUrl(WallPaperUnit wall, int type, String typeValue) {
        StringBuffer buffer = new StringBuffer();
        String url = buffer.toString();
        switch (type) {
            case 1:
                buffer.append("pageSize=25&type=wallPaperNew");
                if (wall != null) {
                    buffer.append("&downloads=" + wall.downloads);
                    buffer.append("&paperId=" + wall.wallpaperId);
                    buffer.append("&recommendTime=" + wall.recommendTime);
                }
                url = "http://api.theme-service.example/client/newwallpaper/lastest.do?";
                buffer.append("&language=" + Locale.getDefault().getLanguage());
                buffer.append("&country=" + Locale.getDefault().getCountry());
                url += buffer.toString();
                break;
            case 2:
                buffer.append("pageSize=25&type=wallPaperHot");
                if (wall != null) {
                    buffer.append("&downloads=" + wall.downloads);
                    buffer.append("&paperId=" + wall.wallpaperId);
                    buffer.append("&recommendTime=" + wall.recommendTime);
                }
                url = "http://api.theme-service.example/client/newwallpaper/hottest.do?";
                buffer.append("&language=" + Locale.getDefault().getLanguage());
                buffer.append("&country=" + Locale.getDefault().getCountry());
                url += buffer.toString();
                break;

            case 3:
                // Only paperId is taken from wall here, not downloads or recommendTime.
                buffer.append("&pageSize=25");
                if (wall != null) {
                    buffer.append("&paperId=" + wall.wallpaperId);
                }
                url = "http://api.theme-service.example/client/newwallpaper/lastestByType.do?";
                buffer.append("&type=" + typeValue);
                buffer.append("&language=" + Locale.getDefault().getLanguage());
                buffer.append("&country=" + Locale.getDefault().getCountry());
                url += buffer.toString();
                break;

            default:
                break;
        }
        return url;

    }

    /**
     * One page of a subject's themes (themearea/themes.do), after the theme whose orderNum is
     * given ("0" = the first page).
     */
    public static String buildSubjectUrl(Activity context, String orderNum, String themeAreaId, String language,
            String country) {
        // Format placeholders and arguments are matched by position, so adding a parameter means
        // changing both lists in the same order. pageSize is fixed at 18.
        return "http://api.themes.example/client/themearea/themes.do?local=1&" + String.format(
                "pageSize=%s&density=%s&language=%s&country=%s&orderNum=%s&channelId=%s&themeAreaId=%s",
                String.valueOf(18), String.valueOf(CountryUtils.getScreenDpi(context)), language, country, orderNum,
                CountryUtils.getChannel(context), themeAreaId);
    }

    /**
     * One page of a category's newest themes (theme/newest/lastestByType.do) for the single-tab
     * store, after the theme whose orderNum is given.
     */
    public static String build(Activity context, String orderNum, String type, String language, String country) {
        // Here channelId comes before orderNum, the reverse of buildSubjectUrl, and type is sent
        // as given.
        return "http://api.themes.example/client/theme/newest/lastestByType.do?local=1&" + String.format(
                "pageSize=%s&density=%s&language=%s&country=%s&channelId=%s&orderNum=%s&type=%s",
                String.valueOf(18), String.valueOf(CountryUtils.getScreenDpi(context)), language, country,
                CountryUtils.getChannel(context), orderNum, type);
    }
}
