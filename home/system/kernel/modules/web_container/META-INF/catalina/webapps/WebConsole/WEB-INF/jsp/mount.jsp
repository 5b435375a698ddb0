<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Mounts</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Mounts</h2>
<bean:define id="v" name="mount-view"/>
<table border="1"><tr><th>Mount point</th><th>Type</th><th>Device</th><th></th></tr>
<logic:iterate id="m" name="v" property="mounts"><tr><td><a href="MountProperty.do?mountPoint=${m.mountPoint}">${m.mountPoint}</a></td><td>${m.type}</td><td>${m.device}</td>
<td><a href="MountEditUpdate.do?mountPoint=${m.mountPoint}">Rename</a> <form action="MountRemove.do" method="post"><input type="hidden" name="mountPoint" value="${m.mountPoint}"><input type="submit" value="Unmount"></form></td></tr></logic:iterate></table>
<h3>Add</h3><html:form action="/MountAdd"><table>
<tr><td>Mount point</td><td><input type="text" name="mountPoint" value="<logic:present name="mountForm"><bean:write name="mountForm" property="mountPoint"/></logic:present>"></td></tr>
<tr><td>Type</td><td><select name="type"><option value="slfs">slfs</option><option value="elfs" ${mountForm.type == 'elfs' ? 'selected' : ''}>elfs</option><option value="dbfs" ${mountForm.type == 'dbfs' ? 'selected' : ''}>dbfs</option></select></td></tr>
<tr><td>Device</td><td><input type="text" name="device" value="<logic:present name="mountForm"><bean:write name="mountForm" property="device"/></logic:present>"></td></tr></table><html:submit value="Mount"/></html:form>
</body></html>
