/*
 * Runs queries on the connection passed to the constructor. getRs returns a scrollable read-only
 * result set, and getRecordNum runs a count query through it to set pageNumber. opPaging fetches
 * one page with offset/fetch and returns each row as a String array.
 */
package com.rsc.rs.pub.dbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

public class SelRs {
	/**
	 * Stays 0 until getRecordNum has run.
	 */
	public int pageNumber = 0;
	private Connection conn;

	public SelRs(Connection conn) {
		this.conn = conn;
	}

	//可滚动的结果集，调用方可先 previous() 再 next()
	public ResultSet getRs(String sql) throws Exception {
		return conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
	}

	//执行 count 语句，按 pageSize 计算总页数
	public void getRecordNum(String countSql, int pageSize) throws Exception {
		ResultSet rs = getRs(countSql);
		int recordNum = rs.next() ? rs.getInt(1) : 0;
		rs.close();
		// Ceiling division: 11 records with pageSize 10 gives (11+9)/10 = 2 pages, and 0 records
		// gives 0; a pageSize of 0 throws ArithmeticException.
		pageNumber = (recordNum + pageSize - 1) / pageSize;
	}

	//取第 currentPage 页（从1开始）的记录，每行为所选各列的字符串
	public Vector opPaging(String fields, String table, String where, int currentPage, int pageSize, String orderField, String dbType) throws Exception {
		//distinct 时排序字段须在结果列中，改按第一列排序
		String order = fields.trim().toLowerCase().startsWith("distinct") ? "1" : orderField;
		String sql = "select " + fields + " from " + table + " where " + where + " order by " + order + " offset ? rows fetch next ? rows only";
		System.out.println("----opPaging----" + sql);
		Vector v = new Vector();
		PreparedStatement ps = conn.prepareStatement(sql);
		// A page of 0 or less is read as page 1; page 3 with pageSize 10 skips 20 rows.
		ps.setInt(1, Math.max(currentPage - 1, 0) * pageSize);
		ps.setInt(2, pageSize);
		ResultSet rs = ps.executeQuery();
		int cols = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			String[] row = new String[cols];
			for (int i = 0; i < cols; i++) row[i] = rs.getString(i + 1);
			v.add(row);
		}
		ps.close();
		return v;
	}
}
