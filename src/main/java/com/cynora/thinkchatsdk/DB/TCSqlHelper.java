/*
 * Builds SQLite CREATE TABLE IF NOT EXISTS and DROP TABLE IF EXISTS statements as plain strings,
 * from a table name, a column-to-type map and an optional primary key clause.
 */
package com.cynora.thinkchatsdk.DB;

import java.util.HashMap;
import java.util.Map;

/**
 * 建表、删表语句
 */
public class TCSqlHelper {

	/**
	 * @param columns 列名与类型
	 * @param primaryKey 如 "primary key(id)"，为 null 时不加
	 */
	public static String formCreateTableSqlString(String tableName, HashMap<String, String> columns,
			String primaryKey) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		// Empty before the first item, so commas appear only between items. With no columns, the
		// key clause follows "(" directly.
		String separator = "";
		for (Map.Entry<String, String> column : columns.entrySet()) {
			sql.append(separator).append(column.getKey()).append(" ").append(column.getValue());
			separator = ", ";
		}
		if (primaryKey != null) {
			sql.append(separator).append(primaryKey);
		}
		return sql.append(")").toString();
	}

	public static String formDeleteTableSqlString(String tableName) {
		return "DROP TABLE IF EXISTS " + tableName;
	}
}
