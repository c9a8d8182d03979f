/*
 * Parses a CSV file one physical line at a time. The constructor reads the first line ahead, and
 * each readRow hands out the held line while reading the next one, so hasNext needs no I/O. Each
 * row is exactly one line.
 */
package com.zenlanor.elegant.csv;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CSV file row by row: fields split at commas, a field in double quotes may hold commas
 * and doubled quotes.
 */
public final class CsvReader {
    private final BufferedReader reader;
    /**
     * The line that the next readRow will return; null once the file is used up.
     */
    private String next;

    public CsvReader(String path, Charset charset) throws IOException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
        next = reader.readLine();
    }

    public boolean hasNext() {
        return next != null;
    }

    public String[] readRow() throws IOException {
        String line = next;
        next = reader.readLine();
        if (line == null) {
            return null;
        }
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes, a doubled quote stands for one literal quote and i++ skips its
                // second half, so "a""b" gives a"b.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field is added after the loop, so an empty line gives one empty field and a
        // trailing comma gives an empty last field.
        fields.add(field.toString());
        return fields.toArray(new String[fields.size()]);
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
