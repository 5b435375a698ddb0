<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>DataSpider Studio Help</title>
  <maps>
    <homeID>studio.title</homeID>
    <mapref location="en/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>en/TOC.xml</data>
  </view>
  <view>
    <name>Index</name>
    <label>Index</label>
    <type>javax.help.IndexView</type>
    <data>en/Index.xml</data>
  </view>
  <view>
    <name>Search</name>
    <label>Search</label>
    <type>com.zenlatix.ds.studio.common.help.DataSpiderHelpSearchView</type>
    <data engine="com.sun.java.help.search.DefaultSearchEngine">en/JavaHelpSearch</data>
  </view>
  <presentation default="true">
    <name>main window</name>
    <toolbar>
      <helpaction>javax.help.BackAction</helpaction>
      <helpaction>javax.help.ForwardAction</helpaction>
      <helpaction>javax.help.HomeAction</helpaction>
      <helpaction>javax.help.PrintAction</helpaction>
    </toolbar>
  </presentation>
</helpset>
