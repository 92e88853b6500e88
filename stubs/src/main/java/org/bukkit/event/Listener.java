// Stand-in de l'API Bukkit : une classe qui écoute les événements
package org.bukkit.event;

public interface Listener {}
