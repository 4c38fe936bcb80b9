/*
 * Parses one CSV line into a map from column name to value, using parallel name and type arrays
 * from the table header. Fields are split with quote awareness. Each field is then stored as a
 * String or, for Integer columns, parsed to an int, and the accessors read back from that map.
 */
package com.vallalix.android.tapzoo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CsvRow {

    // Convert a list of column names and values to a map
    private Map<String, Object> values = new HashMap<String, Object>();
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public CsvRow(String names[], String types[], String data) {
        String fields[] = splitFields(data);
        for (int i = 0; i < names.length; ++i) {
            Object value;
            String text;
            // Columns beyond the end of the line get an empty string, which an Integer column
            // turns into 0.
            if (fields.length > i) {
                text = fields[i];
                value = text;
            } else {
                text = "";
                value = text;
            }
            if (types[i].equals("Integer")) {
                if (text.length() == 0) {
                    value = new Integer(0);
                } else {
                    // parseInt is given the raw field, so surrounding spaces or non-digits throw
                    // NumberFormatException out of the constructor.
                    value = Integer.parseInt(text);
                }
            } else if (!types[i].equals("String")) {
                CrashReporter.handleFailure(new TapZooException("Unrecognized csv column type " + types[i]));
                // The column is skipped, so getValue returns null for it; in test mode
                // handleFailure throws instead.
                continue;
            }
            values.put(names[i], value);
        }
    }
    
    // Break up a CSV line into entries.  Use a tokenizer to handle escaped strings which may contain commas.
	private String[] splitFields(String line) {
		List<String> items = new ArrayList<String>(10);
		// Returning delimiters as tokens lets the loop see each quote and comma. Quote characters
		// toggle quoted mode and are dropped, while commas inside quotes stay in the field.
		// Example: a,"b,c",d yields the three fields a, b,c and d.
		StringTokenizer tokens = new StringTokenizer(line, "\",", true);
		String current = "";
		boolean quoted = false;
		
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.equals("\"")) {
				if (!quoted) {
					quoted = true;
				} else {
					quoted = false;
				}
			} else if (token.equals(",")) {
				if (!quoted) {
					items.add(current);
					current = "";
				} else {
					current = current + token;
				}
			} else {
				current = current + token;
			}
		}
		
		// A trailing empty field is dropped, so "a," gives one field and an empty line gives none;
		// the constructor then fills the missing columns.
		if (current.length() > 0) {
			items.add(current);
		}
		
		return items.toArray(new String[items.size()]);
	}

	public int getInt(String key) {
        return getInt(key, 0);
    }
    
    public int getInt(String key, int defaultValue) {
        Object v = getValue(key);
        // The cast requires the stored value to be an Integer, meaning the column was declared
        // Integer; a String value throws ClassCastException.
        return v != null ? ((Integer) v).intValue() : defaultValue;
    }

    public String getString(String key) {
        Object v = getValue(key);
        // Absent or skipped columns read as an empty string.
        return v != null ? v.toString() : "";
    }
    
    public Object getValue(String key) {
        return values.get(key);
    }

    public boolean matches(String column, String value) {
        return getValue(column).toString().equals(value);
    }
}
