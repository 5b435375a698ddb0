<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Syslog logger</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Syslog logger</h2>
<bean:define id="v" name="sysLogFormSession"/>
<form action="SysLog${param.mode}.do" method="post"><table>
<tr><td>Name</td><td><logic:equal parameter="mode" value="Add"><input type="text" name="sysLogName" value="${v.sysLogName}"></logic:equal><logic:notEqual parameter="mode" value="Add">${v.sysLogName}<input type="hidden" name="sysLogName" value="${v.sysLogName}"></logic:notEqual></td></tr>
<tr><td>Host</td><td><input type="text" name="host" value="${v.host}"></td></tr><tr><td>Facility</td><td><select name="facility"><logic:iterate id="fc" name="v" property="facilities"><option value="${fc}" <logic:equal name="v" property="facility" value="${fc}">selected</logic:equal>>${fc}</option></logic:iterate></select> <input type="checkbox" name="facilityPrinting" value="true" <logic:equal name="v" property="facilityPrinting" value="true">checked</logic:equal>> print facility</td></tr>
<tr><td>Layout</td><td><input type="text" name="layout" value="<bean:write name="v" property="layout"/>" size="40"></td></tr>
<tr><td>Log level</td><td><select name="logLevel"><logic:iterate id="lv" name="v" property="logLevels" indexId="i"><option value="${lv}" <logic:equal name="v" property="logLevel" value="${lv}">selected</logic:equal>><bean:write name="v" property="logLevelsLabel[${i}]"/></option></logic:iterate></select></td></tr></table>
<input type="submit" value="OK"></form>
</body></html>
