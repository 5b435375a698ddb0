/*
 * Turns command-line words into values held by a CommandParam and prints its usage. parse walks
 * the words once. It sets each option on its CommandOption as soon as it is read and collects the
 * other words. After the walk, assign hands those words to the arguments in their declared order.
 * The only state carried across the walk is whether "--" has been seen. printUsage describes the
 * same CommandParam and lays out each line through printItem.
 */
package com.zenlatix.ds.console.cli;

import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.InvalidArgumentsException;
import com.zenlatix.ds.common.console.InvalidOptionException;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads command-line words into a CommandParam: options (-x, -xy, -x value, -xvalue, --long,
 * --long=value, --long value) and then the positional arguments in order, the varargs one taking
 * the rest. "--" ends the options; -h and --help ask for the usage.
 */
class CommandLine {

    /** Returned by parse when -h or --help was given. */
    static final int HELP = -1;

    /**
     * Only static methods; no instances.
     */
    private CommandLine() {
    }

    /**
     * Reads args[from..] into the options of param. With withArguments the other words fill the
     * arguments of param, otherwise reading stops at the first of them.
     *
     * @return the index of the first word not read, or HELP
     * @throws InvalidOptionException for an unknown option or a missing or surplus option value
     * @throws com.zenlatix.ds.common.console.ArgumentIsRequiredException for a missing required argument
     * @throws InvalidArgumentsException for surplus arguments
     */
    static int parse(CommandParam param, String[] args, int from, boolean withArguments) {
        // Positional words are kept until the walk ends, so options may come before, between or
        // after them.
        List<String> values = new ArrayList<String>();
        boolean optionsEnded = false;
        int i = from;
        for (; i < args.length; i++) {
            String word = args[i];
            // Only the first "--" ends the options; a later "--" falls through to the next check
            // and is kept as a positional word.
            if (!optionsEnded && word.equals("--")) {
                optionsEnded = true;
                continue;
            }
            // A lone "-" counts as a positional word, not an option. When arguments are not
            // wanted, the loop stops here and the returned i points at this word.
            if (optionsEnded || !word.startsWith("-") || word.equals("-")) {
                if (!withArguments) {
                    break;
                }
                values.add(word);
                continue;
            }
            if (word.startsWith("--")) {
                String name = word.substring(2);
                String value = null;
                // Only the first '=' splits, so "--define=a=b" gives name "define" and value
                // "a=b", while "--name=" gives an empty, non-null value.
                int eq = name.indexOf('=');
                if (eq >= 0) {
                    value = name.substring(eq + 1);
                    name = name.substring(0, eq);
                }
                // Help is checked before the lookup and returns at once, skipping assign and any
                // words left.
                if (name.equals("help")) {
                    return HELP;
                }
                CommandOption option = param.getOptionByLongName(name);
                if (option == null) {
                    throw new InvalidOptionException("Unknown option: --" + name);
                }
                if (option.hasArgument()) {
                    if (value == null) {
                        if (i + 1 >= args.length) {
                            throw new InvalidOptionException("Option requires a value: --" + name);
                        }
                        // The next word is taken as the value even if it starts with '-'; the
                        // loop's own i++ then moves past it.
                        value = args[++i];
                    }
                    option.setValue(value);
                } else {
                    // An empty value still counts here, so a flag written as "--wait=" is
                    // rejected.
                    if (value != null) {
                        throw new InvalidOptionException("Option takes no value: --" + name);
                    }
                    option.setValue(Boolean.TRUE);
                }
            } else {
                // Each letter after '-' is an option, so "-wv" sets w and then v. The first letter
                // that takes a value ends the word, with the rest of the word as its value:
                // "-ofile" sets o to "file". Only when nothing follows the letter does the next
                // word become the value.
                for (int c = 1; c < word.length(); c++) {
                    char ch = word.charAt(c);
                    if (ch == 'h') {
                        return HELP;
                    }
                    CommandOption option = param.getOptionByShortName(ch);
                    if (option == null) {
                        throw new InvalidOptionException("Unknown option: -" + ch);
                    }
                    if (option.hasArgument()) {
                        String value = word.substring(c + 1);
                        if (value.length() == 0) {
                            if (i + 1 >= args.length) {
                                throw new InvalidOptionException("Option requires a value: -" + ch);
                            }
                            value = args[++i];
                        }
                        option.setValue(value);
                        break;
                    }
                    option.setValue(Boolean.TRUE);
                }
            }
        }
        // Without withArguments the list stays empty and the arguments of param are left
        // untouched.
        if (withArguments) {
            assign(param, values);
        }
        // Equals args.length when every word was read.
        return i;
    }

