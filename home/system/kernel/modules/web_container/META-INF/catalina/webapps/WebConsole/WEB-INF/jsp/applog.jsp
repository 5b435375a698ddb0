<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Application logs</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Application logs</h2>
<%@ page import="com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.Messages" %>
<bean:define id="v" name="applog-view"/>
<table border="1"><tr><th>Name</th><th>Type</th><th>Owner</th><th></th></tr>
<logic:iterate id="l" name="v" property="loggerInfos" type="com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplicationLogView.ApplicationLog">
<% String t = l.getType(); String k = t == null ? null : t.equals(Messages.getString("ApplicationLogView.ntevent.type.name")) ? "NtLog" : t.equals(Messages.getString("ApplicationLogView.syslog.type.name")) ? "SysLog" : t.equals(Messages.getString("ApplicationLogView.rollingfile.type.name")) ? "RotateLog" : "ScheduleLog"; pageContext.setAttribute("k", k); %>
<tr><td><a href="${k}EditForm.do?name=${l.name}&amp;owner=${l.owner}">${l.name}</a></td><td>${l.type}</td><td>${l.owner}</td>
<td><form action="ApplicationLogRemove.do" method="post"><input type="hidden" name="name" value="${l.name}"><input type="submit" value="Remove"></form></td></tr></logic:iterate></table>
<p>Add: <a href="RotateLogAddForm.do">rolling file</a> | <a href="ScheduleLogAddForm.do">daily rolling file</a> | <a href="SysLogAddForm.do">syslog</a> | <a href="NtLogAddForm.do">NT event log</a></p>
</body></html>
