/*
 * Mutable holder for nine rate strings, one getter and setter pair each, with no validation, so
 * values are kept exactly as given, null included. The fields form an IR-prefixed group of four
 * (outgoing Home, Local and Int, plus Incoming), a Video-prefixed group with the same four
 * variants, and a single GR-prefixed outgoing Home value.
 */
package com.welvolin.roammgr.entity;

public class RoamingVoice {

    /**
     * Any field that was never set reads back as null, so callers that format these values must
     * handle a missing rate.
     */
    private String IROutgoingHome;
    private String IROutgoingLocal;
    private String IROutgoingInt;
    private String IRIncoming;
    private String VideoOutgoingHome;
    private String VideoOutgoingLocal;
    private String VideoOutgoingInt;
    private String VideoIncoming;
    /**
     * Only one GR-prefixed field exists, with no Local, Int or Incoming counterpart as the other
     * two groups have.
     */
    private String GROutgoingHome;
    
    public String getIROutgoingHome() {
        return IROutgoingHome;
    }

    /**
     * Parameters start lower-case while fields start upper-case, so the plain assignment needs no
     * this qualifier.
     */
    public void setIROutgoingHome(String iROutgoingHome) {
        IROutgoingHome = iROutgoingHome;
    }

    public String getIROutgoingLocal() {
        return IROutgoingLocal;
    }

    public void setIROutgoingLocal(String iROutgoingLocal) {
        IROutgoingLocal = iROutgoingLocal;
    }

    public String getIROutgoingInt() {
        return IROutgoingInt;
    }

    public void setIROutgoingInt(String iROutgoingInt) {
        IROutgoingInt = iROutgoingInt;
    }

    public String getIRIncoming() {
        return IRIncoming;
    }

    public void setIRIncoming(String iRIncoming) {
        IRIncoming = iRIncoming;
    }

    public String getVideoOutgoingHome() {
        return VideoOutgoingHome;
    }

    public void setVideoOutgoingHome(String videoOutgoingHome) {
        VideoOutgoingHome = videoOutgoingHome;
    }

    public String getVideoOutgoingLocal() {
        return VideoOutgoingLocal;
    }

    public void setVideoOutgoingLocal(String videoOutgoingLocal) {
        VideoOutgoingLocal = videoOutgoingLocal;
    }

    public String getVideoOutgoingInt() {
        return VideoOutgoingInt;
    }

    public void setVideoOutgoingInt(String videoOutgoingInt) {
        VideoOutgoingInt = videoOutgoingInt;
    }

    public String getVideoIncoming() {
        return VideoIncoming;
    }

    public void setVideoIncoming(String videoIncoming) {
        VideoIncoming = videoIncoming;
    }

    public String getGROutgoingHome() {
        return GROutgoingHome;
    }

    public void setGROutgoingHome(String gROutgoingHome) {
        GROutgoingHome = gROutgoingHome;
    }
}
