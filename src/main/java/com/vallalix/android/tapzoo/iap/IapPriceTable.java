/*
 * Lazily built, process-wide map from product SKU to the price text for display, read once from
 * the IAPCosts CSV file through TextureLoader.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.CsvTable;
import com.vallalix.android.tapzoo.util.TextureLoader;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * A price table which loads up the in-app purchase prices when you create it.
 * The data comes from the IAPCosts.csv file.
 */
public class IapPriceTable {
	private static IapPriceTable instance;
	private Map<String, String> prices = new HashMap<String, String>();

	private IapPriceTable(Reader priceTableReader) {
		
		CsvTable csv = new CsvTable(priceTableReader);

		for (CsvRow row : csv.getRows()) {
			// Each row needs product and price columns; the price is trimmed, and a later row with
			// the same product replaces an earlier one.
			prices.put(row.getString("product"), row.getString("price").trim());
		}
	}

	public static IapPriceTable getInstance() {
		// The table is built on the first call and the same instance is returned afterwards.
		if (instance == null) {
			TextureLoader loader = TextureLoader.getInstance();
			instance = new IapPriceTable(loader.openReader("Parameters/IAPCosts.csv"));
		}
		
		return instance;
	}
	
	public String getPrice(String productSku){
		// Returns null for a SKU that has no row in the table.
		return prices.get(productSku);
	}
}
