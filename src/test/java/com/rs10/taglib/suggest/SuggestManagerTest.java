/*
 * Starts Jetty on the webapp under src/main/webapp and fills the customer and generalsel tables
 * through the URL in suggest.properties. It then calls /suggest with GET or POST and checks the
 * XML it returns. call sends a request and parses the reply, sys reads one element and rows
 * flattens each data element. The server and context are shared by all tests.
 */
package com.rs10.taglib.suggest;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

//SuggestManager as web.xml wires it, sign-in stand-in included, on an in-memory H2
public class SuggestManagerTest {
	static Server server;
	static WebAppContext ctx;
	/**
	 * prog_code cust matches the generalsel_head row, whose status='A' condition leaves out C010.
	 */
	static final String CUST = "prog_code=cust&queryField=cust_code&columnName=cust_code;cust_name&pagesize=10";
	/**
	 * prog_code none names the table directly, so no head condition applies and all four rows
	 * qualify.
	 */
	static final String CITY = "prog_code=none&tableName=customer&queryField=cust_code&viewName=city&Percentage=1&columnName=city&pagesize=10";

	@BeforeClass
	public static void start() throws Exception {
		Properties p = new Properties();
		p.load(SuggestManagerTest.class.getClassLoader().getResourceAsStream("suggest.properties"));
		DriverManager.getConnection(p.getProperty("url"), "sa", "").createStatement().execute(
			"create table customer (rs_id int, cust_code varchar(20), cust_name varchar(50), city varchar(20), status char(1));"
			+ "insert into customer values (1,'C001','Acme','Paris','A'), (2,'C002','Bolt','Rome','A'), (3,'C010','Crane''s','Paris','X'), (4,'e001','Echo','Oslo','A');"
			+ "insert into generalsel_head values ('cust','customer','*','*','status=''A''','status=''X''');"
			+ "insert into generalsel_detail values ('cust','cust_code','10%','Code','Y','N'), ('cust','cust_name','30%','Name','Y',null),"
			+ " ('cust','city','10','City','Y','Y'), ('cust','status','10','Status','N','N')");
		// Port 0 lets the system pick a free port, which call reads back through server.getURI().
		server = new Server(new InetSocketAddress("localhost", 0));
		ctx = new WebAppContext("src/main/webapp", "/");
		server.setHandler(ctx);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static Document call(String query, boolean post) throws Exception {
		URL url = new URL(server.getURI() + "suggest" + (post ? "" : "?" + query));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		if (post) {
			c.setDoOutput(true);
			c.getOutputStream().write(query.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}

	static String sys(Document d, String name) {
		// Throws if no element of that name exists.
		return d.getElementsByTagName(name).item(0).getTextContent();
	}

	//每行 <data> 以 | 连接各列
	static List<String> rows(Document d) {
		List<String> rows = new ArrayList<String>();
		NodeList data = d.getElementsByTagName("data");
		for (int i = 0; i < data.getLength(); i++) {
			NodeList cols = data.item(i).getChildNodes();
			String row = "";
			for (int j = 0; j < cols.getLength(); j++) row += (j > 0 ? "|" : "") + cols.item(j).getTextContent();
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void leftMatchTakesViewColumnsAndTitleFromDetail() throws Exception {
		Document d = call("keyword=C0&" + CUST, false);
		// C0 matches C001, C002 and C010, but C010 has status X and is left out.
		assertEquals("[C001|Acme|C001|Acme, C002|Bolt|C002|Bolt]", rows(d).toString());
		assertEquals("Y", sys(d, "result_flag"));
		assertEquals("cust_code,cust_name", sys(d, "viewName"));
		// The detail widths 10% and 30% sum to 40, giving 10/40 = 25 and 30/40 = 75.
		assertEquals("25.0,75.0", sys(d, "Percentage"));
		assertEquals("Code,Name", sys(d, "title"));
		assertEquals("2", sys(d, "columns"));
	}

	@Test
	public void exactCheckCountsEqualRowsElseFallsBackToLeftMatch() throws Exception {
		Document d = call("flag=Y&keyword=C001&" + CUST, false);
		assertEquals("1", sys(d, "result_num"));
		assertEquals("[C001|Acme|C001|Acme]", rows(d).toString());
		d = call("flag=Y&keyword=C00&" + CUST, false);
		// C00 equals no code, so result_num is 0 while the left match still returns C001 and C002.
		assertEquals("0", sys(d, "result_num"));
		assertEquals(2, rows(d).size());
	}

	@Test
	public void pagingClampsThePage() throws Exception {
		// Each case gives the page sent, the page expected back, and the code on that page. With
		// pagesize 1 and two active C codes there are 2 pages, so a blank or 0 page becomes 1 and
		// 9 becomes 2.
		String[][] cases = { { "2", "2", "C002" }, { "", "1", "C001" }, { "0", "1", "C001" }, { "9", "2", "C002" } };
		for (String[] c : cases) {
			Document d = call("keyword=C&pagesize=1&currentPageStr=" + c[0] + "&" + CUST, false);
			assertEquals("2", sys(d, "totalPage"));
			assertEquals(c[1], sys(d, "currentPage"));
			assertEquals(c[2], rows(d).get(0).split("\\|")[0]);
		}
		Document d = call("keyword=C&pagesize=1&turnPageFlag=N&" + CUST, false);
		assertEquals("1000", sys(d, "rows"));
		assertEquals(2, rows(d).size());
	}

	@Test
	public void keywordMatchingNothingAnswersNoData() throws Exception {
		Document d = call("keyword=Z&" + CUST, false);
		assertEquals("N", sys(d, "result_flag"));
		assertEquals("0", sys(d, "totalPage"));
		assertEquals(0, rows(d).size());
	}

	@Test
	public void conditionsAndOptions() throws Exception {
		// Only C001 is an active C code in Paris.
		assertEquals("[C001|Acme|C001|Acme]", rows(call("keyword=C&addCon=city=$Paris$&" + CUST, false)).toString());
		// rs_id>1 drops C001, leaving C002.
		assertEquals("[C002|Bolt|C002|Bolt]", rows(call("keyword=C&jdeAddCon=rs_id>1%20and&" + CUST, false)).toString());
		// c0 is raised to C0 and matches C001 and C002.
		assertEquals(2, rows(call("keyword=c0&autoTransUppLow=U&" + CUST, false)).size());
		// E is lowered to e and matches only e001.
		assertEquals("[e001|Echo|e001|Echo]", rows(call("keyword=E&autoTransUppLow=L&" + CUST, false)).toString());
		assertEquals("[Crane's|C010]", rows(call("prog_code=none&tableName=customer&queryField=cust_name&keyword=Crane's&columnName=cust_code&pagesize=5", false)).toString());
		assertEquals("[Paris|Paris, Rome|Rome, Paris|Paris, Oslo|Oslo]", rows(call("keyword=&" + CITY, false)).toString());
		// distinct makes SelRs order by the first column, so the cities come back sorted once
		// each.
		assertEquals("[Oslo|Oslo, Paris|Paris, Rome|Rome]", rows(call("keyword=&distinctFlag=Y&" + CITY, false)).toString());
	}

	@Test
	public void sqlInFieldOrConditionIsRefused() throws Exception {
		String[] cases = { "queryField=cust_code%20is%20not%20null%20or%20cust_code", "addCon=status=$X$%20or%20status=$A$", "jdeAddCon=1=1%20or" };
		for (String c : cases) {
			URL url = new URL(server.getURI() + "suggest?" + c + "&keyword=C&" + CUST);
			// getResponseCode is used instead of call, whose getInputStream would throw on a 500.
			assertEquals(c, 500, ((HttpURLConnection) url.openConnection()).getResponseCode());
		}
	}

	@Test
	public void oracleReadsTheOracleColumns() throws Exception {
		// The session listener reads dbType from the context init parameters.
		ctx.setInitParameter("dbType", "Oracle");
		try {
			// Only C010 has status X, the value in the head's last condition column.
			assertEquals("[C010|Crane's|C010|Crane's]", rows(call("keyword=C&" + CUST, false)).toString());
		} finally {
			// Restored so that later tests run against H2 again.
			ctx.setInitParameter("dbType", "H2");
		}
	}

	@Test
	public void postAnswersAsGet() throws Exception {
		assertEquals(rows(call("keyword=C0&" + CUST, false)), rows(call("keyword=C0&" + CUST, true)));
	}
}
