package com.bramerix.seller.dao;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.bramerix.seller.dao.tables.Cloth;

import java.sql.SQLException;

public class ClothCacher {
	private DatabaseHelper databaseHelper;
	private Context context;

	public ClothCacher(Context context) {
		this.context = context;
	}

	public void clearAll() {
		databaseHelper = new DatabaseHelper(context);
		try {
			DeleteBuilder<Cloth, Integer> deleteBuilder = databaseHelper
					.getClothDao().deleteBuilder();
			Where<Cloth, Integer> where = deleteBuilder.where();
			where.gt("_id", -1);
			deleteBuilder.setWhere(where);
			databaseHelper.getClothDao().delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			databaseHelper.close();
		}
	}
}
