<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Rolling file logger</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Rolling file logger</h2>
<bean:define id="v" name="rotateLogFormSession"/>
<form action="RotateLog${param.mode}.do" method="post"><table>
<tr><td>Name</td><td><logic:equal parameter="mode" value="Add"><input type="text" name="rotateLogName" value="${v.rotateLogName}"></logic:equal><logic:notEqual parameter="mode" value="Add">${v.rotateLogName}<input type="hidden" name="rotateLogName" value="${v.rotateLogName}"></logic:notEqual></td></tr>
<tr><td>File</td><td><input type="text" name="file" value="${v.file}"></td></tr><tr><td>Max file size</td><td><input type="text" name="maxFileSize" value="${v.maxFileSize}"></td></tr><tr><td>Max backup index</td><td><input type="text" name="maxBackupIndex" value="${v.maxBackupIndex}"></td></tr>
<tr><td>Layout</td><td><input type="text" name="layout" value="<bean:write name="v" property="layout"/>" size="40"></td></tr>
<tr><td>Log level</td><td><select name="logLevel"><logic:iterate id="lv" name="v" property="logLevels" indexId="i"><option value="${lv}" <logic:equal name="v" property="logLevel" value="${lv}">selected</logic:equal>><bean:write name="v" property="logLevelsLabel[${i}]"/></option></logic:iterate></select></td></tr></table>
<input type="submit" value="OK"></form>
</body></html>
