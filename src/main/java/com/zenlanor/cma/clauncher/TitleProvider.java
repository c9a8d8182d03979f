/*
 * Supplies the format pattern that the apps dialog fills with the selected count and, when capped,
 * the maximum.
 */
package com.zenlanor.cma.clauncher;

interface TitleProvider {

    String  getTitle();
}
