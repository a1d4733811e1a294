/*
 * Checks that an agenda answer parsed by Gson keeps its values through a Java serialization round
 * trip. That round trip needs MyAgendawithMetting and its nested agenda and type entries to be
 * Serializable.
 */
package com.ZalviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ZalviRia.Bean.AgendaData.MyAgendawithMetting;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AgendaModelTest {

    @Test
    public void anAgendaResponseParsesAndSurvivesSerialization() throws Exception {
        // The JSON has both "Id" and "id": the test expects "Id" in getId() and "id" in id_block,
        // so the two keys must map to separate fields.
        String json = "{\"agenda\":[{\"Id\":\"55\",\"id\":\"9\",\"Heading\":\"Keynote\",\"live_status\":true,"
                + "\"type_ids\":[{\"id\":\"3\",\"name\":\"Workshop\"}]}]}";
        MyAgendawithMetting parsed = new Gson().fromJson(json, MyAgendawithMetting.class);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(parsed);
        }
        MyAgendawithMetting copy = (MyAgendawithMetting) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        MyAgendawithMetting.Agenda agenda = copy.getAgenda().get(0);
        assertEquals("55", agenda.getId());
        assertEquals("9", agenda.id_block);
        assertEquals("Keynote", agenda.getHeading());
        assertEquals(true, agenda.live_status);
        assertEquals("Workshop", agenda.getTypeIds().get(0).name);
        // An empty object leaves the agenda list null, not empty.
        assertNull(new Gson().fromJson("{}", MyAgendawithMetting.class).getAgenda());
    }
}
