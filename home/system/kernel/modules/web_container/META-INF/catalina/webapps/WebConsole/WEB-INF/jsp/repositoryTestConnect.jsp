<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Repository connection test</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Repository connection test</h2>
<bean:define id="r" name="repository-test-connect-result"/><p>Connection test: <logic:equal name="r" property="success" value="true">succeeded</logic:equal><logic:notEqual name="r" property="success" value="true">failed: ${r.message}</logic:notEqual></p><p><a href="RepositoryBackToEdit.do">Back</a></p>
</body></html>
