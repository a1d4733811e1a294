/*
 * Holds one agenda sponsor entry as five plain strings, filled by the constructor and then read or
 * changed through matching getters and setters. Nothing is validated, and the public fields can
 * also be written directly.
 */
package com.ZalviRia.Bean.AgendaData;

public class Agenda_SponserList {

    public String id;
    /**
     * Spelled comapany_logo here and in its getter and setter, so any code that uses these names
     * must keep that spelling.
     */
    public String comapany_logo;
    public String sponsors_name;
    public String company_name;
    public String description;

    /**
     * Copies each argument to the field of the same name, nulls included.
     */
    public Agenda_SponserList(String id, String comapany_logo, String sponsors_name, String company_name, String description) {
        this.id = id;

        this.comapany_logo = comapany_logo;
        this.sponsors_name = sponsors_name;
        this.company_name = company_name;
        this.description = description;
    }

    public String getComapany_logo() {
        return comapany_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getSponsors_name() {
        return sponsors_name;
    }


    public void setComapany_logo(String comapany_logo) {
        this.comapany_logo = comapany_logo;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSponsors_name(String sponsors_name) {
        this.sponsors_name = sponsors_name;
    }
}
