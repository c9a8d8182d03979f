/*
 * One suggestion entry from a CSV row, holding keyword, label and weight as text; ordering
 * compares the weights parsed as integers, smaller first.
 */
package com.zenlanor.elegant.theme;

/**
 * 联想词
 */
public final class SearchWord implements Comparable {
    public String keyword;
    public String label;
    public String weight;

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric weight, so sorting
     * needs every entry to hold an integer weight.
     */
    private int parseWeight() {
        return Integer.valueOf(weight);
    }

    public final int compareWeight(SearchWord other) {
        // Example: weights 5 and 12 give 5 - 12 = -7, so the word with weight 5 sorts first.
        return this.parseWeight() - other.parseWeight();
    }

	final ThemeSearchActivity activity;

    public SearchWord(ThemeSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public final int compareTo(Object arg0) {
		return compareWeight((SearchWord) arg0);
	}

}
