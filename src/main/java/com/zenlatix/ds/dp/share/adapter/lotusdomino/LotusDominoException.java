package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import lotus.domino.NotesException;

/**
 * Exception for Domino.
 */
public class LotusDominoException extends Exception {
	/**
	 * Constructor.
	 */
	public LotusDominoException(String msg) {
		super(msg);
	}

	/**
	 * Constructor.
	 * 
	 * @param ne
	 *            NotesException.
	 * @param msg
	 *            Message.
	 */
	public LotusDominoException(NotesException ne, String msg) {
		// Message format: "<id>: <text> -- <msg>"; the NotesException is kept as the cause.
		super(ne.id + ": " + ne.text + " -- " + msg, ne);
	}

	/**
	 * Constructor.
	 * 
	 * @param ne
	 *            Exception.
	 */
	public LotusDominoException(NotesException ne) {
		// Message format: "<id>: <text>"; the NotesException is kept as the cause.
		super(ne.id + ": " + ne.text, ne);
	}

	/**
	 * Constructor.
	 * 
	 * @param e
	 *            Exception.
	 * @param msg
	 *            Message.
	 */
	public LotusDominoException(Exception e, String msg) {
		super(msg, e);
	}
}
