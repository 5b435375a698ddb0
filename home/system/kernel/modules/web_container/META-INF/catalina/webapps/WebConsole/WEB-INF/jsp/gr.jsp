<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Global resources</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Global resources</h2>
<bean:define id="v" name="gr-view"/>
<table border="1"><tr><th>Name</th><th>Type</th><th>Owner</th><th>Group</th><th>Load</th><th></th></tr>
<logic:iterate id="g" name="v" property="globalResources"><tr><td><a href="GlobalResourceEditConfig.do?selectedName=${g.name}&amp;selectedType=${g.type}">${g.name}</a></td><td>${g.typeLabel}</td><td>${g.owner}</td><td>${g.group}</td><td>${g.currentLoad}</td>
<td><form action="RemoveGlobalResource.do" method="post"><input type="hidden" name="selectedName" value="${g.name}"><input type="hidden" name="selectedType" value="${g.type}"><input type="submit" value="Remove"></form>
<a href="GlobalResourceDuplicateConfig.do?selectedName=${g.name}&amp;selectedType=${g.type}">Duplicate</a> <a href="CopyGlobalResource.do?selectedName=${g.name}&amp;selectedType=${g.type}">Copy</a></td></tr></logic:iterate></table>
<p><a href="GlobalResourceCategory.do">Add a global resource</a></p>
</body></html>
