/*
 * Keeps one shared database helper, reopening it whenever it is found closed. When the database
 * opens, it creates the shopcart, medicalhistory, medicalremind, sportremind and
 * searchHistory_table tables if they are absent. The cart and search-history methods read the
 * logged-in user id from DataModule, build SQL text with String.format and pass it to execSQL or
 * querySQL inherited from DBUtil, returning that call's boolean. addToCart reads before it writes,
 * so it can either raise a stored count or insert a new row. upDataSearch_History does not touch
 * the database; it returns query text for the caller to run.
 */
package com.fenrobex.pro.common.data;

import android.database.Cursor;

import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.module.shop.bean.ProductBean;

import java.util.Locale;

/**
 * Singleton SQLite helper over DBUtil; every table lives in "fenrobex.db" and every cart and search
 * row is keyed by the logged-in user id.
 */
public class MyDBUtil extends DBUtil {
	
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static MyDBUtil _dbInstance;

	public MyDBUtil() {
		super();
	}

	/**
	 * The file name is set only once, at creation, but isOpen is checked on every call, so a
	 * closed database is reopened with the application context before it is returned.
	 */
	public static MyDBUtil getInstance() {
		if (_dbInstance == null) {
			_dbInstance = new MyDBUtil();
			_dbInstance.setDBName("fenrobex.db");
		}

		if (_dbInstance.isOpen() == false) {
			_dbInstance.db_open(MyApplication.getInstance().getApplicationContext());
		}
		return _dbInstance;
	}

