<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - NT event logger</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>NT event logger</h2>
<bean:define id="v" name="ntLogFormSession"/>
<form action="NtLog${param.mode}.do" method="post"><table>
<tr><td>Name</td><td><logic:equal parameter="mode" value="Add"><input type="text" name="ntLogName" value="${v.ntLogName}"></logic:equal><logic:notEqual parameter="mode" value="Add">${v.ntLogName}<input type="hidden" name="ntLogName" value="${v.ntLogName}"></logic:notEqual></td></tr>
<tr><td>Source</td><td><input type="text" name="source" value="${v.source}"></td></tr>
<tr><td>Layout</td><td><input type="text" name="layout" value="<bean:write name="v" property="layout"/>" size="40"></td></tr>
<tr><td>Log level</td><td><select name="logLevel"><logic:iterate id="lv" name="v" property="logLevels" indexId="i"><option value="${lv}" <logic:equal name="v" property="logLevel" value="${lv}">selected</logic:equal>><bean:write name="v" property="logLevelsLabel[${i}]"/></option></logic:iterate></select></td></tr></table>
<input type="submit" value="OK"></form>
</body></html>
