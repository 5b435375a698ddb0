<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Security</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Security</h2>
<bean:define id="v" name="securityForm"/>
<html:form action="/SecurityUpdate"><table>
<tr><td>Use SSL</td><td><input type="checkbox" name="useSSL" value="true" <logic:equal name="v" property="useSSL" value="true">checked</logic:equal>></td></tr>
<tr><td>SSL port</td><td><input type="text" name="SSLPort" value="${v.SSLPort}"></td></tr>
<tr><td>Keystore password</td><td><input type="text" name="storeRawPassword" value="${v.storeRawPassword}"></td></tr></table>
<html:submit value="Update"/></html:form>
</body></html>
