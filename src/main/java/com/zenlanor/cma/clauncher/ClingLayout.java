/*
 * Computes pixel sizes for a screen of app items, laid out either as a grid (mode
 * HomeClingHelper.LAYOUT_TYPE_GRID) or as one item per row (modes 35 and 36). The constructor
 * fills every field once. Title, button-panel, checkbox, column and row sizes come from a positive
 * HomeClingHelper preset when there is one. Otherwise they, like padding, gaps and margin, start
 * from a dp default that is adjusted by device brand, model or SDK level. Later values build on
 * earlier ones: spacing comes last and depends on all the heights, and getBounds places a
 * rectangle from the finished fields.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;

import com.zenlanor.cma.clauncher.util.SdkVersion;

public final class ClingLayout {
    /**
     * Item count, copied from HomeClingHelper at construction. It drives the row count and one
     * brand's column choice.
     */
    int appCount;
    int bottomGap;
    int buttonPanelHeight;
    int checkboxHeight;
    int columnWidth;
    int index;
    Context context;
    int horizontalMargin;
    int maxColumns;
    int mode;
    Resources resources;
    int rowHeight;
    int screenHeight;
    int screenWidth;
    int spacing;
    int statusBarHeight;
    int topGap;
    int titleHeight;

    /**
     * The constructor sets this to 0. It is still subtracted from the available height and added
     * to getBounds' base line.
     */
    int offset;

    int padding;

    public ClingLayout(Context context, int mode, int index) {
        this.context = context;
        this.mode = mode;
        this.index = index;

        // Everything below reads this and the static presets once, so later changes to
        // HomeClingHelper don't affect an existing instance.
        appCount = HomeClingHelper.appCount;
        resources = context.getResources();
        statusBarHeight = resources.getDimensionPixelSize(R.dimen.status_bar_height);
        screenHeight = LauncherApplication.getScreenHeight();
        screenWidth = LauncherApplication.getScreenWidth();

        // One brand is forced to 3 columns, or to 2 when exactly two apps are shown. Every other
        // device uses the preset maxColumns.
        if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            maxColumns = (appCount == 2) ? 2 : 3;
        } else {
            maxColumns = HomeClingHelper.maxColumns;
        }

        int tempTitleHeight;
        // A positive preset wins. Otherwise the height is 64dp, lowered for some devices in grid
        // mode and raised to 65dp in mode 35.
        if (HomeClingHelper.titleHeight > 0) {
            tempTitleHeight = HomeClingHelper.titleHeight;
        } else {
            tempTitleHeight = HomeClingHelper.dpToPx(64);

            String brand = Build.BRAND;
            String model = Build.MODEL;
            if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
                if ("samsung".equalsIgnoreCase(brand)) {
                    tempTitleHeight = HomeClingHelper.dpToPx(50);
                } else if ("MI 4W".equalsIgnoreCase(model) || "MI 3".equalsIgnoreCase(Build.MODEL)) {
                    tempTitleHeight = HomeClingHelper.dpToPx(56);
                }
            } else if (this.mode == 35) {
                tempTitleHeight = HomeClingHelper.dpToPx(65);
            }
        }
        titleHeight = tempTitleHeight;

        int tempButtonPanelHeight;
        // The default is 48dp. In grid mode one brand gets 91dp or 100dp depending on model, and
        // mode 36 has no panel at all.
        if (HomeClingHelper.buttonPanelHeight > 0) {
            tempButtonPanelHeight = HomeClingHelper.buttonPanelHeight;
        } else {
            tempButtonPanelHeight = HomeClingHelper.dpToPx(48);

            String brand = Build.BRAND;
            if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    if ("MI 4W".equalsIgnoreCase(Build.MODEL) || "MI 3".equalsIgnoreCase(Build.MODEL)) {
                        tempButtonPanelHeight = HomeClingHelper.dpToPx(91);
                    } else {
                        tempButtonPanelHeight = HomeClingHelper.dpToPx(100);
                    }
                }
            } else if (this.mode == 36) {
                tempButtonPanelHeight = 0;
            }
        }
        buttonPanelHeight = tempButtonPanelHeight;

        int tempCheckBoxHeight;
        // The checkbox band has height only with a preset, in grid mode on one brand (48dp), or in
        // mode 36 (39dp); otherwise it is 0. getBounds switches to a single column whenever it is
        // non-zero.
        if (HomeClingHelper.checkboxHeight > 0) {
            tempCheckBoxHeight = HomeClingHelper.checkboxHeight;
        } else {
            tempCheckBoxHeight = 0;
            String brand = Build.BRAND;
            if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
                if ("Xiaomi".equalsIgnoreCase(brand)) {
                    tempCheckBoxHeight = HomeClingHelper.dpToPx(48);
                }
            } else if (this.mode == 36) {
                tempCheckBoxHeight = HomeClingHelper.dpToPx(39);
            }
        }
        checkboxHeight = tempCheckBoxHeight;

        // Side padding defaults to 16dp. In grid mode it is 6dp on one brand, 20dp to 60dp for
        // two-column layouts elsewhere, and 0 for wider grids. Mode 35 uses 27dp from SDK 19 up
        // and 25dp below. Mode 36 keeps 16dp.
        int tempPadding = HomeClingHelper.dpToPx(16);
        String brand = Build.BRAND;
        if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
            if ("Xiaomi".equalsIgnoreCase(brand)) {
                tempPadding = HomeClingHelper.dpToPx(6);
            } else {
                if (maxColumns == 2) {
                    if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
                        tempPadding = HomeClingHelper.dpToPx(20);
                    } else if ("Lenovo A850".equalsIgnoreCase(Build.MODEL))
                        tempPadding = HomeClingHelper.dpToPx(60);
                    else {
                        tempPadding = HomeClingHelper.dpToPx(30);
                    }
                } else {
                    tempPadding = 0;
                }
            }
        } else if (this.mode == 35) {
            if (SdkVersion.getSdkInt() >= 19) {
                tempPadding = HomeClingHelper.dpToPx(27);
            } else {
                tempPadding = HomeClingHelper.dpToPx(25);
            }
        }
        // On screens with density below 2 the padding is halved by integer division. For example,
        // 45px becomes 22px.
        if (tempPadding > 0 && LauncherApplication.getDensity() < 2.0F)
            padding = tempPadding / 2;
        else
            padding = tempPadding;

        // The top gap defaults to 10dp. It changes by device in grid mode and mode 35, and becomes
        // 30dp in mode 36 before Honeycomb.
        int tempTopGap = HomeClingHelper.dpToPx(10);
        String b = Build.BRAND;
        if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
            if ("Xiaomi".equalsIgnoreCase(b)) {
                tempTopGap = HomeClingHelper.dpToPx(29);
            } else if ("samsung".equalsIgnoreCase(b)) {
                if("GT-I8552".equalsIgnoreCase(Build.MODEL))
                    tempTopGap = 0;
                else
                    tempTopGap = HomeClingHelper.dpToPx(10);
            }
        }
        else if (this.mode == 35) {
            tempTopGap = HomeClingHelper.dpToPx(10);
            if ("LG-D802".equalsIgnoreCase(Build.MODEL)) {
                tempTopGap = HomeClingHelper.dpToPx(4);
            }
        } else if (this.mode == 36) {
            if (SdkVersion.isPreHoneycomb())
                tempTopGap = HomeClingHelper.dpToPx(30);
            else
                tempTopGap = HomeClingHelper.dpToPx(10);
        }
        // Uses the same halving rule as padding, so a 30dp gap that maps to 45px at low density
        // ends up as 22px.
        if (tempTopGap > 0 && LauncherApplication.getDensity() < 2.0F)
            topGap = tempTopGap / 2;
        else
            topGap = tempTopGap;

        // The bottom gap copies the final top gap, except in grid mode on one brand, where it is
        // 0. That 0 stops spacing from being halved and changes getBounds' base line.
        int tempBottomGap = topGap;
        String brand2 = Build.BRAND;
        if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
            if ("Xiaomi".equalsIgnoreCase(brand2)) {
                tempBottomGap = 0;
            }
        }
        bottomGap = tempBottomGap;

        // A horizontal margin exists only in grid mode. It is counted twice in the content height
        // below, once above and once below the content.
        int tempHorizontalMargin = 0;
        String brand3 = Build.BRAND;
        if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
            if ("Xiaomi".equalsIgnoreCase(brand3)) {
                tempHorizontalMargin = 0;
            } else if ("Huawei".equalsIgnoreCase(brand3)) {
                tempHorizontalMargin = HomeClingHelper.dpToPx(20);
            } else {
                tempHorizontalMargin = HomeClingHelper.dpToPx(15);
            }
        }
        horizontalMargin = tempHorizontalMargin;

        int tempColumnWidth;
        // In grid mode the column width is adjusted by device. One brand with two or fewer apps
        // takes half the screen minus the margin, for example 1080 / 2 - 0 = 540. The list modes
        // span the screen minus both paddings, for example 1080 - 2 * 40 = 1000.
        if (HomeClingHelper.columnWidth > 0) {
            tempColumnWidth = HomeClingHelper.columnWidth;
        } else {
            tempColumnWidth = HomeClingHelper.dpToPx(128);

            String brand4 = Build.BRAND;
            if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
                if ("Xiaomi".equalsIgnoreCase(brand4)) {
                    if (appCount <= 2)
                        tempColumnWidth = screenWidth / 2 - horizontalMargin;
                    else
                        tempColumnWidth = HomeClingHelper.dpToPx(118);
                } else if ("samsung".equalsIgnoreCase(brand4)) {
                    if (maxColumns == 2)
                        tempColumnWidth = HomeClingHelper.dpToPx(138);
                    else
                        tempColumnWidth = HomeClingHelper.dpToPx(111);
                } else if ("Lenovo".equalsIgnoreCase(brand4)) {
                    if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
                        tempColumnWidth = HomeClingHelper.dpToPx(145);
                    } else
                        tempColumnWidth = HomeClingHelper.dpToPx(133);
                }
            } else if (this.mode == 35) {
                tempColumnWidth = screenWidth - padding * 2;
            } else if (this.mode == 36) {
                tempColumnWidth = screenWidth - padding * 2;
            }
        }
        columnWidth = tempColumnWidth;

        int tempRowHeight;
        // The row height defaults to 115dp and varies by brand and model in grid mode. Mode 35
        // uses 48dp and mode 36 uses 64dp.
        if (HomeClingHelper.itemHeight > 0) {
            tempRowHeight = HomeClingHelper.itemHeight;
        } else {
            tempRowHeight = HomeClingHelper.dpToPx(115);

            String brand4 = Build.BRAND;
            if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
                if ("Xiaomi".equalsIgnoreCase(brand4)) {
                    if ("MI 4W".equalsIgnoreCase(Build.MODEL) || "MI 3".equalsIgnoreCase(Build.MODEL)) {
                        tempRowHeight = HomeClingHelper.dpToPx(103);
                    } else {
                        tempRowHeight = HomeClingHelper.dpToPx(106);
                    }
                } else if ("samsung".equalsIgnoreCase(brand4)) {
                    tempRowHeight = HomeClingHelper.dpToPx(115);
                } else if ("Lenovo".equalsIgnoreCase(brand4)) {
                    if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
                        tempRowHeight = HomeClingHelper.dpToPx(110);
                    } else {
                        tempRowHeight = HomeClingHelper.dpToPx(125);
                    }
                } else if ("Huawei".equalsIgnoreCase(brand4)) {
                    if ("HUAWEI A199".equalsIgnoreCase(Build.MODEL)) {
                        tempRowHeight = HomeClingHelper.dpToPx(140);
                    } else {
                        tempRowHeight = HomeClingHelper.dpToPx(120);
                    }
                }
            } else if (this.mode == 35) {
                tempRowHeight = HomeClingHelper.dpToPx(48);
            } else if (this.mode == 36) {
                tempRowHeight = HomeClingHelper.dpToPx(64);
            }
        }
        rowHeight = tempRowHeight;

        offset = 0;

        int tempSpacing = topGap;
        // available is the screen height left for content after the status bar, both gaps and the
        // title, button-panel and checkbox bands are taken away.
        int available = screenHeight - topGap - bottomGap - titleHeight - buttonPanelHeight - checkboxHeight - offset - statusBarHeight;
        int contentHeight;
        if (this.mode == HomeClingHelper.LAYOUT_TYPE_GRID) {
            // The row count is appCount / maxColumns rounded up, so 7 apps in 3 columns give 3
            // rows. maxColumns must be non-zero here.
            int rows = appCount % maxColumns == 0 ? appCount / maxColumns : appCount / maxColumns + 1;
            contentHeight = rows * rowHeight + horizontalMargin * 2;
        } else {
            // The list modes stack one row per app, so 5 apps of 64px plus no margin give 320px.
            contentHeight = appCount * rowHeight + horizontalMargin * 2;
        }
        // Leftover height goes to the top gap, shared with the bottom gap when there is one
        if (contentHeight < available) {
            // This leftover ignores both gaps, so it is the whole free height. For example, with a
            // 1920 screen, a 75 status bar and 800 + 168 + 0 + 144 of content and bands, the
            // result is 733, halved to 366 when there is a bottom gap. If the content doesn't fit,
            // spacing stays equal to topGap.
            tempSpacing = screenHeight - offset - statusBarHeight - (contentHeight + titleHeight + checkboxHeight + buttonPanelHeight);
            if (bottomGap > 0) {
                tempSpacing /= 2;
            }
        }

        spacing = tempSpacing;
    }

    public final Rect getBounds() {
        // The base line is the panel plus checkbox heights, with spacing added when there is a
        // bottom gap, all shifted by offset.
        int b = offset + (bottomGap > 0 ? spacing + buttonPanelHeight + checkboxHeight : buttonPanelHeight + checkboxHeight);
        // Two specific models get a fixed correction of 33dp down or 30dp up.
        if ("HUAWEI MT1-U06".equalsIgnoreCase(Build.MODEL)) {
            b = b + HomeClingHelper.dpToPx(33);
        } else if ("LG-D858".equalsIgnoreCase(Build.MODEL)) {
            b = b - HomeClingHelper.dpToPx(30);
        }

        // The usable width is split into 2 columns, or 3 on one model, but into 1 whenever a
        // checkbox band exists. The right edge adds the padding and a 19dp allowance to one
        // column's width.
        int width = screenWidth - padding * 2;
        int columns = 2;
        if ("Lenovo S960".equalsIgnoreCase(Build.MODEL)) {
            columns = 3;
        }
        if (checkboxHeight > 0) {
            columns = 1;
        }
        int r = (width / columns) + padding + HomeClingHelper.dpToPx(19);
        int h = checkboxHeight > 0 ? checkboxHeight : buttonPanelHeight;
        // The rectangle starts at b and is h + 29dp tall. The net vertical shift of the offset is
        // -h, so it ends up spanning b - h to b + 29dp, with its left edge moved 19dp left of the
        // padding.
        Rect tempFrame = new Rect(padding, b, r, b + h + HomeClingHelper.dpToPx(29));
        tempFrame.offset(-HomeClingHelper.dpToPx(19), HomeClingHelper.dpToPx(29) - tempFrame.height());
        return tempFrame;
    }
}
