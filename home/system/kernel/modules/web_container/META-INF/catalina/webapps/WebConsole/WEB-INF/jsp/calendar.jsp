<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Calendars</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Calendars</h2>
<bean:define id="v" name="calendar-view"/><table border="1"><tr><th>Name</th><th>Modified</th></tr><logic:iterate id="c" name="v" property="calendarInfos"><tr><td>${c.name}</td><td>${c.modified}</td></tr></logic:iterate></table>
</body></html>
