// Stand-in de l'API Bukkit : les seuls types de bloc dont le plug-in a besoin
package org.bukkit;

public enum Material { AIR, DIRT, LEGACY_LOG, LEGACY_LOG_2 }
