/*
 * Runs the clean-memory animation and its result, driven by message codes. Code 3 steps the shown
 * percentage down toward 1 and reposts itself after each step. It then reads the real used
 * percentage and switches to code 4, which steps the value back up to targetPercent. When the
 * climb ends, code 4 picks the status display, shows a toast about released memory and clears
 * CleanMemoryLayer.cleaning so another clean can start. Code 1 redraws the current value, and code
 * 5 sets the search field's text color from arg1.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

final class CleanMemoryHandler extends Handler {

    final CleanMemoryLayer layout;

    CleanMemoryHandler(CleanMemoryLayer layout) {
        // The no-argument constructor binds to the looper of the thread that builds the layer, so
        // view updates run there even when KillProcessesThread sends the messages.
        super();
        this.layout = layout;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                layout.updateProgress(layout.currentPercent, true);
                break;
            case 3:
                // Steps of 2 above 20 and steps of 1 below make the fall fast at first. For
                // example, from 70 it takes 25 steps to reach 20, then 19 more to reach 1.
                if (layout.currentPercent > 20) {
                    layout.currentPercent -= 2;
                } else
                    layout.currentPercent -= 1;
                layout.updateProgress(layout.currentPercent, true);
                // Each step is its own message, so the UI redraws between steps. The loop
                // continues while the value is above 1.
                if (layout.currentPercent > 1) {
                    sendEmptyMessage(3);
                    break;
                }
                // targetPercent only moves down here, so the climb ends at the lower of the
                // starting value and the usage measured after cleaning.
                int current = layout.memoryMonitor.getUsedPercent();
                if (current < layout.targetPercent)
                    layout.targetPercent = current;
                sendEmptyMessage(4);
                break;
            case 4:
                // Climbs by 2 while more than 20 below the target, then by 1, so it lands on
                // targetPercent when that is at least 1.
                if (layout.targetPercent - layout.currentPercent > 20) {
                    layout.currentPercent += 2;
                } else
                    layout.currentPercent += 1;
                layout.updateProgress(layout.currentPercent, true);
                if (layout.currentPercent < layout.targetPercent) {
                    sendEmptyMessage(4);
                    break;
                }

                // The thresholds match CleanMemoryLayer.refreshStatus: up to 60 shows the good
                // icon, 61 to 79 the better icon, and 80 and up the numeric text.
                if (layout.currentPercent <= 60) {
                    layout.percentText.setVisibility(View.INVISIBLE);
                    layout.statusIcon.setVisibility(View.VISIBLE);
                    layout.statusIcon
                            .setImageResource(R.drawable.ic_cc_memory_icon_good);
                } else if (60 < layout.currentPercent
                        && layout.currentPercent < 80) {
                    layout.percentText.setVisibility(View.INVISIBLE);
                    layout.statusIcon.setVisibility(View.VISIBLE);
                    layout.statusIcon
                            .setImageResource(R.drawable.ic_cc_memory_icon_better);
                } else {
                    layout.percentText.setVisibility(View.VISIBLE);
                    layout.statusIcon.setVisibility(View.INVISIBLE);
                }

                int percent = layout.currentPercent;
                // availMem was refreshed by the getUsedPercent call in code 3. Subtracting the
                // value saved by refreshStatus gives the bytes freed since then, which is zero or
                // negative if nothing was gained.
                long memoryReleased = layout.memoryMonitor.availMem
                        - layout.baselineAvailMem;

                if (memoryReleased > 0) {
                    boolean bigRelease = false;

                    // A clean within 60 seconds of the last toast shows the generic message
                    // instead of the size, and either way the time is reset. refreshStatus sets
                    // lastToastTime to 0, so the first clean after it shows the size.
                    if (System.currentTimeMillis() - layout.lastToastTime > 60 * 1000L) {
                        layout.lastToastTime = System.currentTimeMillis();
                    } else {
                        bigRelease = true;
                        layout.lastToastTime = System.currentTimeMillis();
                    }

                    if (!bigRelease) {
                        Resources res = layout.appContext.getResources();

                        // human-readable size of the released memory
                        DecimalFormat format = new DecimalFormat("#.00");
                        StringBuilder sizeText = new StringBuilder();
                        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
                        // Forces '.' as the separator in every locale. With pattern #.00, 1536
                        // bytes prints 1.50 KB, while anything under 1024 prints as a plain count
                        // such as 512 B.
                        symbols.setDecimalSeparator('.');
                        format.setDecimalFormatSymbols(symbols);
                        if (memoryReleased < 1024L) {
                            sizeText.append(memoryReleased);
                            sizeText.append(" ");
                            sizeText.append("B");
                        } else if (memoryReleased < 1048576L) {
                            sizeText.append(format.format(memoryReleased / 1024.0));
                            sizeText.append(" ");
                            sizeText.append("KB");
                        } else if (memoryReleased < 1073741824L) {
                            sizeText.append(format.format(memoryReleased / 1048576.0));
                            sizeText.append(" ");
                            sizeText.append("MB");
                        } else {
                            sizeText.append(format.format(memoryReleased / 1073741824.0));
                            sizeText.append(" ");
                            sizeText.append("GB");
                        }

                        String sMsg = res.getString(
                                R.string.tooltip__memory_released,
                                new Object[] {
                                    sizeText.toString()
                                });
                        Toast.makeText(layout.appContext, sMsg, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(layout.appContext, R.string.mem_info_cleaned,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(layout.appContext, R.string.mem_info_cleaned,
                            Toast.LENGTH_SHORT).show();
                }

                // Cleared only after the result is shown, so clicks during the animation do not
                // start another KillProcessesThread.
                CleanMemoryLayer.cleaning = false;
                break;
            case 5:
                TextView searchEdit = (TextView) layout.findViewById(R.id.searchEdit);
                // arg1 is applied as the search field's text color.
                if (msg.arg1 != -1) {
                    searchEdit.setTextColor(msg.arg1);
                } else {
                    searchEdit.setTextColor(0xffffffff);
                }
                break;
            default:
                break;
        }
    }

}
