<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Repository reconnect</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Repository reconnect</h2>
<bean:define id="v" name="view"/><html:form action="/ReconnectSettingUpdate"><table><tr><td>Test connection count</td><td><input type="text" name="testConnectCount" value="${v.testConnectCount}"></td></tr><tr><td>Test connection interval</td><td><input type="text" name="testConnectInterval" value="${v.testConnectInterval}"></td></tr>
<tr><td>Reconnect count</td><td><input type="text" name="reconnectCount" value="${v.reconnectCount}"></td></tr><tr><td>Reconnect interval</td><td><input type="text" name="reconnectInterval" value="${v.reconnectInterval}"></td></tr></table><html:submit value="Update"/></html:form>
</body></html>
