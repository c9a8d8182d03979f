package com.zenlanor.elegant.widget;

/**
 * States of the details page's download item. DetailsClickListener checks APPLY and DOWNLOADING.
 */
public enum DownloadState {

    DOWNLOAD(),
    CONNECTING(),
    DOWNLOADING(),
    APPLY(),
    INUSE(),
    TRYAGAIN();
}
