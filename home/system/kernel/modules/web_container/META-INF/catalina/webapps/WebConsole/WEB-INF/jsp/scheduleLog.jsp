<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Daily rolling file logger</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Daily rolling file logger</h2>
<bean:define id="v" name="scheLogFormSession"/>
<form action="ScheduleLog${param.mode}.do" method="post"><table>
<tr><td>Name</td><td><logic:equal parameter="mode" value="Add"><input type="text" name="scheLogName" value="${v.scheLogName}"></logic:equal><logic:notEqual parameter="mode" value="Add">${v.scheLogName}<input type="hidden" name="scheLogName" value="${v.scheLogName}"></logic:notEqual></td></tr>
<tr><td>File</td><td><input type="text" name="file" value="${v.file}"></td></tr><tr><td>Schedule</td><td><select name="schedule"><logic:iterate id="s" name="v" property="schedules" indexId="i"><option value="${s}" <logic:equal name="v" property="schedule" value="${s}">selected</logic:equal>><bean:write name="v" property="schedulesLabel[${i}]"/></option></logic:iterate></select></td></tr>
<tr><td>Layout</td><td><input type="text" name="layout" value="<bean:write name="v" property="layout"/>" size="40"></td></tr>
<tr><td>Log level</td><td><select name="logLevel"><logic:iterate id="lv" name="v" property="logLevels" indexId="i"><option value="${lv}" <logic:equal name="v" property="logLevel" value="${lv}">selected</logic:equal>><bean:write name="v" property="logLevelsLabel[${i}]"/></option></logic:iterate></select></td></tr></table>
<input type="submit" value="OK"></form>
</body></html>
