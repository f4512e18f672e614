// Stand-in for Minecraft 1.20.1's TitleScreen (class_442).
package net.minecraft;

public class class_442 extends class_437 {
}
