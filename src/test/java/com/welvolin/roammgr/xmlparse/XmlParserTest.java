/*
 * Checks XmlParser's two readers on small documents wrapped in an ns7:Doc root that binds the
 * prefixes ns7, ns3 and ns5. A field is taken only inside its own parent element and under its
 * expected prefix. Strays outside a parent, or under another prefix, are dropped.
 */
package com.welvolin.roammgr.xmlparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvolin.roammgr.entity.Operator;
import com.welvolin.roammgr.entity.RoamingCountry;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two roaming documents: fields count only inside their parent element and prefix. */
@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    /**
     * Wraps a body in the root element, declaring all three prefixes so every snippet parses.
     */
    private static InputStream xml(String body) {
        return new ByteArrayInputStream(("<ns7:Doc xmlns:ns7=\"urn:r\" xmlns:ns3=\"urn:c\" xmlns:ns5=\"urn:o\">"
                + body + "</ns7:Doc>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void countryListDropsFieldsOutsideACountryAndOtherPrefixes() throws Exception {
        // The loose CountryCode and the whole ns5:RoamingCountry are dropped, which leaves two
        // countries. Malaysia's code is under ns5, so its code stays null while its name is kept.
        List<RoamingCountry> countries = XmlParser.parserRoamingCountry(xml(
                "<ns3:CountryCode>XX</ns3:CountryCode>"
                + "<ns5:RoamingCountry><ns3:CountryCode>JP</ns3:CountryCode><ns3:CountryName>Japan</ns3:CountryName></ns5:RoamingCountry>"
                + "<ns7:RoamingCountry><ns3:CountryCode>SG</ns3:CountryCode><ns3:CountryName>Singapore</ns3:CountryName></ns7:RoamingCountry>"
                + "<ns7:RoamingCountry><ns5:CountryCode>MY</ns5:CountryCode><ns3:CountryName>Malaysia</ns3:CountryName></ns7:RoamingCountry>"));
        assertEquals(2, countries.size());
        assertEquals("SG", countries.get(0).getCountryCode());
        assertEquals("Singapore", countries.get(0).getCountryName());
        assertNull(countries.get(1).getCountryCode());
        assertEquals("Malaysia", countries.get(1).getCountryName());
        // A document without countries yields an empty list, not null.
        assertEquals(0, XmlParser.parserRoamingCountry(xml("")).size());
    }

    @Test
    public void operatorsKeepTheirOwnVoiceBlockOrNone() throws Exception {
        // The stray SmsSend and IROutgoingLocal before the first Operator must not reach any
        // operator.
        List<Operator> operators = XmlParser.parseRoaming(xml(
                "<ns7:SmsSend>stray</ns7:SmsSend><ns7:IROutgoingLocal>stray</ns7:IROutgoingLocal>"
                + "<ns7:Operator><ns7:OperatorId>1</ns7:OperatorId><ns7:OperatorName>One</ns7:OperatorName>"
                + "<ns7:RoamingVoice><ns7:IROutgoingHome>$1</ns7:IROutgoingHome><ns7:GROutgoingHome>$2</ns7:GROutgoingHome>"
                + "<ns7:VideoIncoming>$3</ns7:VideoIncoming></ns7:RoamingVoice>"
                + "<ns7:GPRS>$4</ns7:GPRS><ns7:Notes>note</ns7:Notes></ns7:Operator>"
                + "<ns7:Operator><ns7:OperatorName>Two</ns7:OperatorName><ns7:SmsSend>$5</ns7:SmsSend></ns7:Operator>"));
        assertEquals(2, operators.size());
        Operator one = operators.get(0);
        assertEquals("1", one.getOperatorId());
        assertNull(one.getSmsSend());
        assertEquals("$1", one.getRoamingVoice().getIROutgoingHome());
        // Only fields inside RoamingVoice fill the voice block; the stray IROutgoingLocal leaves
        // it null.
        assertNull(one.getRoamingVoice().getIROutgoingLocal());
        assertEquals("$2", one.getRoamingVoice().getGROutgoingHome());
        assertEquals("$3", one.getRoamingVoice().getVideoIncoming());
        assertEquals("$4", one.getGPRS());
        assertEquals("note", one.getNotes());
        Operator two = operators.get(1);
        assertEquals("Two", two.getOperatorName());
        // An operator without a RoamingVoice element gets no voice block, not an empty one, and
        // still keeps its own SmsSend.
        assertNull(two.getRoamingVoice());
        assertEquals("$5", two.getSmsSend());
        assertNull(two.getNotes());
    }
}
