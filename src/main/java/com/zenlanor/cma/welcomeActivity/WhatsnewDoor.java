/*
 * An Activity subclass with no members of its own.
 */
package com.zenlanor.cma.welcomeActivity;

import android.app.Activity;

public class WhatsnewDoor extends Activity{
}
