/*
 * Shows one subject: a header with its description, a list of themes paged by the last item's
 * order number, and more-subjects buttons both in a bar and in a list footer. Data is requested as
 * soon as the view exists, and after each answer the item count decides which of the two buttons
 * appears.
 */
package com.zenlanor.elegant.theme.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.UrlBuilder;

import org.json.JSONObject;

/*
 * 主题专题详情页
 */
public class ThemeSubjectDetailFragment extends ThemeTopTabFragment {

  private LinearLayout buttonBar;

  private View footerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadOnCreate = true;
  }

  @Override
  protected final boolean needsHeader(ListView listView) {
    View headerView =
        View.inflate(getActivity(), R.layout.subject_detail_header,
            null);
    TextView textView = (TextView) headerView.findViewById(R.id.subject_description);
    // Falls back to the default description when the arguments carry none.
    String desc = getArguments().getString("description");
    if (desc != null) {
      textView.setText(desc);
    } else {
      textView.setText(R.string.subject_default_description);
    }
    listView.addHeaderView(headerView);
    return true;
  }

  @Override
  protected final void onListReady(View view, ListView listView) {
    // Both more-subjects buttons go to the base onClick, which opens more subjects only when the
    // host activity is a ThemeSubjectDtailActivity.
    buttonBar =
        (LinearLayout) view.findViewById(R.id.subject_button_bar);
    ((Button) buttonBar.findViewById(R.id.more_subjects_button)).setOnClickListener(this);

    footerView = View.inflate(getActivity(), R.layout.subject_detail_footer, null);
    ((Button) footerView.findViewById(R.id.more_subjects_button)).setOnClickListener(this);
    listView.addFooterView(footerView);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    requestData();
  }

  @Override
  protected final String buildUrl() {
    // Paging follows the last item's sequence, with "0" when the list is empty or refreshing.
    ThemeInfoModel lastItem = refreshing.get() ? null : getLastItem();
    String currentSize = "0";
    if (lastItem != null) {
      currentSize = lastItem.orderNum;
    }
    return UrlBuilder.buildSubjectUrl(getActivity(), currentSize,
        itemId, country.language, country.abbreviation);
  }

  @Override
  public final void onResponse(JSONObject object) {
    super.onResponse(object);
    // Three items or fewer show the bar; otherwise a count that is not a multiple of 18, such as
    // 20, shows the footer, while 36 shows neither.
    if (adapter.getItems() != null && adapter.getItems().size() <= 3) {
      buttonBar.setVisibility(View.VISIBLE);
    } else if (adapter.getItems().size() % 18 > 0) {
      footerView.setVisibility(View.VISIBLE);
    }
  }

}
