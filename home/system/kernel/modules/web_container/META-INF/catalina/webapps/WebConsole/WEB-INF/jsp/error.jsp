<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Error</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Error</h2>
<p>An error occurred.</p>
<logic:present name="org.apache.struts.action.EXCEPTION"><bean:define id="ex" name="org.apache.struts.action.EXCEPTION"/><pre>${ex}</pre></logic:present>
</body></html>
