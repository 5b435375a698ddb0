<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - System properties</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>System properties</h2>
<bean:define id="v" name="system-properties-view"/>
<table border="1"><logic:iterate id="e" name="v" property="list"><tr><td>${e.name}</td><td><pre>${e.value}</pre></td></tr></logic:iterate></table>
</body></html>
