/*
 * Abstract BroadcastReceiver base that adds no members of its own.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.BroadcastReceiver;

abstract public class CMBroadcastReceiver extends BroadcastReceiver
{

}
