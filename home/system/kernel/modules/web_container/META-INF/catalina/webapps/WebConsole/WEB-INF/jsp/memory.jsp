<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Memory</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Memory</h2>
<bean:define id="v" name="memory-view"/>
<table border="1"><tr><th>Max</th><td>${v.maxMemory}</td></tr><tr><th>Total</th><td>${v.totalMemory}</td></tr><tr><th>Used</th><td>${v.usedMemory}</td></tr><tr><th>Free</th><td>${v.freeMemory}</td></tr><tr><th>Available</th><td>${v.availableMemory}</td></tr></table>
<p><a href="Gc.do">Run GC</a></p>
</body></html>
