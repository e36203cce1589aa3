/*
 * Stand-in for the application's sign-in, which is not in this repository: it signs no one in
 * and puts a ModelManager, with its CustomerWebImpl, into each new session as "mm".
 * The database type comes from the context-param "dbType" of web.xml.
 */
package com.rsc.mainframe.control.web;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SignOnStub implements HttpSessionListener {
	public void sessionCreated(HttpSessionEvent se) {
		HttpSession session = se.getSession();
		String dbType = session.getServletContext().getInitParameter("dbType");
		System.out.println("--SignOnStub--dbType--" + dbType);
		session.setAttribute("mm", new ModelManager(new CustomerWebImpl(session.getId(), dbType)));
	}

	public void sessionDestroyed(HttpSessionEvent se) {
	}
}
