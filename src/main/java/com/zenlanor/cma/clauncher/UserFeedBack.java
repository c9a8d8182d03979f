/*
 * Feedback screen with two tabs. One holds a free-text report plus an email field; the other holds
 * a reason checklist with an optional other-reason text. onCreate binds the views, routes clicks
 * to onClick and opens on the bug-suggestion tab. The send button starts a FeedbackSendRunnable on
 * a new thread. The static doFeedback reads the form, builds a query string of form and device
 * fields, issues an HTTP GET and posts numeric outcome codes to handler. A background bitmap
 * passed in the launching intent is applied to the base view, and it is kept and later recycled
 * only for shortcut launches.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.cma.statistics.ReportField;
import com.zenlanor.cma.statistics.StatUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UserFeedBack extends LauncherBaseActivity implements OnClickListener {

    private ImageView btnLeft;
    private ImageView btnRight;
    private InputMethodManager inputMethodManager;
    private RelativeLayout bugSuggestionLayout;
    private RelativeLayout improveLayout;
    private TextView bugSuggestionTab;
    private TextView improveTab;
    CheckBox themeCheck;
    CheckBox userFriendlyCheck;
    CheckBox moreFunctionCheck;
    CheckBox otherReasonCheck;
    CheckBox bugCheck;
    private RelativeLayout otherReasonLayout;
    /**
     * Holds the bitmap from a shortcut launch. It is recycled when a new background arrives and in
     * onDestroy.
     */
    private Bitmap backgroundBitmap;
    private ScrollView scrollView;
    private InnerScrollView contentView;
    private InnerScrollView contentScrollView;
    private LinearLayout themeItem;
    private LinearLayout userFriendlyItem;
    private LinearLayout moreFunctionItem;
    private LinearLayout otherReasonItem;
    private LinearLayout bugItem;
    private LinearLayout feedbackInfoLayout;
    private RelativeLayout otherReasonDeleteAllLayout;
    private RelativeLayout feedbackLayout;
    EditText contentEdit;
    EditText otherReasonEdit;
    EditText mailAddressEdit;
    ImageView deleteContentIcon;
    ImageView deleteOtherReasonIcon;
    TextView contentLimitText;
    TextView otherReasonLimitText;
    /**
     * Id that onCreateDialog maps to the wait dialog.
     */
    private final int sendDialogId = 1001;
    /**
     * doFeedback posts its outcome codes here.
     */
    Handler handler = new FeedbackHandler(this);

    /**
     * Appends "?k=v&k=v" to url, with each value URL-encoded as UTF-8 and keys left as they are,
     * then drops the trailing '&'. For example, base B with a="x y" and b="1" gives "B?a=x+y&b=1",
     * in the map's iteration order. A null or empty map returns url unchanged.
     */
    static String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params != null && params.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
            url += sb.toString();
        }
        return url;
    }

    private void showToast(int resID) {

        Context c = getApplicationContext();
        com.zenlanor.cma.ToastUtil.show(c, resID, 0);
    }

    /**
     * Reads the "background" Parcelable extra and, if it is present, sets it as the base view's
     * background. A null intent changes nothing.
     */
    private void applyIntentBackground(Intent intent) {

        if (intent != null) {
            Bitmap bitmap = intent.getParcelableExtra("background");

            if (bitmap != null) {
                View baseView = findViewById(R.id.base);
                baseView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

            }

            // Recycles any bitmap kept from an earlier intent, but only once the base view has
            // been given a new drawable.
            if (backgroundBitmap != null && bitmap != null) {

                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }

            // Keep the bitmap only when started from a shortcut, so it can be recycled later.
            if (intent.getBooleanExtra("launcher_by_shortcut", false)) {

                backgroundBitmap = bitmap;
            }

        }
    }

    // Lets the helper classes of this screen show a toast.
    static void toast(UserFeedBack back, int resId) {
        back.showToast(resId);
    }

    /**
     * Returns the input method manager's result. Any exception, such as a null current focus, is
     * caught and reported as true.
     */
    private boolean hideKeyboard() {

        try
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch(Exception e)
        {
            
            return true;
        }

    }

    /**
     * Null counts as blank, and so does whitespace only: "  " is blank, while " a " is not.
     */
    private static boolean isBlank(String str) {
        return str == null || str.toString().trim().equals("");
    }
    /**
     * The keyboard is hidden only when this tab was hidden before, that is, on a real switch. The
     * active tab is then drawn green on white text, the other grey, and the layouts are swapped.
     */
    private void showBugSuggestionTab() {
        if (bugSuggestionLayout.getVisibility() == View.GONE)
        {
            hideKeyboard();
        }
        bugSuggestionTab.setBackgroundColor(getResources().getColor(R.color.green2_color));
        bugSuggestionTab.setTextColor(getResources().getColor(R.color.white));
        improveTab.setBackgroundColor(getResources().getColor(R.color.grey_color_item));
        improveTab.setTextColor(getResources().getColor(R.color.grey1_color));

        bugSuggestionLayout.setVisibility(View.VISIBLE);
        improveLayout.setVisibility(View.GONE);

    }

    // Sends the feedback form to the server and reports the result to the handler.
    static void doFeedback(UserFeedBack back) {

        // Every field is read before any check, so the empty-form test and the request both use
        // one snapshot.
        String mail = back.mailAddressEdit.getText().toString();
        String content = back.contentEdit.getText().toString();
        String otherreasoncontent = back.otherReasonEdit.getText().toString();
        boolean themeChecked = back.themeCheck.isChecked();
        boolean userFriendlyChecked = back.userFriendlyCheck.isChecked();
        boolean moreFunctionChecked = back.moreFunctionCheck.isChecked();
        boolean otherReasonChecked = back.otherReasonCheck.isChecked();
        boolean bugChecked = back.bugCheck.isChecked();
        // The other-reason checkbox is not part of this test. With only that box ticked and its
        // text blank, the form still counts as empty and code 5 is posted at once.
        if (isBlank(content) && isBlank(mail) && isBlank(otherreasoncontent) && !themeChecked && !userFriendlyChecked
                && !moreFunctionChecked && !bugChecked)
        {
            back.handler.sendEmptyMessageDelayed(5, 0L);
        }
        else
        {
            // All form values go in, including blank strings, with each checkbox state written as
            // "true" or "false" and device details alongside.
            Map<String, String> map = new HashMap<String, String>();
            map.put(ReportField.content.toString(), content);
            map.put(ReportField.versionId.toString(), StatUtils.getVersionCode(back));
            map.put(ReportField.androidVersion.toString(), Build.VERSION.RELEASE);
            map.put(ReportField.phoneModelName.toString(), Build.MODEL);
            map.put(ReportField.resolutionName.toString(), StatUtils.getScreenSize(back));
            map.put(ReportField.firstCheckAboutTheme.toString(), String.valueOf(themeChecked));
            map.put(ReportField.secondCheckAboutUserFriendly.toString(), String.valueOf(userFriendlyChecked));
            map.put(ReportField.thirdCheckAboutMoreFunction.toString(), String.valueOf(moreFunctionChecked));
            map.put(ReportField.fourthCheckedOtherReason.toString(), String.valueOf(otherReasonChecked));
            map.put(ReportField.fifthCheckAboutBug.toString(), String.valueOf(bugChecked));
            map.put(ReportField.otherReasonUserFeedBackContent.toString(), otherreasoncontent);
            map.put(ReportField.email.toString(), mail);
            com.zenlanor.cma.AppPreferences preferences = com.zenlanor.cma.AppPreferences.getInstance();
            String nowVersion = preferences.getNowVersion();
            String oldVersion = preferences.getOldVersion();
            // Version entries are added only when the stored value is non-empty.
            if (!TextUtils.isEmpty(oldVersion))
            {
                map.put(ReportField.oldVersion.toString(), oldVersion);
            }
            if (!TextUtils.isEmpty(nowVersion))
            {
                map.put(ReportField.nowVersion.toString(), nowVersion);
            }
            // The message is obtained before the request, so the finally block posts it whether
            // the request succeeds, returns another status or throws.
            Message message = Message.obtain();
            try
            {
                String u = appendParams(com.zenlanor.cma.AppBuildConfig.FEEDBACK_URL, map);
                // Only status 200 counts as success. In that case code 2 is also scheduled one
                // second later.
                if (StatUtils.httpGet(u).getStatusLine().getStatusCode() == 200)
                {
                    message.what = 4;
                    back.handler.sendEmptyMessageDelayed(2, 1000L);
                }
                else
                {
                    back.handler.sendEmptyMessageDelayed(3, 0L);
                }
            }
            catch(Exception e)
            {
                message.what = 1;
            }
            finally
            {
                back.handler.sendMessage(message);
            }
        }

    }

    /**
     * Static, so the interval between sends spans every instance of this screen in the process.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {

        long time = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.btn_left:
                MobclickAgent.onEvent(this, "desktop_settings_feedback_cancel");
                finish();
                break;
            case R.id.btn_right:
                MobclickAgent.onEvent(this, "desktop_settings_feedback_send");
                // A send within 2000 ms of the last accepted one is refused with a warning, and
                // lastClickTime is left unchanged. For example, with the last send at 10,000, a
                // click at 11,500 is refused and one at 12,100 is sent. The 0 < check also lets a
                // zero or negative gap through.
                boolean timeFlag = (0 < time - lastClickTime && time - lastClickTime < 2000);
                if (!timeFlag) {
                    lastClickTime = time;
                }

                if (timeFlag) {
                    showToast(R.string.userfeedback_commit_warning);
                    break;
                }

                // The send starts on its own thread, so this click returns at once.
                new Thread(new FeedbackSendRunnable(this)).start();

                // Uses the clicked button's window token rather than the focused view's.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
            case R.id.tv_show_bug_suggestion:
                showBugSuggestionTab();
                break;
            case R.id.tv_show_improve:
                // Same pattern as the bug-suggestion tab, with the roles reversed; the inactive
                // bug tab uses a different grey.
                if (improveLayout.getVisibility() == View.GONE)
                {
                    hideKeyboard();
                }
                bugSuggestionTab.setBackgroundColor(getResources()
                        .getColor(R.color.grey2_color));
                bugSuggestionTab.setTextColor(getResources().getColor(R.color.grey1_color));
                improveTab.setBackgroundColor(getResources().getColor(R.color.green2_color));
                improveTab.setTextColor(getResources().getColor(R.color.white));

                bugSuggestionLayout.setVisibility(View.GONE);
                improveLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_delete:
                contentEdit.setText("");
                deleteContentIcon.setVisibility(View.GONE);
                break;
            case R.id.other_reason_userfeedback_deleteall:
                otherReasonEdit.setText("");
                deleteOtherReasonIcon.setVisibility(View.GONE);
                break;
            // Each row toggles its own checkbox, so a tap anywhere on the row flips it.
            case R.id.first_check_theme_item:
                if (themeCheck.isChecked())
                {
                    themeCheck.setChecked(false);
                }
                else
                {
                    themeCheck.setChecked(true);
                }
                break;
            case R.id.second_check_user_friendly_item:
                if (userFriendlyCheck.isChecked())
                {
                    userFriendlyCheck.setChecked(false);
                }
                else
                {
                    userFriendlyCheck.setChecked(true);
                }

                break;
            case R.id.third_check_more_function_item:
                if (moreFunctionCheck.isChecked())
                {
                    moreFunctionCheck.setChecked(false);
                }
                else
                {
                    moreFunctionCheck.setChecked(true);
                }
                break;
            case R.id.fifth_too_much_bug_item:
                if (bugCheck.isChecked())
                {
                    bugCheck.setChecked(false);
                }
                else
                {
                    bugCheck.setChecked(true);
                }
                break;
            // The other-reason row also shows or hides its text area in step with the checkbox.
            case R.id.fourth_check_other_reason_item:

                if (otherReasonCheck.isChecked())
                {
                    otherReasonLayout.setVisibility(View.GONE);
                    otherReasonCheck.setChecked(false);
                }
                else
                {
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    otherReasonCheck.setChecked(true);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.userfeedback);

        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");

        scrollView = (ScrollView)findViewById(R.id.userfeedback_scrollview);
        contentView = (InnerScrollView)findViewById(R.id.userfeedback_content_view);
        contentScrollView = (InnerScrollView)findViewById(R.id.userfeedback_content_scroll_view);

        contentScrollView.parentScrollView = scrollView;
        contentView.parentScrollView = scrollView;

        bugSuggestionLayout = ((RelativeLayout)findViewById(R.id.show_bug_suggestion_layout));
        improveLayout = ((RelativeLayout)findViewById(R.id.show_improve_layout));

        bugSuggestionTab = ((TextView)findViewById(R.id.tv_show_bug_suggestion));
        improveTab = ((TextView)findViewById(R.id.tv_show_improve));

        themeCheck = (CheckBox)findViewById(R.id.first_check_theme);
        themeItem = (LinearLayout)findViewById(R.id.first_check_theme_item);
        userFriendlyItem = ((LinearLayout)findViewById(R.id.second_check_user_friendly_item));
        moreFunctionItem = ((LinearLayout)findViewById(R.id.third_check_more_function_item));
        otherReasonItem = ((LinearLayout)findViewById(R.id.fourth_check_other_reason_item));
        bugItem = ((LinearLayout)findViewById(R.id.fifth_too_much_bug_item));
        userFriendlyCheck = (CheckBox)findViewById(R.id.second_check_user_friendly);
        moreFunctionCheck = (CheckBox)findViewById(R.id.third_check_more_function);
        otherReasonCheck = (CheckBox)findViewById(R.id.fourth_check_other_reason);
        bugCheck = (CheckBox)findViewById(R.id.fifth_too_much_bug);
        feedbackInfoLayout = ((LinearLayout)findViewById(R.id.show_feedback_info_layout));
        otherReasonLayout = ((RelativeLayout)findViewById(R.id.other_reason));
        feedbackLayout = ((RelativeLayout)findViewById(R.id.show_feedback_layout));
        otherReasonDeleteAllLayout = ((RelativeLayout)findViewById(R.id.other_reason_userfeedback_deleteall));

        // This must follow setContentView, because it looks up the base view by id.
        applyIntentBackground(getIntent());

        btnLeft = ((ImageView)findViewById(R.id.btn_left));
        btnRight = ((ImageView)findViewById(R.id.btn_right));
        ((TextView)findViewById(R.id.title)).setText(R.string.userfeedback_label);
        btnRight.setImageResource(R.drawable.ic_headbar_send);
        btnRight.setVisibility(View.VISIBLE);
        contentEdit = ((EditText)findViewById(R.id.userfeedback_content));
        otherReasonEdit = ((EditText)findViewById(R.id.other_reason_userfeedback_content));

        mailAddressEdit = ((EditText)findViewById(R.id.userfeedback_mail_address));

        bugSuggestionTab.setOnClickListener(this);
        improveTab.setOnClickListener(this);
        themeItem.setOnClickListener(this);
        userFriendlyItem.setOnClickListener(this);
        moreFunctionItem.setOnClickListener(this);
        otherReasonItem.setOnClickListener(this);
        bugItem.setOnClickListener(this);
        otherReasonDeleteAllLayout.setOnClickListener(this);
        feedbackInfoLayout.setOnClickListener(this);
        contentEdit.clearFocus();
        otherReasonEdit.clearFocus();
        deleteContentIcon = (ImageView)findViewById(R.id.iv_delete);
        deleteOtherReasonIcon = (ImageView)findViewById(R.id.other_reason_iv_delete);
        contentLimitText = ((TextView)findViewById(R.id.text_limit));
        otherReasonLimitText = ((TextView)findViewById(R.id.other_reason_text_limit));
        deleteContentIcon.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // The watchers are fields with initializers, which run at construction, so they are
        // already non-null here.
        contentEdit.addTextChangedListener(contentWatcher);
        otherReasonEdit.addTextChangedListener(otherReasonWatcher);

        showBugSuggestionTab();// default: show bug-suggestion
    }

    private TextWatcher contentWatcher = new ContentTextWatcher(this);
    private TextWatcher otherReasonWatcher = new OtherReasonTextWatcher(this);

    /**
     * Builds the wait dialog for sendDialogId with the sending message. Other ids go to the
     * default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case sendDialogId: {

                com.zenlanor.cma.WaitDialog pd = new com.zenlanor.cma.WaitDialog(this);

                pd.setMessage(getString(R.string.user_feedback_send));
                return pd;
            }

        }

        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Recycles the kept shortcut bitmap so its pixels are freed with the screen.
        if (backgroundBitmap != null) {

            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Logs the cancel event for Back only when the superclass reports the key as handled, and
        // returns that result unchanged.
        boolean res = super.onKeyUp(keyCode, event);
        if(res)
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                MobclickAgent.onEvent(this, "desktop_settings_feedback_cancel");
            }
        }
        return res;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // A reused instance gets the new intent's background. A new bitmap there replaces the kept
        // one and causes it to be recycled.
        applyIntentBackground(intent);

    }

}
