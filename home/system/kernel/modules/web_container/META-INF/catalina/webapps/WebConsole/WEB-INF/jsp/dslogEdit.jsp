<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Server log</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Server log</h2>
<bean:define id="v" name="dslogForm"/><html:form action="/LoggingConfigUpdate"><table><tr><td>Log retention period</td><td><input type="text" name="logRetentionPeriod" value="${v.logRetentionPeriod}"></td></tr><tr><td>Archive retention period</td><td><input type="text" name="archiveRetentionPeriod" value="${v.archiveRetentionPeriod}"></td></tr></table><html:submit value="Update"/></html:form>
</body></html>
