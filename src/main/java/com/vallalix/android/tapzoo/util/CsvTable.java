/*
 * Loads a whole CSV source into a list of CsvRow objects. parse takes the column names and types
 * either from the caller or from the first lines of the reader and splits them on commas. It then
 * builds one row per remaining line. parseAssetRows opens an APK asset through TextureLoader,
 * parses it and closes the reader; the other entry points leave closing to the caller.
 */
package com.vallalix.android.tapzoo.util;

import com.google.common.io.Closeables;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The csv file in assets should have the form:
 * COLUMN,NAMES,FOR,CSV,VALUES
 * Integer,TYPES,FOR,THE,VALUES
 * <rows and rows of data>
 *
 */
public class CsvTable {
    /**
     * Rows are kept in file order, and getRows hands back this same list, so callers see and can
     * change it.
     */
    List<CsvRow> rows = new ArrayList<CsvRow>();
    
    public CsvTable() {
    }
    
    public CsvTable(Reader reader) {
        parseReader(reader);
    }
    
    /**
     * Names come from the reader's first line, and every line after it is data.
     */
    public CsvTable(Reader reader, String typeLine) {
        parse(reader, null, typeLine);
    }
    
    public CsvTable(Reader reader, String nameLine, String typeLine) {
        parse(reader, nameLine, typeLine);
    }
    
    public static List<CsvRow> parseAssetRows(String path) {
        CsvTable table = new CsvTable();
        Reader reader = TextureLoader.getInstance().openReader(path);
        try {
            table.parseReader(reader);
        } finally {
            Closeables.closeQuietly(reader);
        }
        return table.getRows();
    }
    
    public void parse(Reader reader, String nameLine, String typeLine) {
        try {
            BufferedReader bufferedReader = new BufferedReader(reader, 4096);
            
            // A name line is read from the reader only when none was passed, and likewise the type
            // line after it, so supplied lines shift where data starts.
            if (nameLine == null) {
                nameLine = bufferedReader.readLine();
            }
            if (typeLine == null) {
                typeLine = bufferedReader.readLine();
            }
            // Empty input yields no rows.
            if (nameLine == null) {
                return;
            }
            
            // Header lines are split on plain commas with no quote handling, and split drops
            // trailing empty names.
            String[] names = nameLine.split(",");
            String[] types = typeLine.split(",");
            
            // Read row data
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                rows.add(new CsvRow(names, types, line));
            }
        } catch (IOException e) {
            // Read errors surface as unchecked exceptions.
            throw new RuntimeException(e);
        }
    }    
    
    public void parseReader(Reader reader) {
        parse(reader, null, null);
    }
    
    public List<CsvRow> getRows() {
        return rows;
    }
    
    /**
     * Linear scan that returns the first row whose column text equals value, or null when none
     * does.
     */
    public CsvRow findRow(String column, String value) {
        for (CsvRow r : rows) {
            if (r.matches(column, value)) {
                return r;
            }
        }
        return null;
    }
}
