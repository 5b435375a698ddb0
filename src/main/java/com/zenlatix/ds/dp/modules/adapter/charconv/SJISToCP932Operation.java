/*
 * Mirrors the CP932-to-SJIS operation but passes false as the handler flag. It reads the main_data
 * XML, parses it through a Cp932XmlHandler into a fresh XML builder, and then logs and returns the
 * handler's count. Parser, handler and builder are created per execute call, so runs share no
 * state other than the context's log.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

import com.zenlatix.ds.common.dp.InputDataNotFoundException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.util.HashMap;
import java.util.Map;

class SJISToCP932Operation implements Operation, PropertyKey {
	/**
	 * Built once when the class loads, with SJIS first and CP932 second as the pattern arguments.
	 */
	private static final String START_CONVERT = Res.getString(
			LocalKeys.START_CONVERT, new String[] { "SJIS", "CP932" });

	private final OperationConfiguration configuration;

	private final OperationContext context;

	/**
	 * コンストラクタ
	 * 
	 * @param conf Operationコンフィグレーション
	 * @param context 実行コンテキスト
	 * @throws Exception 処理時の場合
	 */
	SJISToCP932Operation(final OperationConfiguration conf,
			final OperationContext context) throws Exception {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(context, "Context");

		this.configuration = conf;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see Operation#execute(Map)
	 */
	public Map execute(Map inputData) throws Exception {
		Assert.notNull(inputData, "inputData");

		Object data = inputData.get("main_data");
		// A missing main_data entry and a null one both end here with InputDataNotFoundException,
		// before any builder is made.
		if (data == null) {
			throw new InputDataNotFoundException();
		}

		boolean largeData = DataBuilderFactory.isLargeData(data);
		// 出力方式設定
		XmlBuilder builder = DataBuilderFactory.newXmlBuilder(largeData, false);
		XmlParser parser = DataParserFactory.newXmlParser(data);
		Cp932XmlHandler handler = new Cp932XmlHandler(builder, false, context
				.log());
		// The start message is logged only when finfo is enabled, while the count message after
		// parsing is always logged at info level.
		if (context.log().isFinfoEnabled()) {
			context.log().finfo(START_CONVERT);
		}
		parser.parse(handler);

		int count = handler.getCount();
		context.log().info(
				Res.getString(LocalKeys.MSG_CONVERT_NUM,
						new String[] { String.valueOf(count) }));

		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("main_data", builder.getResult());
		ret
				.put("count", String.valueOf(count));
		return ret;
	}

	/* (non-Javadoc)
	 * @see Operation#destroy()
	 */
	public void destroy() throws Exception {
	}
}
