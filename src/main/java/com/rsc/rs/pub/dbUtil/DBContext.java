/*
 * Keeps one JDBC connection per thread; register stores it, and purge clears the slot and then
 * closes the stored connection.
 */
package com.rsc.rs.pub.dbUtil;

import java.sql.Connection;

//每个请求线程持有的数据库连接
public class DBContext {
	private static final ThreadLocal<Connection> conn = new ThreadLocal<Connection>();

	public static void register(Connection c) {
		conn.set(c);
	}

	//释放本请求取得的连接
	public static void purge() throws Exception {
		Connection c = conn.get();
		// The slot is cleared before closing, so the thread holds no connection even if close
		// throws.
		conn.remove();
		if (c != null) c.close();
	}
}
