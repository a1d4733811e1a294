/*
 * Holds one agenda session type as Gson maps it from JSON, with id and name both kept as strings.
 */
package com.ZalviRia.Bean.AgendaData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One session type of an agenda, an element of its type_ids. */
public class SessionType implements Serializable {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
}
