<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Delete temporary files</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Delete temporary files</h2>
<bean:define id="v" name="deleteTmpForm"/><p>Deleted: ${v.deleteResult}</p>
</body></html>
