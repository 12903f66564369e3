/*
 * ORMLite row for table tech_cache holding a name, an integer type and a timestamp. It has the
 * same column layout as composition_cache but is stored separately.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tech_cache")
public class TechCache {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "c_time")
	public long date;

	@DatabaseField(columnName = "c_name")
	public String name;

	@DatabaseField(columnName = "c_type")
	public int type;

}
