<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Server log</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Server log</h2>
<bean:define id="v" name="dslogForm"/><table border="1"><tr><th>Log retention period</th><td>${v.logRetentionPeriod}</td></tr><tr><th>Archive retention period</th><td>${v.archiveRetentionPeriod}</td></tr></table><p><a href="LoggingConfigEdit.do">Edit</a></p>
</body></html>
