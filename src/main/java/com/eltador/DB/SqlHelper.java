/*
 * Builds CREATE TABLE and DROP TABLE strings from a table name, a map of column names to types,
 * and a primary key clause.
 */
package com.eltador.DB;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼接建表、删表语句。
 */
public class SqlHelper {

	/**
	 * 例如 CREATE TABLE IF NOT EXISTS t (a text,b integer,primary key(a))
	 */
	public static String formCreateTableSqlString(String tableName,
			HashMap<String, String> columnNameAndType, String primaryKey) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName).append(" (");
		for (Map.Entry<String, String> entry : columnNameAndType.entrySet()) {
			sql.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
		}
		// Every column is followed by a comma, so primaryKey must be a full clause such as primary
		// key(a); columns come out in HashMap order, not in insertion order.
		sql.append(primaryKey).append(")");
		return sql.toString();
	}

	public static String formDeleteTableSqlString(String tableName) {
		return "DROP TABLE IF EXISTS " + tableName;
	}
}
