/*
 * Aliases of R.id values grouped by screen: the first block serves the search screen and its
 * confirm dialog, the second the wallpaper store. Each constant carries exactly its R.id name, so
 * it can go straight to findViewById. The private constructor blocks instances.
 */
package com.zenlanor.elegant;

/**
 * The view ids of the search screen and its dialog, by the names its code uses (R holds them).
 */
public final class IdRes {
    /**
     * The confirm dialog's ids: container, title, message and its two buttons.
     */
    public static final int cancelButton = R.id.cancelButton;
    public static final int clear_history_button = R.id.clear_history_button;
    public static final int clear_history_text = R.id.clear_history_text;
    public static final int confirmButton = R.id.confirmButton;
    public static final int dialogContainer = R.id.dialogContainer;
    public static final int dialogMessage = R.id.dialogMessage;
    public static final int dialogTitle = R.id.dialogTitle;
    /**
     * The history views: keyword text, layout and the clear button and text.
     */
    public static final int history_keyword_text = R.id.history_keyword_text;
    /**
     * The hot-words block and its refresh icon and text.
     */
    public static final int hot_words_layout = R.id.hot_words_layout;
    public static final int hot_words_refresh_icon = R.id.hot_words_refresh_icon;
    public static final int hot_words_refresh_text = R.id.hot_words_refresh_text;
    /**
     * The search header: back button, input, clear and search buttons.
     */
    public static final int search_back = R.id.search_back;
    public static final int search_button = R.id.search_button;
    public static final int search_clear = R.id.search_clear;
    /**
     * The containers of content, fragment, header, results and suggestions.
     */
    public static final int search_content_container = R.id.search_content_container;
    public static final int search_fragment_container = R.id.search_fragment_container;
    public static final int search_header_container = R.id.search_header_container;
    public static final int search_history_layout = R.id.search_history_layout;
    public static final int search_input = R.id.search_input;
    public static final int search_result_container = R.id.search_result_container;
    public static final int search_suggestion_list = R.id.search_suggestion_list;
    public static final int search_suggestions_container = R.id.search_suggestions_container;
    public static final int search_word_text = R.id.search_word_text;

    // The wallpaper store's.
    public static final int movebarImage = R.id.movebarImage;
    /**
     * The wallpaper store's app-icon views, one per icon, with iconImage and iconLabel below them.
     */
    public static final int contactsIcon = R.id.contactsIcon;
    public static final int calculatorIcon = R.id.calculatorIcon;
    public static final int galleryIcon = R.id.galleryIcon;
    public static final int settingsIcon = R.id.settingsIcon;
    public static final int dialerIcon = R.id.dialerIcon;
    public static final int messagingIcon = R.id.messagingIcon;
    public static final int cameraIcon = R.id.cameraIcon;
    public static final int browserIcon = R.id.browserIcon;
    public static final int allAppsIcon = R.id.allAppsIcon;
    public static final int iconImage = R.id.iconImage;
    public static final int iconLabel = R.id.iconLabel;
    public static final int topPanel = R.id.topPanel;
    public static final int bottomPanel = R.id.bottomPanel;
    /**
     * The header, loading and retry views of the wallpaper store.
     */
    public static final int back_button = R.id.back_button;
    public static final int left_text = R.id.left_text;
    public static final int right_text = R.id.right_text;
    public static final int loading_address = R.id.loading_address;
    public static final int theme_retry_container = R.id.theme_retry_container;
    public static final int wallpaper_retry_button = R.id.wallpaper_retry_button;
    public static final int grid_list_view = R.id.grid_list_view;

    private IdRes() {
    }
}
