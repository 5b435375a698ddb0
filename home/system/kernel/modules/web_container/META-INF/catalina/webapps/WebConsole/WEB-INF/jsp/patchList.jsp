<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Patches</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Patches</h2>
<table border="1"><tr><th>Name</th><th>Date</th></tr><logic:iterate id="p" name="patch-list-view"><tr><td>${p.name}</td><td>${p.date}</td></tr></logic:iterate></table>
</body></html>
