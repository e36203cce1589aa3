/*
 * Wraps the CustomerWebImpl given at construction, so the session code and database type are
 * reachable from one object.
 */
package com.rsc.mainframe.control.web;

//登录后放入 session 的 "mm"
public class ModelManager {
	private CustomerWebImpl customer;

	public ModelManager(CustomerWebImpl customer) {
		this.customer = customer;
	}

	public CustomerWebImpl getCustomerWebImpl() {
		return customer;
	}
}
