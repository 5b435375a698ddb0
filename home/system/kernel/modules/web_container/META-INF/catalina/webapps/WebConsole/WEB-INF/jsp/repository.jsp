<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Repository database</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Repository database</h2>
<bean:define id="v" name="repository-view"/>
<logic:present name="needReboot"><p>Restart the server to use the new settings.</p></logic:present>
<p>Available: ${v.available}</p>
<html:form action="/RepositoryUpdate"><table>
<tr><td>Type</td><td><select name="type"><logic:iterate id="t" name="v" property="availableTypes" indexId="i"><option value="${t}" <logic:equal name="v" property="type" value="${t}">selected</logic:equal>><bean:write name="v" property="availableTypesDisplayName[${i}]"/></option></logic:iterate></select></td></tr>
<tr><td>JDBC jar</td><td><input type="text" name="jarClassPath" value="${v.jarClassPath}"></td></tr>
<tr><td>URL</td><td><input type="text" name="url" value="${v.url}" size="50"></td></tr>
<tr><td>User</td><td><input type="text" name="user" value="${v.user}"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value="${v.password}"></td></tr></table>
<html:submit value="Update"/> <input type="submit" value="Test connection" onclick="this.form.action='RepositoryTestConnect.do'"></html:form>
<p><a href="RepositoryCleanup.do">Clean up</a> | <a href="ConnectionSetting.do">Connection pool</a> | <a href="ReconnectSetting.do">Reconnect</a></p>
</body></html>
