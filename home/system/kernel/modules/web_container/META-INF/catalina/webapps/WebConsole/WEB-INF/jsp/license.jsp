<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - License</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>License</h2>
<bean:define id="v" name="license-view"/>
<p>Package: ${v.packageType}</p>
<h3>Server components</h3><ul><logic:iterate id="c" name="v" property="serverComponents"><li>${c}</li></logic:iterate></ul>
<h3>Options</h3><ul><logic:iterate id="c" name="v" property="optionComponents"><li>${c}</li></logic:iterate></ul>
</body></html>
