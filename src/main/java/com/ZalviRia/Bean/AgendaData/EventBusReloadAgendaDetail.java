/*
 * Immutable event carrying a rating string and a feedback-button flag; both fields are final, so
 * the values set in the constructor never change.
 */
package com.ZalviRia.Bean.AgendaData;

public class EventBusReloadAgendaDetail {
    public final String rating;
    public final Boolean isFeedBackButtonGone;
    public EventBusReloadAgendaDetail(String rating,Boolean isFeedBackButtonGone) {
        this.rating=rating;
        this.isFeedBackButtonGone=isFeedBackButtonGone;
    }
    public Boolean getIsFeedBackButtonGone() {
        return isFeedBackButtonGone;
    }

    public String getRating(){
        return rating;
    }


}
