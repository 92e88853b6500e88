// Stand-in de l'API Bukkit : une position dans le monde en mémoire du serveur de console
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class Block {
	private final int x, y, z;

	public Block(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

	public Material getType() { return Bukkit.server.world.getOrDefault(this, Material.AIR); }
	public void setType(Material type) { Bukkit.server.world.put(this, type); }
	public Block getRelative(int dx, int dy, int dz) { return new Block(x + dx, y + dy, z + dz); }

	/**
	 * Prints a line and leaves AIR, with no item drops, unlike Bukkit, which drops the block's
	 * items.
	 */
	public boolean breakNaturally() {
		if(getType() == Material.AIR) return false;
		System.out.println("Block " + getType() + " broken at " + x + " " + y + " " + z);
		setType(Material.AIR);
		return true;
	}

	@Override
	public boolean equals(Object o) { return o instanceof Block b && b.x == x && b.y == y && b.z == z; }
	@Override
	public int hashCode() { return Objects.hash(x, y, z); }
}
