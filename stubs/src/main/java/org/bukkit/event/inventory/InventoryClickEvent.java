// Stand-in for the Bukkit API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * A click in a slot of an open inventory; the server knows the slot.
 */
public class InventoryClickEvent extends Event {

    private Inventory inventory;

    public InventoryClickEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
