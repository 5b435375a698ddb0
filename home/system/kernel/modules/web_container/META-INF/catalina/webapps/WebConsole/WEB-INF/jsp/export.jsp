<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Export</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Export</h2>
<html:form action="/Export"><ul>
<li><input type="checkbox" name="deployed" value="true" checked> Deployed</li><li><input type="checkbox" name="gdr" value="true" checked> Global resources</li>
<li><input type="checkbox" name="env" value="true" checked> Environment variables</li><li><input type="checkbox" name="trigger" value="true" checked> Triggers</li>
<li><input type="checkbox" name="calendar" value="true" checked> Calendars</li><li><input type="checkbox" name="project" value="true" checked> Projects</li>
<li><input type="checkbox" name="applog" value="true" checked> Application logs</li></ul><html:submit value="Export"/></html:form>
</body></html>
