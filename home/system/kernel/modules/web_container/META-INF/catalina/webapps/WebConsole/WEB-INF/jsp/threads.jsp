<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Threads</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Threads</h2>
<bean:define id="v" name="thread-view"/><p>Threads: <span id="threadCount">${v.threadCount}</span></p><pre><bean:write name="v" property="threadInfo"/></pre>
</body></html>
