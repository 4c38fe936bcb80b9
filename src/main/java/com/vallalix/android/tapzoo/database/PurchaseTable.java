package com.vallalix.android.tapzoo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalix.android.tapzoo.db.ColumnSpec;
import com.vallalix.android.tapzoo.db.ColumnType;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores one row per purchase: its sku and its order id.
 */
public class PurchaseTable extends DatabaseTable {
  /**
   * Construct this object in the provided database instance.
   *
   * @param helper Table will reside in {@code SQLiteDatabase} accessed via this {@code
   *               SQLiteOpenHelper}
   */
  public PurchaseTable(SQLiteOpenHelper helper) {
    super(helper);
  }

  @Override
  public String tableName() {
    return "purchases";
  }

  @Override
  public void upgradeSchema(SQLiteDatabase database, int schemaNumber) {
    switch (schemaNumber) {
    case 1:
      List<ColumnSpec> cols;
      cols = new ArrayList<ColumnSpec>();
      cols.add(new ColumnSpec("sku", ColumnType.VARCHAR255, "NULL", true));
      cols.add(new ColumnSpec("orderId", ColumnType.VARCHAR255, "NULL", true));
      createTable(database, cols);

      // Each order id may be stored only once.
      database.execSQL("CREATE UNIQUE INDEX orderIdIdx ON purchases(orderId);");
      break;
    default:
      break;
    }
  }

  /**
   * A second record with an existing orderId breaks the unique index. SQLiteDatabase.insert then
   * returns -1 rather than throwing, and nothing is stored.
   */
  protected void insert(PurchaseRecord record) {
    ContentValues cv = new ContentValues();
    cv.put("sku", record.getSku());
    cv.put("orderId", record.getOrderId());
    SQLiteDatabase db = getDatabase();
    db.insert(tableName(), null, cv);
  }

  @Override
  protected void write(Object record) {
    insert((PurchaseRecord) record);
  }

  /**
   * Look up a purchase by its order id.
   *
   * @param orderId orderId of the desired purchase record
   * @return values associated with the indicated purchase
   */
  @Override
  public Object load(Object orderId) {
    return getByOrderId(orderId);
  }

  /**
   * Get values associated with a purchase corresponding to a {@code orderId}.
   *
   * @param orderId of the desired purchase
   * @return values associated with the indicated purchase, or {@code null} if none is stored
   */
  public <K> PurchaseRecord getByOrderId(K orderId) {
    String[] cols = {"sku", "orderId"};
    SQLiteDatabase db = getDatabase();
    Cursor cursor;
    // The key must be a String, or the cast throws ClassCastException.
    cursor = db.query(tableName(), cols, "orderId = ?", new String[] {(String)orderId}, null, null,
        null, null);
    PurchaseRecord item = null;
    // The unique index allows at most one matching row, so only the first row is read.
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      String sku = cursor.getString(0);
      // The order id is passed through as given, and the product is resolved from the stored sku.
      item = new PurchaseRecord(IapProduct.findBySku(sku), (String)orderId);
    }
    cursor.close();
    return item;
  }
}
