package org.cyberix.portal.core;

/**
 * A portal: its id and the name its resource paths use.
 */
public class Portal {
    private final int id;
    private final String name;

    public Portal(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
