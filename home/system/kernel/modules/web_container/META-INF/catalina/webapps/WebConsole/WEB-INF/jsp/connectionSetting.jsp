<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Repository connection pool</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Repository connection pool</h2>
<bean:define id="v" name="view"/><p>Current connections: ${v.connectionSize}</p>
<html:form action="/ConnectionSettingUpdate"><table><tr><td>Initial capacity</td><td><input type="text" name="initCapacity" value="${v.initCapacity}"></td></tr><tr><td>Maximum capacity</td><td><input type="text" name="maxCapacity" value="${v.maxCapacity}"></td></tr>
<tr><td>Object lifetime (ms)</td><td><input type="text" name="poolObjLife" value="${v.poolObjLife}"></td></tr><tr><td>GC interval (ms)</td><td><input type="text" name="gcInterval" value="${v.gcInterval}"></td></tr></table><html:submit value="Update"/></html:form>
<p><a href="ConnectionSettingRelease.do">Release connections</a></p>
</body></html>