    /**
     * An optional argument without a value is left unset.
     */
    private static void assign(CommandParam param, List<String> values) {
        // One iterator of words is shared by all arguments: a plain argument takes the next word
        // and a varargs argument drains the rest. Example: required a and b plus varargs c, with
        // words x y z w, give a=x, b=y, c=[z, w]. With only x, b and c both get null.
        Iterator<String> v = values.iterator();
        for (Iterator<CommandArgument> a = param.getArguments().iterator(); a.hasNext();) {
            CommandArgument arg = a.next();
            if (arg.isVarargs()) {
                List<String> rest = new ArrayList<String>();
                while (v.hasNext()) {
                    rest.add(v.next());
                }
                arg.setArgument(rest.isEmpty() ? null : rest);
            } else if (v.hasNext()) {
                arg.setArgument(v.next());
            } else if (arg.isRequired()) {
                // Only required arguments receive null; an optional one without a word keeps
                // whatever it held.
                arg.setArgument(null);
            }
        }
        // Leftover words mean no varargs argument took them; the first surplus word is named in
        // the error.
        if (v.hasNext()) {
            throw new InvalidArgumentsException("Too many arguments: " + v.next());
        }
    }

    /**
     * Prints the usage of a command; hidden options are not listed.
     */
    static void printUsage(String prefix, CommandParam param, PrintStream out) {
        // A required argument prints as <name> and an optional one as [<name>], and a varargs one
        // gets "..." inside, e.g. [<input>...].
        StringBuffer line = new StringBuffer("Usage: ").append(prefix).append(param.getName()).append(" [options]");
        for (Iterator<CommandArgument> a = param.getArguments().iterator(); a.hasNext();) {
            CommandArgument arg = a.next();
            String name = "<" + arg.getName() + ">" + (arg.isVarargs() ? "..." : "");
            line.append(' ').append(arg.isRequired() ? name : "[" + name + "]");
        }
        out.println(line);
        if (param.getDescription() != null) {
            out.println(param.getDescription());
        }
        out.println("Options:");
        for (Iterator<CommandOption> o = param.getOptions().iterator(); o.hasNext();) {
            CommandOption option = o.next();
            if (option.isHidden()) {
                continue;
            }
            StringBuffer names = new StringBuffer();
            // NULL_CHAR marks an option without a short name. With both names it prints as "-w,
            // --wait", with only a long name as "--wait".
            if (option.getShortName() != CommandOption.NULL_CHAR) {
                names.append('-').append(option.getShortName());
            }
            if (option.getLongName() != null) {
                names.append(names.length() > 0 ? ", " : "").append("--").append(option.getLongName());
            }
            if (option.hasArgument()) {
                names.append(" <value>");
            }
            printItem(names.toString(), option.getDescription(), out);
        }
        // -h and --help are handled inside parse rather than declared on param, so they are listed
        // by hand.
        printItem("-h, --help", "Shows this help.", out);
        if (!param.getArguments().isEmpty()) {
            out.println("Arguments:");
            for (Iterator<CommandArgument> a = param.getArguments().iterator(); a.hasNext();) {
                CommandArgument arg = a.next();
                printItem(arg.getName(), arg.getDescription(), out);
            }
        }
    }

    /**
     * Pads the indented name with spaces up to column 24 before the description. The do-while adds
     * at least one space, so a name past the column stays separate. Example: "  -w, --wait" is 12
     * characters and gets 12 spaces.
     */
    static void printItem(String name, String description, PrintStream out) {
        StringBuffer line = new StringBuffer("  ").append(name);
        do {
            line.append(' ');
        } while (line.length() < 24);
        // A null description prints just the padded name.
        out.println(line.append(description == null ? "" : description));
    }
}
