/*
 * Runs one streaming pass over the main_data XML input. The input goes through a Cp932XmlHandler
 * with its flag set to true, and the handler's output is written into a new XML builder. Each
 * execute call creates its own builder, parser and handler, so no state carries over between runs.
 * The handler's count is logged and returned as a string next to the built XML.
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

class CP932ToSJISOperation implements Operation, PropertyKey {
	/**
	 * Resolved once at class load with CP932 and SJIS as the two pattern arguments, so every run
	 * logs the same start text.
	 */
	private static final String START_CONVERT = Res.getString(
			LocalKeys.START_CONVERT, new String[] { "CP932", "SJIS" });

	private final OperationConfiguration configuration;

	private final OperationContext context;

	/**
	 * コンストラクタ
	 * 
	 * @param conf Operationコンフィグレーション
	 * @param context 実行コンテキスト
	 * @throws Exception 処理時の場合
	 */
	CP932ToSJISOperation(final OperationConfiguration conf,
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
		if (data == null) {
			throw new InputDataNotFoundException();
		}

		// The result of isLargeData on the input decides which builder kind is created; the second
		// builder argument is always false here.
		boolean largeData = DataBuilderFactory.isLargeData(data);
		// 出力方式設定
		XmlBuilder builder = DataBuilderFactory.newXmlBuilder(largeData, false);
		XmlParser parser = DataParserFactory.newXmlParser(data);
		Cp932XmlHandler handler = new Cp932XmlHandler(builder, true, context
				.log());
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
