/*
 * Mutable CSV settings bound to a CsvContract; the constructor sets defaults of comma delimiter,
 * double-quote quoting, '#' comments, value trimming, skipped empty lines, allowed nulls,
 * case-insensitive header names and no header row.
 */
package com.zenlanor.elegant.csv;

final class CsvFormat {
   public char quoteChar;
   public boolean allowQuotes;
   public boolean trimValues;
   public boolean skipEmptyLines;
   public boolean hasHeader;
   public int headerRowCount;
   public boolean ignoreEmptyLines;
   public boolean allowNulls;
   public boolean ignoreHeaderCase;
   public char delimiter;
   public char escapeChar;
   public char commentChar;
   /**
    * Fixed at construction, unlike the public settings, which callers may change afterwards.
    */
   final CsvContract contract;

   public CsvFormat(CsvContract contract) {
      this.contract = contract;
      this.trimValues = true;
      this.quoteChar = '\"';
      this.allowQuotes = true;
      this.skipEmptyLines = true;
      this.delimiter = ',';
      this.escapeChar = 0;
      this.commentChar = '#';
      this.hasHeader = false;
      this.headerRowCount = 1;
      this.ignoreEmptyLines = true;
      this.allowNulls = true;
      this.ignoreHeaderCase = true;
   }
}
