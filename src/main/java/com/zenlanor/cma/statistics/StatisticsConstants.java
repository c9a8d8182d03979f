/*
 * Declares no members; the statistics code shown here uses nothing from it.
 */
package com.zenlanor.cma.statistics;

public final class StatisticsConstants {
	
}
