package com.zenlanor.cma.download.engine;

import java.util.ArrayList;

/** The tasks whose state changed, sent as msg.obj to the engine's handlers. */
public final class DownloadTaskList extends ArrayList<DownloadTask> {
}
