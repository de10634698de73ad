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

/**
 * The app's start (the README's start command runs this): the home screen shows the genres of the data file.
 * All tests draw with native graphics (robolectric.graphicsMode in the pom), so that they share one sandbox: the
 * native library yt binds to the one class loader that loads it.
 */
@RunWith(RobolectricTestRunner.class)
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
