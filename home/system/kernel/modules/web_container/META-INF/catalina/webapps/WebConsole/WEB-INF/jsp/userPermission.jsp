<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - User permissions</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>User permissions</h2>
<bean:define id="v" name="user-property-permission-view"/>
<html:form action="/UserPropertyPermissionComplete"><p>User ${v.name}: default permissions of new files</p><table border="1"><tr><th></th><th>Read</th><th>Write</th></tr>
<tr><td>User</td><td><input type="checkbox" name="userCanRead" value="true" <logic:equal name="v" property="userCanRead" value="true">checked</logic:equal>></td><td><input type="checkbox" name="userCanWrite" value="true" <logic:equal name="v" property="userCanWrite" value="true">checked</logic:equal>></td></tr>
<tr><td>Group</td><td><input type="checkbox" name="groupCanRead" value="true" <logic:equal name="v" property="groupCanRead" value="true">checked</logic:equal>></td><td><input type="checkbox" name="groupCanWrite" value="true" <logic:equal name="v" property="groupCanWrite" value="true">checked</logic:equal>></td></tr>
<tr><td>Others</td><td><input type="checkbox" name="othersCanRead" value="true" <logic:equal name="v" property="othersCanRead" value="true">checked</logic:equal>></td><td><input type="checkbox" name="othersCanWrite" value="true" <logic:equal name="v" property="othersCanWrite" value="true">checked</logic:equal>></td></tr></table>
<html:submit value="OK"/> <html:cancel value="Cancel"/></html:form>
</body></html>
