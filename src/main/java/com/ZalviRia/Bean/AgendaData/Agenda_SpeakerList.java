/*
 * Holds one agenda speaker as five plain strings, all set at once by the constructor and then read
 * or replaced one at a time through getters and setters. The fields are also public, so callers
 * can change them without going through the setters.
 */
package com.ZalviRia.Bean.AgendaData;

public class Agenda_SpeakerList {


    public String user_id;
    public String logo;
    public String first_name;
    public String last_name;
    public String speakerCategory;


    /**
     * Stores each argument in parameter order with no checks, so null or empty values are kept
     * exactly as given.
     */
    public Agenda_SpeakerList(String user_id, String logo, String first_name, String last_name, String speakerCategory) {
        this.user_id = user_id;
        this.logo = logo;
        this.first_name = first_name;
        this.last_name = last_name;
        this.speakerCategory =speakerCategory;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getSpeakerCategory() {
        return speakerCategory;
    }

    public String getUser_id() {
        return user_id;
    }
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSpeakerCategory(String speakerCategory) {
        this.speakerCategory = speakerCategory;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
