// Stand-in for PersistentSearch's search result (library not served here): one entry of the
// SearchBox result list, its title shown and its data handed back with the click. Named as the
// code calls it.
package com.quinny898.library.persistentsearch;

public class b {

    final String title;
    private final Object data;

    public b(String title, Object data) {
        this.title = title;
        this.data = data;
    }

    /**
     * The data the result was made with.
     */
    public Object a() {
        return data;
    }

    @Override
    public String toString() {
        return title;
    }
}
