/*
 * ORMLite row for table composition_cache holding a name, an integer type and a timestamp. Its
 * column names match tech_cache, but it is stored in its own table.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "composition_cache")
public class CompositionCache {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "c_time")
	public long date;

	@DatabaseField(columnName = "c_name")
	public String name;

	@DatabaseField(columnName = "c_type")
	public int type;

}
