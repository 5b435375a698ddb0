<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Sessions</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Sessions</h2>
<bean:define id="v" name="session-view"/>
<table border="1"><tr><th>ID</th><th>User</th><th>Host</th><th>Description</th><th>Idle (s)</th><th></th></tr>
<logic:iterate id="s" name="v" property="dsSessions"><tr><td>${s.id}</td><td>${s.user}</td><td>${s.host}</td><td>${s.description}</td><td>${s.idleSec}</td>
<td><form action="DsSessionInvalidate.do" method="post"><input type="hidden" name="sessionId" value="${s.id}"><input type="submit" value="Invalidate"></form></td></tr></logic:iterate></table>
</body></html>
