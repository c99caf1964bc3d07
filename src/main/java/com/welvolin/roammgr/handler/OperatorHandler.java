/*
 * SAX callback that fills a list while a parser walks the XML: each operator start tag, at any
 * depth, becomes one OperatorEntity in document order. getResult returns that same accumulating
 * list and is meant to be read after parsing ends.
 */
package com.welvolin.roammgr.handler;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the partners file: one OperatorEntity per operator element, its fields taken from the
 * element's attributes.
 */
public class OperatorHandler extends DefaultHandler {

	private Context context;
	private List<OperatorEntity> operatorlist = new ArrayList<OperatorEntity>();

	public OperatorHandler(Context context) {
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// localName is empty when the parser isn't namespace-aware, so the qualified name is used
		// then.
		String name = localName.length() > 0 ? localName : qName;
		if ("operator".equals(name)) {
			OperatorEntity operator = new OperatorEntity();
			// getValue returns null for a missing attribute, so any absent field stays null on the
			// entity.
			operator.setOptName(attributes.getValue("name"));
			operator.setOptCountry(attributes.getValue("country"));
			operator.setOptAddress(attributes.getValue("address"));
			operator.setOptTag(attributes.getValue("tag"));
			operator.setOptTag2(attributes.getValue("tag2"));
			operator.setOptMcc(attributes.getValue("mcc"));
			operator.setOptMnc(attributes.getValue("mnc"));
			operator.setOptType(attributes.getValue("type"));
			operator.setOptCharges(attributes.getValue("charges"));
			operatorlist.add(operator);
		}
	}

	public List<OperatorEntity> getResult() {
		return operatorlist;
	}
}
