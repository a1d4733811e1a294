/*
 * Models a JSON response whose agenda key holds a list of entries, each field mapped through
 * Gson's @SerializedName keys. The outer object only wraps that list. Each Agenda carries
 * identifiers, heading, date and times, location, text and related flags as raw strings, plus a
 * list of SessionType values and a live flag. Both classes implement Serializable, so a parsed
 * result can also be passed through Java serialization. Nothing is parsed or converted here;
 * callers read the string values and interpret them.
 */
package com.ZalviRia.Bean.AgendaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAgendawithMetting implements Serializable {


    @SerializedName("agenda")
    @Expose
    public ArrayList<Agenda> agenda = null;

    public ArrayList<Agenda> getAgenda() {
        return agenda;
    }

    public void setAgenda(ArrayList<Agenda> agenda) {
        this.agenda = agenda;
    }

    /**
     * As a non-static inner class, each Agenda holds a hidden reference to an enclosing
     * MyAgendawithMetting, and Java serialization writes that enclosing object along with it.
     */
    public class Agenda implements Serializable{

        @SerializedName("metting_id")
        @Expose
        public String mettingId;
        /**
         * Mapped from the key Id with a capital I, unlike id_block below, which reads lowercase
         * id; Gson treats the two keys as separate values.
         */
        @SerializedName("Id")
        @Expose
        public String id;
        @SerializedName("Event_id")
        @Expose
        public String eventId;
        @SerializedName("Types")
        @Expose
        public String types;
        @SerializedName("Heading")
        @Expose
        public String heading;
        /**
         * The date and times are kept as the strings received; their format is neither checked nor
         * parsed here.
         */
        @SerializedName("Start_date")
        @Expose
        public String startDate;
        @SerializedName("Start_time")
        @Expose
        public String startTime;
        @SerializedName("End_time")
        @Expose
        public String endTime;
        @SerializedName("location")
        @Expose
        public String location;
        @SerializedName("text")
        @Expose
        public String text;

        @SerializedName("exhi_user_id")
        @Expose
        public String exhiUserId;

        @SerializedName("exhibiotor_id")
        @Expose
        public String exhibiotorId;

        @SerializedName("chair")
        @Expose
        public String chair;

        @SerializedName("message")
        @Expose
        public String message;

        @SerializedName("sponsor")
        @Expose
        public String sponsor;
        @SerializedName("speaker")
        @Expose
        public String speaker;
        /**
         * Kept as the raw JSON string rather than a boolean, so callers compare the text
         * themselves; isExhi and is_block_time follow the same rule.
         */
        @SerializedName("is_meeting")
        @Expose
        public String isMeeting;

        @SerializedName("is_exhi")
        @Expose
        public String isExhi;
        @SerializedName("type_ids")
        @Expose
        public ArrayList<SessionType> typeIds = null;
        @SerializedName("is_block_time")
        @Expose
        public String is_block_time;

        @SerializedName("id")
        @Expose
        public String id_block;


        public String convertedTime;

        @SerializedName("live_status")
        @Expose
        public Boolean live_status=false;

        public String getMettingId() {
            return mettingId;
        }

        public void setMettingId(String mettingId) {
            this.mettingId = mettingId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getExhiUserId() {
            return exhiUserId;
        }

        public void setExhiUserId(String exhiUserId) {
            this.exhiUserId = exhiUserId;
        }

        public String getExhibiotorId() {
            return exhibiotorId;
        }

        public void setExhibiotorId(String exhibiotorId) {
            this.exhibiotorId = exhibiotorId;
        }

        public String getSponsor() {
            return sponsor;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public String getSpeaker() {
            return speaker;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public String getIsMeeting() {
            return isMeeting;
        }

        public void setIsMeeting(String isMeeting) {
            this.isMeeting = isMeeting;
        }

        public String getIsExhi() {
            return isExhi;
        }

        public void setIsExhi(String isExhi) {
            this.isExhi = isExhi;
        }

        public ArrayList<SessionType> getTypeIds() {
            return typeIds;
        }

        public void setTypeIds(ArrayList<SessionType> typeIds) {
            this.typeIds = typeIds;
        }

        /**
         * Returns the value of the lowercase key id, not the value from Id that getId returns.
         */
        public String getId_block() {
	        return id_block;
        }

        public void setId_block(String id_block) {
	        this.id_block = id_block;
        }

        public String getIs_block_time() {
	        return is_block_time;
        }

        public void setIs_block_time(String is_block_time) {
	        this.is_block_time = is_block_time;
        }

        public String getChair() {
            return chair;
        }

        public void setChair(String chair) {
            this.chair = chair;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getConvertedTime() {
            return convertedTime;
        }

        public void setConvertedTime(String convertedTime) {
            this.convertedTime = convertedTime;
        }

        /**
         * Returns the boxed Boolean, which can be null as noted on the field, so unboxing it into
         * a boolean needs a null check first.
         */
        public Boolean get_live_status() {
            return live_status;
        }

        public void set_live_status(Boolean live_status) {
            this.live_status = live_status;
        }
    }
}
