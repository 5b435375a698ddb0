/*
 * Declares the trigger dialogs' message keys as ResourceKey constants, one per piece of text.
 * LocalStrings maps each constant's key field to English text, and Res.getString accepts the
 * constants directly. LocalStrings and Res implement this package-private interface only so they
 * can name the constants without qualifying them. Every key string is the constant's name
 * lower-cased with underscores turned into dots, for example TRIGGER_NAME_LABEL gives
 * "trigger.name.label". Each constant has exactly one row in LocalStrings.values.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

  /**
   * Interface fields are implicitly public, static and final, so the repeated modifiers change
   * nothing; each constant is created once, when the interface is initialized.
   */
  interface LocalKeys {

    /**
     * LocalStrings stores the text under TRIGGER_NAME_LABEL.key and Res.getString(ResourceKey)
     * looks up that same field, so changing a key string here keeps both sides in step. A new
     * constant also needs its own row in LocalStrings.values.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        TRIGGER_NAME_LABEL = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "trigger.name.label");
    /**
     * Its English text is "new Trigger"; the name-check messages are the VALIDATOR_* and
     * STATUS_ERROR_* keys further down.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        TRIGGER_NAME_DEFAULT = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "trigger.name.default");
    /**
     * The ARGUMENTS_* keys cover the script-execution arguments section: a title and description,
     * user and password labels each paired with a hint text, column headings for name, type and
     * value, and a title and message pair saying that arguments are added in the Script Property
     * dialog.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_TITLE_LABEL = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.title.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_TITLE_DESCRIPTION = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.title.description");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_USER_LABEL = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.user.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_USER_ERROR_MESSAGE = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.user.error.message");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_PASSWORD_LABEL = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.password.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_PASSWORD_ERROR_MESSAGE = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.password.error.message");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_ARG_TITLE_LABEL = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.arg.title.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_ARG_NAME_LABEL = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.arg.name.label");

    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_ARG_TYPE_LABEL = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.arg.type.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_ARG_VALUE_LABEL = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.arg.value.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_MESSAGE_TITLE = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.message.title");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENTS_MESSAGE_MESSAGE = new
        com.zenlatix.ds.common.fw.log.ResourceKey(
        "arguments.message.message");
    /**
     * The PARAM_* keys come as an input set and an output set; the NAME and TYPE entries of the
     * two sets have identical English text but separate keys, so a translation can word them
     * differently.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey PARAM_INPUT_LABEL
        = new com.zenlatix.ds.common.fw.log.ResourceKey("param.input.label");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
    	PARAM_INPUT_NAME_LABEL = new
    	com.zenlatix.ds.common.fw.log.ResourceKey(
            "param.input.name.label");
	public static final com.zenlatix.ds.common.fw.log.ResourceKey
    	PARAM_INPUT_TYPE_LABEL = new
    	com.zenlatix.ds.common.fw.log.ResourceKey(
        	"param.input.type.label");
	public static final com.zenlatix.ds.common.fw.log.ResourceKey
    	PARAM_OUTPUT_LABEL = new
    	com.zenlatix.ds.common.fw.log.ResourceKey(
        	"param.output.label");
	public static final com.zenlatix.ds.common.fw.log.ResourceKey
        PARAM_OUTPUT_NAME_LABEL = new
		com.zenlatix.ds.common.fw.log.ResourceKey(
	        "param.output.name.label");
	public static final com.zenlatix.ds.common.fw.log.ResourceKey
		PARAM_OUTPUT_TYPE_LABEL = new
		com.zenlatix.ds.common.fw.log.ResourceKey(
			"param.output.type.label");
   
    /**
     * These are distinct from ARGUMENTS_ARG_NAME_LABEL and ARGUMENTS_ARG_VALUE_LABEL: these map to
     * "Script Argument Name" and "Value", those to the lower-case "name" and "value".
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENT_NAME = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "argument.name");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ARGUMENT_VALUE = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "argument.value");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        ENV_VARIABLE_INSERT = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "env.variable.insert");

    /**
     * EXECPAGE_* and EXECOPTIONPAGE_* each give a title and description pair; the option page adds
     * texts for choosing a type, falling back to a default type when the chosen one is not found,
     * and enabling the XML log.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECPAGE_TITLE = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execpage.title");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECPAGE_DESC = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execpage.desc");

    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECOPTIONPAGE_TITLE = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execoptionpage.title");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECOPTIONPAGE_DESC = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execoptionpage.desc");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECOPTIONPAGE_SELECT_TYPE = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execoptionpage.select.type");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECOPTIONPAGE_TYPE = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execoptionpage.type");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECOPTIONPAGE_ENABLE_TYPE_SWITCH = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execoptionpage.enable.type.switch");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        EXECOPTIONPAGE_ENABLE_XMLLOG = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "execoptionpage.enable.xmllog");

    /**
     * Each FORM_* text carries a single & before one letter, kept as written in the bundle;
     * FORM_PROJECT's English text is "&Service", so here the key name and the displayed wording
     * differ.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_OWNER
        = new com.zenlatix.ds.common.fw.log.ResourceKey("form.owner");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_USER
        = new com.zenlatix.ds.common.fw.log.ResourceKey("form.user");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_PASSWORD
        = new com.zenlatix.ds.common.fw.log.ResourceKey("form.password");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_PROJECT
        = new com.zenlatix.ds.common.fw.log.ResourceKey("form.project");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_TYPE =
        new com.zenlatix.ds.common.fw.log.ResourceKey("form.type");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_SCRIPT
        = new com.zenlatix.ds.common.fw.log.ResourceKey("form.script");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_ARGUMENTS
        = new com.zenlatix.ds.common.fw.log.ResourceKey("form.arguments");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_SCRIPT_OUTPUT
            = new com.zenlatix.ds.common.fw.log.ResourceKey("form.script.output");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_INPUT_PARAM
		       = new com.zenlatix.ds.common.fw.log.ResourceKey("form.input.param");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey FORM_OUTPUT_PARAM
			   = new com.zenlatix.ds.common.fw.log.ResourceKey("form.output.param");   

    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        TITLE_TRIGGER_PROPERTIES
        = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "title.trigger.properties");

    /**
     * Name-check messages: the VALIDATOR_* keys cover a blank name and forbidden characters, and
     * the STATUS_ERROR_* keys cover an @ in the name and a name that already exists.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        VALIDATOR_BLANK_NAME
        = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "validator.blank.name");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        VALIDATOR_INVALID_CHAR
        = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "validator.invalid.char");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        STATUS_ERROR_ATMARK
        = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "status.error.atmark");
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        STATUS_ERROR_SAME_NAME_EXISTS
        = new com.zenlatix.ds.common.fw.log.ResourceKey(
        "status.error.same.name.exists");

    /**
     * This is the only key whose text has placeholders: in the English wording {0} is the trigger
     * and {1} the project, so the text needs two values, trigger first, passed through the
     * Object[] overload of Res.getString.
     */
    public static final com.zenlatix.ds.common.fw.log.ResourceKey
        LOG_PROJECT_NOT_FOUND = new com.zenlatix.ds.
        common.fw.log.ResourceKey(
        "log.project.not.found");

  }
