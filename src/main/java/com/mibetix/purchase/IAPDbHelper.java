/*
 * Keeps purchase state in the SQLite database Microfun.db, which has two tables. walle holds
 * pending purchase records (order, reserved, platform) that are inserted, listed and deleted by
 * order. a_iap holds one BI row per order, with three integer counters. updateBI merges each new
 * BI event into that row and deletes the row once all three counters are non-zero. getBIs reads
 * every row back, turns rows left in "start" or "purchasing" into errors, and expands each row
 * into one event for each counter still at zero. SQL errors are logged and swallowed.
 */
package com.mibetix.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IAPDbHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME = "Microfun.db";

    // Table Name
    private static final String TABLE_WALLE = "walle";
    /**
     * Columns a through i below belong to this table.
     */
    private static final String TABLE_BI = "a_iap";

    // Columns names
    private static final String KEY_ORDER = "orderId";
    private static final String KEY_RESERVED = "reserved";
    private static final String KEY_PLATFORM= "platform";

    private static final String KEY_TAG = "a";
    private static final String KEY_STATUS = "b";
    private static final String KEY_CODE = "c";
    private static final String KEY_MESSAGE = "d";
    private static final String KEY_PRODUCT = "e";
    /**
     * Column f holds model.get_order() and is the lookup key for every read and write in updateBI.
     */
    private static final String KEY_TRANSACTION = "f";
    private static final String KEY_START = "g";
    private static final String KEY_PURCHASING = "h";
    private static final String KEY_RESULT = "i";

    private static final String TAG = "IAPDbHelper";

    /**
     * A non-static inner class, so an IAPDbHelper instance is needed to create one. The setters
     * are private and are used only by getIaps; insertIap(IapModel) reads the fields directly.
     */
    public class IapModel {

        public IapModel() {

        }

        public IapModel(String order, String reserved, String platform) {
            this.order = order;
            this.reserved = reserved;
            this.platform = platform;
        }
        private String order;
        private String reserved;
        private String platform;

        private void setOrder(String order) {
            this.order = order;
        }

        private void setReserved(String reserved) {
            this.reserved = reserved;
        }

        private void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getOrder() {
            return order;
        }

        public String getReserved() {
            return reserved;
        }

        public String getPlatform() {
            return platform;
        }
    }

    /**
     * orderId has no unique constraint, so inserting the same order twice stores two rows.
     */
    private static final String CREATE_TABLE_WALLE = "CREATE TABLE " + TABLE_WALLE + "(_id integer primary key autoincrement," + KEY_ORDER
            + " TEXT," + KEY_RESERVED + " TEXT," + KEY_PLATFORM + " TEXT)";


    /**
     * Columns g, h and i are integer counters that updateBI adds together and compares with zero.
     */
    private static final String CREATE_TABLE_BI = "CREATE TABLE " + TABLE_BI + "(_id integer primary key autoincrement," + KEY_TAG
            + " TEXT," + KEY_STATUS + " TEXT," + KEY_CODE + " integer," + KEY_MESSAGE + " TEXT,"
            + KEY_PRODUCT + " TEXT," + KEY_TRANSACTION + " TEXT,"+ KEY_START + " integer,"
            + KEY_PURCHASING + " integer," + KEY_RESULT + " integer)";

    IAPDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // If creation fails, the error is only logged and the tables stay missing.
        try {
            db.execSQL(CREATE_TABLE_WALLE);
            db.execSQL(CREATE_TABLE_BI);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Ignores both version numbers and rebuilds both tables, so any version change discards all
     * stored purchase and BI rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BI);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        // Create tables again
        onCreate(db);
    }

    public void insertIap(String order, String reserved, String platform) {
        // getWritableDatabase is outside the try, so a failure to open the database reaches the
        // caller.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(KEY_ORDER, order);
        cv.put(KEY_RESERVED, reserved);
        cv.put(KEY_PLATFORM, platform);

        try {
            db.insert(TABLE_WALLE, null, cv);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    public void insertIap(IapModel model) {
        insertIap(model.order, model.reserved, model.platform);
    }

    public void deleteIap(String order) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Removes every row with this order; an unknown order removes nothing.
            db.delete(TABLE_WALLE, KEY_ORDER + " = ?", new String[] { order });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public List<IapModel> getIaps() {
        List<IapModel> iapModels = new ArrayList<IapModel>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor c = db.rawQuery("SELECT  * FROM " + TABLE_WALLE, null);

            if (c.moveToFirst()) {
                do {
                    IapModel iap = new IapModel();
                    iap.setOrder(c.getString(c.getColumnIndex(KEY_ORDER)));
                    iap.setReserved(c.getString(c.getColumnIndex(KEY_RESERVED)));
                    iap.setPlatform(c.getString(c.getColumnIndex(KEY_PLATFORM)));
                    iapModels.add(iap);
                } while (c.moveToNext());
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return iapModels;
    }

    /**
     * Looks up the row for model.get_order() and inserts the model as-is when no row exists.
     * Otherwise it mutates the model in place: it adds the stored counters to the model's counters
     * and picks the merged status, so the caller sees the merged values afterwards.
     */
    public void updateBI(IAPBIModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor c = db.rawQuery("SELECT  * FROM " + TABLE_BI + " WHERE " + KEY_TRANSACTION + " = ?", new String[]{ model.get_order() });
            ContentValues cv = new ContentValues();
            cv.put(KEY_TAG, model.get_tag());
            cv.put(KEY_STATUS, model.get_status());
            cv.put(KEY_CODE, model.get_code());
            cv.put(KEY_MESSAGE, model.get_message());
            cv.put(KEY_PRODUCT, model.get_product());
            cv.put(KEY_TRANSACTION, model.get_order());
            cv.put(KEY_START, model.get_startSync());
            cv.put(KEY_PURCHASING, model.get_purchasingSync());
            cv.put(KEY_RESULT, model.get_resultSync());
            if (c.getCount() == 0) {
                db.insert(TABLE_BI, null, cv);
            } else {
                // Only the first matching row is read, even if several rows share the order.
                c.moveToFirst();
                model.set_startSync(model.get_startSync() + c.getInt(c.getColumnIndex(KEY_START)));
                model.set_purchasingSync(model.get_purchasingSync() + c.getInt(c.getColumnIndex(KEY_PURCHASING)));
                model.set_resultSync(model.get_resultSync() + c.getInt(c.getColumnIndex(KEY_RESULT)));

                String status = c.getString(c.getColumnIndex(KEY_STATUS));
                // The stored "purchasing" status beats an incoming "start", and any stored status
                // other than start or purchasing overrides the incoming one. For example, stored
                // "success" plus incoming "fail" keeps "success", and stored "start" plus incoming
                // "fail" gives "fail".
                if(status.equals("purchasing") && model.get_status().equals("start")) {
                    model.set_status(status);
                } else if (!status.equals("start") && !status.equals("purchasing")) {
                    model.set_status(status);
                }
                // Rows whose start, purchasing and result events have all been synced are removed
                if(model.get_startSync() == 0 || model.get_purchasingSync() == 0 || model.get_resultSync() == 0) {
                    cv.put(KEY_STATUS, model.get_status());
                    db.update(TABLE_BI, cv, KEY_TRANSACTION + " = ?", new String[] { model.get_order() });
                } else {
                    db.delete(TABLE_BI, KEY_TRANSACTION + " = ?", new String[] { model.get_order() });
                }
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the list of BI events still to be sent, which can hold up to three entries per row.
     */
    public List<IAPBIModel> getBIs() {
        List<IAPBIModel> bis = new ArrayList<IAPBIModel>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor c = db.rawQuery("SELECT  * FROM " + TABLE_BI, null);

            if (c.moveToFirst()) {
                do {
                    IAPBIModel model = new IAPBIModel();
                    model.set_code(c.getInt(c.getColumnIndex(KEY_CODE)));
                    model.set_status(c.getString(c.getColumnIndex(KEY_STATUS)));
                    model.set_message(c.getString(c.getColumnIndex(KEY_MESSAGE)));
                    model.set_tag(c.getString(c.getColumnIndex(KEY_TAG)));
                    model.set_order(c.getString(c.getColumnIndex(KEY_TRANSACTION)));
                    model.set_product(c.getString(c.getColumnIndex(KEY_PRODUCT)));
                    model.set_startSync(c.getInt(c.getColumnIndex(KEY_START)));
                    model.set_purchasingSync(c.getInt(c.getColumnIndex(KEY_PURCHASING)));
                    model.set_resultSync(c.getInt(c.getColumnIndex(KEY_RESULT)));
                    // A row still in "start" or "purchasing" when it is read back is rewritten as
                    // an error with ERR_UNKOWN. Because updateBI adds the stored counters to the
                    // model's own, a counter of 1 becomes 2, but zero stays zero, so the checks
                    // below are unaffected.
                    if ("start".equals(model.get_status()) ||
                            "purchasing".equals(model.get_status())) {
                        model.set_status("error");
                        model.set_code(IAPWrapper.ERR_UNKOWN);
                        model.set_message("app crash or user kill app.");
                        updateBI(model);
                    }
                    // Each counter at zero yields one event. The start and purchasing copies get
                    // code 0 and an empty message, and the row's own model stands for the result.
                    // For example, counters 1,0,0 emit a purchasing copy and the result model.
                    if (model.get_startSync() == 0) {
                        IAPBIModel start = new IAPBIModel(model);
                        start.set_code(0);
                        start.set_message("");
                        start.set_status("start");
                        bis.add(start);
                    }
                    if (model.get_purchasingSync() == 0) {
                        IAPBIModel purchasing = new IAPBIModel(model);
                        purchasing.set_code(0);
                        purchasing.set_message("");
                        purchasing.set_status("purchasing");
                        bis.add(purchasing);
                    }
                    if (model.get_resultSync() == 0) {
                        bis.add(model);
                    }
                } while (c.moveToNext());
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }

        return bis;
    }
}