	@Override
	public void onDatabaseOpend() {

		StringBuilder sql = new StringBuilder();
		// addToCart keeps at most one row per uid and id pair by updating an existing row instead
		// of inserting; createtime defaults to local time.
		sql.append("create table if not exists shopcart(");
		sql.append("sid integer primary key autoincrement,");
		sql.append("uid integer not null,");
		sql.append("id integer not null,");
		sql.append("name varchar(255) not null,");
		sql.append("discount decimal(10,2) not null default 0,");
		sql.append("image varchar(255) null,");
		sql.append("usePoints integer not null default 0,");
		sql.append("num integer not null default 0,");
		sql.append("createtime timestamp not null default (datetime('now','localtime'))");
		sql.append(");");
		execSQL(sql.toString());
		
		
		//向后兼容积分
		StringBuilder sbBatchScore = new StringBuilder();
		sbBatchScore.append("alter table shopcart ");
		sbBatchScore.append("add column usePoints integer not null default 0");
		// Runs through getInstance rather than directly on this object.
		MyDBUtil.getInstance().execSQL(sbBatchScore.toString());

		StringBuilder sqlMedicalHistory = new StringBuilder();
		sqlMedicalHistory
				.append("CREATE TABLE if not exists medicalhistory(id integer primary key autoincrement,");
		sqlMedicalHistory.append("userid integer not null,");
		sqlMedicalHistory.append("medicalid integer not null,");
		sqlMedicalHistory.append("name varchar(50) not null,");
		sqlMedicalHistory.append("unit varchar(10) not null,");
		sqlMedicalHistory.append("count varchar(10) not null,");
		sqlMedicalHistory.append("date char(10) NOT NULL DEFAULT (date('now','localtime')))");

		execSQL(sqlMedicalHistory.toString());

		StringBuilder sqlMedicalRemind = new StringBuilder();
		sqlMedicalRemind
				.append("CREATE TABLE if not exists medicalremind ( id integer primary key autoincrement , ");
		sqlMedicalRemind.append("userid integer not null , ");
		sqlMedicalRemind.append("content text not null , ");
		sqlMedicalRemind.append("medicalsize integer default 0 , ");
		sqlMedicalRemind.append("time char(4) not null, ");
		sqlMedicalRemind.append("routing char(7) not null default('1111111') , ");
		sqlMedicalRemind.append(" parentid integer default 0 , ");
		sqlMedicalRemind.append("state integer default  1, ");
		sqlMedicalRemind.append("remark varchar(200) , ");
		sqlMedicalRemind.append("createtime timestamp not null default (datetime('now','localtime')) )");

		execSQL(sqlMedicalRemind.toString());

		StringBuilder sqlSportRemind = new StringBuilder();
		sqlSportRemind
				.append("CREATE TABLE if not exists sportremind (  id integer primary key autoincrement , ");
		sqlSportRemind.append(" userid integer not null , ");
		sqlSportRemind.append("type integer not null default 1, ");
		sqlSportRemind.append(" content varchar(20) not null , ");
		sqlSportRemind.append(" time char(4) not null , ");
		sqlSportRemind.append("routing char(7) not null default('1111111') , ");
		sqlSportRemind.append("parentid integer default 0 , ");
		sqlSportRemind.append(" state integer default  1,");
		sqlSportRemind.append("remark varchar(200) , " );
		sqlSportRemind.append("createtime timestamp not null default (datetime('now','localtime'))  );");
		execSQL(sqlSportRemind.toString());
		
		StringBuilder sqlSearch = new StringBuilder();
		sqlSearch.append("CREATE TABLE IF NOT EXISTS searchHistory_table (");
		// A bare INTEGER PRIMARY KEY is assigned automatically on insert, and
		// upDataSearch_History's ORDER BY id DESC uses it as insertion order.
		sqlSearch.append("id INTEGER PRIMARY KEY");
		sqlSearch.append(", searchType INTEGER NOT NULL");
		sqlSearch.append(", userId INTEGER");
		sqlSearch.append(", searchText TEXT NOT NULL");
		sqlSearch.append(");");
		execSQL(sqlSearch.toString());
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		// A null value passes through, and String.format then writes it as the text null inside
		// the quotes; O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns false on a null product, a null cursor or a failed write. Example: if product 7 is
	 * already in the cart with num 2, adding 3 updates num to 5 and refreshes createtime.
	 */
	public boolean addToCart(ProductBean product, int num) {
		if (product == null) {
			return false;
		}
		int userId = DataModule.getInstance().getLoginedUserId();
		int productId = product.getId();
		// The fixed locale keeps %d and %f from picking up locale-specific digits or a comma
		// decimal separator, which would break the SQL text.
		Cursor cursor = querySQL(String.format(
				Locale.CHINESE,
				"select * from shopcart where uid=%d and id=%d",
				userId, productId));
		if (cursor == null) {
			return false;
		}
		String sql = null;
		// Any existing row for this user and product selects an update; otherwise the product's
		// fields are copied into a new row.
		if (cursor.getCount()>0) {
			sql = String
					.format(Locale.CHINESE,
							"update shopcart set num = num + %d,createtime= datetime('now','localtime')  where uid = %d and id = %d",
							num, userId, productId);
		} else {
			sql = String
					.format(Locale.CHINESE,
							"insert into shopcart(uid, id, name, discount, image, num,usePoints) values( %d, %d, '%s', %f, '%s', %d,%d)",
							userId, productId, escapeSql(product.getName()),
							product.getDiscount(), escapeSql(product.getImage()), num , product.getUsePoints());
		}
		// The row count has already been read, so the cursor is closed before the write runs.
		cursor.close();
		if (!execSQL(sql)) {
			return false;
		}

		return true;
	}
	//添加查询历史
	public boolean addSearch_History(String searchText , int searchType) {
		// A null text is rejected before any SQL is built.
		if ((searchText == null) || "".equals(searchType)) {
			return false;
		}
		int uId = DataModule.getInstance().getLoginedUserId();
		// Every call appends a row, so the same text can be stored many times;
		// upDataSearch_History groups by searchText to list it once.
		String sSql = String
				.format(Locale.CHINESE,
						"INSERT INTO searchHistory_table(searchText,searchType, userId) VALUES ('%s',%d,%d)",
						escapeSql(searchText) , searchType,uId);
		   if (!execSQL(sSql)) {
	            return false;
	        } else {
	            return true;
	        }
	}
	
	//清空查询记录
	public boolean emptySearch_History(int type){
		int uId = DataModule.getInstance().getLoginedUserId();
		// Clears only one search type, and only for the logged-in user.
		String sSql = String.format(Locale.CHINESE, "delete from searchHistory_table where userId=%d and searchType = %d",uId, type);
		return execSQL(sSql);
	}
	
	
	/**
	 * Filters on GlobalConfig.getDoctorId(), groups repeated texts into one row, orders by id
	 * descending and caps the list at 15.
	 */
	public String upDataSearch_History(int type){
	    return String.format(Locale.CHINESE, 
	             "SELECT * FROM "
	             + "searchHistory_table where userId = %d AND searchType = %d group by searchText ORDER BY id DESC LIMIT 15",
				GlobalConfig.getDoctorId(), type);
	}
	/**
	 * Removes every row for this product belonging to the logged-in user.
	 */
	public boolean removeFromCart(int productId) {
		int userId = DataModule.getInstance().getLoginedUserId();
		return execSQL(String.format(Locale.CHINESE, "delete from shopcart where uid=%d and id = %d",
				userId, productId));
	}

	public boolean emptyCart() {
		int userId = DataModule.getInstance().getLoginedUserId();
		return execSQL(String.format(Locale.CHINESE, "delete from shopcart where uid=%d",
				userId));
	}

	/**
	 * Unlike addToCart, this leaves createtime unchanged and changes nothing when no row matches;
	 * a negative num lowers the count with no floor at zero.
	 */
	public boolean addCartProductNum(int productId, int num) {
		int userId = DataModule.getInstance().getLoginedUserId();
		return execSQL(String
				.format(Locale.CHINESE, "update shopcart set num = num + %d where uid=%d and id = %d",
						num, userId, productId));
	}

}
