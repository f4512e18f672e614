// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): opens a screen and renders a frame,
// firing the screen events; main opens the title screen and renders one frame.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {

    private static class_310 instance;

    public class_437 field_1755;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void setScreen(final class_437 screen) {
        field_1755 = screen;
        ScreenEvents.AFTER_INIT.listeners.forEach(listener -> listener.afterInit(this, screen, 320, 240));
    }

    public class_332 render() {
        final class_332 graphics = new class_332();
        ScreenEvents.afterRender(field_1755).listeners.forEach(listener -> listener.afterRender(field_1755, graphics, 0, 0, 0.0F));
        return graphics;
    }

    public static void main(final String[] args) {
        new class_310().setScreen(new class_442());
        instance.render();
    }
}
