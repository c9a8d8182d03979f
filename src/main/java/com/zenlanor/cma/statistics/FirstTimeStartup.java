package com.zenlanor.cma.statistics;

import android.app.Activity;

/**
 * Manifest component whose enabled state is FirstStartReporter's "first start sent" flag: the
 * reporter disables it after the server accepts the report. Nothing starts it.
 */
public final class FirstTimeStartup extends Activity {
}
