/*
 * Serves a paged suggestion lookup as XML. doGet reads the request parameters and checks every
 * parameter used as an SQL name or condition against the patterns at the end. It loads the table,
 * extra condition and display columns for prog_code from generalsel_head and generalsel_detail. It
 * then builds a prefix-match or exact-match test on queryField, counts pages, fetches one page
 * through SelRs.opPaging and hands the rows to sendXML. doGet passes values to sendXML as request
 * attributes, so each attribute sendXML reads must be set before it is called.
 */
package com.rs10.taglib.suggest;

import com.rsc.mainframe.control.web.CustomerWebImpl;
import com.rsc.mainframe.control.web.ModelManager;
import com.rsc.rs.pub.dbUtil.DBContext;
import com.rsc.rs.pub.dbUtil.SelRs;
import com.rsc.rs.pub.util.JSPDBAccessor;
import com.rsc.rs.pub.util.functions.StringUtil;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds no fields; all per-request state lives in locals of doGet and in request attributes.
 */
public class SuggestManager extends HttpServlet{
	public SuggestManager() {
	}
	/**
	 * The checkSql calls before the try block throw straight out of doGet, while failures inside
	 * the try block become a 500 response.
	 */
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
	{
	    String dbType = "";
		String flag = "";//是否要首先判断数据库中是否存在
		String result_flag = "N";
		String ctrl_enter = "N";
		String inputname = "";
		String prog_code = "";
		String table_name = "";
		String field_name = "";
		String queryField = "";
		String addCon = "";//附加条件
		String keyword = "";//关键字
		ResultSet rs = null;
		Vector vData = new Vector();
		SelRs rsSr = null;
		String currentPageStr = "";
		int currentPage = 0;
		int pageSize = 0;
		String columnName = "";
		String returnName = "";
		String viewName = "";
		String Percentage = "";
		String title_model = "N";
		String title_name = "";
		String form_name = "rs10_form_d";
		String div_width = "100";
		String div_height = "60";
		String endEvent="";
		String checkDbData="";
        String autoTransUppLow="";
        String jde_add_con="";
        
        String turnPageFlag="";
        String distinctFlag ="N";
       
        turnPageFlag = getRequestValue(request, "turnPageFlag", "Y");
        autoTransUppLow = getRequestValue(request, "autoTransUppLow", "");
		// jdeAddCon must match COND and may end in and; it is placed in front of addCon in the
		// count and paging queries, where addCon starts with 1=1 or with queryField.
		jde_add_con = checkSql(getRequestValue(request, "jdeAddCon", ""), COND);//关键字类型的默认查询条件

		System.out.println("--传入的jde查询条件---"+jde_add_con);
		//判断前台
		flag = getRequestValue(request, "flag", "N");
		ctrl_enter = getRequestValue(request, "ctrl_enter", "N");
		inputname = getRequestValue(request, "inputname", "");
		prog_code = getRequestValue(request,"prog_code","");
		keyword = getRequestValue(request, "keyword", "");
		queryField = checkSql(getRequestValue(request, "queryField", ""), NAMES);
		 distinctFlag = getRequestValue(request, "distinctFlag", "N");
		
		//组装附加条件
		addCon = getRequestValue(request, "addCon", "");
		// Each $ in the request is turned back into a single quote before the COND check, so $A$
		// becomes 'A'.
		addCon = checkSql(StringUtil.replaceAll(addCon, "\\$", "'" ), COND);//还原需要
		// autoTransUppLow U or L forces the keyword's case before it is quoted; any other value
		// leaves it as typed.
		if ("U".equals(autoTransUppLow)){
			keyword =keyword.toUpperCase();
		} 
		if ("L".equals(autoTransUppLow)){
			keyword = keyword.toLowerCase();
		}
		//关键字中的单引号转义，避免破坏SQL
		keyword = keyword.replace("'", "''");
		System.out.println("--传入的附加条件---"+addCon);
		request.setAttribute("addCon",addCon);
		// A non-blank condition gets an and prefix so it can follow the keyword test.
		if(!addCon.trim().equals("")){
   		 	
   		      if(addCon.indexOf("order ")>0)  addCon = " and " + addCon; 
   		 	  else if(addCon.indexOf("order ")<0)  addCon = " and " + addCon; 
   	 }
   	 
		form_name = getRequestValue(request, "form_name", "rs10_form_d");
		columnName = checkSql(getRequestValue(request, "columnName", ""), NAMES);
		returnName = getRequestValue(request, "returnName", "");
		viewName = checkSql(getRequestValue(request, "viewName", ""), NAMES);
		Percentage = getRequestValue(request, "Percentage", "");
		title_model = getRequestValue(request, "title_model", "N");
		title_name = getRequestValue(request, "title_name", "");
		div_width = getRequestValue(request, "div_width", "");

		endEvent = getRequestValue(request, "endEvent", "");//返回时触发的事件
		request.setAttribute("div_width", div_width);
		request.setAttribute("endEvent", endEvent);
		
		checkDbData = getRequestValue(request, "checkDbData", "Y");//是否需要返回后再进行后台数据库查询的校验
		request.setAttribute("checkDbData", checkDbData);
       // pagesize has no default: a missing or non-numeric value throws NumberFormatException
       // here, outside the try block.
       pageSize = Integer.parseInt(request.getParameter("pagesize"));
       
       String sys_define_fields="*";
		//根据prog_code查询相关信息
		try{
            // The session must hold a ModelManager under mm; its customer supplies the session
            // code for the sys connection and the database type.
            ModelManager mm = (ModelManager)request.getSession().getAttribute("mm");
            CustomerWebImpl customer = mm.getCustomerWebImpl();
            String sessionCode = customer.getSessionCode();
			rsSr = JSPDBAccessor.getSelRs(request,sessionCode, "sys", "sys");
			dbType = customer.getDbType();//获取数据库类型	
			
			String tmpStr="";
			String tmpAddCon="";
			 
            // Oracle reads its own field list and extra-condition columns from generalsel_head.
            if(dbType.equals("Oracle")){
            	tmpStr="table_name,fields_ora,cri_add_ora";
            } else {
            	tmpStr="table_name,fields,cri_add";
            }
            String sql = "select "+tmpStr+" from generalsel_head where prog_code='"+prog_code.replace("'", "''")+"'";
            System.out.println("--dbType--"+dbType+"---查询generalsel_head的sql----"+sql);
			rs=rsSr.getRs(sql);
			rs.previous();
			// If several header rows match, the last one's values are kept; with none, table_name
			// stays empty and the field list stays *.
			while(rs!=null && rs.next()){
				table_name = rs.getString(1);
				table_name = ( table_name==null)?"":table_name ;
				sys_define_fields = rs.getString(2).trim();
				tmpAddCon = rs.getString(3);
				tmpAddCon = (tmpAddCon!=null)?(tmpAddCon.trim()):"";
			}
			rs.close();

			// This check runs inside try, so a tableName failing NAMES ends in a 500 response.
			if("".equals(table_name)){ //generalsel_head 中未定义表名时取请求参数
				table_name = checkSql(getRequestValue(request, "tableName", ""), NAMES);
			}   
			
			//预设 附加条件
			if(!tmpAddCon.equals("")){
				// The configured condition goes first: flag='Y' plus " and type='A'" gives " and
				// flag='Y' and type='A'".
				addCon = " and "+tmpAddCon+addCon;
			}
			// addCon1 keeps this combined extra condition so the branches below can rebuild the
			// keyword test around it.
			request.setAttribute("addCon1",addCon);
			addCon = " 1=1 and "+queryField +" like '"+keyword+"%' " +addCon;
			// With flag Y the keyword is first counted as an exact match and result_num goes to
			// the XML; if the count is 0 the query falls back to a prefix match, e.g. keyword AB
			// tries = 'AB' and then like 'AB%'.
			if(flag.trim().equals("Y")){//有choose的情况
				addCon = " 1=1 and "+queryField   +" = '"+keyword+"' "+request.getAttribute("addCon1");
				System.out.println("---数据库中的附加条件--:"+addCon);
	            rs=rsSr.getRs("select count("+queryField+") from "+table_name+" where "+addCon);
	            long result_num = 0;
	            if(rs!=null && rs.next()){
	            	result_num = rs.getLong(1);                
	            }
	            rs.close();
	            request.setAttribute("result_num", String.valueOf(result_num));// 记录数
	            		            
	            if(result_num<1){
	            	addCon = queryField +" like '"+keyword+"%' " +request.getAttribute("addCon1"); //只有左匹配
	            }
			}else{//没有choose的情况
				addCon = " 1=1 and "+queryField +" like '"+keyword+"%' " +request.getAttribute("addCon1"); //只有左匹配
			}
            System.out.println("---addCon1:----"+addCon);
            
		    String tmp_viewName="";
		    String tmp_Percentage="";
		    String tmp_title_name="";
		    rs=null;
		    // Only displayable, non-hidden detail rows are read; each value, even a null one, gets
		    // a slot and a comma, so the three lists stay aligned, e.g. rows (code,30) and
		    // (name,70) give code,name and 30,70.
		    sql = "select field_name,width,desc_ch from generalsel_detail where prog_code='"+prog_code.replace("'", "''")+"' and suggest_display='Y' and (ishidden is null or ishidden = 'N') ";
		    rs=rsSr.getRs(sql);
			rs.previous();
			while(rs!=null && rs.next()){
				 tmp_viewName += (rs.getString("field_name")!=null)?rs.getString("field_name"):"";tmp_viewName+=",";
				 tmp_Percentage += (rs.getString("width")!=null)?rs.getString("width"):"";tmp_Percentage+=",";
				 tmp_title_name += (rs.getString("desc_ch")!=null)?rs.getString("desc_ch"):"";tmp_title_name+=",";				
			 }
			rs.close();

			if (tmp_viewName.length()>0) tmp_viewName = tmp_viewName.substring(0,tmp_viewName.length()-1);// 去掉最后的逗号
			if (tmp_Percentage.length()>0) tmp_Percentage = tmp_Percentage.substring(0,tmp_Percentage.length()-1);
			tmp_Percentage = StringUtil.replaceAll(tmp_Percentage, "%", "");
			if (tmp_title_name.length()>0) tmp_title_name = tmp_title_name.substring(0,tmp_title_name.length()-1);
		    
			//处理  viewName , Percentage , title_name
			if(viewName.equals("") || Percentage.equals("") || (!title_model.equals("N") && title_name.equals(""))){
				viewName = tmp_viewName;
				Percentage = tmp_Percentage;
				title_name = tmp_title_name;
			}
			
			
			if(!Percentage.equals("")){
				Percentage = formatPercentage(Percentage);
			}
			String[] temp = null;
			// columnName is split on ; when it contains one, otherwise by StringUtil's default
			// split; each return column is aliased mymycolumn0, mymycolumn1 and so on, so id;name
			// gives id as mymycolumn0,name as mymycolumn1 once the trailing comma is cut below.
			if (columnName.indexOf(";")!=-1) {
			   temp = StringUtil.split(columnName,";");		
			} else {
			   temp = StringUtil.split(columnName);
			}
		   String tempStr="";
		   if(tempStr!=null || !tempStr.equals("")){
			   for(int k=0 ; k<temp.length ; k++){
				   temp[k] = temp[k]+" as mymycolumn"+k+",";
				   tempStr +=temp[k];
		    	}
		     }
		     tempStr=tempStr.substring(0, tempStr.length()-1);

		     //过滤viewName字段
		     if(viewName.equals("") || viewName==null ) viewName=queryField;
		     field_name = viewName;					
            // columns counts only the display fields, taken before the aliased return columns are
            // appended.
            request.setAttribute("columns", String.valueOf(StringUtil.split(field_name).length));// 列数
		     field_name +=","+tempStr;	
            // When the configured field list asks for distinct, the whole select list gets
            // distinct and is reused in the count, so the count covers the same distinct rows that
            // are paged.
            if(sys_define_fields.toLowerCase().indexOf("distinct")>-1){//查询字段中有distinct参数的
            	 field_name = "distinct "+field_name;
            	 sys_define_fields =field_name;
            }
            // distinctFlag applies only while the configured field list is still *.
            if("Y".equalsIgnoreCase(distinctFlag)&&sys_define_fields.equals("*")){
	           		field_name = "distinct "+field_name;
	           		sys_define_fields =field_name;
           }
            
			System.out.println("----查询语句----select "+field_name+" from "+table_name+" where "+jde_add_con+addCon);
			// Without paging, one page of up to 1000 rows is fetched.
			if("N".equals(turnPageFlag)){//不进行翻页
				pageSize=1000;
			}
			// The select is wrapped as a subquery named suggestTable so count(1) counts result
			// rows, including after distinct.
			String countSql= "select count(1) from (select "+sys_define_fields+" from "+table_name+" where "+jde_add_con+addCon+") suggestTable";//jde形式的默认条件
			System.out.println("----执行count的sql:"+pageSize+"----"+countSql);
		    // The page count is read from rsSr after getRecordNum has run with this count query
		    // and page size.
		    rsSr.getRecordNum(countSql, pageSize);
		    int pageCount	= rsSr.pageNumber;
		    
			// A missing or empty currentPageStr means page 1; a non-numeric one throws inside try
			// and ends in a 500.
			currentPageStr = request.getParameter("currentPageStr") ;
			currentPageStr = (currentPageStr != null) ? currentPageStr : "1"; 
			currentPageStr = currentPageStr.equals("") ? "1" : currentPageStr;
			currentPage = Integer.parseInt(currentPageStr);
			// The page is clamped to 1..pageCount; with pageCount 0 the second check leaves
			// currentPage at 0.
			if(currentPage < 1) currentPage = 1 ;
			if(currentPage > pageCount) currentPage = pageCount ;
			
			request.setAttribute("currentPage", currentPageStr);
			
			request.setAttribute("currentPage", Integer.toString(currentPage));
			request.setAttribute("pageCount", String.valueOf(pageCount));
            // sendXML reads the returned Vector as one String[] per row; result_flag is Y when
            // this page has any row.
            vData = rsSr.opPaging(field_name,table_name, jde_add_con+addCon, currentPage,pageSize,"rs_id",dbType);
            
            System.out.println("-vData.size--"+vData.size());
            if(vData.size()>0){
            	result_flag = "Y";
            }else{
            	result_flag = "N";
            }

            request.setAttribute("flag", flag);
			request.setAttribute("result_flag", result_flag);
			request.setAttribute("ctrl_enter", ctrl_enter);
			
			request.setAttribute("pageCount", String.valueOf(pageCount));
			
			request.setAttribute("form_name", form_name);
			request.setAttribute("columnName", columnName);			
			request.setAttribute("returnName", returnName);
			request.setAttribute("viewName", viewName);
			request.setAttribute("Percentage", Percentage);
			request.setAttribute("title_model", title_model);
			request.setAttribute("title_name", title_name);			
			
			request.setAttribute("inputname", inputname);
			request.setAttribute("prog_code", prog_code);
			request.setAttribute("queryField", queryField);
			request.setAttribute("currentPage", String.valueOf(currentPage));
			request.setAttribute("pageSize", String.valueOf(pageSize));	
			System.out.println("-----vData-----"+vData);
			// The content type is set before sendXML writes to the output stream.
			response.setContentType("text/xml;charset=utf-8");
            sendXML(request,response,vData);
            
		}
		catch(Exception e){
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		finally{
			// DBContext.purge runs only once a SelRs was obtained, and its own errors are ignored.
			try{
				if(rsSr!=null)	DBContext.purge();
			}
			catch(Exception e1){
				
			}
		}
	}


	/**
	 * POST parameters go through the same handling as GET.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException 
	{
		doGet(request, response);
	}
	
	/**
	 * Builds an RS10 root with a sys element of metadata copied from request attributes and one
	 * data element per row, then writes it as UTF-8 to the response stream. Exceptions are only
	 * printed, so this method never sends an error status.
	 */
	public void sendXML(HttpServletRequest request,HttpServletResponse response,Vector v)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			
			//根节点
			Element RS10 = doc.createElement("RS10");
			//sys节点
			Element sys = doc.createElement("sys");
			Element flag = doc.createElement("flag");
			flag.appendChild(doc.createTextNode((String)request.getAttribute("flag")));
			sys.appendChild(flag);
			
			Element result_flag = doc.createElement("result_flag");
			result_flag.appendChild(doc.createTextNode((String)request.getAttribute("result_flag")));
			sys.appendChild(result_flag);

			Element result_num = doc.createElement("result_num");
			// result_num is set only on the flag Y path, so here it defaults to 0.
			result_num.appendChild(doc.createTextNode((request.getAttribute("result_num")!=null)?(String)request.getAttribute("result_num"):"0"));
			sys.appendChild(result_num);

			Element ctrl_enter = doc.createElement("ctrl_enter");
			ctrl_enter.appendChild(doc.createTextNode((String)request.getAttribute("ctrl_enter")));
			sys.appendChild(ctrl_enter);	
			
			Element inputname = doc.createElement("inputname");
			inputname.appendChild(doc.createTextNode((String)request.getAttribute("inputname")));
			sys.appendChild(inputname);
			
			Element prog_code = doc.createElement("prog_code");
			prog_code.appendChild(doc.createTextNode((String)request.getAttribute("prog_code")));
			sys.appendChild(prog_code);

			Element queryField = doc.createElement("queryField");
			queryField.appendChild(doc.createTextNode((String)request.getAttribute("queryField")));
			sys.appendChild(queryField);
			
			Element addCon = doc.createElement("addCon");
			addCon.appendChild(doc.createTextNode((String)request.getAttribute("addCon")));
			sys.appendChild(addCon);
			
			Element rows = doc.createElement("rows");
			rows.appendChild(doc.createTextNode((String)request.getAttribute("pageSize")));
			sys.appendChild(rows);
			
			Element pagecount = doc.createElement("pagecount");
			// pagecount carries the number of rows in v for this page; the page total goes in
			// totalPage.
			pagecount.appendChild(doc.createTextNode(String.valueOf(v.size())));
			sys.appendChild(pagecount);	
			
			Element columns = doc.createElement("columns");
			columns.appendChild(doc.createTextNode((String)request.getAttribute("columns")));
			sys.appendChild(columns);
			
			Element totalPage = doc.createElement("totalPage");
			totalPage.appendChild(doc.createTextNode((String)request.getAttribute("pageCount")));
			sys.appendChild(totalPage);
			
			Element currentPage = doc.createElement("currentPage");
			currentPage.appendChild(doc.createTextNode((String)request.getAttribute("currentPage")));
			sys.appendChild(currentPage);
			
			Element title_model = doc.createElement("title_model");
			title_model.appendChild(doc.createTextNode((String)request.getAttribute("title_model")));
			sys.appendChild(title_model);
			
			Element title = doc.createElement("title");
			title.appendChild(doc.createTextNode((String)request.getAttribute("title_name")));
			sys.appendChild(title);
			
			Element name = doc.createElement("name");
			name.appendChild(doc.createTextNode((String)request.getAttribute("columnName")));
			sys.appendChild(name);
			
			Element viewName = doc.createElement("viewName");
			viewName.appendChild(doc.createTextNode((String)request.getAttribute("viewName")));
			sys.appendChild(viewName);
			
			Element Percentage = doc.createElement("Percentage");
			Percentage.appendChild(doc.createTextNode((String)request.getAttribute("Percentage")));
			sys.appendChild(Percentage);

			Element div_width = doc.createElement("div_width");
			div_width.appendChild(doc.createTextNode((String)request.getAttribute("div_width")));
			sys.appendChild(div_width);
			
			// key carries returnName, as name above carries columnName.
			Element key = doc.createElement("key");
			key.appendChild(doc.createTextNode((String)request.getAttribute("returnName")));
			sys.appendChild(key);
			
			Element form_name = doc.createElement("form_name");
			form_name.appendChild(doc.createTextNode((String)request.getAttribute("form_name")));
			sys.appendChild(form_name);

			Element endEvent = doc.createElement("endEvent");
			endEvent.appendChild(doc.createTextNode((String)request.getAttribute("endEvent")));
			sys.appendChild(endEvent);

			Element checkDbData = doc.createElement("checkDbData");
			checkDbData.appendChild(doc.createTextNode((String)request.getAttribute("checkDbData")));
			sys.appendChild(checkDbData);


			RS10.appendChild(sys);

		    
			// Each value becomes a trimmed CDATA section, and a null or blank one becomes a single
			// space, so every data element keeps one section per column.
			for(int i=0; i<v.size(); i++) {
				String[] value = (String[])v.get(i);
				Element data = doc.createElement("data");
				for(int j=0; j<value.length; j++) {
					if(value[j]!=null && !value[j].trim().equals("")){
						data.appendChild(doc.createCDATASection(value[j].trim()));
					}else{
						data.appendChild(doc.createCDATASection(" "));
					}					
				}
				RS10.appendChild(data);
			}
			doc.appendChild(RS10);
			
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer ts = tf.newTransformer();
			Properties pp = new Properties();
			pp.put("encoding", "UTF-8");
			ts.setOutputProperties( pp);
			ts.transform(new DOMSource(doc),
	                    new StreamResult(
	                            response.getOutputStream()));
            System.out.println("---end...."+doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Scales a list of widths to sum to 100: all parts are summed, then each becomes part*100/sum,
	 * e.g. 30,70,100 (sum 200) gives 15.0,35.0,50.0. A non-numeric part throws
	 * NumberFormatException, and an all-zero list divides 0 by 0 and yields NaN entries.
	 */
	public String formatPercentage(String pct){
		String percentage="";
		double pSum = 0;
		double tmp=0;
		
		String[] PCT = StringUtil.split(pct);
		for(int i=0 ; i<PCT.length ; i++){
			tmp = Double.parseDouble(PCT[i]);
			pSum +=tmp;			
		}
		
		for(int j=0 ; j<PCT.length ; j++){
			tmp = Double.parseDouble(PCT[j]);
			PCT[j] = String.valueOf( tmp*100/pSum );
		}
		
		for(int i=0 ; i<PCT.length ; i++){
			percentage +=(PCT[i]+",");
			
		}
		System.out.println("--percentage---"+percentage);
		// Drops the trailing comma added in the loop.
		percentage = percentage.substring(0,percentage.length()-1);
		
		return percentage;
	}
	
	/**
	 * Returns the default only when the parameter is absent; a present value is trimmed, so ?flag=
	 * yields an empty string, not the default.
	 */
	public String getRequestValue(HttpServletRequest request,String ctrName,String dValue){
		String strValue="";
		strValue = request.getParameter(ctrName);
		strValue = (strValue==null)?dValue:strValue.trim();
		return strValue;
	}
	
	//拼入SQL的请求参数：字段名、表名只能是以 , 或 ; 分隔的标识符
	static final String NAMES = "\\s*([A-Za-z_][\\w.]*(\\s*[,;]\\s*[A-Za-z_][\\w.]*)*)?\\s*";
	//条件只能是 字段 比较符 值 以 and 连接（可以 and 结尾），值为 '字符串'、数字或字段
	static final String VALUE = "('([^']|'')*'|-?\\d+(\\.\\d+)?|[A-Za-z_][\\w.]*)";
	/**
	 * A term is a name followed by a comparison with a value, like or not like, in or not in with
	 * a value list, or is null / is not null; VALUE allows a quoted string with '' escapes, a
	 * signed decimal number or a name.
	 */
	static final String TERM = "[A-Za-z_][\\w.]*(\\s*(=|<>|!=|<=|>=|<|>)\\s*"+VALUE+"|\\s+(not\\s+)?like\\s+"+VALUE
		+"|\\s+(not\\s+)?in\\s*\\(\\s*"+VALUE+"(\\s*,\\s*"+VALUE+")*\\s*\\)|\\s+is\\s+(not\\s+)?null)";
	/**
	 * COND is case-insensitive and accepts empty input, or terms joined by and with an optional
	 * trailing and; status = 'A' and qty > 0 matches, while a = 1 or b = 2 does not.
	 */
	static final String COND = "(?i)\\s*("+TERM+"(\\s+and\\s+"+TERM+")*(\\s+and)?)?\\s*";
	
	/**
	 * The whole string must match: anything failing the pattern throws IllegalArgumentException
	 * with the value in the message; otherwise the value is returned unchanged.
	 */
	public String checkSql(String value, String pattern){
		if(!value.matches(pattern)) throw new IllegalArgumentException("不允许的SQL片段:"+value);
		return value;
	}
	

}
