package de.bellevik.signsystem.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * The "Sign GUI" inventory is a read-only overview, so a click in it is cancelled.
 */
public class PlayerInventoryInteractListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getInventory().getTitle().equals("Sign GUI"))
            event.setCancelled(true);
    }
}
