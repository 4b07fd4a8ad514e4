/*
 * Keeps one SQLite database file for the app: it holds the sales, party, product, order,
 * collection, dispatch and report tables, and gives callers thin wrappers for insert, update,
 * delete, query and batch statements. The nested helper creates every table on first use and
 * rebuilds them all when the schema version rises. Every wrapper acts on the shared db field, so
 * open() or openAsReadOnly() must run before any other call, and close() afterwards. For batch
 * loads the order is BeginTransaction, compileStatment, then bind and bulkInsertion once per row,
 * then EndTransaction.
 */
package com.aldalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class DataBase {
	private static final String DATABASE_CREATE_TBL_SALES_REPORT = "create table tbl_salesReport(oid integer primary key autoincrement,amount1,amount2,area,bill1,bill2,code,date,type,qty1,qty2,remark);";
	/**
	 * Raising this number makes the helper run onUpgrade on devices that already have the file,
	 * and onUpgrade wipes every table.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Most columns across these schemas have no declared type, so SQLite keeps each value in
	 * whatever storage class it was inserted as.
	 */
	private static final String DATABASE_CREATE_TBL_UserMaster = "create table tbl_UserMaster(_id integer primary key autoincrement,SalesmanRowID,rid,orderNo,collectionNo,company_name,area,Type,Date,CustomerID,CompanyID,salemanid,GpsRowId,user_rights,IMEI,isActive,password,Licence,Address1,Address2,Address3,Branch,Phone,Mobile,Email,Contact,Tin,Condition,Company_Deletion_Date,dateStatus,purchaseSyncDate,transactionSyncDate,reportsSyncDate,vIndex);";
	/**
	 * The unique rid makes a second insert with the same rid fail; SQLiteDatabase.insert then
	 * returns -1 rather than throwing.
	 */
	private static final String DATABASE_CREATE_TBL_Product_Master = "create table tbl_ProductMaster(_id integer primary key autoincrement,SalesmanRowID,rid text not null unique,gcode,catcode,code,newcode,name,stock,company,shopcode,MRP,Is_Deleted,curbatch,exp,remark,Rate,Deal,Free,Minimum,Mon,Tue,Wed,Thu,Fri,Sat,Sun,SColour,NRStock,DumpStock,RateB,RateC,RateD,Cost,Unit,PRate);";
	private static final String DATABASE_CREATE_TBL_Party_Master = "create table tbl_PartyMaster(_id integer primary key autoincrement,SalesmanRowID,rid text not null unique,area,code,address,name,balance,gcode,opening,Is_Deleted,phone1,phone2,phone3,phone4,email1,email2,email3,bank,branch,Mon,Tue,Wed,Thu,Fri,Sat,Sun,SColour,StockType,PartyLat,PartyLng,AcStatus,PushSaleSyncDate,CLimit,CBills,CDays,pdc,CType);";
	private static final String DATABASE_CREATE_TBL_Order_Main = "create table tbl_OrderMain(oid integer  primary key autoincrement,SalesmanRowID,mdate,rid,Type,mOrderId,mOrderNo,createddate,productcode,productName,qty,partyName,free,cpmID,custID,sID,partycode,gpsId,lat,lng,address,status);";
	private static final String DATABASE_CREATE_TBL_STYPE = "create table tbl_Stype(_id integer primary key autoincrement,SalesmanRowID,rid text not null unique,sgcode,scode,name,Is_Deleted,status);";
	private static final String DATABASE_CREATE_TBL_OUTSTANDING = "create table tbl_Outstanding(_id integer primary key autoincrement,rid text not null unique,SalesmanRowID,code,amount,billno,date,duedays,Voucher,billval,shopcode,Is_Deleted,SVOUCHER,Area,status);";
	/**
	 * Uniqueness here is on the pair, so one code may repeat under different SalesmanRowID values
	 * but not twice for the same one.
	 */
	private static final String DATABASE_CREATE_TBL_PACGROUP = "create table tbl_Pacgroup(_id integer primary key autoincrement,rid ,SalesmanRowID,code text not null,gcode,OPENING,BALANCE,name,unique(SalesmanRowID,code));";
	/**
	 * This table has no autoincrement key, so rid is the only way to identify one of its rows.
	 */
	private static final String DATABASE_CREATE_TBL_LGLEDGER = "create table tbl_lgledger(rid text not null unique,SalesmanRowID,voucher,code,date,amount,remark);";
	private static final String DATABASE_CREATE_TBL_PDC = "create table tbl_Pdc(_id integer primary key autoincrement,rid text not null unique,SalesmanRowID,code,amount,chqno,chqdt,Is_Deleted,shopcode,Area,status);";
	private static final String DATABASE_CREATE_TBL_Pin = "create table tbl_Pin(_id integer  primary key autoincrement,SalesmanRowID,pinno,status);";
	private static final String DATABASE_CREATE_TBL_LatLong = "create table tbl_LatLong(_id integer  primary key autoincrement,SalesmanRowID,lat,lng);";
	private static final String DATABASE_CREATE_TBL_Order_Collection = "create table tbl_Collection(oid integer  primary key autoincrement,SalesmanRowID,CompanyID,CollectionID,PaymentType,PartyID,PartyName,Amount,ChequeDDNo,ChequeDDDate,CollectionDate,Lat,Lng,GPSID,Address,ActionType,status);";
	private static final String DATABASE_CREATE_TAGMAIN = "create table tbl_tagmain(oid integer  primary key autoincrement,SalesmanRowID,TAGMAINID,TAGNO,VALUE,BILLS,DATE,NAME);";
	private static final String DATABASE_CREATE_TAGDETAIL = "create table tbl_tagdetail(oid integer primary key autoincrement,SalesmanRowID,COMPANYID,COLLECTIONID,TAGDETAILID,PARTYNAME,PAYMENTTYPE,SID,TAGNO,VCN,DATE,CODE,VOUCHER,DUEDATE,BILLVAL,BALANCE,SMCODE,PYMNTDATE,RCPTAMT,SHORT,CHQNO,CHQDT,bank,branch,REMARK,SUBMITTED,STATUS,ITEMARRAY,QTYARRAY,RefTAGMAINID,type);";
	private static final String DATABASE_CREATE_TBL_LOCATIONUSER = "create table tbl_locationUser(_id integer primary key autoincrement,rowid text not null unique,SalesmanRowID,UserID,Name,user_rights,Mobile,Address1);";
	private static final String DATABASE_CREATE_TBL_PURCHASE = "create table tbl_purchase(oid integer  primary key autoincrement,type,SalesmanRowID,code,po,or_d,trnas,tf,days,hold,closing,free,pcode,sale);";
	private static final String DATABASE_CREATE_TBL_DISPATCH_ORDER_DETAIL = "create table tbl_dispatchOrderDetail(oid integer primary key autoincrement,partyListName,address,ordNo,date,amt,voucher,billno,billvalue,from1,rating,delDate);";
	private static final String DATABASE_CREATE_TBL_DISPATCH_ORDER_INFO = "create table tbl_dispatchOrderInfo(oid integer  primary key autoincrement,voucher,OrderID,dateisu,datedis,CompanyIDD,read_unread,CompID);";
	private static final String DATABASE_CREATE_TBL_RATING = "create table tbl_Rating(oid integer  primary key autoincrement,voucher,Rate,date,CompID);";
	private static final String DATABASE_CREATE_ORDER_STATUS_CAPTION_CODE = "create table tbl_OrderStatusCaptionCode(_id integer primary key autoincrement,caption,code);";
	private static final String DATABASE_CREATE_TBL_OTHER_TRANCTION = "create table tbl_otherTranction(oid integer primary key autoincrement,companyid,Amount,vcn,OrderNo,rid,Billfmt,Type,code,voucher,date,Name);";
	private static final String DATABASE_NAME = "eOwner";
	private final Context context;
	/**
	 * The helper owns the connection; closing it also closes the db it handed out.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Set only by open() or openAsReadOnly(); every other method uses it directly and does not
	 * check it first.
	 */
	private SQLiteDatabase db;

	/**
	 * Building the helper does not touch the disk; the file is created or upgraded only on the
	 * first get...Database call.
	 */
	public DataBase(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		/**
		 * Runs once, when the database file does not exist yet; all 22 create statements run
		 * inside the helper's own transaction.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_TBL_UserMaster);
			db.execSQL(DATABASE_CREATE_TBL_Product_Master);
			db.execSQL(DATABASE_CREATE_TBL_Party_Master);
			db.execSQL(DATABASE_CREATE_TBL_Order_Main);
			db.execSQL(DATABASE_CREATE_TBL_STYPE);
			db.execSQL(DATABASE_CREATE_TBL_OUTSTANDING);
			db.execSQL(DATABASE_CREATE_TBL_PACGROUP);
			db.execSQL(DATABASE_CREATE_TBL_LGLEDGER);
			db.execSQL(DATABASE_CREATE_TBL_PDC);
			db.execSQL(DATABASE_CREATE_TBL_Pin);
			db.execSQL(DATABASE_CREATE_TBL_LatLong);
			db.execSQL(DATABASE_CREATE_TBL_Order_Collection);
			db.execSQL(DATABASE_CREATE_TAGMAIN);
			db.execSQL(DATABASE_CREATE_TAGDETAIL);
			db.execSQL(DATABASE_CREATE_TBL_LOCATIONUSER);
			db.execSQL(DATABASE_CREATE_TBL_PURCHASE);
			db.execSQL(DATABASE_CREATE_TBL_DISPATCH_ORDER_DETAIL);
			db.execSQL(DATABASE_CREATE_TBL_DISPATCH_ORDER_INFO);
			db.execSQL(DATABASE_CREATE_TBL_RATING);
			db.execSQL(DATABASE_CREATE_TBL_OTHER_TRANCTION);
			db.execSQL(DATABASE_CREATE_TBL_SALES_REPORT);
			db.execSQL(DATABASE_CREATE_ORDER_STATUS_CAPTION_CODE);
		}

		/**
		 * Drops every table whatever oldVersion was, so all stored rows are lost and must be
		 * synced again. IF EXISTS keeps a drop from failing when a table is missing.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS tbl_ProductMaster");
			db.execSQL("DROP TABLE IF EXISTS tbl_PartyMaster");
			db.execSQL("DROP TABLE IF EXISTS tbl_OrderMain");
			db.execSQL("DROP TABLE IF EXISTS tbl_Stype");
			db.execSQL("DROP TABLE IF EXISTS tbl_Outstanding");
			db.execSQL("DROP TABLE IF EXISTS tbl_Pacgroup");
			db.execSQL("DROP TABLE IF EXISTS tbl_lgledger");
			db.execSQL("DROP TABLE IF EXISTS tbl_Pdc");
			db.execSQL("DROP TABLE IF EXISTS tbl_Pin");
			db.execSQL("DROP TABLE IF EXISTS tbl_LatLong");
			db.execSQL("DROP TABLE IF EXISTS tbl_Collection");
			db.execSQL("DROP TABLE IF EXISTS tbl_tagmain");
			db.execSQL("DROP TABLE IF EXISTS tbl_tagdetail");
			db.execSQL("DROP TABLE IF EXISTS tbl_locationUser");
			db.execSQL("DROP TABLE IF EXISTS tbl_purchase");
			db.execSQL("DROP TABLE IF EXISTS tbl_dispatchOrderDetail");
			db.execSQL("DROP TABLE IF EXISTS tbl_dispatchOrderInfo");
			db.execSQL("DROP TABLE IF EXISTS tbl_Rating");
			db.execSQL("DROP TABLE IF EXISTS tbl_otherTranction");
			db.execSQL("DROP TABLE IF EXISTS tbl_salesReport");
			db.execSQL("DROP TABLE IF EXISTS tbl_UserMaster");
			db.execSQL("DROP TABLE IF EXISTS tbl_OrderStatusCaptionCode");
			// Recreating through onCreate keeps the upgraded schema identical to a fresh install.
			onCreate(db);

		}
	}

	// ---opens the database---
	public DataBase openAsReadOnly() throws SQLException {
		db = DBHelper.getReadableDatabase();
		return this;
	}

	public DataBase open() throws SQLException {

		// If a connection is already open it is closed first, so the call below hands back a fresh
		// writable one and not the earlier instance.
		if (db != null && db.isOpen()) {
			DBHelper.close();
		}

		db = DBHelper.getWritableDatabase();

		return this;
	}

	// ---closes the database---
	public void close() {
		// Closes through the helper so that the helper's cached connection is released along with
		// db.
		if (db.isOpen()) {
			DBHelper.close();
		}
	}

	// ---inserts a row into a table---
	public long insert(String tableName, ContentValues contentValues) {
		// Returns the new row id, or -1 when the insert fails, for example on a duplicate rid.
		return db.insert(tableName, null, contentValues);
	}

	// ---deletes rows matching one column value---
	public boolean delete(String TableName, String ColumnName,
			long ColumnDBValue, String ColumnValue, Boolean IsInt) {
		// With IsInt the number goes straight into the SQL text, e.g. ("tbl_Pin","_id",5,…) gives
		// "_id=5"; otherwise the string is bound to the ? placeholder. A null ColumnValue binds
		// the text "null", not SQL NULL.
		if (IsInt) {
			return db.delete(TableName, ColumnName + "=" + ColumnDBValue, null) > 0;
		} else {
			return db.delete(TableName, ColumnName + "=?",
					new String[] { String.valueOf(ColumnValue) }) > 0;
		}
	}

	/**
	 * Same as delete, but the integer value arrives as a String and is put into the SQL text as it
	 * stands, so it must already be a valid SQL literal.
	 */
	public boolean deleteOne(String TableName, String ColumnName,
			String ColumnDBValue, String ColumnValue, Boolean IsInt) {
		if (IsInt) {
			int ss = db.delete(TableName, ColumnName + "=" + ColumnDBValue,
					null);

			return ss > 0;
		} else {

			int ss = db.delete(TableName, ColumnName + "=?",
					new String[] { String.valueOf(ColumnValue) });

			return ss > 0;
		}
	}

	// ---deletes rows whose column is (or is not) in a list---
	public boolean deleteMultiple(String TableName, String ColumnName,
			String DeletedData, Boolean IsIn) {
		// DeletedData is spliced in as written, so it must be a ready-made list such as "1,2,3" or
		// "'a','b'", which gives "code IN(1,2,3)". True means at least one row was removed.
		if (IsIn) {
			return db.delete(TableName, ColumnName + " IN(" + DeletedData
					+ ")", null) > 0;
		} else {
			return db.delete(TableName, ColumnName + " NOT IN(" + DeletedData
					+ ")", null) > 0;
		}
	}

	// ---deletes all rows of a table---
	public boolean deleteAll(String tableName) {
		// A null where clause deletes every row; the result is false when the table was already
		// empty.
		return db.delete(tableName, null, null) > 0;
	}

	// ---runs a select query---
	public Cursor getAll(String SelectQuery) {

		// The caller owns the returned cursor and must close it.
		return db.rawQuery(SelectQuery, null);
	}

	// ---runs a select query whose ? placeholders take args---
	public Cursor getAll(String SelectQuery, String[] args) {

		return db.rawQuery(SelectQuery, args);
	}

	// ---runs a select query and moves to its first row---
	public Cursor getSingle(String SelectQuery) throws SQLException {
		// moveToFirst returns false on an empty result; the cursor is returned anyway, so callers
		// should check getCount() before reading columns.
		Cursor mCursor = db.rawQuery(SelectQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	// ---updates rows matching one column value---
	public boolean update(String TableName, ContentValues contentValues,
			String ColumnName, String ColumnDBValue, String ColumnValue,
			Boolean IsInt) {
		// The result is true only when at least one row changed; a where clause that matches
		// nothing gives false, not an error.
		if (IsInt) {
			return db.update(TableName, contentValues, ColumnName + "="
					+ ColumnDBValue, null) > 0;
		} else {
			return db.update(TableName, contentValues, ColumnName + "=?",
					new String[] { String.valueOf(ColumnValue) }) > 0;
		}
	}

	/**
	 * Both conditions are joined with "and"; the second value is always written into the SQL text,
	 * even when IsInt is false.
	 */
	public boolean updateOnTwoConditions(String TableName,
			ContentValues contentValues, String ColumnName,
			String ColumnDBValue, String ColumnValue, Boolean IsInt,
			String ColumnName1, String ColumnDBValue1) {
		if (IsInt) {
			return db.update(TableName, contentValues, ColumnName + "="
					+ ColumnDBValue + " and " + ColumnName1 + "="
					+ ColumnDBValue1, null) > 0;
		} else {
			// Only the first value is bound to ?; ColumnDBValue1 must already be a SQL literal,
			// e.g. "5" or "'X'".
			return db.update(TableName, contentValues, ColumnName + "=? and "
					+ ColumnName1 + "=" + ColumnDBValue1,
					new String[] { String.valueOf(ColumnValue) }) > 0;
		}
	}

	/**
	 * Delete counterpart of updateOnTwoConditions: the second condition is always written as
	 * literal SQL text.
	 */
	public boolean deleteOneOnMultiple(String TableName, String ColumnName,
			String ColumnDBValue, String ColumnValue, Boolean IsInt,
			String ColumnName1, String ColumnDBValue1) {
		if (IsInt) {
			return db.delete(TableName, ColumnName + "=" + ColumnDBValue
					+ " AND " + ColumnName1 + "=" + ColumnDBValue1, null) > 0;
		} else {
			int ss = db.delete(TableName, ColumnName + "=? AND "
					+ ColumnName1 + "=" + ColumnDBValue1,
					new String[] { String.valueOf(ColumnValue) });

			return ss > 0;
		}
	}

	/**
	 * Exceptions are logged and dropped, so a failed begin is not seen by the caller and the later
	 * writes run outside any transaction.
	 */
	public void BeginTransaction() {
		try {
			Log.d("MyLog BeginTranction 1", "BeginTransaction");
			db.beginTransaction();
			Log.d("MyLog BeginTranction 2", "BeginTransaction");
		} catch (Exception e) {
			Log.d("MyLog BeginTranction e", "" + e.getMessage());
		}
	}

	public void EndTransaction() {
		try {
			Log.d("MyLog 33 ", "sqLiteStatement");
			// Marks success without any check, so every write since BeginTransaction is committed;
			// there is no rollback path through this class.
			db.setTransactionSuccessful();
			Log.d("MyLog 34 ", "setTransactionSuccessful");
			db.endTransaction();
			Log.d("MyLog 35 ", "endTransaction");
		} catch (Exception e) {
			Log.d("MyLog 333 Exception ", "" + e.getMessage());
		}
	}

	/**
	 * Runs one already-bound statement; a failure is only logged, so that row is skipped and the
	 * batch goes on.
	 */
	public void bulkInsertion(SQLiteStatement sqLiteStatement) {

		try {
			Log.d("MyLog bulkInsertion 1 ", " ");
			sqLiteStatement.execute();
			Log.d("MyLog bulkInsertion 2", " ");
		} catch (Exception e) {
			Log.d("MyLog bulkInsertion e", " " + e.getMessage());
		}
	}

	/**
	 * The SQL should use ? placeholders that the caller binds before each bulkInsertion call, so
	 * it is compiled once per batch and not once per row.
	 */
	public SQLiteStatement compileStatment(String insSQL) {

		SQLiteStatement sqLiteStatement = null;
		try {
			Log.d("MyLog 21 ", " in compile statement1 ");
			sqLiteStatement = db.compileStatement(insSQL);
			Log.d("MyLog 22 ", " in compile statement2 ");

		} catch (Exception e) {
			Log.d("MyLog 22 Exception ", "" + e.getMessage());
		}
		// This is null when compiling threw, so callers must check it before binding.
		return sqLiteStatement;
	}

}
