package com.sydador.biometrics.wsqparse;

import java.util.List;

/** Provides a class to expose internal information about a WSQ file. */
public class WsqMetadata {
	
	private final WsqHeader header;
	private final List<String> comments;
	
	/* Package-private constructor */
	WsqMetadata(WsqHeader head, List<String> comment) {
		// The list is stored as given, so changes to it through the caller show up here.
		this.header = head;
		this.comments = comment;
	}

	/** @return The {@link WsqHeader} object */
	public WsqHeader getHeader() {
		return header;
	}

	/** @return a list of {@code String} objects containing all the comments in the WSQ file */
	public List<String> getComments() {
		// Returns the same list that was passed in, not a copy.
		return comments;
	}
	
	
	
	
}
