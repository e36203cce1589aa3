/*
 * Holds a session code and a database type, set only in the constructor and read back through the
 * getters.
 */
package com.rsc.mainframe.control.web;

public class CustomerWebImpl {
	private String sessionCode;
	private String dbType;

	public CustomerWebImpl(String sessionCode, String dbType) {
		this.sessionCode = sessionCode;
		this.dbType = dbType;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public String getDbType() {
		return dbType;
	}
}
