/*
 * Mutable data holder for one network operator's roaming details: id, name, SmsSend, GPRS and
 * notes as strings, plus a nested RoamingVoice with the voice and video values. Every field is
 * read and written only through its getter and setter, without checks, so unset fields read back
 * as null.
 */
package com.welvolin.roammgr.entity;

public class Operator {

    private String OperatorId;
    private String OperatorName;
    private String SmsSend;
    private String GPRS;
    private String Notes;

    /**
     * Null until setRoamingVoice is called; the getter hands back that same object, so changes
     * made through it are seen by every holder of this Operator.
     */
    private RoamingVoice roamingVoice;

    public String getOperatorId() {
		return OperatorId;
	}

	public void setOperatorId(String operatorId) {
		OperatorId = operatorId;
	}

	public String getOperatorName() {
		return OperatorName;
	}

	public void setOperatorName(String operatorName) {
		OperatorName = operatorName;
	}

	public RoamingVoice getRoamingVoice() {
        return roamingVoice;
    }

    public void setRoamingVoice(RoamingVoice roamingVoice) {
        this.roamingVoice = roamingVoice;
    }

    public String getSmsSend() {
		return SmsSend;
	}

	public void setSmsSend(String smsSend) {
		SmsSend = smsSend;
	}

	public String getGPRS() {
		return GPRS;
	}

	public void setGPRS(String gPRS) {
		GPRS = gPRS;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}
}
