package com.zalvono.nas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Until the app's client exists: logs in to the stand-in over HTTP and lists the fixture's songs. */
public class NasStandInSmokeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static JsonObject post(String url, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    @Test
    public void logsInAndListsSongs() throws Exception {
        try (NasFixture nas = NasFixture.start(tmp.getRoot())) {
            JsonObject login = post(nas.baseUrl() + "auth.cgi", "api=SYNO.API.Auth&method=login&version=6&account="
                    + NasFixture.ACCOUNT + "&passwd=" + NasFixture.PASSWORD + "&session=AudioStation", null);
            assertTrue(login.toString(), login.get("success").getAsBoolean());
            String sid = login.getAsJsonObject("data").get("sid").getAsString();
            JsonObject songs = post(nas.baseUrl() + "entry.cgi",
                    "api=SYNO.AudioStation.Song&method=list&version=1&artist=%22Artist+A%22", "id=" + sid);
            JsonObject data = songs.getAsJsonObject("data");
            assertEquals(songs.toString(), 2, data.get("total").getAsInt());
            assertEquals("First Song", data.getAsJsonArray("items").get(0).getAsJsonObject().get("title").getAsString());
        }
    }
}
