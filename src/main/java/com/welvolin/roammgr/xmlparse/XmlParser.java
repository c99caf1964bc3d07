/*
 * Turns an XML stream into lists of entity objects, reading it in a single pass with a pull parser
 * in UTF-8. Each method keeps the object under construction in a local variable. A start tag
 * creates it, child tags fill it from their text, and the matching end tag adds it to the result
 * list. Tag names are compared with their prefixes exactly as written, so elements under other
 * prefixes are skipped. The stream is closed once the end of the document is reached.
 */
package com.welvolin.roammgr.xmlparse;

import com.welvolin.roammgr.entity.Operator;
import com.welvolin.roammgr.entity.RoamingCountry;
import com.welvolin.roammgr.entity.RoamingVoice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {

	/**
	 * Returns one RoamingCountry per ns7:RoamingCountry element, in document order, and returns an
	 * empty list when none appear.
	 */
	public static List<RoamingCountry> parserRoamingCountry(
			InputStream inStream) throws XmlPullParserException, IOException {
		List<RoamingCountry> listCountry = new ArrayList<RoamingCountry>();
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		RoamingCountry countryInfo = null;
		String nodeName = "";
		while (XmlPullParser.END_DOCUMENT != eventType) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				nodeName = parser.getName();
				// A new start tag replaces the previous object. Code or name tags seen before any
				// country start are dropped by the null checks.
				if ("ns7:RoamingCountry".equals(nodeName)) {
					countryInfo = new RoamingCountry();
				} else if ("ns3:CountryCode".equals(nodeName)) {
					if (countryInfo != null) {
						// nextText consumes the element text and leaves the parser on its end tag,
						// so the next() at the bottom of the loop moves past that tag.
						countryInfo.setCountryCode(parser.nextText());
					}
				} else if ("ns3:CountryName".equals(nodeName)) {
					if (countryInfo != null) {
						countryInfo.setCountryName(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("ns7:RoamingCountry".equals(parser.getName())) {
					// Each added object is new, because the next country start tag builds a fresh
					// one instead of reusing it.
					listCountry.add(countryInfo);
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		// The close call is reached only when the loop runs to END_DOCUMENT without throwing.
		inStream.close();
		return listCountry;
	}
	/**
	 * Returns one Operator per ns7:Operator element. Voice and video values are collected in a
	 * separate RoamingVoice, which is attached when its own end tag closes.
	 */
	public static List<Operator> parseRoaming(InputStream inStream)
			throws XmlPullParserException, IOException {
		List<Operator> listOperator = new ArrayList<Operator>();
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		Operator operator = null;
		RoamingVoice roamingVoice = null;
		String nodeName = "";
		while (XmlPullParser.END_DOCUMENT != eventType) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				nodeName = parser.getName();
				if ("ns7:Operator".equals(nodeName)) {
					operator = new Operator();
				} else if ("ns7:OperatorId".equals(nodeName)) {
					if (operator != null) {
						operator.setOperatorId(parser.nextText());
					}
				} else if ("ns7:OperatorName".equals(nodeName)) {
					if (operator != null) {
						operator.setOperatorName(parser.nextText());
					}
				} else if ("ns7:RoamingVoice".equals(nodeName)) {
					// Voice and video tags write into the most recently started RoamingVoice. An
					// operator that has no RoamingVoice element gets none set.
					roamingVoice = new RoamingVoice();
				} else if ("ns7:IROutgoingHome".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setIROutgoingHome(parser.nextText());
					}
				} else if ("ns7:IROutgoingLocal".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setIROutgoingLocal(parser.nextText());
					}
				} else if ("ns7:IROutgoingInt".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setIROutgoingInt(parser.nextText());
					}
				} else if ("ns7:IRIncoming".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setIRIncoming(parser.nextText());
					}
				} else if ("ns7:VideoOutgoingHome".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setVideoOutgoingHome(parser.nextText());
					}
				} else if ("ns7:VideoOutgoingLocal".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setVideoOutgoingLocal(parser.nextText());
					}
				} else if ("ns7:VideoOutgoingInt".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setVideoOutgoingInt(parser.nextText());
					}
				} else if ("ns7:VideoIncoming".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setVideoIncoming(parser.nextText());
					}
				} else if ("ns7:GROutgoingHome".equals(nodeName)) {
					if (roamingVoice != null) {
						roamingVoice.setGROutgoingHome(parser.nextText());
					}
				} else if ("ns7:SmsSend".equals(nodeName)) {
					if (operator != null) {
						operator.setSmsSend(parser.nextText());
					}
				} else if ("ns7:GPRS".equals(nodeName)) {
					if (operator != null) {
						operator.setGPRS(parser.nextText());
					}
				} else if ("ns7:Notes".equals(nodeName)) {
					if (operator != null) {
						operator.setNotes(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// For example, Operator containing OperatorId 1 and a RoamingVoice holding
				// IRIncoming x yields one Operator with id "1" whose voice has IRIncoming "x".
				if ("ns7:RoamingVoice".equals(parser.getName())) {
					if (operator != null) {
						operator.setRoamingVoice(roamingVoice);
					}
				}
				if ("ns7:Operator".equals(parser.getName())) {
					// The operator is listed only at its end tag, after every child, including its
					// RoamingVoice, has been applied.
					listOperator.add(operator);
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		inStream.close();
		return listOperator;
	}

}
