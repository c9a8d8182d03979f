/*
 * ThemeDetailsActivity variant that keeps the home button, with its own icon, and on an R.id.R
 * click opens the subject list (type 48) titled with R.string.y, then finishes itself. Clicks
 * handled by the parent still close the screen.
 */
package com.zenlanor.elegant.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.stats.Analytics;

public class ThemeSubjectDtailActivity extends ThemeDetailsActivity {

    @Override
    protected final void hideSecondary() {
        homeButton.setImageResource(R.drawable.a);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.R == v.getId()) {
            openMoreSubjects();
        }
    }

    public final void openMoreSubjects() {
        Analytics.logEvent("elegant_click_theme_subject_more_topright");
        Intent intent = new Intent(ThemeSubjectDtailActivity.this, ThemeDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("frgment_type", 48);
        bundle.putString("title", getString(R.string.y));
        intent.putExtras(bundle);
        // CLEAR_TOP together with finish() leaves the subject list in place of this screen rather
        // than stacked on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 291);
        finish();
    }

}
