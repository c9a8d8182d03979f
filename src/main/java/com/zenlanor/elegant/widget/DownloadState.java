package com.zenlanor.elegant.widget;

/**
 * States of the details page's download item. DetailsClickListener checks APPLY and DOWNLOADING;
 * DownLoadItemBottom records the others (INSTALL to COMPLETE) and the details screen reads them.
 */
public enum DownloadState {

    DOWNLOAD(),
    CONNECTING(),
    DOWNLOADING(),
    APPLY(),
    INUSE(),
    TRYAGAIN(),
    INSTALL(),
    PAUSED(),
    DISABLED(),
    COMPLETE(),
    WAITING(),
    RETRY(),
    BUSY(),
    DOWNLOADED(),
    IDLE();
}
