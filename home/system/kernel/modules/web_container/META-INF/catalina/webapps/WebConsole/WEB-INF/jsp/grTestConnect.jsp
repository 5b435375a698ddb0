<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Connection test</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Connection test</h2>
<bean:define id="r" name="gr-test-connect-result"/>
<p><logic:equal name="r" property="success" value="true">Connection test succeeded.</logic:equal><logic:notEqual name="r" property="success" value="true">Connection test failed.</logic:notEqual></p>
<p><b>${r.title}</b></p><pre><bean:write name="r" property="message"/></pre><pre><bean:write name="r" property="stackTrace"/></pre>
<p><a href="javascript:history.back()">Back</a></p>
</body></html>
