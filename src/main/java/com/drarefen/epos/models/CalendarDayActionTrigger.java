/*
 * Models one timed trigger of a calendar day and converts it to and from the JSON exchanged for
 * calendar days. The JSON constructor reads a flat object with hours, minutes, triggerType, sun
 * offsets and action group data, while toJSON wraps its output in a startActionGroupTimeTrigger
 * object, the same wrapper CalendarDay unwraps before calling this constructor. A trigger either
 * names a stored action group by its oid or carries a local action group inline. toJSON writes the
 * oid when it is non-empty and writes the local group only otherwise.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.sendable.Sendable;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDayActionTrigger implements Sendable {

    private int hours;

    private int minutes;

    /**
     * Defaults to true only for the no-argument constructor; the JSON constructor uses optBoolean,
     * which gives false when the key is absent.
     */
    private boolean enabled = true;

    private TriggerType triggerType;

    private String actionGroupOid;

    private String formattedTime;

    /**
     * toJSON leaves out the id when it is null or empty, so the empty default is never sent.
     */
    private String id = "";

    private String metadata;

    private ActionGroup localActionGroup;

    // =================================================================
    // Sun Time Trigger additions
    // =================================================================
    private int m_dawn_offset = 0;
    /**
     * Offsets equal to 0 are treated as unset and are not written by toJSON; optInt also yields 0
     * for a missing key, so a zero offset and no offset look the same.
     */
    private int m_dusk_offset = 0;

    /**
     * -1 marks "no random offset": toJSON writes randomTimeOffset only when the value differs from
     * -1, and only for time-based triggers.
     */
    private int m_random_time_offset = -1;
    // =================================================================


    // ==========================================================================
    // Constructor(s)
    // ==========================================================================

    public CalendarDayActionTrigger() {
    }

    /**
     * A null object leaves every field at its declared default: enabled true, id "", random offset
     * -1 and triggerType null.
     */
    public CalendarDayActionTrigger(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        metadata = jsonObject.optString("metadata");

        actionGroupOid = jsonObject.optString("actionGroupOID");
        formattedTime = jsonObject.optString("formattedTime");

        hours = jsonObject.optInt("hours");
        minutes = jsonObject.optInt("minutes");
        // A missing or unrecognised type string becomes UNKNOWN, so only the no-argument
        // constructor leaves triggerType null.
        triggerType = TriggerType.fromString(jsonObject.optString("triggerType"));
        id = jsonObject.optString("id");
        enabled = jsonObject.optBoolean("enabled");

        m_dawn_offset = jsonObject.optInt("dawnOffset");
        m_dusk_offset = jsonObject.optInt("duskOffset");
        // The explicit -1 fallback keeps an absent key apart from a real offset of 0.
        m_random_time_offset = jsonObject.optInt("randomTimeOffset", -1);

        final JSONObject actionGroupObj = jsonObject.optJSONObject("localActionGroup");
        if (actionGroupObj != null) {
            // The parsed group is written back by toJSON only when actionGroupOid is empty.
            localActionGroup = new JSONActionGroupParser().parseFromJSONObject(actionGroupObj);
        }
    }

	public void setDawnOffset(int m_dawn_offset) {
		this.m_dawn_offset = m_dawn_offset;
	}

    public int getDawnOffset() {
		return this.m_dawn_offset;
	}


	public void setDuskOffset(int m_dusk_offset) {
		this.m_dusk_offset = m_dusk_offset;
	}


    public int getDuskOffset() {
		return this.m_dusk_offset;
	}


    public void setEnabled(boolean enable) {
		this.enabled =  enable;
	}

    public boolean isEnabled() {
        return enabled;
    }


    public TriggerType getTriggerType() {
		return this.triggerType;
	}

    public void setTriggerType(TriggerType type) {
		this.triggerType = type;
	}

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public String getActionGroupOid() {
        return actionGroupOid;
    }

    public void setActionGroupOid(String actionGroupOid) {
        this.actionGroupOid = actionGroupOid;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public ActionGroup getLocalActionGroup() {
        return localActionGroup;
    }

    public void setLocalActionGroup(ActionGroup localActionGroup) {
        this.localActionGroup = localActionGroup;
    }

    public int getRandomTimeOffset() {
        return m_random_time_offset;
    }

    public void setRandomTimeOffset(int pRandomOffset) {
        m_random_time_offset = pRandomOffset;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Get the first action of the local action group
     * @return the first action of the action group, or null if there is none.
     */
    public Action getFirstAction() {
        // Each level is checked so that a null group, a null action list or an empty list all
        // return null instead of throwing.
        if (localActionGroup != null && localActionGroup.getActions() != null && !localActionGroup.getActions().isEmpty()) {
            return localActionGroup.getActions().get(0);
        }
        return null;
    }

    // ==========================================================================
    // Method(s) : Sendable
    // ==========================================================================

    @Override
    public String toJSON() {

        final StringBuffer sb = new StringBuffer();
        // Opens both the outer object and the inner startActionGroupTimeTrigger object; the two
        // closing braces appended at the end close them in reverse order.
        sb.append(String.format("{ \"startActionGroupTimeTrigger\" : %s \n", "{"));

        // Hours and minutes are sent only for TIME, UNKNOWN or a null type. Sun triggers take their time
        // from the dawn or dusk offsets instead.
        if (triggerType == null || triggerType ==  TriggerType.TIME || triggerType == TriggerType.UNKNOWN) {
            sb.append(String.format(" \"minutes\" : %s ,\n", minutes));
            sb.append(String.format(" \"hours\" : %s ,\n", hours));

            if (m_random_time_offset != -1)
            	sb.append(String.format(" \"randomTimeOffset\" : %s ,\n", m_random_time_offset));

        }

        if (id != null && !id.isEmpty()) {
            sb.append(String.format("\"id\" : \"%s\" ,\n", id));
        }

        // The flag is written as a quoted string, "true" or "false", not as a JSON boolean.
        sb.append(String.format(" \"enabled\" : \"%s\" ,\n", enabled));

        if (metadata != null) {
            try {
                // Metadata is parsed, re-serialised and has its quotes backslash-escaped so the
                // whole object is embedded as one JSON string value; for example {"a":1} is sent
                // as "{\"a\":1}".
                sb.append(String.format(" \"metadata\" : \"%s\" ,\n", new JSONObject(metadata).toString().replace("\"", "\\\"")));

            } catch (final JSONException e) {
                e.printStackTrace();
                // Text that does not parse as a JSON object is placed between quotes as it stands,
                // without escaping.
                sb.append(String.format(" \"metadata\" : \"%s\" ,\n", metadata));
            }            
        }

        // ==============================
        // Trigger Type (Sun Time Trigger)
        // ==============================

        if (triggerType != null && triggerType != TriggerType.UNKNOWN)
            sb.append(String.format("\"triggerType\" : \"%s\",\n", triggerType.value));

        // ===============================
        // Dawn|Dusk Offset for Sun Trigger Type
        // ===============================

        if (m_dawn_offset != 0)
            sb.append(" \"dawnOffset\" : " + m_dawn_offset + " ,\n");

        if (m_dusk_offset != 0)
            sb.append(" \"duskOffset\" : " + m_dusk_offset + " ,\n");

        // ==============================
        // Action Group
        // ==============================

        if (actionGroupOid != null && !TextUtils.isEmpty(actionGroupOid)) {
            // A non-empty oid takes priority, so a local action group set alongside it is not
            // sent.
            sb.append(String.format("\"actionGroupOID\" : \"%s\" \n", actionGroupOid));
        } else if (localActionGroup != null) {
            sb.append(String.format(" \"localActionGroup\" : %s", localActionGroup.toJSON()));
        }

        sb.append(" }");
        sb.append(" }");

        return sb.toString();
    }
    
    @Override
    public String toString() {
		// With a local group the text looks like "[7h30] <group>[<metadata>]" for hours 7 and
		// minutes 30; without one, Object's default text is returned.
		if (localActionGroup != null) {
			final StringBuilder sb = new StringBuilder();
			sb.append("[").append(getHours()).append("h").append(getMinutes()).append("] ").append(localActionGroup.toString()).append("[").append(getMetadata()).append("]");
			return sb.toString();
		}
		else{
			return super.toString();
		}
	}

    // ==========================================================================
    // Inner class(es)
    // ==========================================================================

    public enum TriggerType {
        DAWN ("DAWN".toUpperCase()),   // SUN
        DUSK ("DUSK".toUpperCase()),   // SUN
        TIME ("TIME"),
        UNKNOWN("");

        private final String value;

        private TriggerType( final String pValue) {
            this.value = pValue;
        }

        /**
         * Matches against each constant's wire value; null or unmatched input returns UNKNOWN, and
         * an empty string matches UNKNOWN's own empty value.
         */
        public static TriggerType fromString(final String type) {
            for (final TriggerType item : TriggerType.values()) {
                if (item.value.equals(type)) {
                    return item;
                }
            }

            return UNKNOWN;
        }

        @Override
        public String toString() {
            // Returns the wire value, so UNKNOWN prints as an empty string.
            return this.value;
        }
    }
}
