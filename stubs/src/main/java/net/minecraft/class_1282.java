// Stand-in for Minecraft 1.20.1's DamageSource (class_1282): method_5529 is the attacker,
// method_5526 the entity that dealt the damage directly.
package net.minecraft;

public record class_1282(class_1297 method_5529, class_1297 method_5526) {
}
