// Stand-in for Minecraft 1.20.1's DrawContext (class_332): records and prints what it draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {

    public final List<String> drawn = new ArrayList<>();

    public int method_25303(final class_327 textRenderer, final String text, final int x, final int y, final int color) {
        final String line = String.format("%s at (%d, %d) colour %06X", text, x, y, color);
        drawn.add(line);
        System.out.println("[Game] Drew " + line);
        return x + text.length() * 6;
    }
}
