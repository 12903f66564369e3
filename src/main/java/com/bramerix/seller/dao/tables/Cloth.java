/*
 * ORMLite row for table cloth storing one JSON string with the time it was updated; the JSON is
 * kept unparsed, so readers decode it themselves.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cloth")
public class Cloth {
	@DatabaseField(generatedId = true, columnName = "_id")
	public long id;

	@DatabaseField(columnName = "update_time")
	public long date;

	@DatabaseField(columnName = "json_str")
	public String json;

}
