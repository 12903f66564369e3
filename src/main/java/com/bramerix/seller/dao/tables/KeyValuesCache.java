/*
 * ORMLite row for table kv_cache holding a string key, a string value and an integer type that
 * defaults to 0.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "kv_cache")
public class KeyValuesCache {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "c_key")
	public String key;

	@DatabaseField(columnName = "c_value")
	public String value;

	@DatabaseField(columnName = "c_type")
	public int type = 0;

	/**
	 * Compares only the value strings, so two rows with different keys or types but the same value
	 * are equal.
	 */
	@Override
	public boolean equals(Object o) {
		KeyValuesCache cmp = (KeyValuesCache) o;
		return value.equals(cmp.value);
	}
}
