/*
 * Static lookup tables that map a widget style, a skin and a weather condition number to Android
 * resource ids. layouts and previewDrawables are indexed [style][skin], with two styles and two
 * skins each. The condition tables are 48-entry arrays indexed by condition number, and
 * iconsBySkin picks which icon array a skin uses. getIcon handles the sentinelIndex condition
 * before indexing, since that value lies far past the arrays' end.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.R;

public final class SkinTables {
    public static boolean enabled = false;

    /**
     * The row is the style (0 for the 4x1 layouts, 1 for 4x2) and the column is the skin (0 old, 1
     * slice). This matches previewDrawables entry for entry.
     */
    public static int[][] layouts = {
        {
            R.layout.timeweather_skin_4x1_old,
            R.layout.timeweather_skin_4x1_slice
        },
        {
            R.layout.timeweather_skin_4x2_old,
            R.layout.timeweather_skin_4x2_slice
        }
    };

    /**
     * Same [style][skin] shape as layouts, so getPreview(1, 0) returns the 4x2 old preview for the
     * same choice that getLayout(1, 0) lays out.
     */
    public static int[][] previewDrawables = {
        {
            R.drawable.timeweather_skin_preview_old_4x1,
            R.drawable.timeweather_skin_preview_slice_4x1
        },
        {
            R.drawable.timeweather_skin_preview_old_4x2,
            R.drawable.timeweather_skin_preview_slice_4x2
        }
    };

    /**
     * Holds 48 string ids indexed by condition numbers 0 to 47. Several numbers share one string;
     * for example 0, 1, 17, 22, 23, 25 and 36 all give weizhi.
     */
    public final static int[] weatherStrings = {
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_jufeng,
        R.string.timeweather_weather_leizhenyu,
        R.string.timeweather_weather_leizhenyu,
        R.string.timeweather_weather_yujiaxue,
        R.string.timeweather_weather_yujiaxue,
        R.string.timeweather_weather_yujiaxue,
        R.string.timeweather_weather_dongyu,
        R.string.timeweather_weather_xiaoyu,
        R.string.timeweather_weather_dongyu,
        R.string.timeweather_weather_zhenyu,
        R.string.timeweather_weather_zhongyu,
        R.string.timeweather_weather_xiaoxue,
        R.string.timeweather_weather_xiaoxue,
        R.string.timeweather_weather_zhongxue,
        R.string.timeweather_weather_zhongxue,
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_yujiaxue,
        R.string.timeweather_weather_shachenbao,
        R.string.timeweather_weather_wu,
        R.string.timeweather_weather_wu,
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_qing,
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_yin,
        R.string.timeweather_weather_duoyun,
        R.string.timeweather_weather_duoyun,
        R.string.timeweather_weather_duoyun,
        R.string.timeweather_weather_duoyun,
        R.string.timeweather_weather_qing,
        R.string.timeweather_weather_qing,
        R.string.timeweather_weather_qing,
        R.string.timeweather_weather_qing,
        R.string.timeweather_weather_leizhenyubanbingbao,
        R.string.timeweather_weather_weizhi,
        R.string.timeweather_weather_dayu,
        R.string.timeweather_weather_baoyu,
        R.string.timeweather_weather_zhenyu,
        R.string.timeweather_weather_zhenyu,
        R.string.timeweather_weather_daxue,
        R.string.timeweather_weather_zhenxue,
        R.string.timeweather_weather_baoxue,
        R.string.timeweather_weather_duoyun,
        R.string.timeweather_weather_leizhenyu,
        R.string.timeweather_weather_zhenxue,
        R.string.timeweather_weather_leizhenyu
    };

    /**
     * Default-skin icons, one per condition number, in the same order as weatherStrings. A
     * condition must be below 48, or the lookup in getIcon throws ArrayIndexOutOfBoundsException.
     */
    public final static int[] icons = {
        R.drawable.ic_timeweather_weizhi,
        R.drawable.ic_timeweather_weizhi,
        R.drawable.ic_timeweather_jufeng,

        R.drawable.ic_timeweather_leizhenyu,
        R.drawable.ic_timeweather_leizhenyu,

        R.drawable.ic_timeweather_yujiaxue,
        R.drawable.ic_timeweather_yujiaxue,
        R.drawable.ic_timeweather_yujiaxue,
        R.drawable.ic_timeweather_dongyu,
        R.drawable.ic_timeweather_xiaoyu,
        R.drawable.ic_timeweather_dongyu,
        R.drawable.ic_timeweather_zhenyu,
        R.drawable.ic_timeweather_zhongyu,

        R.drawable.ic_timeweather_xiaoxue,
        R.drawable.ic_timeweather_xiaoxue,
        R.drawable.ic_timeweather_zhongxue,
        R.drawable.ic_timeweather_zhongxue,
        R.drawable.ic_timeweather_weizhi,
        R.drawable.ic_timeweather_yujiaxue,
        R.drawable.ic_timeweather_shachenbao,

        R.drawable.ic_timeweather_wu,
        R.drawable.ic_timeweather_wu,
        R.drawable.ic_timeweather_weizhi,
        R.drawable.ic_timeweather_weizhi,

        R.drawable.ic_timeweather_qing,
        R.drawable.ic_timeweather_weizhi,

        R.drawable.ic_timeweather_yin,

        R.drawable.ic_timeweather_duoyun,
        R.drawable.ic_timeweather_duoyun,
        R.drawable.ic_timeweather_duoyun,
        R.drawable.ic_timeweather_duoyun,

        R.drawable.ic_timeweather_qing,
        R.drawable.ic_timeweather_qing,
        R.drawable.ic_timeweather_qing,
        R.drawable.ic_timeweather_qing,
        R.drawable.ic_timeweather_zhenyubanbingbao,

        R.drawable.ic_timeweather_weizhi,
        R.drawable.ic_timeweather_dayu,
        R.drawable.ic_timeweather_baoyu,
        R.drawable.ic_timeweather_zhenyu,
        R.drawable.ic_timeweather_zhenyu,

        R.drawable.ic_timeweather_daxue,
        R.drawable.ic_timeweather_zhenxue,
        R.drawable.ic_timeweather_baoxue,
        R.drawable.ic_timeweather_duoyun,
        R.drawable.ic_timeweather_leizhenyu,
        R.drawable.ic_timeweather_zhenxue,
        R.drawable.ic_timeweather_leizhenyu,
    };

    /**
     * Icons for skin 1, parallel position for position to icons, so the same condition number
     * picks the matching slice variant. For example, 24 gives qing in icons and qing_slice here.
     */
    public final static int[] sliceIcons = {
        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_jufeng_slice,

        R.drawable.ic_timeweather_leizhenyu_slice,
        R.drawable.ic_timeweather_leizhenyu_slice,

        R.drawable.ic_timeweather_yujiaxue_slice,
        R.drawable.ic_timeweather_yujiaxue_slice,
        R.drawable.ic_timeweather_yujiaxue_slice,
        R.drawable.ic_timeweather_dongyu_slice,
        R.drawable.ic_timeweather_xiaoyu_slice,
        R.drawable.ic_timeweather_dongyu_slice,
        R.drawable.ic_timeweather_zhenyu_slice,
        R.drawable.ic_timeweather_zhongyu_slice,

        R.drawable.ic_timeweather_xiaoxue_slice,
        R.drawable.ic_timeweather_xiaoxue_slice,
        R.drawable.ic_timeweather_zhongxue_slice,
        R.drawable.ic_timeweather_zhongxue_slice,
        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_yujiaxue_slice,
        R.drawable.ic_timeweather_shachenbao_slice,
        R.drawable.ic_timeweather_wu_slice,
        R.drawable.ic_timeweather_wu_slice,
        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_qing_slice,
        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_yin_slice,
        R.drawable.ic_timeweather_duoyun_slice,
        R.drawable.ic_timeweather_duoyun_slice,
        R.drawable.ic_timeweather_duoyun_slice,
        R.drawable.ic_timeweather_duoyun_slice,

        R.drawable.ic_timeweather_qing_slice,
        R.drawable.ic_timeweather_qing_slice,
        R.drawable.ic_timeweather_qing_slice,
        R.drawable.ic_timeweather_qing_slice,
        R.drawable.ic_timeweather_zhenyubanbingbao_slice,

        R.drawable.ic_timeweather_weizhi_slice,
        R.drawable.ic_timeweather_dayu_slice,
        R.drawable.ic_timeweather_baoyu_slice,
        R.drawable.ic_timeweather_zhenyu_slice,
        R.drawable.ic_timeweather_zhenyu_slice,
        R.drawable.ic_timeweather_daxue_slice,
        R.drawable.ic_timeweather_zhenxue_slice,
        R.drawable.ic_timeweather_baoxue_slice,
        R.drawable.ic_timeweather_duoyun_slice,
        R.drawable.ic_timeweather_leizhenyu_slice,
        R.drawable.ic_timeweather_zhenxue_slice,
        R.drawable.ic_timeweather_leizhenyu_slice
    };

    /**
     * Row 0 is icons and row 1 is sliceIcons, so getIcon accepts skin 0 or 1 for ordinary
     * conditions. This row order must stay in step with the skin columns of layouts and
     * previewDrawables.
     */
    public final static int[][] iconsBySkin = {
        SkinTables.icons,
        SkinTables.sliceIcons
    };

    /**
     * Compared against the condition in getIcon. It is public and not final, so it can be
     * reassigned, and getIcon reads its current value on every call.
     */
    public static int sentinelIndex = 3200;

    /**
     * Returns layouts[style][skin]. Both indices must be 0 or 1; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int getLayout(int style, int skin) {
        return layouts[style][skin];
    }

    /**
     * Traced examples: getIcon(1, 24) is not the sentinel, so it returns sliceIcons[24],
     * ic_timeweather_qing_slice. getIcon(1, 3200) returns the default-skin weizhi icon, not a
     * slice one. getIcon(2, 3200) returns 0 rather than a resource id.
     */
    public static int getIcon(int skin, int condition) {
        // This check runs first because 3200 would index past the 48-entry rows.
        if (sentinelIndex == condition) {
            if (skin == 0 || skin == 1) {
                return R.drawable.ic_timeweather_weizhi;
            } else {
                return 0;
            }
        }
        return iconsBySkin[skin][condition];
    }

    /**
     * Same [style][skin] bounds as getLayout. ChangeSkinAdapter passes its item position as skin,
     * so it can show at most two previews per style.
     */
    public static int getPreview(int style, int skin) {
        return previewDrawables[style][skin];
    }
}
