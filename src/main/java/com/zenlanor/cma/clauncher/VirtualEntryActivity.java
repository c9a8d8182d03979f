/*
 * Trampoline activity that resets the running launcher's panels, then starts this package's home
 * activity with the caller's intent flags and closes itself. If starting by package throws, it
 * retries with the Launcher class named directly.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class VirtualEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // No launcher instance may exist yet, in which case the reset is skipped.
        if( null!=Launcher.getInstance() ){
            Launcher.getInstance().resetPanels();

        }
        super.onCreate(savedInstanceState);

        Intent i=new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.removeCategory(Intent.CATEGORY_LAUNCHER);
        i.addCategory(Intent.CATEGORY_HOME);
        if (getIntent() != null)
        {
            i.setFlags(getIntent().getFlags());
        }
        try
        {
            i.setPackage(getPackageName());
            startActivity(i);
        }
        catch(Exception e)
        {
            i.setComponent(new ComponentName(getApplicationContext(), Launcher.class));
            startActivity(i);
        }
        finally
        {
            // finish runs in finally, so this activity closes even if the fallback start throws.
            finish();
        }

    }

}
