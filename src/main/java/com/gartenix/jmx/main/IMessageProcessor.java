/*
 * Processors get their parameters through setSystemParameters before processMessage returns the
 * result text.
 */
package com.gartenix.jmx.main;

public interface IMessageProcessor {

	void setSystemParameters(ISystemParameters systemParameters);
	
	String processMessage() throws Exception;
}
