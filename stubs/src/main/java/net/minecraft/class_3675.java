// Stand-in for Minecraft 1.20.1's InputUtil (class_3675): keys that name the same code are equal.
package net.minecraft;

public final class class_3675 {

    public record class_306(int code) {
    }
}
