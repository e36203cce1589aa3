/*
 * Reads suggest.properties from the classpath on every call, loads the named driver and opens a
 * connection with the url, user and password found there. The connection is registered with
 * DBContext for the current thread and wrapped in a new SelRs.
 */
package com.rsc.rs.pub.util;

import com.rsc.rs.pub.dbUtil.DBContext;
import com.rsc.rs.pub.dbUtil.SelRs;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class JSPDBAccessor {
	//按 suggest.properties 中的设置取连接，连接由 DBContext.purge() 释放
	public static SelRs getSelRs(HttpServletRequest request, String sessionCode, String dbName, String user) throws Exception {
		Properties p = new Properties();
		try (InputStream in = JSPDBAccessor.class.getClassLoader().getResourceAsStream("suggest.properties")) {
			// If the resource is absent, in is null and load throws.
			p.load(in);
		}
		Class.forName(p.getProperty("driver"));
		Connection conn = DriverManager.getConnection(p.getProperty("url"), p.getProperty("user"), p.getProperty("password"));
		DBContext.register(conn);
		return new SelRs(conn);
	}
}
