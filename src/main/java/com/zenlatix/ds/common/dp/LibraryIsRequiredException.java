/*
 * Signals missing required libraries with a message made of a fixed text from Res, optionally
 * followed by a bracketed, comma-joined list of names; it extends Exception, not
 * DataProcessingException.
 */
package com.zenlatix.ds.common.dp;

/**
 * 라이브러리가 인식 되지 않을 경우 발생하는 예외.
 * <p>
 */
public class LibraryIsRequiredException extends Exception
{
    private static final long serialVersionUID = -2759104030785760923L;
    /**
     * Read once at class initialisation and shared by all instances.
     */
    private static final String MESSAGE = Res.getString(Res.LIBRARYISREQUIREDEXCEPTION_DEFAULT_MESSAGE);

    public LibraryIsRequiredException()
    {
        this(new String[0]);
    }

    public LibraryIsRequiredException(String[] requiredLibraryNames)
    {
        super(createMessage(requiredLibraryNames));
    }

    private static String createMessage(String[] requiredLibraryNames)
    {
        // Null or empty gives MESSAGE alone, which is what the no-argument constructor produces.
        if ((requiredLibraryNames == null) || (requiredLibraryNames.length == 0))
        {
            return MESSAGE;
        }
        StringBuilder builder = new StringBuilder(MESSAGE);
        builder.append("[");
        builder.append(Res.getString(Res.LIBRARYISREQUIREDEXCEPTION_REQUIRED_LIBRARIES_MESSAGE));

        int length = requiredLibraryNames.length;
        // For {"a", "b"} the result is MESSAGE, then "[", the label text, "a,b" and "]"; commas go
        // only between names.
        for (int i = 0; i < length; i++)
        {
            if (i != 0)
            {
                builder.append(",");
            }
            builder.append(requiredLibraryNames[i]);
        }
        builder.append("]");
        return builder.toString();
    }
}
