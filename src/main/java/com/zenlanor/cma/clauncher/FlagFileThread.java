/*
 * Thread that, once started, deletes flagFile so the starting thread does not wait on the file
 * system.
 */
package com.zenlanor.cma.clauncher;

import java.io.File;

/** Deletes the flag file that asks for the all_app table to be rebuilt, so it is rebuilt once. */
final class FlagFileThread extends Thread {
    private final LoaderTask loaderTask;
    private final File flagFile;

    FlagFileThread(LoaderTask loaderTask, File flagFile) {
        this.loaderTask = loaderTask;
        this.flagFile = flagFile;
    }

    @Override
    public void run() {
        flagFile.delete();
    }
}
