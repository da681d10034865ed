/*
 * Simple XML mapping of a greeting element whose text child fills the text field.
 */
package com.proyecto.android.commons.example;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "greeting")
public class Greeting {

	@Element
	private String text;

	public String getText() {
		return text;
	}
}
