package com.lanrovo.render.engine.text;

/**
 * Stand-in for the text engine's name decoder. Pack names in the assets and packs shipped with this
 * project are plain text, so a name is handed back as it is.
 */
public class FirstCharDecoder {

    private static final FirstCharDecoder INSTANCE = new FirstCharDecoder();

    private FirstCharDecoder() {
    }

    public static FirstCharDecoder getInstance() {
        return INSTANCE;
    }

    public String decode(String name) {
        return name;
    }
}
