// Stand-in for Minecraft 1.20.1's ClientWorld (class_638).
package net.minecraft;

public class class_638 {
}
