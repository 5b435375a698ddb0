<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/common.jspf" %>
<html><head><title>WebConsole - Global resource categories</title></head>
<body>
<%@ include file="/WEB-INF/jsp/header.jspf" %>
<h2>Global resource categories</h2>
<bean:define id="v" name="gr-category-view"/>
<logic:iterate id="c" name="v" property="categories"><h3>${c.name}</h3><ul><logic:iterate id="m" name="c" property="modules"><li><a href="GlobalResourceType.do?module=${m}">${m}</a></li></logic:iterate></ul></logic:iterate>
</body></html>
