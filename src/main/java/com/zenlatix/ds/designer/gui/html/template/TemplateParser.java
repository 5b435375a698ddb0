/*
 * Finds template directives and variable references in a text and turns them into statement models
 * carrying their text and start offset. parseBlock scans with one alternation of the directive
 * patterns, keeping a stack of #foreach and #if blocks that are still open. Body text between
 * directives is attached to the innermost open block, and a block goes into the result list only
 * when its #end is found. Inner blocks therefore come before the blocks around them, and blocks
 * never closed are dropped. parseVariable is separate and only collects $script, $component,
 * $start and $property references.
 */
package com.zenlatix.ds.designer.gui.html.template;

import com.zenlatix.ds.designer.gui.html.HTMLBuilderConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TemplateParser implements HTMLBuilderConstants {

	/** 変数名に使用できない文字（正規表現用にエスケープ済み） */
	private static final String escapedForbidden = "\\s!#\\$%&'\\(\\)\\*\\+,\\./:;\\<=\\>\\?@\\[\\]\\^`\\{\\|\\}~\u300c\u300d\u30fb\"\\\\\uff70";
	/**
	 * One or more characters outside the set above, so a name stops at the first listed character;
	 * for "$script.foo.bar" the script pattern matches only "$script.foo" because '.' is in the
	 * set.
	 */
	private static final String notForbiddenPattern = "([^" + escapedForbidden + "]+)";

	private static final String dollarString = "\\$";

	private static final Pattern scriptVariableRegex = Pattern
	.compile(dollarString + "script" + "\\."
			+ notForbiddenPattern);

	private static final Pattern dataVariableRegex = Pattern
	.compile(dollarString + "component" + "\\."
			+ notForbiddenPattern);

	private static final Pattern startVariableRegex = Pattern
	.compile(dollarString + "start" + "\\."
			+ notForbiddenPattern);

	/**
	 * Needs two names separated by a dot, for example "$property.comp.value".
	 */
	private static final Pattern propertyVariableRegex = Pattern
	.compile(dollarString + "property" + "\\."
			+ notForbiddenPattern + "\\." + notForbiddenPattern);

	/**
	 * 変数マッチ用の正規表現パターン
	 */
	private static final Pattern[] allVariableRegex = { scriptVariableRegex,
		dataVariableRegex, startVariableRegex, propertyVariableRegex };

	/**
	 * The argument may hold quoted strings and parentheses nested up to two levels: "#foreach($x
	 * in f(g(1)))" matches, with f( at level one and g( at level two.
	 */
	private static final Pattern forStartRegex = Pattern
	.compile("#foreach\\s*\\(([^\"'()]|\"[^\"]*\"|'[^']*'|\\(([^\"'()]|\"[^\"]*\"|'[^']*'|\\([^()]*\\))*\\))*\\)");

	private static final Pattern ifStartRegex = Pattern
	.compile("#if\\s*\\(([^\"'()]|\"[^\"]*\"|'[^']*'|\\(([^\"'()]|\"[^\"]*\"|'[^']*'|\\([^()]*\\))*\\))*\\)");

	private static final Pattern elseRegex = Pattern.compile("#else");

	private static final Pattern ifElseRegex = Pattern
	.compile("#elseif\\s*\\(([^\"'()]|\"[^\"]*\"|'[^']*'|\\(([^\"'()]|\"[^\"]*\"|'[^']*'|\\([^()]*\\))*\\))*\\)");

	private static final Pattern endRegex = Pattern.compile("#end");

	/**
	 * Order matters in the alternation built below: at a given position the first alternative that
	 * matches wins, so "#elseif(a)" is taken whole by ifElseRegex before elseRegex could match its
	 * "#else" prefix.
	 */
	private static final Pattern[] allBlockPattern = { forStartRegex, ifStartRegex,
		ifElseRegex, elseRegex, endRegex };

	private static final Pattern orBlockPattern;
	static {
		// Joins the five patterns as "A|B|C|D|E"; only group(0) is read later, so the group
		// numbering of the combined pattern does not matter.
		StringBuffer builder = new StringBuffer();
		builder.append(allBlockPattern[0].pattern());
		for (int i = 1; i < allBlockPattern.length; i++) {
			Pattern pattern = allBlockPattern[i];
			builder.append("|" + pattern.pattern());
		}
		orBlockPattern = Pattern.compile(builder.toString());
	}

	/**
	 * Parse Block of String.
	 *
	 */
	static List<IStatementModel> parseBlock(String text) throws ParseException {

		List<IStatementModel> statementModels = new ArrayList<IStatementModel>();
		Stack<IStatementBlockModel> blockStack = new Stack<IStatementBlockModel>();

		// StatementModelの種類。
		int typeLogic = StatementModel.TYPE_LOGIC;
		int typeBody = StatementModel.TYPE_BODY;
		int typeVariable = StatementModel.TYPE_VARIABLE;

		// end is the index just past the previous directive, where the next body segment begins.
		int start = 0;
		int end = 0;

		Matcher matcher = orBlockPattern.matcher(text);
		while (matcher.find()) {

			String block = matcher.group(0);
			// Offset in the full text, stored in each model so callers can map it back to the
			// source.
			int startIndex = matcher.start();

			// for文の開始チェック。
			if (forStartRegex.matcher(block).matches()) {
				ForStatementBlockModel forBlock = new ForStatementBlockModel(
						new StatementModel(typeLogic, block, startIndex));

				// Only the opening directive is stored now; body and end are filled in when the
				// matching #end arrives.
				blockStack.add(forBlock);
			}
			// if文の判定チェック。
			else if (ifStartRegex.matcher(block).matches()) {
				IfStatementBlockModel ifBlock = new IfStatementBlockModel(
						new StatementModel(typeLogic, block, startIndex));
				blockStack.add(ifBlock);
			}
			// elseIf文の判定。
			else if (ifElseRegex.matcher(block).matches() && !blockStack.empty()) {
				// Peeks at the top without popping, because the if-block stays open until its
				// #end.
				IStatementBlockModel sbm = blockStack.get(blockStack.size() - 1);
				if (sbm instanceof IfStatementBlockModel) {
					IStatementModel ifElseStatement = new StatementModel(typeLogic, block, startIndex);

					// Body runs from the end of the previous directive up to one character before
					// this directive; if the previous directive ends at 20 and this one starts at
					// 30, the body is text[20,29). Math.max keeps the range empty, not negative,
					// when the directives touch, e.g. both at 20.
					String body = text.substring(end, Math.max(end, ifElseStatement.getOffset() - 1));
					IStatementModel bodyModel = new StatementModel(typeBody, body, end);

					((IfStatementBlockModel) sbm).addLogicOrBody(bodyModel);
					((IfStatementBlockModel) sbm).addLogicOrBody(ifElseStatement);
				}

			}
			// else文の判定。
			else if (elseRegex.matcher(block).matches() && !blockStack.empty()) {
				// As with #elseif, a top block that is not an if-block means the directive is
				// skipped, although end still moves past it below.
				IStatementBlockModel sbm = blockStack.get(blockStack.size() - 1);
				if (sbm instanceof IfStatementBlockModel) {
					IStatementModel ifElseStatement = new StatementModel(typeLogic, block, startIndex);

					String body = text.substring(end, Math.max(end, ifElseStatement.getOffset() - 1));
					IStatementModel bodyModel = new StatementModel(typeBody, body, end);

					((IfStatementBlockModel) sbm).addLogicOrBody(bodyModel);
					((IfStatementBlockModel) sbm).addLogicOrBody(ifElseStatement);
				}

			}
			// for文・if文の終了文チェック。
			else if (endRegex.matcher(block).matches() && !blockStack.empty()) {
				// Closes the innermost open block; an #end with an empty stack is skipped.
				IStatementBlockModel sbm = blockStack.pop();
				if (sbm instanceof ForStatementBlockModel) {
					ForStatementBlockModel forBlock = (ForStatementBlockModel) sbm;
					IStatementModel endStatement = new StatementModel(typeLogic, block, startIndex);

					forBlock.setEnd(new StatementModel(typeLogic, block, startIndex));

					String body = text.substring(end, Math.max(end, endStatement.getOffset() - 1));
					IStatementModel bodyModel = new StatementModel(typeBody, body, end);
					// A for-block gets its whole body as one segment, while an if-block receives
					// the last segment after its earlier body and logic pieces.
					forBlock.setBody(bodyModel);

					statementModels.add(sbm);
				}
				if (sbm instanceof IfStatementBlockModel) {
					IfStatementBlockModel ifBlock = (IfStatementBlockModel) sbm;
					IStatementModel endStatement = new StatementModel(typeLogic, block, startIndex);

					ifBlock.setEnd(new StatementModel(typeLogic, block, startIndex));

					String body = text.substring(end, Math.max(end, endStatement.getOffset() - 1));
					IStatementModel bodyModel = new StatementModel(typeBody, body, end);
					ifBlock.addLogicOrBody(bodyModel);
					statementModels.add(sbm);
				}
			}

			// Recorded for every directive, including skipped ones, so the next body segment
			// starts after it.
			start = startIndex;
			end = start + block.toCharArray().length;
		}

		// Blocks still on the stack here had no #end and are not returned.
		return statementModels;
	}

	static List<IStatementModel> parseVariable(String text) throws ParseException {
		List<IStatementModel> statementModels = new ArrayList<IStatementModel>();

		// Each pattern scans the whole text separately, so the results are grouped by pattern
		// (script, component, start, property), not ordered by offset.
		for (int i = 0; i < allVariableRegex.length; i++) {
			Matcher matcher = allVariableRegex[i].matcher(text);
			while (matcher.find()) {

				String block = matcher.group(0);
				int startIndex = matcher.start();
				statementModels.add(new StatementModel(2, block, startIndex));
			}
		}

		return statementModels;

	}
}
