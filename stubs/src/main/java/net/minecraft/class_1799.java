// Stand-in for Minecraft 1.20.1's ItemStack (class_1799).
package net.minecraft;

public class class_1799 {
}
