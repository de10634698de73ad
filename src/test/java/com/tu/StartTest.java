package com.tu;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.snow.yt.free.music.R;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start (the README's start command runs this): the home screen shows the genres of the data file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void homeScreenShowsTheGenreTabsOfTheDataFile() throws Exception {
        AppHost host = AppHost.start();

        List<String> genres = new ArrayList<>();
        try (FileReader data = new FileReader(System.getProperty("stub.data"))) {
            for (JsonElement genre : JsonParser.parseReader(data).getAsJsonObject().getAsJsonArray("genres")) {
                genres.add(genre.getAsJsonObject().get("title").getAsString());
            }
        }
        TabLayout tabs = host.main.findViewById(R.id.tab_layout);
        List<String> shown = new ArrayList<>();
        for (int i = 1; i < tabs.getTabCount(); i++) {
            shown.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(genres, shown);
    }
}
