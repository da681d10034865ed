package com.proyecto.android.commons.core.exception;

/**
 * This exception is fired when a topic is unknown or it has not been
 * registered yet
 * 
 */
public class TopicNotRegisteredException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private static final String MESSAGE = "The topic ${aTopic} is unknown or has not been registered yet.";

	private String topicName;

	public TopicNotRegisteredException(String aTopic) {
		super();
		this.topicName = aTopic;
	}

	@Override
	public String getMessage() {
		// Built on every call by literally replacing the ${aTopic} placeholder with the stored
		// topic name.
		return MESSAGE.replace("${aTopic}", topicName);
	}

}
